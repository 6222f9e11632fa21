/*
 * Immutable generic response wrapper that carries a status code, a message, a long times value and
 * a typed payload; isSuccess treats code 0 as success.
 */
package com.zaltatro.composesinger.vo;

import kotlin.jvm.internal.Intrinsics;

public final class KGSingResultEntity<T> {
    private final int code;
    private final java.lang.String msg;
    private final long times;
    private final T data;

    public KGSingResultEntity(int code, java.lang.String msg, long times, T data) {
        // This Kotlin runtime check throws on a null msg before any field is set.
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.code = code;
        this.msg = msg;
        this.times = times;
        this.data = data;
    }

    public final int getCode() {
        return code;
    }

    public final java.lang.String getMsg() {
        return msg;
    }

    public final long getTimes() {
        return times;
    }

    public final T getData() {
        return data;
    }

    public final boolean isSuccess() {
        return code == 0;
    }

    /**
     * Returns the same msg as getMsg.
     */
    public final java.lang.String getMessage() {
        return msg;
    }
}
