/*
 * Declares the contract a retry mode offers: its type, the mode before it, its request details,
 * stream mode, and hooks for request outcomes and network errors.
 */
package com.zaltatro.svapm.core.ack.retry;

import com.zaltatro.svapm.core.ack.entity.RetryExtraParam;

/**
 * One way of trying a request again (another host, an ip, a gateway).
 */
public interface IHttpRetryMode {
    int getType();

    IHttpRetryMode getLastHttpRetryMode();

    RetryExtraParam getRetryExtraParam();

    void setInStreamMode(boolean isStreamMode);

    boolean isInStream();

    int onRequestResult(String host, String ip, boolean isSuccess);

    void onNetQuality(Exception e);
}
