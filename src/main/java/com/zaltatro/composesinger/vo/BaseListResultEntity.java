/*
 * Response whose payload is a list, added to the status, error and errCode of BaseResultEntity.
 */
package com.zaltatro.composesinger.vo;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BaseListResultEntity<T> extends BaseResultEntity {

    private List<? extends T> data;

    /**
     * Bit value 8 of mask replaces data with null: mask 8 gives null data, mask 0 keeps it. No
     * other bit and not the marker is read.
     */
    public BaseListResultEntity(int status, String error, int errCode, List<? extends T> data, int mask, DefaultConstructorMarker marker) {
        this(status, error, errCode, (mask & 8) != 0 ? null : data);

    }

    public BaseListResultEntity(int status, String error, int errCode, List<? extends T> data) {
        super(status, error, errCode);
        this.data = data;
    }

    public final List<T> getData() {
        // Returns the stored list object itself under an unchecked cast to List<T>.
        return (List<T>)this.data;
    }

    public final void setData(List<? extends T> data) {
        this.data = data;
    }
}
