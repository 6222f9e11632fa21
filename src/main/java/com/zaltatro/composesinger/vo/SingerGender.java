/*
 * Gender codes are 0 for female, 1 for male and 2 for unknown, read through static constants.
 */
package com.zaltatro.composesinger.vo;

public final class SingerGender {
    private SingerGender() {
    }

    public static final SingerGender INSTANCE = new SingerGender();

    public static final int FEMALE = 0;


    public static final int MALE = 1;


    public static final int UNKNOWN = 2;
}
