/*
 * Carries the extra parameters for retrying a request through the gateway, keeping the original
 * request URL beside the gateway entity.
 */
package com.zaltatro.svapm.core.ack.entity;

/**
 * 请求网关的重试请求参数
 */
public class ACKNetgateRetryExtraParam extends RetryExtraParam {

    public String mOriUrl;// 原请求的url;
    public NetgateEntity mNetgateEntity;

    @Override
    public String toString() {
        return "ACKNetgateRetryExtraParam{" +
                "mUrl=" + mUrl +
                "mOriUrl=" + mOriUrl +
                "mVisitUrl=" + mVisitUrl +
                "mNetgateEntity=" + mNetgateEntity +
                '}';
    }
}
