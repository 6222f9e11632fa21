/*
 * Response wrapper that passes code, msg and times to BaseResultEntity and adds a
 * SingKtvListData<T> payload.
 */
package com.zaltatro.composesinger.vo;

public final class SingKtvListResultEntity<T> extends BaseResultEntity {
    private final SingKtvListData<T> data;

    public SingKtvListResultEntity(int code, String msg, int times, SingKtvListData<T> data) {
        super(code, msg, times);

        this.data = data;
    }

    public final SingKtvListData<T> getData() {
        return data;
    }
}
