/*
 * Wires each of the four buttons through open, then sends the notice request only when a network
 * is connected and the active network has no VPN transport; without a connection it just toasts,
 * and behind a VPN it does nothing. The request runs asynchronously, so the dialog from showNotice
 * appears after the screen is up. It does not appear on a non-200 status, a null msg, a failed
 * call or a finishing activity.
 */
package com.music.musstucio.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.music.musstucio.R
import com.music.musstucio.helper.AppUtils
import com.music.musstucio.model.NotiResponce
import com.music.musstucio.retrofit.ApiInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The home screen: shows the server's notice in a dialog and opens the task list, wallet, wallet
 * history and group screens.
 */
class NotificationAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        open(R.id.btn_task, BonusTask::class.java)
        open(R.id.btn_wallet, WalletActivity::class.java)
        open(R.id.btn_history, HistoryActivity::class.java)
        open(R.id.btn_group, GroupActivity::class.java)

        if (AppUtils.isConnAvailable(this)) {
            if (!AppUtils.isVpnConnectionActive()) {
                Notification()
            }
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Every button finishes the home screen after starting its target, so each target comes back
     * by starting a new home screen rather than by returning to this one.
     */
    private fun open(buttonId: Int, screen: Class<*>) {
        findViewById<Button>(buttonId).setOnClickListener {
            startActivity(Intent(this, screen))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()
        }
    }

    private fun Notification() {
        // A new Retrofit is built on each call from the current appupi, so a base address changed
        // at run time takes effect on the next notice request.
        val retrofit = Retrofit.Builder().baseUrl(AppUtils.appupi)
            .addConverterFactory(GsonConverterFactory.create()).build()
        retrofit.create(ApiInterface::class.java).Notification().enqueue(object : Callback<NotiResponce> {
            override fun onResponse(call: Call<NotiResponce>, response: Response<NotiResponce>) {
                // The isFinishing check keeps a late reply from putting a dialog on a screen that
                // is already closing.
                if (response.code() == 200 && response.body()?.msg != null && !isFinishing) {
                    showNotice(response.body()!!.msg)
                }
            }

            override fun onFailure(call: Call<NotiResponce>, t: Throwable) {
                call.cancel()
            }
        })
    }

    private fun showNotice(msg: String) {
        val view: View = layoutInflater.inflate(R.layout.dialog_notice, null)
        view.findViewById<TextView>(R.id.txt_notice).text = msg
        val dialog = AlertDialog.Builder(this).setView(view).create()
        view.findViewById<Button>(R.id.btn_close).setOnClickListener(DismissClickListener(dialog))
        dialog.show()
    }
}
