/*
 * Fetches the user's group members from the server and shows them in a ListView, or shows an empty
 * view when there are none. onCreateView sets up the preference helpers and banner ad, then calls
 * Group only when online and no VPN is active. Group posts the stored user id under a blocking
 * spinner. The callback either ends the session and opens login, or fills grouplist and binds it
 * through AdapterGroup.
 */
package com.music.musstucio.frag

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import com.kaopiz.kprogresshud.KProgressHUD
import com.music.musstucio.R
import com.music.musstucio.activities.LoginActivity
import com.music.musstucio.adapt.AdapterGroup
import com.music.musstucio.helper.AppUtils
import com.music.musstucio.helper.KeyPrefe
import com.music.musstucio.helper.LoginPrefe
import com.music.musstucio.model.GroupRequest
import com.music.musstucio.model.GroupResponce
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroupFragment : BasicFragment() {
    private var prefkey: KeyPrefe? = null
    private var list_group: ListView? = null
    private var loginInfo: LoginPrefe? = null
    private var li_empty: LinearLayout? = null
    private var adtp: LinearLayout? = null
    private var adbm: LinearLayout? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Rows for AdapterGroup, kept across requests; they are cleared only when a 200 response has a
     * non-empty childs list, so an empty response hides the list without clearing it.
     */
    private val grouplist: ArrayList<GroupResponce> = ArrayList<GroupResponce>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_group, container, false)
        // Built here because they need a context; Group reads the user id through loginInfo!!, so
        // this must run before Group.
        prefkey = KeyPrefe(requireContext())
        list_group = rootView.findViewById<ListView>(R.id.list_group)
        loginInfo = LoginPrefe(requireContext())
        li_empty = rootView.findViewById<LinearLayout>(R.id.li_empty)

        adbm = rootView.findViewById<LinearLayout>(R.id.adbm)

        AppUtils.displayBannerAds(requireContext(), adbm!!, AppUtils.bannerid)
        if (AppUtils.isConnAvailable(requireContext())) {
            // With a VPN active nothing is requested and no message is shown.
            if (!AppUtils.isVpnConnectionActive()) {
                Group()
            }
        } else {
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show()
        }

        return rootView
    }

    private fun Group() {
        // Not cancellable; only onResponse or onFailure dismisses it.
        val hud: KProgressHUD = KProgressHUD.create(requireContext())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setWindowColor(resources.getColor(R.color.background))
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .show()
        val apiInterface = getInterfaceService()
        val groupRequest = GroupRequest()
        groupRequest.setuid(loginInfo!!.getKEY_UId())
        apiInterface.Group(groupRequest).enqueue(object : Callback<GroupResponce?> {
            override fun onResponse(
                call: Call<GroupResponce?>,
                response: Response<GroupResponce?>
            ) {
                hud.dismiss()
                // Only an ex of "01" is handled, and here it clears the session with no toast; any
                // other ex value leaves the views unchanged.
                if (response.body()?.ex != null) {
                    // "01" means the session is no longer valid: log out and return to login
                    if (response.body()!!.ex.equals("01", ignoreCase = true)) {
                        loginInfo!!.clearSession()
                        val startMain = Intent(activity, LoginActivity::class.java)
                        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this@GroupFragment.startActivity(startMain)
                        // activity!! throws if the fragment is detached when the response arrives.
                        activity!!.finish()
                    }
                } else {
                    try {
                        // Non-200 codes are ignored, and exceptions here, such as a null body, are
                        // caught and dropped.
                        if (response.code() == 200) {
                            // A null childs changes nothing: neither the list nor the empty view
                            // is toggled.
                            if (response.body()!!.childs != null) {
                                if (response.body()!!.getChilds()!!
                                        .size > 0
                                ) {
                                    li_empty!!.visibility = View.GONE
                                    list_group!!.visibility = View.VISIBLE
                                    grouplist.clear()
                                    // Each pass adds an entry holding the full childs list; for 4
                                    // children grouplist gets 4 entries, each with all 4, and the
                                    // adapter is rebuilt every pass.
                                    for (position in 0 until response.body()!!.childs!!
                                        .size) {
                                        val myContact = GroupResponce()
                                        myContact.childs = (response.body()!!.childs)
                                        grouplist.add(myContact)
                                        // If the fragment detaches mid-loop, entries are still
                                        // added but no adapter is set, which keeps requireContext
                                        // from throwing.
                                        if (activity != null) {
                                            val groupAdaper: AdapterGroup =
                                                AdapterGroup(
                                                    requireContext(), R.layout.row_group,
                                                    grouplist
                                                )
                                            list_group!!.adapter = groupAdaper
                                        }
                                    }

                                } else {
                                    li_empty!!.visibility = View.VISIBLE
                                    list_group!!.visibility = View.GONE
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onFailure(call: Call<GroupResponce?>, t: Throwable) {
                call.cancel()
                hud.dismiss()
                // A toast appears only for a failure whose text matches this exact message,
                // ignoring case, and only while attached; other failures just close the spinner.
                if (activity != null && t.toString().equals("java.net.SocketException: Network is unreachable", true)) {
                    Toast.makeText(requireContext(), "Network is Unrechable", Toast.LENGTH_LONG)
                        .show()
                }
            }
        })
    }
}
