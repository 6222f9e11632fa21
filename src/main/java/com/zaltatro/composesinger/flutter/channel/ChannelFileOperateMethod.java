/*
 * Method names Flutter sends on the file-operation channel. The dispatcher compares the incoming
 * name with getMethod() of each constant; CLEAR_APP_CACHE_SIZE maps to "clearAppCache".
 */
package com.zaltatro.composesinger.flutter.channel;

/**
 * @Description: 文件操作方法名
 **/
public enum ChannelFileOperateMethod {
    GET_APP_CACHE_SIZE("getAppCacheSize"),
    CLEAR_APP_CACHE_SIZE("clearAppCache"),
    DOWNLOAD_SONG("downloadSong"),
    UPDATE_APP("updateApp"),
    IS_NEED_UPDATE_APP("isNeedUpdateApp");

    private final String method;

    ChannelFileOperateMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return method;
    }
}
