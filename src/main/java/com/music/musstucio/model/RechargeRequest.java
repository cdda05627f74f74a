/*
 * Holds a user id and an amount string, each set through its own setter.
 */
package com.music.musstucio.model;

public class RechargeRequest {
    private String uId;
    private String enamt;

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setEnamt(String enamt) {
        this.enamt = enamt;
    }
}
