/*
 * Generic reply envelope whose data type is set by the caller's type argument; status and
 * error_code read as 0 when the reply omits them.
 */
package com.zaltatro.composesinger.flutter.model;

/**
 * 通用返回结果 {status, error_code, data}
 */
public class CommonBaseResult<T> {
    private int status;
    private int error_code;
    private T data;

    public int getStatus() {
        return status;
    }

    public int getError_code() {
        return error_code;
    }

    public T getData() {
        return data;
    }
}
