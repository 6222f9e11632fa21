/*
 * Response wrapper that passes code, msg and times to BaseResultEntity and adds a timestamp and a
 * list payload wrapped in MidPlatformListData<T>.
 */
package com.zaltatro.composesinger.vo;

public final class MidPlatformListResultEntity<T> extends BaseResultEntity {
    private final long timestamp;
    private final MidPlatformListData<T> data;

    public MidPlatformListResultEntity(int code, String msg, int times, long timestamp, MidPlatformListData<T> data) {
        super(code, msg, times);

        this.timestamp = timestamp;
        this.data = data;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final MidPlatformListData<T> getData() {
        return data;
    }
}
