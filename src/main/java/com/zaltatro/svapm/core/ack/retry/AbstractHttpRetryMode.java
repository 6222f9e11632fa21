/*
 * Holds the shared state of an HTTP retry mode: the retry parameters, the retry mode that preceded
 * this one and a stream-mode flag. Subclasses supply getType, which toString includes. Callers can
 * walk backwards through earlier attempts by following getLastHttpRetryMode.
 */
package com.zaltatro.svapm.core.ack.retry;

import com.zaltatro.svapm.core.ack.entity.RetryExtraParam;

public abstract class AbstractHttpRetryMode implements IHttpRetryMode {

    public static final int        BASE_TYPE          = 110;
    /**
     * Previous retry mode as handed to the constructor; it is kept as a reference, so following it
     * repeatedly walks back through earlier attempts.
     */
    protected IHttpRetryMode       mLastHttpRetryMode;
    protected Exception            mException;
    protected RetryExtraParam      mRetryExtraParam;
    /**
     * 标识本次重试是否是一个流模式
     */
    protected boolean              mIsInStreamMode    = false;

    protected AbstractHttpRetryMode(RetryExtraParam retryExtraParam, IHttpRetryMode lastHttpRetryMode) {
        mRetryExtraParam = retryExtraParam;
        mLastHttpRetryMode = lastHttpRetryMode;
    }


    @Override
    public IHttpRetryMode getLastHttpRetryMode() {
        return mLastHttpRetryMode;
    }


    @Override
    public RetryExtraParam getRetryExtraParam() {
        return mRetryExtraParam;
    }

    public Exception getException() {
        return mException;
    }

    @Override
    public String toString() {
        // getType is resolved in the concrete subclass, so the printed type is the subclass's own
        // value.
        return "AbstractHttpRetryMode{" +
               "mRetryExtraParam=" + mRetryExtraParam +
               ", mType=" + getType() +
               '}';
    }


    @Override
    public void setInStreamMode(boolean isStreamMode) {
        mIsInStreamMode = isStreamMode;
    }


    @Override
    public boolean isInStream() {
        return mIsInStreamMode;
    }


}
