/*
 * Application subclass that records itself in a companion field on startup. On Android P and later
 * it gives each process other than the main one a separate WebView data directory. getProcessName
 * finds the current process name by matching this pid in the running processes list.
 */
package com.music.musstucio.helper

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Secondary processes need their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(applicationContext)
            // The main process is named after the package, so only other processes, such as one
            // named "com.music.musstucio:remote", get their full name as a suffix, because WebView
            // may not share one data directory across processes.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
    }

    fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    companion object {

        private var instance: MyApplication? = null

        private fun setInstance(application: MyApplication) {
            instance = application
        }

        @Synchronized
        fun getInstance(): MyApplication? {
            return instance
        }
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }
}
