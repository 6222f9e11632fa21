/*
 * Response wrapper that passes code, msg and times to BaseResultEntity and adds one payload of
 * type T.
 */
package com.zaltatro.composesinger.vo;

public final class MidPlatformResultEntity<T> extends BaseResultEntity {
    private final T data;

    public MidPlatformResultEntity(int code, String msg, int times, T data) {
        super(code, msg, times);

        this.data = data;
    }

    public final T getData() {
        return data;
    }
}
