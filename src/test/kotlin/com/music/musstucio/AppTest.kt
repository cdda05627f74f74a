package com.music.musstucio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import apiserver.ApiServer
import com.music.musstucio.activities.LoginActivity
import com.music.musstucio.helper.AppUtils
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.nio.file.Path

/** Starts the API stand-in on a free port for each test and drives the app from its launcher. */
abstract class AppTest {
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer(Path.of("stubs/apiserver/seed.json"), 0)
        server.start()
        AppUtils.appupi = "http://localhost:${server.port()}/"
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Idles the main looper until the condition holds, letting network threads answer. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "condition not met in time" }
            Thread.sleep(10)
        }
    }

    /** Starts the activity that the given one started last. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        check(intent.component!!.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun launch(): LoginActivity {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    fun signIn(login: LoginActivity, mobile: String) {
        login.findViewById<EditText>(R.id.edt_mobile).setText(mobile)
        login.findViewById<Button>(R.id.btn_login).performClick()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
