package com.music.musstucio.activities

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.CountDownTimer
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.android.volley.toolbox.StringRequest
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.kaopiz.kprogresshud.KProgressHUD
import com.music.musstucio.R
import com.music.musstucio.helper.AppUtils
import com.music.musstucio.helper.KeyPrefe
import com.music.musstucio.helper.LoginPrefe
import com.music.musstucio.helper.ReciverClass
import com.music.musstucio.model.SettingResponse
import com.music.musstucio.retrofit.ApiInterface

import es.dmoral.toasty.Toasty

import java.io.File
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ArogyaAct : AppCompatActivity() {
    companion object {
        var isInstalling: Boolean = false

        init {
            System.loadLibrary("native-lib")
        }
    }

    var loginPreference: LoginPrefe? = null
    private var adViewContainer: LinearLayout? = null
    private var imageView: ImageView? = null
    private var isAdClick: Boolean = false
    @Volatile
    private var isWatchsucces: Boolean = false
    private var txttimer: TextView? = null

    /*Timer*/
    @Volatile
    private var isTimerRunning: Boolean = false
    private val customHandler = Handler()
    internal var timeInMilliseconds = 0L
    internal var timeSwapBuff = 0L
    internal var updatedTime = 0L


    var preciseHash: Long? = null

    internal var secs = 0
    internal var mins = 0
    internal var mCountDownTimer: CountDownTimer? = null
    var keyPreference: KeyPrefe? = null

    private var startTime: Long = 0
    internal lateinit var queue: RequestQueue

    private var saltresultfinal: String? = null
    private var saltresult: String = ""
    internal lateinit var saltdata: CharArray
    internal lateinit var saltdata1: CharArray
    private var AdTask: String? = null
    private var saltkey: String? = null


//FAcebook Ads
    private  var interstrial: InterstitialAd? = null
    private var mAdView: AdView? = null


    external fun Param1(): String
    external fun Param3(): String
    external fun Param4(): String
    external fun Param5(): String
    external fun hash(): String
    external fun K(): String

    private var responce: String? = null
    private var isdone = "null"

    external fun keycombine(): String


    // Task result codes appended to the progress request URL
    private var vw = "ddsvfgsdvgfvhgscds"
    private var ck = "jfdghghjdfhfdh"
    private var dn = "jgfhgdfuihyg"
    private var rj = "dgdfgjffhjfd"

    var arrayList: ArrayList<String>? = null
    var arrayList2: ArrayList<String>? = null
    internal lateinit var br: ReciverClass

    private val updateTimerThread = object : Runnable {
        override fun run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime
            updatedTime = timeSwapBuff + timeInMilliseconds
            secs = (updatedTime / 1000).toInt()
            mins = secs / 60
            secs %= 60
            customHandler.postDelayed(this, 0)
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arogyact)

        br = ReciverClass()

        keyPreference = KeyPrefe(this)
        loginPreference = LoginPrefe(this)




        AdSettings.addTestDevice(resources.getString(R.string.test_device))
        txttimer = findViewById<TextView>(R.id.txt_timer)
        adViewContainer = findViewById<LinearLayout>(R.id.lly_adbtm)
        mAdView = AdView(this, AppUtils.bannerid, AdSize.BANNER_HEIGHT_50)
        imageView = findViewById<ImageView>(R.id.imgbm)
        imageView!!.alpha = 0.5f
        imageView!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {


            }

        })
        SetupWebView()


        if (AppUtils.isConnAvailable(this)) {
            if (!keyPreference!!.isvp()) {
                if (AppUtils.isVpnConnectionActive()) {
                    keyPreference!!.setVPon(true)
                } else {
                    GetAds()
                    interstrial = InterstitialAd(this, AppUtils.intrestid)
                }
            }
        }
        else{
            Toast.makeText(this,"No internet connection", Toast.LENGTH_SHORT).show();
        }

        queue = Volley.newRequestQueue(this)


        if (AppUtils.isConnAvailable(this)) {
            preciseHash = AppUtils.getHashCode(AppUtils.apnext, K().toLong(), hash().toInt())

            if (AppUtils.taskOn.equals("Interstial", false)) {

                val adsbottom = findViewById<RelativeLayout>(R.id.ads_bottom)
                adsbottom.visibility = View.GONE

                interstrial = InterstitialAd(this, AppUtils.intrestid)


                val interListener = object : AdListener, InterstitialAdListener {
                    override fun onAdLoaded(ad: Ad) {


                        if (interstrial!!.isAdLoaded() && !interstrial!!.isAdInvalidated()) {
                            interstrial!!.show()

                            // Show the ad
                        }


                    }


                    override fun onAdClicked(ad: Ad) {
                        if (AppUtils.adsTask.equals("Click")) {
                            responce = "yes"
                            startTime = SystemClock.uptimeMillis()
                            customHandler.postDelayed(updateTimerThread, 0)
                        }


                        if (AppUtils.adsTask.equals("Install")) {
                            responce = "yes"
                            val filter = IntentFilter()
                            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
                            filter.addAction(Intent.ACTION_PACKAGE_INSTALL)
                            filter.addDataScheme("package")
                            registerReceiver(br, filter)

                            ReciverClass.firstConnect = true
                        }


                    }


                    override fun onError(adError: Ad, error: AdError) {
                        // Ad error callback
                    }


                    override fun onInterstitialDismissed(ad: Ad) {
                        if (AppUtils.adsTask.equals("Click") && responce != null) {
                            customHandler.removeCallbacks(updateTimerThread)
                            if (secs < AppUtils.second!!.toInt()) {


                                if (mins >= 1) {
                                    isdone = "true"

                                    Prgrstsk(ck)
                                } else {
                                    isdone = "false"

                                    Prgrstsk(rj)
                                }
                            } else if (secs >= AppUtils.second!!.toInt()) {
                                isdone = "true"

                                Prgrstsk(ck)
                            }
                        }


                        if (AppUtils.adsTask.equals("Install") && responce != null) {

                            if (isInstalling) {
                                val mbsize =
                                    String.format(Locale.US, "%.2f", getApkSize(this@ArogyaAct, AppUtils.apppackage!!).toDouble() / (1024 * 1024))
                                val idouble = mbsize.toDouble()
                                val sizeinttodouble = AppUtils.apsize!!.toDouble()
                                Log.i("mbsize", "mbsize: " + getApkSize(this@ArogyaAct, AppUtils.apppackage!!).toDouble())

                                if (idouble >= sizeinttodouble) {
                                    if (keyPreference!!.getisalreadypackage() == 3) {
                                        isdone = "false"
                                        Prgrstsk(rj)
                                        unregisterReceiver(br)
                                        isInstalling = false
                                    } else {
                                        isdone = "true"
                                        Prgrstsk(dn)
                                        unregisterReceiver(br)
                                        isInstalling = false
                                    }
                                } else {
                                    isdone = "false"
                                    Prgrstsk(rj)
                                    unregisterReceiver(br)
                                    isInstalling = false
                                }
                            } else {
                                unregisterReceiver(br)
                                isdone = "false"
                                Prgrstsk(rj)
                            }
                        }
                    }


                    override fun onLoggingImpression(ad: Ad) {
                        // Ad impression logged callback
                    }

                    override fun onInterstitialDisplayed(ad: Ad) {
                        // Ad displayed callback
                    }
                }


                interstrial!!.setAdListener(interListener)
                interstrial!!.loadAd()

            }

            taskperform()

        }





    }

    private fun SetupWebView() {
        findViewById<WebView>(R.id.url).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.url).getSettings().setDomStorageEnabled(true)
        findViewById<WebView>(R.id.url).loadUrl(AppUtils.url);
        findViewById<WebView>(R.id.url).setWebViewClient( object:WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {

return false
            }

            override fun onPageFinished(view: WebView, url: String) {
            }

        })
    }

    private fun taskperform() {
        if (AppUtils.adsTask.equals("Impression", true)) {
            txttimer!!.visibility = View.VISIBLE
            mCountDownTimer = object : CountDownTimer(AppUtils.second!!.toInt() *1000.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    isTimerRunning = true
                    txttimer!!.text = "" + millisUntilFinished / 1000
                }

                override fun onFinish() {
                    isTimerRunning = false

                    isWatchsucces = true

                    Toasty.success(this@ArogyaAct,"Done", Toast.LENGTH_SHORT,true).show()

                }

            }.start()
        }

        // task install

        if (AppUtils.adsTask.equals("Install", true)) {

            val timer = findViewById<RelativeLayout>(R.id.rel_timer)
            timer.visibility = View.GONE

            Toasty.info(this,"Install app", Toast.LENGTH_SHORT,true).show()



            if (AppUtils.taskOn.equals("Banner", true)) {
                imageView!!.visibility = View.GONE

                val timer = findViewById<RelativeLayout>(R.id.rel_timer)
                timer.visibility = View.GONE

                AdSettings.addTestDevice(resources.getString(R.string.test_device))
                mAdView = AdView(this, AppUtils.bannerid, AdSize.BANNER_HEIGHT_50)
                adViewContainer!!.addView(mAdView)
                mAdView!!.loadAd()
                mAdView!!.setAdListener(object : AdListener {
                    override fun onAdLoaded(ad: Ad) {
                        Log.e("adlistner", "onAdLoaded")
                    }

                    override fun onLoggingImpression(ad: Ad) {
                        // Ad impression logged callback
                        Log.e("adlistner", "onLoggingImpression")
                    }


                    override fun onAdClicked(ad: Ad) {
                        // Ad clicked callback
                        Log.e("adlistner", "onclick")
                        isAdClick = true
                        imageView!!.visibility = View.VISIBLE
                        if (AppUtils.adsTask.equals("Install")) {
                            val filter = IntentFilter()
                            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
                            filter.addAction(Intent.ACTION_PACKAGE_INSTALL)
                            filter.addDataScheme("package")
                            registerReceiver(br, filter)

                            ReciverClass.firstConnect = true
                        } else if (AppUtils.adsTask.equals("Click")) {
                            startTime = SystemClock.uptimeMillis()
                            customHandler.postDelayed(updateTimerThread, 0)
                        }
                    }

                    override fun onError(ad: Ad, adError: AdError?) {
                        Log.e("adlistner", "AdError")
                    }
                })


            }

        }

        // task click

        if (AppUtils.adsTask.equals("Click", true)) {


            val timer = findViewById<RelativeLayout>(R.id.rel_timer)
            timer.visibility = View.GONE

            Toasty.info(this,"You can Tap", Toast.LENGTH_SHORT,true).show()

            if (AppUtils.taskOn.equals("Banner", true)) {
                imageView!!.visibility = View.GONE


                AdSettings.addTestDevice(resources.getString(R.string.test_device))
                mAdView = AdView(this, AppUtils.bannerid, AdSize.BANNER_HEIGHT_50)
                adViewContainer!!.addView(mAdView)
                mAdView!!.loadAd()


                mAdView!!.setAdListener(object : AdListener {
                    override fun onAdLoaded(ad: Ad) {
                        Log.e("adlistner", "onAdLoaded")
                    }

                    override fun onLoggingImpression(ad: Ad) {
                        // Ad impression logged callback
                        Log.e("adlistner", "onLoggingImpression")
                    }


                    override fun onAdClicked(ad: Ad) {
                        // Ad clicked callback
                        Log.e("adlistner", "onclick")
                        isAdClick = true
                        imageView!!.visibility = View.VISIBLE
                        if (AppUtils.adsTask.equals("Install")) {
                            val filter = IntentFilter()
                            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
                            filter.addAction(Intent.ACTION_PACKAGE_INSTALL)
                            filter.addDataScheme("package")
                            registerReceiver(br, filter)

                            ReciverClass.firstConnect = true
                        } else if (AppUtils.adsTask.equals("Click")) {
                            startTime = SystemClock.uptimeMillis()
                            customHandler.postDelayed(updateTimerThread, 0)
                        }
                    }

                    override fun onError(ad: Ad, adError: AdError?) {
                        Log.e("adlistner", "AdError")
                    }
                })


            }

        }


    }


    @Throws(PackageManager.NameNotFoundException::class)
    fun getApkSize(context: Context, packageName: String): Long {
        // apk´s file path
        val apkPath = context.packageManager.getApplicationInfo(packageName, 0).publicSourceDir
        val file = File(apkPath)
        return file.length()
    }

    fun getInterfaceService(): ApiInterface {
        val retrofit =
            Retrofit.Builder().baseUrl(AppUtils.appupi).addConverterFactory(GsonConverterFactory.create())
                .build()
        return retrofit.create(ApiInterface::class.java)
    }

    override fun onResume() {
        super.onResume()
        if (isAdClick) {
            if (AppUtils.adsTask.equals("Click", true)) {
                customHandler.removeCallbacks(updateTimerThread)

                if (secs < AppUtils.second!!.toInt()) {


                    if (mins >= 1) {
                        isdone = "true"

                        Prgrstsk(ck)
                    } else {
                        isdone = "false"

                        Prgrstsk(rj)
                    }
                } else if (secs >= AppUtils.second!!.toInt()) {
                    isdone = "true"

                    Prgrstsk(ck)
                }
            } else if (AppUtils.adsTask.equals("Install", true)) {
                isAdClick = false
                if (isInstalling) {
                    val mbsize = String.format(Locale.US, "%.2f", getApkSize(this@ArogyaAct, AppUtils.apppackage!!).toDouble() / (1024 * 1024))
                    val idouble = mbsize.toDouble()
                    val sizeinttodouble = AppUtils.apsize!!.toDouble()
                    Log.i("mbsize", "mbsize: " + getApkSize(this@ArogyaAct, AppUtils.apppackage!!).toDouble())

                    if (idouble >= sizeinttodouble) {
                        if (keyPreference!!.getisalreadypackage() == 3) {
                            isdone = "false"
                            Prgrstsk(rj)
                            unregisterReceiver(br)
                            isInstalling = false
                        } else {
                            isdone = "true"
                            Prgrstsk(dn)
                            unregisterReceiver(br)
                            isInstalling = false
                        }
                    } else {
                        isdone = "false"
                        Prgrstsk(rj)
                        unregisterReceiver(br)
                        isInstalling = false
                    }
                } else {
                    unregisterReceiver(br)
                    isdone = "false"
                    Prgrstsk(rj)
                }
            }
        }
    }


    private fun GetAds() {

        val call = getInterfaceService().globalSetting()
        call.enqueue(object : Callback<SettingResponse?> {
            override fun onResponse(
                call: Call<SettingResponse?>,
                response: Response<SettingResponse?>
            ) {
                if (response.body() != null) {
                    try {
                        if (response.code() == 200) {
                            AppUtils.bannerid = response.body()!!.fbBanner
                            AppUtils.intrestid = response.body()!!.fbInterstial
                            adViewContainer!!.addView(mAdView)
                            mAdView!!.loadAd()
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onFailure(call: Call<SettingResponse?>, t: Throwable) {
                call.cancel()
                if (t.toString().equals("java.net.SocketException: Network is unreachable", true))
                    Toast.makeText(
                        this@ArogyaAct,
                        "Network is Unrechable",
                        Toast.LENGTH_LONG
                    ).show()
            }
        })


    }

    override fun onBackPressed() {

        if (isTimerRunning) {
            if (mCountDownTimer != null) {
                mCountDownTimer!!.cancel()
                isdone = "false"
                Prgrstsk(rj)
                return
            }

        }

        if (isWatchsucces) {

            AdTask = "Impression"
            isdone = "true"



            Prgrstsk(vw)


        } else {

            startActivity(Intent(this, BonusTask::class.java))

            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()
        }
    }

    private fun Prgrstsk(key: String) {
        if (!AppUtils.isVpnConnectionActive()) {
            val pd = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setWindowColor(resources.getColor(R.color.background))
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show()
            val stringRequest: StringRequest = object : StringRequest(
                Method.POST,
                AppUtils.appupi + AppUtils.apiprogres + key,
                object : com.android.volley.Response.Listener<String?> {
                    override fun onResponse(response: String?) {

                        if (pd.isShowing)
                            pd.dismiss()

                        try {
                            val jsonObjectres = JSONObject(response)

                            if (jsonObjectres.has("ex")) {
                                if (jsonObjectres.getString("ex")
                                        .equals("01", ignoreCase = true)
                                ) {
                                    loginPreference!!.clearSession()
                                    val i = Intent(this@ArogyaAct, LoginActivity::class.java)
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(i)
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                                    finish()
                                }
                            } else {
                                if (jsonObjectres.getString("success")
                                        .equals("true", ignoreCase = true)
                                ) {


                                    val comingresponse = jsonObjectres.getString("msg")

                                    if (comingresponse.startsWith("cake;")) {
                                        keyPreference!!.setisalreadypackage(keyPreference!!.getisalreadypackage() + 1)
                                        Toasty.error(
                                            this@ArogyaAct,
                                            comingresponse.replace("cake;", ""),
                                            Toast.LENGTH_LONG,
                                            false
                                        )
                                            .show()





                                    } else {
                                        keyPreference!!.setisalreadypackage(0)

                                        Toasty.success(
                                            this@ArogyaAct,
                                            "\uD83D\uDE0D " + comingresponse + "\uD83D\uDE0D",
                                            Toast.LENGTH_LONG,
                                            false
                                        ).show()

                                    }






                                    val i = Intent(this@ArogyaAct, BonusTask::class.java)

                                    startActivity(i)
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                                    finish()
                                }
                                if (jsonObjectres.getString("success")
                                        .equals("false", ignoreCase = true)
                                ) {

                                    keyPreference!!.setisalreadypackage(0)


                                    Toasty.error(
                                        this@ArogyaAct,
                                        "\uD83D\uDE32 Oops!. Reject\uD83D\uDE32 .",
                                        Toast.LENGTH_LONG,
                                        false
                                    ).show()


                                    val i = Intent(this@ArogyaAct, BonusTask::class.java)
                                    startActivity(i)
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                                    finish()
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                },
                object : com.android.volley.Response.ErrorListener {
                    override fun onErrorResponse(error: VolleyError) {

                        if (pd.isShowing)
                            pd.dismiss()
                        Log.d("Error.Response", error.toString())

                        if (error.toString().contains(
                                "java.net.SocketException: Network is unreachable",
                                ignoreCase = true
                            )
                        )
                            Toast.makeText(
                                this@ArogyaAct,
                                "Network is Unrechable",
                                Toast.LENGTH_LONG
                            ).show()
                    }
                }
            ) {
                @Throws(AuthFailureError::class)
                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HashMap()



                    if (preciseHash.toString().isEmpty()) {
                        preciseHash = AppUtils.getHashCode(
                            AppUtils.apnext,
                            K().toLong(), hash().toInt()
                        )
                    } else {
                        headers["precise"] = preciseHash!!.toString()
                    }




                    return headers
                }

                override fun getParams(): Map<String, String> {
                    arrayList = ArrayList<String>()

                    arrayList2 = ArrayList<String>()

                    arrayList!!.add(Param1())
                    arrayList2!!.add(loginPreference!!.getKEY_UId())

                    arrayList!!.add(Param3())
                    arrayList2!!.add(AppUtils.apnext)


                    arrayList!!.add(Param4())
                    arrayList2!!.add(keyPreference!!.getKey_UNIQ())



                    arrayList!!.add(Param5())
                    arrayList2!!.add(AppUtils.apppackage)

                    arrayList!!.add("levelno")
                    arrayList2!!.add(AppUtils.levelNo!!)




                    val params: MutableMap<String, String> =
                        HashMap()
                    for (i in 0 until arrayList!!.size) {

                        try {
                            params[arrayList!!.get(i)] = arrayList2!!.get(i)


                        } catch (e: Exception) {
                        }
                    }


                    return params
                }
            }


            queue.add(stringRequest)

            stringRequest.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
        }
    }

}
