/*
 * Shows a grid of bonus tasks fetched from the server and starts the one the user taps. onCreate
 * binds the views and, when a network is available and no VPN is active, calls getTaskList.
 * getTaskList sends a TaskRequest1 through interfaceService with a "precise" header and fills the
 * grid through BonusTask_Adapter when the reply holds tasks. Tapping a performable task copies its
 * fields into AppUtils, then opens ArogyaAct either at once or, for "Impression" tasks, after an
 * interstitial ad closes or fails. Both back paths open NotificationAct and finish this screen.
 */
package com.music.musstucio.activities

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.GridLayoutAnimationController
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.kaopiz.kprogresshud.KProgressHUD
import com.music.musstucio.R
import com.music.musstucio.helper.AppUtils
import com.music.musstucio.helper.KeyPrefe
import com.music.musstucio.helper.LoginPrefe
import com.music.musstucio.model.GroupResponce
import com.music.musstucio.model.GroupResponce1
import com.music.musstucio.model.TaskData
import com.music.musstucio.model.TaskRequest1
import com.music.musstucio.retrofit.ApiInterface

import es.dmoral.toasty.Toasty

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The activity owns the OkHttp builder and the interstitial ad that the inner adapter also uses,
 * so the adapter has to stay an inner class to reach them.
 */
class BonusTask : AppCompatActivity() {
    /**
     * Created in onCreate, before any row tap can reach callads, which loads and shows it.
     */
    lateinit var mInterstitialAd: InterstitialAd
    var editor: SharedPreferences.Editor? = null
    var sp: SharedPreferences? = null
    var Bonus_Task_Data: GridView? = null
    var Data_found: TextView? = null
    var point: TextView? = null

    var timer: CountDownTimer? = null

    var success: String? = null
    var status: Int = 0

    var adapter: BonusTask_Adapter? = null

    /**
     * Nullable until getTaskList computes it, which happens before that method enqueues its
     * request.
     */
    var preciseHash: Long? = null
    /**
     * Kept as a field so the interceptors added in getTaskList are part of each client that
     * interfaceService builds from it.
     */
    val httpClient = OkHttpClient.Builder()
    var titel_web_news: TextView? = null

    private var prefkey: KeyPrefe? = null
    private var preflogin: LoginPrefe? = null

    private var taskList: ArrayList<GroupResponce1.TaskList> = ArrayList()
    private val grouplist = ArrayList<GroupResponce>()

    /**
     * Replaced by the server's list on a successful, non-empty reply and then handed to a new
     * adapter.
     */
    var task_data = ArrayList<TaskData.TaskList>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_task1)
        // The test device comes from a string resource and is registered before the interstitial
        // is created.
        AdSettings.addTestDevice(resources.getString(R.string.test_device))

        mInterstitialAd = InterstitialAd(this, AppUtils.intrestid)

        Bonus_Task_Data = findViewById<GridView>(R.id.bonus_task_data)
        Data_found = findViewById<TextView>(R.id.data_found)
        point = findViewById<TextView>(R.id.point)
        titel_web_news = findViewById<TextView>(R.id.titel_web_news)

        sp = PreferenceManager.getDefaultSharedPreferences(this)
        editor = sp!!.edit()


        titel_web_news!!.setText(R.string.Web_News_engi)

        Data_found!!.setText(R.string.Data_not_Found_engi)

        preflogin = LoginPrefe(this)
        prefkey = KeyPrefe(this)

        // With no connection nothing is requested and no banner is shown. With a VPN active the
        // banner still loads but the task list is not fetched, so the grid stays empty.
        if (AppUtils.isConnAvailable(this)) {
            AppUtils.displayBannerAds(this, findViewById<LinearLayout>(R.id.adtp)!!, AppUtils.bannerid)

            if (!AppUtils.isVpnConnectionActive()) {
                getTaskList()
            }

        }
    }


    /**
     * Fetches the task list while a spinner that the user cannot cancel is shown. A non-200 reply,
     * a null list or an empty list leaves the grid and any earlier adapter unchanged.
     */
    fun getTaskList() {
        // The "precise" header is read from the preciseHash field each time a request goes out, so
        // every request built from this client carries the value computed here.
        preciseHash = AppUtils.getHashCode(K(), preflogin!!.getKey_MOb().toLong(), hash().toInt())
        // This interceptor is added before interfaceService is read because that getter builds
        // the client at read time. An interceptor added afterwards would not apply to this
        // Retrofit instance.
        httpClient.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()

                val request = original.newBuilder()
                    .addHeader("precise", preciseHash.toString())

                    .build()

                return chain.proceed(request)
            }
        })
        val hud = KProgressHUD.create(this@BonusTask)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setWindowColor(resources.getColor(R.color.colorPrimary))
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .show()

        // Both values come from the preference helpers, so this must run after onCreate has
        // assigned prefkey and preflogin.
        val request: TaskRequest1 = TaskRequest1()
        request.setalterkey(prefkey!!.getKey_UNIQ())
        request.setuid(preflogin!!.getKEY_UId())
        val getResponse = interfaceService.getlist(request)

        getResponse.enqueue(object : Callback<TaskData> {
            override fun onResponse(call: Call<TaskData>, response: retrofit2.Response<TaskData>) {
                // The status code is checked first, so body() is only dereferenced on a 200 reply.
                if (response.code() == 200 && response.body()!!.taskList != null) {
                    if (response.body()!!.taskList.size > 0) {
                        task_data = response.body()!!.taskList
                        Log.e("getTaskList", "" + response.body()!!.taskList.size)
                        // appSize from the reply is stored globally in AppUtils.
                        AppUtils.apsize = response.body()!!.appSize
                        adapter = BonusTask_Adapter(this@BonusTask, task_data)
                        // Each successful load gives the grid a new adapter, so a repeated call
                        // replaces the list rather than appending to it.
                        Bonus_Task_Data!!.invalidateViews()
                        Bonus_Task_Data!!.adapter = adapter
                        adapter!!.notifyDataSetChanged()
                        // The delays are fractions of the fade's duration. The cell in column 2,
                        // row 1 starts 0.2×2 + 0.2×1 = 0.6 durations late, so the cells appear in
                        // a staggered sweep.
                        val controller =
                            GridLayoutAnimationController(
                                AnimationUtils.loadAnimation(this@BonusTask, R.anim.fade_in),
                                0.2f,
                                0.2f
                            )
                        Bonus_Task_Data!!.layoutAnimation = controller
                    }

                }

                // Runs whether or not tasks were shown, so an empty reply still clears the
                // spinner.
                if (hud.isShowing)
                    hud.dismiss()

            }

            override fun onFailure(call: Call<TaskData>, t: Throwable) {
                if (hud.isShowing)
                    hud.dismiss()
            }
        })


    }

    /**
     * When status is 1, coming back to this screen cancels timer and shows a "not completed"
     * toast. timer must be non-null whenever status is 1, or the !! throws.
     */
    override fun onResume() {
        super.onResume()
        if (status == 1) {
            timer!!.cancel()

            Toast.makeText(this@BonusTask, "Time not completed!! ", Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Every read builds a new OkHttp client and Retrofit instance, using whatever interceptors
     * httpClient holds at that moment. Replies are parsed from JSON by Gson.
     */
    val interfaceService: ApiInterface
        get() {
            val retrofit = Retrofit.Builder()
                .baseUrl(AppUtils.appupi)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build()

            return retrofit.create(ApiInterface::class.java)
        }


    /**
     * Click handler referenced from the layout. It opens NotificationAct instead of returning to
     * the previous screen, then finishes this activity.
     */
    fun back(view: View) {
        startActivity(Intent(this@BonusTask, NotificationAct::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }
    /**
     * super finishes the activity first, yet the NotificationAct start and the transition below
     * still run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this@BonusTask, NotificationAct::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    /**
     * The ?. skips the release when no list ever loaded and so no adapter, and no MediaPlayer, was
     * created.
     */
    override fun onDestroy() {
        adapter?.mp?.release()
        super.onDestroy()
    }

    external fun K(): String

    /**
     * Implemented in native-lib. getTaskList converts its result with toInt, so it must return
     * decimal integer text, or a NumberFormatException is thrown.
     */
    external fun hash(): String

    external fun encrypKey(): String

    /**
     * Inner class so it can call the activity's overridePendingTransition and resources and use
     * mInterstitialAd. The row views are kept in fields that each getView call reassigns.
     */
    inner class BonusTask_Adapter(var context: Context, var cartList: ArrayList<TaskData.TaskList>) :
        BaseAdapter() {
        var editor: SharedPreferences.Editor? = null
        var card: RelativeLayout? = null
        var title: TextView? = null
        var img_status: ImageView? = null
        var mp: MediaPlayer? = null
        var vibe: Vibrator? = null
        var customTabsIntent: CustomTabsIntent? = null
        var intentBuilder: CustomTabsIntent.Builder? = null

        override fun getCount(): Int {
            return cartList.size
        }



        override fun getItem(i: Int): Any {
            return i
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
            // A new row is inflated for every position and convertView is not reused.
            val view = LayoutInflater.from(context).inflate(R.layout.bonus_task_item, null, true)

            title = view.findViewById<TextView>(R.id.title)
            card = view.findViewById<RelativeLayout>(R.id.card)
            img_status = view.findViewById<ImageView>(R.id.img_status)
            // One MediaPlayer is created on the first getView call and shared by all rows. The
            // activity releases it in onDestroy.
            if (mp == null) mp = MediaPlayer.create(context, R.raw.sample)
            vibe = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

            intentBuilder = CustomTabsIntent.Builder()

            intentBuilder!!.setShowTitle(true)
            intentBuilder!!.setToolbarColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            )
            // The final true lets the library tint the button icon to match the toolbar.
            intentBuilder!!.setActionButton(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.ic_arrow_back_black_24dp
                ), "Share", getShareIntent(), true
            )

            intentBuilder!!.setExitAnimations(
                context,
                R.anim.left_to_right_start,
                R.anim.left_to_right_end
            )

            intentBuilder!!.setStartAnimations(
                context,
                R.anim.left_to_right_start,
                R.anim.left_to_right_end
            )

            intentBuilder!!.setSecondaryToolbarColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            )

            intentBuilder!!.setInstantAppsEnabled(true)

            customTabsIntent = intentBuilder!!.build()

            // isDone is compared case-insensitively. "true" shows the success icon, "false"
            // pending and "reject" rejected. Any other value keeps the layout's default image.
            if (cartList[i].isDone.equals("true", ignoreCase = true)) {
                title!!.text = cartList[i].taskName
                img_status!!.setImageResource(R.drawable.succes)

            } else if (cartList[i].isDone.equals("false", ignoreCase = true)) {
                img_status!!.setImageResource(R.drawable.pending)
            } else if (cartList[i].isDone.equals("reject", ignoreCase = true)) {
                img_status!!.setImageResource(R.drawable.reject)
            }



            title!!.text = cartList[i].taskName

            // Position i is captured in the listener, so each card reads its own task when tapped.
            card!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Only a task whose isPerform is "1" can start. Other taps get a toast asking
                    // the user to do the tasks one by one.
                    if (cartList[i].isPerform.equals("1")) {

                        // seconds and levelNo are converted to Int and back to String, so AppUtils
                        // receives whole-number text.
                        AppUtils.second = cartList[i].seconds.toInt().toString()

                        AppUtils.url = cartList[i].url
                        AppUtils.title = cartList[i].taskName
                        AppUtils.taskOn = cartList[i].taskOn
                        AppUtils.adsTask = cartList[i].adsTask
                        AppUtils.levelNo = cartList[i].levelNo.toInt().toString()
                        AppUtils.apnext = cartList[i].taskString

                        // "Impression" tasks show an interstitial before ArogyaAct opens. Every
                        // other type opens it at once.
                        if (AppUtils.adsTask == "Impression") {
                            callads()
                        } else {
                            val intent = Intent(context, ArogyaAct::class.java)
                            context.startActivity(intent)
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        }
                    } else {
                        Toasty.info(context, "Please perform one by one task").show()
                    }


                }

            })
            return view
        }


        /**
         * Shows a spinner, installs a listener on the shared interstitial and starts loading it.
         * Each callback clears the spinner if it is still up. ArogyaAct opens once the ad is
         * dismissed or loading fails.
         */
        internal fun callads() {
            val hud = KProgressHUD.create(this@BonusTask)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setWindowColor(resources.getColor(R.color.background))
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show()

            mInterstitialAd.setAdListener(object : AdListener, InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad?) {
                    if (hud.isShowing)
                        hud.dismiss()
                }

                override fun onAdClicked(ad: Ad?) {
                    if (hud.isShowing)
                        hud.dismiss()
                }

                override fun onInterstitialDismissed(ad: Ad?) {
                    if (hud.isShowing)
                        hud.dismiss()

                    val intent = Intent(context, ArogyaAct::class.java)
                    context.startActivity(intent)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

                }

                // On an ad error the user still goes on to ArogyaAct, so the task is not blocked
                // by a missing ad.
                override fun onError(ad: Ad?, adError: AdError?) {

                    if (hud.isShowing)
                        hud.dismiss()

                    Log.e("onError", adError!!.errorMessage)
                    val intent = Intent(context, ArogyaAct::class.java)
                    context.startActivity(intent)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }

                // The ad is shown only after loading completes and isAdLoaded confirms it.
                // ArogyaAct then waits for onInterstitialDismissed.
                override fun onAdLoaded(ad: Ad?) {

                    if (hud.isShowing)
                        hud.dismiss()

                    Log.e("onAdLoaded", ad.toString())
                    if (mInterstitialAd.isAdLoaded) {
                        mInterstitialAd.show()
                    }
                }

                override fun onLoggingImpression(ad: Ad?) {
                    if (hud.isShowing)
                        hud.dismiss()

                }
            })
            mInterstitialAd.loadAd()
        }

        /**
         * The share button launches a plain-text ACTION_SEND activity, with request code 0 and no
         * flags.
         */
        private fun getShareIntent(): PendingIntent {
            val actionIntent = Intent(Intent.ACTION_SEND)
            actionIntent.type = "text/plain"
            return PendingIntent.getActivity(
                context,
                0, actionIntent, 0
            )
        }
    }


    companion object {

        // Used to load the 'native-lib' library on application startup.
        init {
            System.loadLibrary("native-lib")
        }
    }

}
