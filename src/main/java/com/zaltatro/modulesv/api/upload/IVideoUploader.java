/*
 * Contract for a video uploader. startPre is the only call that takes the file path, startUpload
 * runs the upload, cancel and release stop work, and the is* queries report state. The EXTRA_KEY
 * constants are shared key names for a failure flag, an error message, an error code and a
 * network-error flag.
 */
package com.zaltatro.modulesv.api.upload;

public interface IVideoUploader {
    void startPre(String filePath);
    void startUpload();
    boolean cancel();
    boolean hasFailedTask();

    public static final String EXTRA_KEY_FAILED = "Failed";
    public static final String EXTRA_KEY_ERR_MSG = "error_msg";
    public static final String EXTRA_KEY_ERR_CODE = "error_code";
    public static final String EXTRA_KEY_ERR_IS_NET_ERR = "isNetError";
    void release();

    /**
     * 上传接口是否正在处理任务
     *
     * @return true 有任务在执行，包括预约码、屏蔽词、上传、分享四种情况
     */
    boolean isRunning();

    /**
     * 是否处于上传中
     *
     * @return 是否处于上传中
     */
    boolean isUploading();

    /**
     * 是否正忙于处理视频，上传中一定是忙的，但忙绝对不代表是上传中，也可能处于裸上传。
     *
     * @return 是否正忙
     */
    boolean isBlock();

    /**
     * 上传后续流程的完成回调
     */
    void uploadCompleted();
}
