/*
 * Method names for starting and pausing playback and for a playlist call, each exposed by
 * getMethod. The lone semicolon after the last constant ends the constant list.
 */
package com.zaltatro.composesinger.flutter.channel;

public enum ChannelMpcMethod {
    PLAY_MUSIC("playMusic"),//开启MPC 播放
    PAUSE_MUSIC("pauseMusic"),//暂停mpc 播放
    PLAY_MUSIC_LIST("playMusicList"),//部分mpc视频信息
    ;

    private final String method;

    ChannelMpcMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return method;
    }
}
