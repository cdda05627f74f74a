/*
 * Keeps login session data in its own private SharedPreferences file: a mobile number, a referral
 * string, a user id and a logged-in flag. One editor, obtained in init, is shared by all setters,
 * and each setter commits at once so the value is stored when it returns. Absent strings read as
 * "" and the flag as false, so a fresh install reports logged out.
 */
package com.music.musstucio.helper

import android.content.Context
import android.content.SharedPreferences

class LoginPrefe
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
    private val PREF_NAME = "lgn_orgn"
    // All Shared Preferences Keys
    private val KeyReferal = "refrl_organ"
    private val Key_MOb = "mob_organ"
    private val KEY_UId = "uid_organ"
    private val KEY_IS_Login = "is_lgncyber"


    fun getKey_MOb(): String {
        return pref.getString(Key_MOb, "")!!
    }

    fun setKey_MOb(mob_no: String) {
        editor.putString(Key_MOb, mob_no)
        editor.commit()
    }


    fun getKEY_Referral(): String {
        return pref.getString(KeyReferal, "")!!
    }

    fun setKEY_Referral(referral: String) {
        editor.putString(KeyReferal, referral)
        editor.commit()
    }

    fun islogin(): Boolean {
        return pref.getBoolean(KEY_IS_Login, false)
    }

    /**
     * Create login session
     */
    fun setUserlogin(login: Boolean) {
        editor.putBoolean(KEY_IS_Login, login)
        editor.commit()
    }

    /**
     * Clear session details
     */
    fun clearSession() {
        // Removes every key in this file, so afterwards islogin() returns false and each string
        // getter returns "".
        editor.clear()
        editor.commit()
    }


    fun getKEY_UId(): String {
        return pref.getString(KEY_UId, "")!!
    }


    fun setKEY_UId(uid: String) {
        editor.putString(KEY_UId, uid)
        editor.commit()
    }

    init {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
    }

}
