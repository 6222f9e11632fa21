/*
 * Method names for picking a photo and uploading an image, each returned as its string by
 * getMethod.
 */
package com.zaltatro.composesinger.flutter.channel;

public enum ChannelMediaMethod {
    //选择照片
    SELECT_IMAGE("selectImage"),
    //上传图片
    UPLOAD_IMAGE("uploadImage");

    private final String method;

    ChannelMediaMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return method;
    }
}
