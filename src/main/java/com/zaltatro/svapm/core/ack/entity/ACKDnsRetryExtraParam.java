/*
 * Holds the extra parameters for a retry made with DNS optimization, adding a domain and its
 * resolved address to the inherited retry fields.
 */
package com.zaltatro.svapm.core.ack.entity;

/**
 * 做dns优化的重试请求参数
 */
public class ACKDnsRetryExtraParam extends RetryExtraParam {

    public String mAckDnsDomain;
    public String mAckDnsAddress;

    @Override
    public String toString() {
        // Prints the inherited mUrl and mVisitUrl first, then the two DNS fields.
        return "ACKDnsRetryExtraParam{" +
                "mUrl=" + mUrl +
                "mVisitUrl=" + mVisitUrl +
                "mAckDnsDomain='" + mAckDnsDomain + '\'' +
                ", mAckDnsAddress='" + mAckDnsAddress + '\'' +
                '}';
    }
}
