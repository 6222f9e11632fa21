/*
 * Common result shape for comment requests: status, error code, a show flag and two message
 * strings. msg and errorCode are also handed to BaseResultEntity as its error and errCode. The
 * class-level @JsonAdapter sends Gson through BaseCommentResultTypeAdapterFactory. productionId is
 * not a constructor argument and starts as an empty string.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.composesinger.network.factory.BaseCommentResultTypeAdapterFactory;

import kotlin.jvm.internal.Intrinsics;

@JsonAdapter(BaseCommentResultTypeAdapterFactory.class)
public class BaseCommentResultEntity extends BaseResultEntity {
    public static final Companion Companion = new Companion();
    /**
     * Key names matching the JSON: ERROR_CODE is errorCode's key. ERR_CODE here ("err_code")
     * differs from BaseResultEntity.ERR_CODE ("errcode") and hides it.
     */
    public static final String ERROR_CODE = "error_code";
    public static final String MSG = "msg";
    public static final String STATUS = "status";
    public static final String ERR_CODE = "err_code";

    @SerializedName("error_code")
    private final int errorCode;

    @SerializedName("show_msg")
    private final int showMsg;

    private final String msg;

    private final String message;

    private String productionId = "";

    /**
     * msg and message must both be non-null. AddCommentResultEntity turns nulls into empty strings
     * before calling.
     */
    public BaseCommentResultEntity(int status, int errorCode, int showMsg, String msg, String message) {
        super(status, msg, errorCode);
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(message, "message");
        this.errorCode = errorCode;
        this.showMsg = showMsg;
        this.msg = msg;
        this.message = message;

    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final int getShowMsg() {
        return this.showMsg;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getProductionId() {
        return this.productionId;
    }

    public final void setProductionId(String productionId) {
        // Rejects null, so productionId stays non-null from its empty default onward.
        Intrinsics.checkNotNullParameter(productionId, "<set-?>");
        this.productionId = productionId;
    }

    /**
     * Empty holder; its private constructor leaves the static Companion field as the only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

    }


}
