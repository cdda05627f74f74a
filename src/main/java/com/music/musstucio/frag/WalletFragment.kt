/*
 * Shows a wallet screen that loads the user's balance and instructions from the server and lets
 * the user submit a recharge amount. onCreateView binds the views and, when a connection is
 * available and the VPN check returns false, calls Renumeration to fill the balance. The button
 * stores the entered amount in rsvalue and calls Recharge. A successful recharge stores the server
 * message in responce and calls serverrespon. That method shows the message in a dialog, and
 * confirming the dialog calls Renumeration again to refresh the balance.
 */
package com.music.musstucio.frag

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.kaopiz.kprogresshud.KProgressHUD
import com.music.musstucio.R
import com.music.musstucio.activities.LoginActivity
import com.music.musstucio.helper.AppUtils
import com.music.musstucio.helper.KeyPrefe
import com.music.musstucio.helper.LoginPrefe
import com.music.musstucio.model.RechargeRequest
import com.music.musstucio.model.RechargeResponce
import com.music.musstucio.model.RemunerationResponce
import com.music.musstucio.model.TaskRequest
import com.music.musstucio.retrofit.ApiInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WalletFragment : BasicFragment() {
    /**
     * Supplies the user id for both requests and is cleared when the server ends the session. It
     * is only set in onCreateView, so both network methods depend on that having run first.
     */
    private var preflogin: LoginPrefe? = null
    private var prefkey: KeyPrefe? = null
    private var progressDialog: ProgressDialog? = null
     private var dialog: ProgressDialog? = null

    private var btn_recahrge: Button? = null
    private var edt_amount: EditText? = null
    private var edt_instruction: TextView? = null
    private var txt_bal: TextView? = null
    /**
     * Holds the amount text captured by the button click and read later by Recharge as the amount
     * to send.
     */
    private var rsvalue: String? = null
    /**
     * Holds the message from the recharge response so that serverrespon can show it in its dialog.
     */
    private var responce: String?=null
    private var RechargeAmt: String? = null
    private var ad_frame: FrameLayout? = null
    private var adbm: LinearLayout? = null
    private var adtp: LinearLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_wallet, container, false)
        preflogin =LoginPrefe(requireContext())
        prefkey = KeyPrefe(requireContext())
        progressDialog = ProgressDialog(activity)

        edt_amount = view.findViewById(R.id.edt_amount)
        edt_instruction = view.findViewById(R.id.edt_instruction)
        btn_recahrge = view.findViewById(R.id.btn_recahrge)
        txt_bal = view.findViewById(R.id.txt_bal)
        AppUtils.textstyle(txt_bal!!, requireContext())
        AppUtils.textstyle(edt_instruction!!, requireContext())
        AppUtils.textstyleedit(edt_amount!!, requireContext())
        AppUtils.textstylebutton(btn_recahrge!!, requireContext())

        adbm= view.findViewById(R.id.adbm)
        AppUtils.displayBannerAds(requireContext(), adbm!!, AppUtils.bannerid)
         // The balance is requested only when a connection exists and
         // AppUtils.isVpnConnectionActive() returns false. When the VPN check is true, nothing is
         // requested and no toast is shown.
         if (AppUtils.isConnAvailable(requireContext())) {
             if (!AppUtils.isVpnConnectionActive())
            Renumeration()
        } else {
             Toast.makeText(
                activity,
                 "No internet Connection",
                 Toast.LENGTH_SHORT
            ).show()
        }



        btn_recahrge!!.setOnClickListener() {
             rsvalue = edt_amount!!.text.toString()
             // toString never returns null, so this effectively checks only for empty input. Input
             // made only of spaces, such as " ", passes and is sent unchanged.
             if (rsvalue != null && rsvalue!!.length > 0) {
                if (AppUtils.isConnAvailable(requireContext())) {
                    if (!AppUtils.isVpnConnectionActive())
                    Recharge()
                } else {
                    Toast.makeText(
                        activity,
                        "No internet Connection",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                 Toast.makeText(
                    activity,
                    "Enter Amount",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        return view
    }

    /**
     * Fetches the current balance for the logged-in user behind a non-cancellable spinner. The
     * spinner is dismissed in both callbacks, so the user cannot interact with the screen until
     * the call ends.
     */
    private fun Renumeration() {
        val hud = KProgressHUD.create(requireContext())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)

            .setCancellable(false)
            .setWindowColor(resources.getColor(R.color.background))
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
                .show()

        val apiInterface: ApiInterface = getInterfaceService()
        val detailsRequest = TaskRequest()
        detailsRequest.setuid(preflogin!!.getKEY_UId())
        val call: Call<RemunerationResponce> = apiInterface.CheckPayment(detailsRequest)
        call.enqueue(object : Callback<RemunerationResponce> {
            override fun onResponse(
                call: Call<RemunerationResponce>,
                response: Response<RemunerationResponce>
            ) {
                   hud.dismiss()
                // A null body gives a null ex and falls to the else branch. There, the body()!!
                // access throws, the catch block swallows the exception, and the views stay as
                // they were.
                val ex = response.body()?.getEx()
                // Any ex value other than "01" is ignored, and the balance is not updated for that
                // response.
                if (ex != null) {
                    // Code "01" ends the session and sends the user back to login
                    if (ex.equals("01",ignoreCase = true)) {
                        preflogin!!.clearSession()
                        val returnIntent = Intent(activity, LoginActivity::class.java)
                        // CLEAR_TOP together with NEW_TASK starts login from a fresh task stack.
                        // The host activity is then finished, so going back does not return to
                        // this screen.
                        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(returnIntent)
                        activity!!.finish()
                    }
                } else {
                try {
                    // The views are updated only for HTTP 200 with suces equal to "true", ignoring
                    // case. A suces of "false" or any other value leaves the balance and
                    // instructions untouched.
                    if (response.code() == 200) {
                        val suces = response.body()!!.getSuces()
                        if (suces.equals("true", ignoreCase = true)) {
                            txt_bal!!.text = response.body()!!.getEnCrnt()
                            edt_instruction!!.text = response.body()!!.getMsg()
                        } else if (suces.equals("false", ignoreCase = true)) {
                        }
                    }
                } catch (ex: Exception) {
                }
                }
            }

            override fun onFailure(call: Call<RemunerationResponce>, t: Throwable) {
                call.cancel()
                hud.dismiss()
                // A toast appears only when the fragment is attached and the throwable's text
                // matches this exact unreachable-network message. Every other failure just
                // dismisses the spinner without telling the user.
                if (activity != null && t.toString()
                        .equals("java.net.SocketException: Network is unreachable", ignoreCase = true)
                ) {
                    Toast.makeText(
                        requireContext(),
                        "NetWork is Unrechable",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }



    /**
     * Sends the user id and the entered amount as a recharge request. Only an HTTP 200 response
     * leads to the confirmation dialog; any other code just removes the spinner.
     */
    private fun Recharge() {
        val hud = KProgressHUD.create(requireContext())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)

            .setCancellable(false)
                .setAnimationSpeed(2)
            .setWindowColor(resources.getColor(R.color.background))
            .setDimAmount(0.5f)
            .show()
        val apiInterface: ApiInterface = getInterfaceService()
        val detailsRequest: RechargeRequest = RechargeRequest()
        detailsRequest.setuId(preflogin!!.getKEY_UId())
        detailsRequest.setEnamt(rsvalue)

        val call: Call<RechargeResponce> = apiInterface.Recharge(detailsRequest)
        call.enqueue(object : Callback<RechargeResponce> {
            override fun onResponse(
                call: Call<RechargeResponce>,
                response: Response<RechargeResponce>
            ) {
                // The spinner is removed first so that it does not remain over the dialog that
                // serverrespon opens.
                hud.dismiss()
                if (response.code() == 200) {
                    responce = response.body()!!.getMsg()
                     serverrespon()
                }


            }

            override fun onFailure(call: Call<RechargeResponce>, t: Throwable) {
                call.cancel()
                 hud.dismiss()
                if (activity != null && t.toString()
                        .equals("java.net.SocketException: Network is unreachable", ignoreCase = true)
                ) {
                    Toast.makeText(
                        requireContext(),
                        "NetWork is unrechable",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }



    /**
     * Clears the amount field, then shows the server's recharge message in a dialog that cannot be
     * cancelled by back or an outside tap. Only the confirm button closes it.
     */
    private fun serverrespon() {
        edt_amount!!.setText("")
        // Inflated with a null parent because the AlertDialog provides the window that hosts this
        // view.
        val view: View = layoutInflater.inflate(R.layout.recharge_dialog, null)
        val btn_conform: Button = view.findViewById(R.id.btnconfirm)
        val responcetext: TextView = view.findViewById(R.id.responcetext)
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // The text is set after show(), which still works because responcetext is the same view
        // instance that is already attached to the dialog.
        responcetext.text = responce

        btn_conform.setOnClickListener {
            dialog.dismiss()
            // Fetching the balance again after confirmation keeps the displayed amount in step
            // with the server following a recharge.
            Renumeration()
         }
    }


}
