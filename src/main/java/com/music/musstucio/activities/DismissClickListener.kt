/*
 * Dismisses the wrapped AlertDialog whenever any view using this listener is clicked.
 */
package com.music.musstucio.activities

import android.app.AlertDialog
import android.view.View

class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
