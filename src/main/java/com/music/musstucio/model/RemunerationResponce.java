/*
 * Holds four strings read through getters; suces is filled from the JSON key success through the
 * Gson annotation, while the others use their own names.
 */
package com.music.musstucio.model;

import com.google.gson.annotations.SerializedName;

public class RemunerationResponce {
    private String ex;
    @SerializedName("success")
    private String suces;
    private String enCrnt;
    private String msg;

    public String getEx() {
        return ex;
    }

    public String getSuces() {
        return suces;
    }

    public String getEnCrnt() {
        return enCrnt;
    }

    public String getMsg() {
        return msg;
    }
}
