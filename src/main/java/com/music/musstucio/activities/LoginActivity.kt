package com.music.musstucio.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.music.musstucio.R
import com.music.musstucio.helper.LoginPrefe

/**
 * The launcher. A signed-in user goes straight to NotificationAct; otherwise the mobile number
 * entered is kept as both mobile and user id, which is how the server knows the user.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loginPreference = LoginPrefe(this)
        if (loginPreference.islogin()) {
            openHome()
            return
        }
        setContentView(R.layout.activity_login)

        val edt_mobile = findViewById<EditText>(R.id.edt_mobile)
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            val mobile = edt_mobile.text.toString().trim()
            if (mobile.isEmpty()) {
                Toast.makeText(this, "Enter mobile number", Toast.LENGTH_SHORT).show()
            } else {
                loginPreference.setKey_MOb(mobile)
                loginPreference.setKEY_UId(mobile)
                loginPreference.setUserlogin(true)
                openHome()
            }
        }
    }

    private fun openHome() {
        startActivity(Intent(this, NotificationAct::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }
}
