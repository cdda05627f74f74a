/*
 * Checks the home screen's own behavior: the server's notice and its close button, the way back
 * from each of the four screens, MyApplication's start-up work, and what happens with no
 * connection or behind a VPN. The last two tests build the home screen through launch, signIn and
 * next rather than home, because home waits for a notice that never comes in those cases. They
 * also change the network between sign-in and the home screen's creation, so onCreate already sees
 * the change.
 */
package com.music.musstucio

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Process
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.music.musstucio.activities.BonusTask
import com.music.musstucio.activities.GroupActivity
import com.music.musstucio.activities.HistoryActivity
import com.music.musstucio.activities.NotificationAct
import com.music.musstucio.activities.WalletActivity
import com.music.musstucio.helper.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    private val screens = mapOf(
        R.id.btn_task to BonusTask::class.java, R.id.btn_wallet to WalletActivity::class.java,
        R.id.btn_history to HistoryActivity::class.java, R.id.btn_group to GroupActivity::class.java)

    private val connectivity get() =
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Test
    fun homeShowsTheNoticeAndEveryScreenLeadsBack() {
        val home = home(ASHA)
        val notice = ShadowAlertDialog.getLatestAlertDialog()
        // The notice text comes from the seed, and tapping close must dismiss the dialog.
        assertEquals("Complete today's tasks to earn rewards.", notice.findViewById<TextView>(R.id.txt_notice).text)
        notice.findViewById<Button>(R.id.btn_close).performClick()
        assertFalse(notice.isShowing)

        for ((button, screen) in screens) {
            val viaBack = open(home, button, screen)
            viaBack.onBackPressed()
            next(viaBack, NotificationAct::class.java)
            val viaArrow = open(home, button, screen)
            // The task list's arrow has the id back, while the other screens use img_back; both
            // ways out must start NotificationAct and nothing after it.
            viaArrow.findViewById<View>(if (screen == BonusTask::class.java) R.id.back else R.id.img_back).performClick()
            next(viaArrow, NotificationAct::class.java)
            assertNull(shadowOf(viaArrow).nextStartedActivity)
        }
    }

    @Test
    fun appStartSetsTheInstanceAndAWebViewSuffixOnlyInAnotherProcess() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // getInstance must return the running application, and in the main process no WebView data
        // directory suffix is set.
        assertSame(app, MyApplication.getInstance())
        val webViewFactory = Class.forName("android.webkit.WebViewFactory")
        assertNull(ReflectionHelpers.callStaticMethod<String>(webViewFactory, "getDataDirectorySuffix"))

        // Reporting a process named with a :remote suffix under this pid and running onCreate
        // again must set that name as the WebView suffix.
        val other = ActivityManager.RunningAppProcessInfo("${app.packageName}:remote", Process.myPid(), null)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(other))
        app.onCreate()
        assertEquals("${app.packageName}:remote", ReflectionHelpers.callStaticMethod<String>(webViewFactory, "getDataDirectorySuffix"))
    }

    @Test
    fun withoutConnectionEachScreenSaysSoAndSendsNothing() {
        val login = launch()
        signIn(login, ASHA)
        // Clearing the active network after sign-in makes isConnAvailable false when the home
        // screen is created.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val home = next(login, NotificationAct::class.java).get()
        assertEquals("No internet connection", toast())
        // The wallet screen's message differs in case, so each text is matched exactly.
        val expected = mapOf(R.id.btn_wallet to "No internet Connection", R.id.btn_history to "No internet connection",
            R.id.btn_group to "No internet connection")
        for ((button, text) in expected) {
            open(home, button, screens.getValue(button))
            assertEquals(text, toast())
        }
        // No dialog of any kind was shown on any screen.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun behindAVpnNoRequestIsSent() {
        val login = launch()
        signIn(login, ASHA)
        vpnOn()
        val home = next(login, NotificationAct::class.java).get()
        for ((button, screen) in screens) open(home, button, screen)
        // The pause gives any request that was sent time to answer before the check.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
