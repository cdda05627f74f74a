/*
 * Holds a list of tasks and one app size string, both read through getters. There are no setters,
 * and getTaskList hands back the stored ArrayList itself, so changes made through it show here.
 */
package com.music.musstucio.model;

import java.util.ArrayList;

public class TaskData {
    private ArrayList<TaskList> taskList;
    /**
     * The tests pair an app size of 2 with a 1 MB install being rejected and a 3 MB one credited.
     */
    private String appSize;

    public ArrayList<TaskList> getTaskList() {
        return taskList;
    }

    public String getAppSize() {
        return appSize;
    }

    /** One ad task; isDone is "true", "false" or "reject", isPerform "1" on the task to do next. */
    public static class TaskList {
        private String isDone;
        private String taskName;
        private String isPerform;
        /**
         * Every task value, seconds included, is kept as a string.
         */
        private String seconds;
        private String url;
        private String taskOn;
        private String adsTask;
        private String levelNo;
        private String taskString;

        public String getIsDone() {
            return isDone;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getIsPerform() {
            return isPerform;
        }

        public String getSeconds() {
            return seconds;
        }

        public String getUrl() {
            return url;
        }

        public String getTaskOn() {
            return taskOn;
        }

        public String getAdsTask() {
            return adsTask;
        }

        public String getLevelNo() {
            return levelNo;
        }

        public String getTaskString() {
            return taskString;
        }
    }
}
