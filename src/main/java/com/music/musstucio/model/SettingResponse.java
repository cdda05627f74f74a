/*
 * Holds two ad placement strings, one for banners and one for interstitials.
 */
package com.music.musstucio.model;

public class SettingResponse {
    private String fbBanner;
    private String fbInterstial;

    public String getFbBanner() {
        return fbBanner;
    }

    public String getFbInterstial() {
        return fbInterstial;
    }
}
