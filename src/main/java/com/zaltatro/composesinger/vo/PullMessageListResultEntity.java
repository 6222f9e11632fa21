/*
 * Message list response that passes code, msg, times, records and totalPage to its base class and
 * adds two non-null strings, s and syt.
 */
package com.zaltatro.composesinger.vo;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PullMessageListResultEntity<T> extends BaseMessageListResultEntity<T> {
    private final String s;
    private final String syt;

    public PullMessageListResultEntity(int code, String msg, int times, List<? extends T> records, int totalPage, String s, String syt) {
        super(code, msg, times, records, totalPage);

        // These checks run after the base constructor, so a null s or syt throws only once the
        // base part is built.
        Intrinsics.checkNotNullParameter(s, "s");
        Intrinsics.checkNotNullParameter(syt, "syt");
        this.s = s;
        this.syt = syt;
    }

    public final String getS() {
        return s;
    }

    public final String getSyt() {
        return syt;
    }
}
