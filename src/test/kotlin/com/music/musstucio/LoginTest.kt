/*
 * Covers sign-in. A mobile is saved as both mobile and user id and opens home, a later launch goes
 * straight to home, and an empty field only toasts.
 */
package com.music.musstucio

import com.music.musstucio.activities.NotificationAct
import com.music.musstucio.helper.LoginPrefe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    @Test
    fun signInSavesTheMobileAndOpensHome() {
        val login = launch()
        signIn(login, ASHA)

        val prefs = LoginPrefe(login)
        assertTrue(prefs.islogin())
        assertEquals(ASHA, prefs.getKey_MOb())
        assertEquals(ASHA, prefs.getKEY_UId())
        next(login, NotificationAct::class.java)

        val again = launch()
        // The relaunch finishes at once because the saved signed-in flag is still set.
        assertTrue(again.isFinishing)
        next(again, NotificationAct::class.java)
    }

    @Test
    fun emptyMobileShowsToastAndSavesNothing() {
        val login = launch()
        // An empty field leaves the flag unset and starts nothing.
        signIn(login, "")

        assertEquals("Enter mobile number", toast())
        assertFalse(LoginPrefe(login).islogin())
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
