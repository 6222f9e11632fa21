// Stands in for com.huawei.hms.common.ApiException of Huawei HMS core (not served).
package com.huawei.hms.common;

/**
 * Built from a message here, unlike HMS's, which is built from a Status.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
