/*
 * Base of the response types here: status, error text and errCode, with success meaning status
 * equals 1.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class BaseResultEntity {

    private final int status;
    /**
     * Not final, so setError can replace the text after construction.
     */
    private String error;
    @SerializedName("errcode")
    private final int errCode;

    public static final String STATUS = "status";
    public static final String ERROR = "error";
    public static final String ERR_CODE = "errcode";

    public static final Companion Companion = new Companion();

    public BaseResultEntity(int status, String error, int errCode) {
        this.status = status;
        this.error = error;
        this.errCode = errCode;
    }

    public final int getStatus() {
        return status;
    }

    public final String getError() {
        return error;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final int getErrCode() {
        return this.errCode;
    }

    /**
     * Any other status, 0 included, counts as failure, and so does the -1 set by the mask
     * constructor.
     */
    public final boolean isSuccess() {
        return this.status == 1;
    }

    public static final class Companion {
        private Companion() {
        }

    }

    /**
     * Bit 1 of mask sets status to -1 and bit 2 sets error to null, while errCode is always passed
     * on. Example: mask 3 gives status -1, error null and the given errCode.
     */
    public BaseResultEntity(int status, String error, int errCode, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? -1 : status, (mask & 2) != 0 ? null : error,
                errCode);
    }

}
