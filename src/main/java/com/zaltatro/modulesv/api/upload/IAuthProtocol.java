package com.zaltatro.modulesv.api.upload;

/**
 * 预约码获取协议
 */
public interface IAuthProtocol {
    /**
     * 获取预约码/upload_token
     *
     * @param businessType 业务类型
     * @param retryCount 重试次数，0：首次，1: 重试1次, 2:重试2次
     * @return 预约码/upload_token
     */
    String getUploadAuth(@BusinessType String businessType, int retryCount);
}
