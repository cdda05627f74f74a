/*
 * Holds an ex string and a list of wallet entries, read through getters; the list getter returns
 * the stored list itself, and the setter swaps in another one.
 */
package com.music.musstucio.model;

import java.util.List;

public class HistoryResponce {
    private String ex;
    private List<WdAppealList> wdAppealLists;

    public String getEx() {
        return ex;
    }

    public List<WdAppealList> getWdAppealLists() {
        return wdAppealLists;
    }

    public void setWdAppealLists(List<WdAppealList> wdAppealLists) {
        this.wdAppealLists = wdAppealLists;
    }

    /** One wallet entry: a recharge request with its amount, status and date. */
    public static class WdAppealList {
        /**
         * Amount, status and date stay strings, compared as text such as 40 and pending.
         */
        private String amount;
        private String status;
        private String date;

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }
    }
}
