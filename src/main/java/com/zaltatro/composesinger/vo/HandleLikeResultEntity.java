/*
 * Holds the reply to a like or oppose action: a message, an error code and two int flags. status,
 * msg and errorCode are also passed to the base class.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class HandleLikeResultEntity extends BaseResultEntity {

    @SerializedName("error_code")
    private final int errorCode;

    @SerializedName("islike")
    private final int isLike;

    @SerializedName("isoppose")
    private final int isOppose;

    private final String msg;

    public HandleLikeResultEntity(String msg, int status, int errorCode, int islike, int isOppose) {
        super(status, msg, errorCode);
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.msg = msg;
        this.errorCode = errorCode;
        this.isLike = islike;
        this.isOppose = isOppose;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final int isLike() {
        return this.isLike;
    }

    public final int isOppose() {
        return this.isOppose;
    }
}
