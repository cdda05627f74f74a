/*
 * Shows a "Group History" screen by placing a new GroupFragment into the flContent container of
 * the shared content_custum_drawer layout. onCreate sets the title, then passes the fragment to
 * changeFragment, which commits a replace transaction. The back arrow and the system back key both
 * open NotificationAct with a fade and finish this activity.
 */
package com.music.musstucio.activities

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.music.musstucio.R
import com.music.musstucio.frag.GroupFragment

class GroupActivity : AppCompatActivity() {
    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_custum_drawer)

        val tv_name = findViewById<TextView>(R.id.tv_name)
        tv_name.text = "Group History"

        // savedInstanceState is not checked, so after recreation a fresh fragment replaces any
        // restored one.
        fragment = GroupFragment()
        this@GroupActivity.changeFragment(fragment as GroupFragment)

        val img_back = findViewById<ImageView>(R.id.img_back)
        img_back.setOnClickListener {
            val intent = Intent(this@GroupActivity, NotificationAct::class.java)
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
        // replace drops whatever fragment flContent already holds, so only the latest one stays
        // visible.
        supportFragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit()
    }

    /**
     * super is not called, so back never pops to the previous screen and always leads to
     * NotificationAct.
     */
    override fun onBackPressed() {
        val intent = Intent(this@GroupActivity, NotificationAct::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }
}
