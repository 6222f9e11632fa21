/*
 * Gson target telling whether a virtual singer is activated. singer and code map to JSON keys of
 * the same name, and the other fields use their @SerializedName keys. The class has an implicit
 * no-arg constructor, so a response that leaves out a string key keeps the empty-string default,
 * and missing int keys stay 0.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Type: ActivationSinger
 * Function 是否有激活虚拟人歌手
 */
public final class ActivationSinger {
    private String singer = "";

    @SerializedName("singer_name")
    private String singerName = "";

    @SerializedName("has_activate_curr_singer")
    private int hasActivateCurrSinger;

    @SerializedName("code_status")
    private int codeStatus;

    private String code = "";


    public final String getSinger() {
        return this.singer;
    }

    public final void setSinger(String singer) {
        // checkNotNullParameter throws on a null argument, which keeps these string fields
        // non-null through the setters. The int setters need no such check.
        Intrinsics.checkNotNullParameter(singer, "<set-?>");
        this.singer = singer;
    }

    public final String getSingerName() {
        return this.singerName;
    }

    public final void setSingerName(String singerName) {
        Intrinsics.checkNotNullParameter(singerName, "<set-?>");
        this.singerName = singerName;
    }

    public final int getHasActivateCurrSinger() {
        return this.hasActivateCurrSinger;
    }

    public final void setHasActivateCurrSinger(int hasActivateCurrSinger) {
        this.hasActivateCurrSinger = hasActivateCurrSinger;
    }

    public final int getCodeStatus() {
        return this.codeStatus;
    }

    public final void setCodeStatus(int codeStatus) {
        this.codeStatus = codeStatus;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        Intrinsics.checkNotNullParameter(code, "<set-?>");
        this.code = code;
    }
}
