/*
 * Holds one msg string, exposed through getMsg.
 */
package com.music.musstucio.model;

public class RechargeResponce {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
