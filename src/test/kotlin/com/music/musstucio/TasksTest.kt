/*
 * Exercises the task list and each kind of ad task against the seeded server. RAVI's list has four
 * tasks, with the first done and the second next; ASHA's first task is an impression with a
 * countdown, MEENA's third an interstitial and KIRAN's fourth an app install. Each test opens a
 * card through openTask, acts on the task screen, and collects the result through reply, which
 * hands back the new task list so the card's status and the toast can be checked. Time is driven
 * by hand: looper idles advance the main looper for countdowns, while away moves the system clock
 * for the time-away checks.
 */
package com.music.musstucio

import android.app.Dialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.AdView
import com.google.gson.JsonArray
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.music.musstucio.activities.ArogyaAct
import com.music.musstucio.activities.BonusTask
import com.music.musstucio.activities.LoginActivity
import com.music.musstucio.helper.AppUtils
import com.music.musstucio.helper.KeyPrefe
import com.music.musstucio.helper.LoginPrefe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TasksTest : AppTest() {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * The banner is the first child of the bottom ad layout, and is null until an ad view is
     * added.
     */
    private fun banner(task: ArogyaAct) = task.findViewById<LinearLayout>(R.id.lly_adbtm).getChildAt(0)

    /** Watches the impression task to the end of its countdown and goes back. */
    private fun watch(task: ArogyaAct) {
        // Eleven seconds of posted work run before back is pressed; three seconds is too early, as
        // the rejected countdown test shows.
        looper.idleFor(Duration.ofSeconds(11))
        task.onBackPressed()
    }

    /** Steps the click timer once after time away; an idle would never end while it runs. */
    private fun away(seconds: Long) {
        // Advancing the clock first makes the time away visible to code that reads it, and five
        // single steps bound the work run afterwards.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
        repeat(5) { looper.runOneTask() }
    }

    /** Taps the banner, leaves for the given seconds and comes back. */
    private fun tapBanner(controller: ActivityController<ArogyaAct>, seconds: Long): BonusTask {
        waitFor { AppUtils.bannerid.isNotEmpty() }
        banner(controller.get()).performClick()
        // Pausing and resuming the controller models leaving the app after the tap and coming
        // back.
        controller.pause()
        away(seconds)
        controller.resume()
        return reply(controller.get())
    }

    /** Taps the install banner, installs an APK of the given size (none when packageName is null) and comes back. */
    private fun install(bonus: BonusTask, packageName: String?, megabytes: Long = 3): BonusTask {
        val controller = openTask(bonus, 3)
        val task = controller.get()
        waitFor { banner(task) != null }
        banner(task).performClick()
        if (packageName != null) {
            // megabytes shl 20 turns megabytes into bytes, so the default 3 gives a file of
            // 3,145,728 bytes.
            val apk = File.createTempFile("app", ".apk").also { RandomAccessFile(it, "rw").use { f -> f.setLength(megabytes shl 20) } }
            val info = PackageInfo().also { it.packageName = packageName }
            // publicSourceDir points at that file, so the installed app's size is the file's size.
            info.applicationInfo = ApplicationInfo().also { it.packageName = packageName; it.publicSourceDir = apk.path }
            shadowOf(task.packageManager).installPackage(info)
            // The broadcast announces the install with a package: data URI naming the new package.
            task.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$packageName")))
        }
        looper.idle()
        // Pausing and resuming models the return to the task screen, after which its progress
        // reply is awaited.
        controller.pause().resume()
        return reply(task)
    }

    @Test
    fun taskListShowsStatusAndOpensOnlyTheNextTask() {
        // Registering empty media info for every source lets any MediaPlayer the app creates be
        // set up, and the listener counts players as they are created.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        var players = 0
        ShadowMediaPlayer.setCreateListener { _, _ -> players++ }
        val bonus = tasks(RAVI)
        assertEquals(4, grid(bonus).adapter.count)
        // Loading the list stores its app size in AppUtils.apsize.
        assertEquals("2", AppUtils.apsize)
        assertEquals("Watch Video", card(bonus, 0).findViewById<TextView>(R.id.title).text)
        assertEquals(R.drawable.succes, status(card(bonus, 0)))
        assertEquals(R.drawable.pending, status(card(bonus, 1)))
        // The list screen also shows a banner ad as the first child of adtp.
        assertTrue(bonus.findViewById<LinearLayout>(R.id.adtp).getChildAt(0) is AdView)

        // Card 2 comes after the pending card 1, so the tap only toasts; by then exactly one media
        // player has been created.
        card(bonus, 2).performClick()
        assertEquals("Please perform one by one task", toast())
        assertEquals(1, players)

        // Opening the next task copies its fields into the AppUtils statics; for RAVI's card 1
        // these are Click, Banner, 10 seconds, tap-2 and level 2.
        openTask(bonus, 1)
        assertEquals(listOf("Click", "Banner", "10", "tap-2", "2"),
            listOf(AppUtils.adsTask, AppUtils.taskOn, AppUtils.second, AppUtils.apnext, AppUtils.levelNo))
    }

    @Test
    fun watchedImpressionIsCreditedAndShowsDone() {
        val task = openTask(tasks(ASHA), 0).get()
        // The impression task loads the task's url in its WebView.
        assertEquals("https://example.com/watch", shadowOf(task.findViewById<WebView>(R.id.url)).lastLoadedUrl)
        watch(task)
        val after = reply(task)
        // CREDITED is filled with 5, the amount this seeded task pays.
        assertEquals(CREDITED.format("5"), toast())
        assertEquals(R.drawable.succes, status(card(after, 0)))
    }

    @Test
    fun backDuringCountdownRejectsAndTheRetryShowsTheInterstitialFirst() {
        val task = openTask(tasks(ASHA), 0).get()
        // Three seconds is still within the countdown, so going back rejects the task.
        looper.idleFor(Duration.ofSeconds(3))
        task.onBackPressed()
        val again = reply(task)
        assertEquals(REJECTED, toast())
        assertEquals(R.drawable.reject, status(card(again, 0)))

        // The first task screen fetched the ad ids, so the retry shows the interstitial.
        card(again, 0).performClick()
        // The interstitial dialog shows first, and the task screen starts only after the dialog is
        // dismissed.
        looper.idle()
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        assertTrue(shadowOf(again).peekNextStartedActivity() == null)
        ad.dismiss()
        looper.idle()
        next(again, ArogyaAct::class.java)
    }

    @Test
    fun bannerClickIsCreditedOnlyAfterEnoughTimeAway() {
        // Five seconds away is too short and rejects the task; the retry with twelve seconds away
        // is credited 3.
        val bonus = tapBanner(openTask(tasks(RAVI), 1), 5)
        assertEquals(REJECTED, toast())
        assertEquals(R.drawable.reject, status(card(bonus, 1)))

        val after = tapBanner(openTask(bonus, 1), 12)
        assertEquals(CREDITED.format("3"), toast())
        assertEquals(R.drawable.succes, status(card(after, 1)))
    }

    @Test
    fun interstitialClickIsCreditedWhenDismissedAfterEnoughTime() {
        // Until a task screen has fetched the ad ids, the interstitial can't load.
        val first = openTask(tasks(MEENA), 2).get()
        // The wait holds until the first task screen has stored the interstitial id.
        waitFor { AppUtils.intrestid.isNotEmpty() }
        first.onBackPressed()
        val bonus = loaded(next(first, BonusTask::class.java).get())
        // Remembered so that the wait below recognizes the interstitial as a new dialog.
        val shown = ShadowDialog.getLatestDialog()

        val task = openTask(bonus, 2).get()
        waitFor { ShadowDialog.getLatestDialog() !== shown }
        val ad: Dialog = ShadowDialog.getLatestDialog()
        // Tapping the ad content counts as the click; away then lets twelve seconds pass before
        // the dismissal ends the ad.
        ad.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        away(12)
        ad.dismiss()
        repeat(5) { looper.runOneTask() }
        assertEquals(R.drawable.succes, status(card(reply(task), 2)))
        assertEquals(CREDITED.format("3"), toast())
    }

    @Test
    fun installedAppOfTheAskedSizeIsCredited() {
        // A 3 MB install meets the list's app size of 2, so the task is credited 10.
        val after = install(tasks(KIRAN), "com.example.newapp")
        assertEquals(CREDITED.format("10"), toast())
        assertEquals(R.drawable.succes, status(card(after, 3)))
    }

    @Test
    fun alreadyCreditedAppWarnsThreeTimesThenRejects() {
        var bonus = tasks(KIRAN)
        // A package the server already credited toasts a warning and raises the KeyPrefe counter
        // to 1, 2 and 3 in turn.
        for (count in 1..3) {
            bonus = install(bonus, "com.example.game")
            assertEquals("This app was already credited to you", toast())
            assertEquals(count, KeyPrefe(bonus).getisalreadypackage())
        }
        // The fourth such install rejects the task and resets the counter to 0.
        bonus = install(bonus, "com.example.game")
        assertEquals(REJECTED, toast())
        assertEquals(0, KeyPrefe(bonus).getisalreadypackage())
        assertEquals(R.drawable.reject, status(card(bonus, 3)))
    }

    @Test
    fun smallerOrMissingInstallIsRejected() {
        // One megabyte is under the app size of 2, so the task is rejected.
        val bonus = install(tasks(KIRAN), "com.example.small", megabytes = 1)
        assertEquals(REJECTED, toast())
        assertEquals(R.drawable.reject, status(card(bonus, 3)))

        // Resetting the toasts makes the next check see only the toast from the return with
        // nothing installed.
        ShadowToast.reset()
        install(bonus, null)
        assertEquals(REJECTED, toast())
    }

    @Test
    fun installTaskHeldBackByAVpnStaysOpenOnLaterReturns() {
        val controller = openTask(tasks(KIRAN), 3)
        val task = controller.get()
        waitFor { banner(task) != null }
        banner(task).performClick()
        // The VPN comes on after the tap, and neither of the two returns that follow may finish
        // the task screen.
        vpnOn()
        controller.pause().resume()
        controller.pause().resume()
        assertFalse(task.isFinishing)
    }

    @Test
    fun progressForAUserTheServerNoLongerKnowsEndsTheSession() {
        val task = openTask(tasks(ASHA), 0).get()
        // A copy of the seed with an empty users list is served on the same port, so the open task
        // screen keeps its address while the server no longer knows any user.
        val seed = Gson().fromJson(Files.readString(Path.of("stubs/apiserver/seed.json")), JsonObject::class.java)
        seed.add("users", JsonArray())
        val port = server.port()
        server.stop()
        serve(Files.writeString(Files.createTempFile("seed", ".json"), seed.toString()), port)

        // The progress reply for the forgotten user must end the session and send the task screen
        // to LoginActivity.
        watch(task)
        waitFor { task.isFinishing }
        assertFalse(LoginPrefe(task).islogin())
        assertEquals(LoginActivity::class.java.name, shadowOf(task).nextStartedActivity.component!!.className)
    }

    @Test
    fun adSettingsFromTheServerLoadTheBanner() {
        val task = openTask(tasks(ASHA), 0).get()
        waitFor { banner(task) != null }
        // The task screen's settings call fills both placement ids, and the banner becomes an
        // AdView.
        assertEquals("banner-placement-1", AppUtils.bannerid)
        assertEquals("interstitial-placement-1", AppUtils.intrestid)
        assertTrue(banner(task) is AdView)
    }
}
