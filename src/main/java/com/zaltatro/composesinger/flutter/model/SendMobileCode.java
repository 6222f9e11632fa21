/*
 * Read-only reply of the send-code call, carried as the data of sendMobile's result in LoginApi.
 */
package com.zaltatro.composesinger.flutter.model;

/**
 * 发送验证码结果
 */
public class SendMobileCode {
    private int count;
    private String mobile;

    public int getCount() {
        return count;
    }

    public String getMobile() {
        return mobile;
    }
}
