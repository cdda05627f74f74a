/*
 * Declares an empty nested TaskList type with no members.
 */
package com.music.musstucio.model;

public class GroupResponce1 {
    public static class TaskList {
    }
}
