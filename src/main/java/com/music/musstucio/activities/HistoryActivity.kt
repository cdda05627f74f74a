/*
 * Shows a "Wallet History" screen by placing a new FragmentHistory into the flContent container of
 * the shared content_custum_drawer layout. onCreate sets the title and passes the fragment to
 * changeFragment, which commits a replace transaction. The back arrow and the system back key both
 * start NotificationAct with a fade and then finish this activity.
 */
package com.music.musstucio.activities

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.music.musstucio.R
import com.music.musstucio.frag.FragmentHistory

class HistoryActivity : AppCompatActivity() {
    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_custum_drawer)

        val tv_name = findViewById<TextView>(R.id.tv_name)
        tv_name.text = "Wallet History"

        // A new FragmentHistory is built on every onCreate, and it replaces any fragment that the
        // system restored after recreation.
        fragment = FragmentHistory()
        this@HistoryActivity.changeFragment(fragment as FragmentHistory)

        val img_back = findViewById<ImageView>(R.id.img_back)
        img_back.setOnClickListener {
            val intent = Intent(this@HistoryActivity, NotificationAct::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()
        }
    }

    fun changeFragment(fragment: Fragment) {
        var fragment = fragment
        val c: Class<*>? = null
        try {
            // c is always null, so this fails and the given fragment is used
            fragment = c!!.newInstance() as Fragment
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // commit is asynchronous, so the fragment appears once the transaction runs, not during
        // this call.
        supportFragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit()
    }

    /**
     * Skips super, so the default back behaviour never runs and the user lands on NotificationAct.
     */
    override fun onBackPressed() {
        val intent = Intent(this@HistoryActivity, NotificationAct::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }
}
