/*
 * Stores a unique key string, a boolean flag and an integer in one private SharedPreferences file,
 * each behind a getter and setter. The init block opens the file and keeps a single editor that
 * every setter reuses, committing synchronously after each write. Reads fall back to "", false or
 * 0 when a key is absent, and clearSession empties the whole file.
 */
package com.music.musstucio.helper

import android.content.Context
import android.content.SharedPreferences

class KeyPrefe
/**
 * Constructor
 */
(private val context: Context) {

    // Shared Preferences
    private val pref: SharedPreferences
    // Editor for Shared preferences
    private val editor: SharedPreferences.Editor
    private var PRIVATE_MODE = Context.MODE_PRIVATE
    // Sharedpref file name
    private val PREF_NAME = "key_organ"
    private val isalreadypackage = "isalreadypackage"
    private val Key_UNIQ = "key"
    private val Key_Vp = "is_vp"


    fun setKey_UNIQ(keyuniq: String) {
        editor.putString(Key_UNIQ, keyuniq)
        editor.commit()
    }

    fun isvp(): Boolean {
        return pref.getBoolean(Key_Vp, false)
    }

    fun setVPon(on: Boolean) {
        editor.putBoolean(Key_Vp, on)
        editor.commit()
    }

    fun getKey_UNIQ(): String {
        return pref.getString(Key_UNIQ, "")!!
    }

    /**
     * Clear session details
     */
    fun clearSession() {
        editor.clear()
        editor.commit()
    }


    // Runs after the property initializers above it, so PREF_NAME and PRIVATE_MODE are already set
    // here.
    init {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
    }

    fun getisalreadypackage(): Int {
        return pref.getInt(isalreadypackage, 0)
    }

    fun setisalreadypackage(isp: Int) {

        editor.putInt(isalreadypackage, isp)
        editor.commit()
    }

}
