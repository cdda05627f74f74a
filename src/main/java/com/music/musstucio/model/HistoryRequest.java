/*
 * Holds a single user id field, written through setuid.
 */
package com.music.musstucio.model;

public class HistoryRequest {
    private String uid;

    public void setuid(String uid) {
        this.uid = uid;
    }
}
