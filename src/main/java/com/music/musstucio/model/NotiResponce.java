/*
 * Holds one msg string; the home screen shows it only when not null.
 */
package com.music.musstucio.model;

public class NotiResponce {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
