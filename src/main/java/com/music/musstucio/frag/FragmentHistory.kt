/*
 * Loads the logged-in user's history from the server and shows it in a ListView, or shows an empty
 * view instead. onCreateView builds the preference helpers and banner ad, then calls History only
 * when a connection is available and no VPN is active. History posts the stored user id through
 * the ApiInterface from BasicFragment under a blocking spinner. The callback either clears the
 * session and opens login, or refills historylist and binds it to the list through AdapterHistory.
 */
package com.music.musstucio.frag

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import com.kaopiz.kprogresshud.KProgressHUD
import com.music.musstucio.R
import com.music.musstucio.activities.LoginActivity
import com.music.musstucio.adapt.AdapterHistory
import com.music.musstucio.helper.AppUtils
import com.music.musstucio.helper.KeyPrefe
import com.music.musstucio.helper.LoginPrefe
import com.music.musstucio.model.HistoryRequest
import com.music.musstucio.model.HistoryResponce
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentHistory : BasicFragment() {
    private var list_his: ListView? = null
    private var li_empty: LinearLayout? = null
    private var adtp: LinearLayout? = null
    private var adbm: LinearLayout? = null
    private var ad_frame: FrameLayout? = null
    private var prefkey: KeyPrefe? = null
    private var preflogin: LoginPrefe? = null
    /**
     * Backing rows for AdapterHistory, kept across requests; a 200 response without ex clears it
     * before refilling, so repeated loads do not pile up rows.
     */
    private val historylist: ArrayList<HistoryResponce> = ArrayList<HistoryResponce>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_history, container, false)
        // Both helpers need a context, so they are built here before History runs; History reads
        // the user id through preflogin!! and would throw if it were still null.
        preflogin = LoginPrefe(requireContext())
        prefkey = KeyPrefe(requireContext())
        list_his = rootView.findViewById<ListView>(R.id.list_his)

        li_empty = rootView.findViewById<LinearLayout>(R.id.li_empty)

        adbm = rootView.findViewById<LinearLayout>(R.id.adbm)

        AppUtils.displayBannerAds(requireContext(), adbm!!, AppUtils.bannerid)
        if (AppUtils.isConnAvailable(requireContext())) {
            // While a VPN is active no request is sent and no message is shown, so the list and
            // empty view keep their layout defaults.
            if (!AppUtils.isVpnConnectionActive()) {
                History()
            }
        } else {
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show()
        }

        return rootView
    }

    private fun History() {
        // Not cancellable, so it stays on screen until onResponse or onFailure dismisses it.
        val hud: KProgressHUD = KProgressHUD.create(requireContext())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setWindowColor(resources.getColor(R.color.background))
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .show()

        val apiInterface = getInterfaceService()
        val historyRequest = HistoryRequest()
        historyRequest.setuid(preflogin!!.getKEY_UId())
        apiInterface.History(historyRequest).enqueue(object : Callback<HistoryResponce?> {
            override fun onResponse(
                call: Call<HistoryResponce?>,
                response: Response<HistoryResponce?>
            ) {
                hud.dismiss()

                // When the body carries ex, only the value "01" is handled and any other value
                // leaves the views unchanged; a null body goes to the else branch.
                if (response.body()?.ex != null) {
                    // "01" means the session is no longer valid: log out and return to login
                    if (response.body()!!.ex.equals("01", ignoreCase = true)) {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()
                        preflogin!!.clearSession()
                        val startMain = Intent(activity, LoginActivity::class.java)
                        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this@FragmentHistory.startActivity(startMain)
                        // activity!! throws if the fragment was detached before the response
                        // arrived.
                        activity!!.finish()
                    }
                } else {
                    try {
                        // Codes other than 200 do nothing; any exception in this block, such as a
                        // null body, is caught and dropped, leaving the views as they were.
                        if (response.code() == 200) {
                            historylist.clear()
                            if (response.body()!!.wdAppealLists
                                    .size > 0
                            ) {
                                li_empty!!.visibility = View.GONE
                                list_his!!.visibility = View.VISIBLE
                                // Each pass wraps the whole wdAppealLists in a new entry and
                                // rebuilds the adapter; with 3 items, historylist ends with 3
                                // entries that each hold all 3, and the adapter set on the last
                                // pass stays.
                                for (position in 0 until response.body()!!.wdAppealLists.size) {
                                    val myContact = HistoryResponce()
                                    myContact.wdAppealLists = response.body()!!.wdAppealLists
                                    historylist.add(myContact)

                                    val adapterContact: AdapterHistory = AdapterHistory(
                                        requireContext(), R.layout.row_wallet_history,
                                        historylist
                                    )
                                    list_his!!.adapter = adapterContact
                                }
                            } else {
                                li_empty!!.visibility = View.VISIBLE
                                list_his!!.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onFailure(call: Call<HistoryResponce?>, t: Throwable) {
                call.cancel()
                hud.dismiss()
                // Only a failure whose text matches this SocketException message, ignoring case,
                // gets a toast; the activity check keeps requireContext from throwing after
                // detach.
                if (activity != null && t.toString().equals("java.net.SocketException: Network is unreachable", true)) {
                    Toast.makeText(requireContext(), "Network is Unreachable", Toast.LENGTH_LONG)
                        .show()
                }
            }
        })
    }
}
