package com.music.musstucio.model;

import java.util.List;

public class GroupResponce {
    private String ex;
    private List<Child> childs;

    public String getEx() {
        return ex;
    }

    public List<Child> getChilds() {
        return childs;
    }

    public void setChilds(List<Child> childs) {
        this.childs = childs;
    }

    /** A member of the user's group: someone who joined with the user as referrer. */
    public static class Child {
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
