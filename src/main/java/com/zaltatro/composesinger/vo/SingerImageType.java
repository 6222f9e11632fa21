/*
 * Image state codes are 0 for normal, 1 for loading and 2 for empty, read through static
 * constants.
 */
package com.zaltatro.composesinger.vo;

public final class SingerImageType {
    private SingerImageType() {
    }

    public static final SingerImageType INSTANCE = new SingerImageType();

    public static final int NORMAL = 0;


    public static final int LOADING = 1;


    public static final int EMPTY = 2;
}
