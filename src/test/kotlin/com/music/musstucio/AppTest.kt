/*
 * Base for the Robolectric tests: before each test it starts ApiServer from the seed file on a
 * free port and points AppUtils.appupi at it, and after each test it stops the server. The helpers
 * follow the app's own path, launch then signIn then next into NotificationAct, and open or
 * openTask from there, so a test acts only through taps. Replies arrive on network threads, so
 * every helper that reads server data waits through waitFor, which runs queued main-thread work
 * between checks.
 */
package com.music.musstucio

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import apiserver.ApiServer
import com.music.musstucio.activities.ArogyaAct
import com.music.musstucio.activities.BonusTask
import com.music.musstucio.activities.LoginActivity
import com.music.musstucio.activities.NotificationAct
import com.music.musstucio.helper.AppUtils
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.nio.file.Path

/**
 * Mobiles the seed has users for; UNKNOWN is one the server does not know.
 */
const val ASHA = "9000000001"
const val RAVI = "9000000002"
const val MEENA = "9000000003"
const val KIRAN = "9000000004"
const val UNKNOWN = "9111111111"
/**
 * Expected toasts; the %s in CREDITED is the credited amount, as in CREDITED.format("5").
 */
const val CREDITED = "\uD83D\uDE0D You earned %s\uD83D\uDE0D"
const val REJECTED = "\uD83D\uDE32 Oops!. Reject\uD83D\uDE32 ."

/** Starts the API stand-in on a free port for each test and drives the app from its launcher. */
abstract class AppTest {
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Port 0 lets the server take any free port, and serve reads the real port back to build
        // the address.
        serve(Path.of("stubs/apiserver/seed.json"), 0)
        // A new app process has no ad placement ids until the settings call answers.
        AppUtils.bannerid = ""
        AppUtils.intrestid = ""
    }

    fun serve(seed: Path, port: Int) {
        server = ApiServer(seed, port)
        server.start()
        AppUtils.appupi = "http://localhost:${server.port()}/"
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Idles the main looper until the condition holds, letting network threads answer. */
    fun waitFor(condition: () -> Boolean) {
        // Gives up after ten seconds, when check throws IllegalStateException with that message.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling runs main-thread work such as reply callbacks, and the short sleep then gives
            // network threads time before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "condition not met in time" }
            Thread.sleep(10)
        }
    }

    /** Creates and resumes the activity that the given one started last. */
    fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        // nextStartedActivity removes the intent it returns, so each started activity can be taken
        // only once; the class check fails at once when a different screen was started.
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component!!.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    fun launch(): LoginActivity {
        val context = RuntimeEnvironment.getApplication()
        // The package's launch intent is passed so LoginActivity starts the way the launcher would
        // open it.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    fun signIn(login: LoginActivity, mobile: String) {
        login.findViewById<EditText>(R.id.edt_mobile).setText(mobile)
        login.findViewById<Button>(R.id.btn_login).performClick()
    }

    /** Signs in and waits on the home screen for the server's notice. */
    fun home(mobile: String): NotificationAct {
        val login = launch()
        signIn(login, mobile)
        val home = next(login, NotificationAct::class.java).get()
        // home therefore needs a reachable server with a notice and no VPN; the tests that block
        // the notice build the home screen through next instead.
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return home
    }

    fun <T : Activity> open(home: Activity, button: Int, type: Class<T>): T {
        home.findViewById<View>(button).performClick()
        return next(home, type).get()
    }

    fun grid(bonus: BonusTask): GridView = bonus.findViewById(R.id.bonus_task_data)

    fun loaded(bonus: BonusTask): BonusTask = bonus.also { waitFor { grid(it).adapter != null } }

    fun tasks(mobile: String): BonusTask = loaded(open(home(mobile), R.id.btn_task, BonusTask::class.java))

    fun card(bonus: BonusTask, position: Int): View = grid(bonus).adapter.getView(position, null, grid(bonus))

    /**
     * The resource id the status drawable was created from, compared with R.drawable.succes,
     * pending or reject.
     */
    fun status(card: View): Int = shadowOf(card.findViewById<ImageView>(R.id.img_status).drawable).createdFromResId

    fun openTask(bonus: BonusTask, position: Int): ActivityController<ArogyaAct> {
        card(bonus, position).performClick()
        // peekNextStartedActivity leaves the intent queued for next, and the wait covers a tap
        // that starts the task only after an interstitial is dismissed.
        waitFor { shadowOf(bonus).peekNextStartedActivity() != null }
        return next(bonus, ArogyaAct::class.java)
    }

    /** Waits for the task's progress reply and opens the task list the reply leads to. */
    fun reply(task: ArogyaAct): BonusTask {
        // The task screen finishes once the progress reply is handled and starts a new task list.
        waitFor { task.isFinishing }
        return loaded(next(task, BonusTask::class.java).get())
    }

    /** Makes the active network a VPN, as AppUtils.isVpnConnectionActive reads it. */
    fun vpnOn() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
