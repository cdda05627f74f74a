/*
 * Broadcast receiver that, on alternate broadcasts, sets the installing flag and forwards the
 * package name carried in the intent data.
 */
package com.music.musstucio.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.music.musstucio.activities.ArogyaAct

class ReciverClass : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Handles only every other broadcast
        if (firstConnect) {
            firstConnect = false

            ArogyaAct.isInstalling = true

            val pkg = intent.dataString
            if (pkg!!.startsWith("package:")) {
                // For data "package:com.example.app" this passes "com.example.app", the text after
                // the first colon.
                AppUtils.setApppackage(pkg.substring(pkg.indexOf(":") + 1))
            }
        } else {
            firstConnect = true
        }
    }

    companion object {

        var firstConnect = true
    }
}
