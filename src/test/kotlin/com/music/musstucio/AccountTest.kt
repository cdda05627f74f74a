/*
 * Drives the wallet, history and group screens from a signed-in home screen against the seeded API
 * server. ASHA starts with a balance of 100, one paid history entry and two group members, while
 * RAVI has neither entries nor members. The helpers rows and empty read what a list shows once its
 * reply has arrived, and every check waits through waitFor because each screen fills
 * asynchronously. The cases cover a recharge that lowers the balance and adds a pending entry, an
 * empty amount, a rebuilt fragment view, error replies and a user the server does not know.
 */
package com.music.musstucio

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.music.musstucio.activities.GroupActivity
import com.music.musstucio.activities.HistoryActivity
import com.music.musstucio.activities.LoginActivity
import com.music.musstucio.activities.NotificationAct
import com.music.musstucio.activities.WalletActivity
import com.music.musstucio.helper.AppUtils
import com.music.musstucio.helper.LoginPrefe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Wallet, wallet history and group screens. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {
    /**
     * Button and screen pairs for the loops below; the task button is not among them.
     */
    private val screens = listOf(R.id.btn_wallet to WalletActivity::class.java,
        R.id.btn_history to HistoryActivity::class.java, R.id.btn_group to GroupActivity::class.java)

    /**
     * Waits for an adapter, since the list gets one only after its reply. Then it builds each row
     * afresh with a null convertView and reads every child of the row as a TextView in layout
     * order, so one history entry gives [["25", "paid", "2026-11-30"]].
     */
    private fun rows(screen: Activity, list: Int): List<List<String>> {
        val view = screen.findViewById<ListView>(list)
        waitFor { view.adapter != null }
        return (0 until view.adapter.count).map { p ->
            val row = view.adapter.getView(p, null, view) as android.view.ViewGroup
            (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
        }
    }

    /**
     * Passes only when the placeholder becomes visible and the list itself is gone.
     */
    private fun empty(screen: Activity, list: Int) {
        waitFor { screen.findViewById<View>(R.id.li_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(list).visibility)
    }

    @Test
    fun walletShowsBalanceAndARechargeLowersItAndIsListed() {
        val wallet = open(home(ASHA), R.id.btn_wallet, WalletActivity::class.java)
        val balance = wallet.findViewById<TextView>(R.id.txt_bal)
        waitFor { balance.text.toString() == "100" }
        assertEquals("Recharges are paid within 24 hours.", wallet.findViewById<TextView>(R.id.edt_instruction).text.toString())

        wallet.findViewById<EditText>(R.id.edt_amount).setText("40")
        wallet.findViewById<Button>(R.id.btn_recahrge).performClick()
        // The ?. call skips dialogs that have no responcetext view, such as the notice, which is
        // still the latest dialog before the reply dialog appears.
        waitFor { ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.responcetext)?.text == "Recharge of 40 requested" }
        ShadowAlertDialog.getLatestAlertDialog().findViewById<Button>(R.id.btnconfirm).performClick()
        // After the confirm tap the balance must read 60, which is 100 less the 40 requested.
        waitFor { balance.text.toString() == "60" }

        wallet.onBackPressed()
        // Going back from the wallet starts a new home screen, which next picks up. The new
        // recharge is row 1 because the seeded paid entry stays at row 0, and it is pending with
        // today's date.
        val history = open(next(wallet, NotificationAct::class.java).get(), R.id.btn_history, HistoryActivity::class.java)
        assertEquals(listOf("40", "pending", LocalDate.now().toString()), rows(history, R.id.list_his)[1])
    }

    @Test
    fun rechargeWithoutAmountOnlyAsksForIt() {
        val wallet = open(home(ASHA), R.id.btn_wallet, WalletActivity::class.java)
        waitFor { wallet.findViewById<TextView>(R.id.txt_bal).text.isNotEmpty() }
        // Kept so the assertSame below shows that the empty amount opened no new dialog.
        val shown = ShadowDialog.getLatestDialog()
        wallet.findViewById<Button>(R.id.btn_recahrge).performClick()
        assertEquals("Enter Amount", toast())
        assertSame(shown, ShadowDialog.getLatestDialog())
    }

    @Test
    fun historyShowsARowPerEntry() {
        val history = open(home(ASHA), R.id.btn_history, HistoryActivity::class.java)
        assertEquals("Wallet History", history.findViewById<TextView>(R.id.tv_name).text)
        assertEquals(listOf(listOf("25", "paid", "2026-11-30")), rows(history, R.id.list_his))
    }

    @Test
    fun groupShowsARowPerMemberAlsoWhenItsViewIsRebuilt() {
        val group = open(home(ASHA), R.id.btn_group, GroupActivity::class.java)
        val members = listOf(listOf("Ravi", RAVI), listOf("Meena", MEENA))
        assertEquals(members, rows(group, R.id.list_group))

        val fragments = group.supportFragmentManager
        val fragment = fragments.findFragmentById(R.id.flContent)!!
        // Detaching and attaching the fragment rebuilds its view, and the rows must come out the
        // same, with no member added twice.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        assertEquals(members, rows(group, R.id.list_group))
    }

    @Test
    fun anErrorStatusLeavesEachScreenOpen() {
        val home = home(ASHA)
        // Appending a path segment sends every request to an unknown path, so each screen gets an
        // error status. Its dialog must close while the screen stays open.
        AppUtils.appupi += "gone/"
        for ((button, screen) in screens) {
            val opened = open(home, button, screen)
            waitFor { !ShadowDialog.getLatestDialog().isShowing }
            assertFalse(opened.isFinishing)
        }
    }

    @Test
    fun emptyHistoryAndGroupShowThePlaceholder() {
        // RAVI has no history entries or group members in the seed.
        val home = home(RAVI)
        empty(open(home, R.id.btn_history, HistoryActivity::class.java), R.id.list_his)
        empty(open(home, R.id.btn_group, GroupActivity::class.java), R.id.list_group)
    }

    @Test
    fun aUserTheServerDoesNotKnowIsSignedOutOnEachScreen() {
        for ((button, screen) in screens) {
            // UNKNOWN is not among the server's users, so each screen must finish, clear the
            // signed-in flag and start LoginActivity; only the history screen is expected to
            // toast.
            val opened = open(home(UNKNOWN), button, screen)
            waitFor { opened.isFinishing }
            assertFalse(LoginPrefe(opened).islogin())
            assertEquals(LoginActivity::class.java.name, shadowOf(opened).nextStartedActivity.component!!.className)
            if (screen == HistoryActivity::class.java) assertEquals("Something went wrong", toast())
        }
    }
}
