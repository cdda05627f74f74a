/*
 * Shows a "Wallet" screen by placing a new WalletFragment into the flContent container of the
 * shared content_custum_drawer layout. onCreate sets the title, builds the fragment and hands it
 * to changeFragment, which commits a replace transaction. Leaving by the back arrow or the system
 * back key starts NotificationAct with a fade and finishes this activity.
 */
package com.music.musstucio.activities

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.music.musstucio.R
import com.music.musstucio.frag.WalletFragment

class WalletActivity : AppCompatActivity() {
    /**
     * Set once in onCreate; nothing else in this class reads it.
     */
    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_custum_drawer)

        val tv_name = findViewById<TextView>(R.id.tv_name)
        tv_name.text = "Wallet"

        fragment = WalletFragment()
        this@WalletActivity.changeFragment(fragment as WalletFragment)

        val img_back = findViewById<ImageView>(R.id.img_back)
        img_back.setOnClickListener {
            val intent = Intent(this@WalletActivity, NotificationAct::class.java)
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
        // replace removes any fragment already in flContent, so repeated calls show only the
        // latest.
        supportFragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit()

    }

    /**
     * Without super, back does not return to the previous entry but opens NotificationAct.
     */
    override fun onBackPressed() {
        val intent = Intent(this@WalletActivity, NotificationAct::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }
}
