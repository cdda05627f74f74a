/*
 * Holds a user id and an alterkey string, each with its own setter.
 */
package com.music.musstucio.model;

public class TaskRequest1 {
    private String uid;
    private String alterkey;

    public void setuid(String uid) {
        this.uid = uid;
    }

    public void setalterkey(String alterkey) {
        this.alterkey = alterkey;
    }
}
