/* Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): called members only. */
package com.facebook.ads;

public class AdSettings {
    /** The stand-in serves every device alike, so a test device needs nothing kept. */
    public static void addTestDevice(String deviceHash) {
    }
}
