/*
 * The id is volatile, so a value set on one thread is seen by readers on any other without
 * locking.
 */
package com.zaltatro.svapm.core.common.global;

/**
 * The signed-in user the reports carry; 0 while nobody is signed in.
 */
public class GlobalUser {
    private static volatile long sUserId = 0;

    public static long getUserId() {
        return sUserId;
    }

    public static void setUserId(long userId) {
        sUserId = userId;
    }
}
