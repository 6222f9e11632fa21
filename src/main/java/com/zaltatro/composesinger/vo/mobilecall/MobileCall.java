/*
 * Public fields for a response's status, error code and data, kept as text.
 */
package com.zaltatro.composesinger.vo.mobilecall;

/**
 * native 网络请求的返回体（KgWebMobileCall），按接口原样返回给调用方
 */
public class MobileCall {
    public int status;
    public int error_code;
    public String data;
}
