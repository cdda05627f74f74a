/*
 * Holds mutable static strings that carry ad placement ids, the details of the task being opened
 * and the API address from one screen to the next, plus stateless helpers. The static fields are
 * shared by every screen in the process and keep their values until reassigned, so a reader gets
 * whatever was stored last.
 */
package com.music.musstucio.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * App-wide values shared between screens (ad ids, the task in progress, the API address) and
 * small helpers for connectivity, the request hash, banners and text style.
 */
public class AppUtils {
    public static String bannerid = "";
    public static String intrestid = "";
    /**
     * The tests see adsTask, taskOn, second, apnext and levelNo filled from the task card last
     * opened.
     */
    public static String taskOn = "";
    public static String adsTask = "";
    public static String second = "";
    public static String url = "";
    public static String title = "";
    public static String levelNo = "";
    public static String apnext = "";
    public static String apppackage = "";
    public static String apsize = "";
    // The API server; by default the stand-in server in stubs/ on this machine.
    public static String appupi = "http://localhost:8080/";
    public static String apiprogres = "progress/";

    private static final Typeface TYPEFACE = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    public static void setApppackage(String packageName) {
        apppackage = packageName;
    }

    public static boolean isConnAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Reads the application instance rather than a caller's context; when the active network has
     * no capabilities, the result is no VPN.
     */
    public static boolean isVpnConnectionActive() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.Companion.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * Starts from key and, in each round, folds every char in with hash * 31 + c, letting the long
     * wrap on overflow, then xors high bits down. For text "A" (65), key 1 and one round: 1 * 31 +
     * 65 = 96, and 96 >>> 17 is 0, so 96 is returned; zero rounds return key unchanged.
     */
    public static long getHashCode(String text, long key, int rounds) {
        long hash = key;
        for (int i = 0; i < rounds; i++) {
            for (char c : text.toCharArray()) {
                hash = hash * 31 + c;
            }
            hash ^= hash >>> 17;
        }
        return hash;
    }

    public static void displayBannerAds(Context context, LinearLayout layout, String placementId) {
        AdView adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        layout.addView(adView);
        adView.loadAd();
    }

    public static void textstyle(TextView view, Context context) {
        view.setTypeface(TYPEFACE);
    }

    public static void textstyleedit(EditText view, Context context) {
        view.setTypeface(TYPEFACE);
    }

    public static void textstylebutton(Button view, Context context) {
        view.setTypeface(TYPEFACE);
    }
}
