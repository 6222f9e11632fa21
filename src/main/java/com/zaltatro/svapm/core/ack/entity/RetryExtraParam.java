/*
 * Plain mutable holder with no behaviour of its own; toString shows only the two urls and leaves
 * out the send time and duration.
 */
package com.zaltatro.svapm.core.ack.entity;

/**
 * What one retried request needs: the url asked for, the url actually visited, when it was sent
 * and how long it took.
 */
public class RetryExtraParam {
    public String mUrl;
    public String mVisitUrl;
    public long mActTime;
    public long duration;

    @Override
    public String toString() {
        return "RetryExtraParam{mUrl=" + mUrl + ", mVisitUrl=" + mVisitUrl + '}';
    }
}
