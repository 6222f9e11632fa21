/*
 * Response carrying one payload object of type T beside the base status fields, fixed at
 * construction.
 */
package com.zaltatro.composesinger.vo;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BaseObjectResultEntity<T> extends BaseResultEntity {
    private final T data;

    public final T getData() {
        return this.data;
    }

    public BaseObjectResultEntity(int status, String error, int errCode, T data) {
        super(status, error, errCode);
        this.data = data;
    }

    /**
     * Bit value 8 of mask replaces data with null, as in BaseListResultEntity. The marker argument
     * is not read.
     */
    public BaseObjectResultEntity(int status,String error,int errCode,  T data, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this(status,  error,  errCode,  (mask & 8) != 0 ? null : data);
    }
}
