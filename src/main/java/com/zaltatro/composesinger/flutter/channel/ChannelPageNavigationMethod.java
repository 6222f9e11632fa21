/*
 * Lists the page-navigation actions Flutter can call, each tied to the exact method-name string
 * sent over the channel; getMethod returns that string so it can be matched against an incoming
 * call.
 */
package com.zaltatro.composesinger.flutter.channel;

public enum ChannelPageNavigationMethod {
    OPEN_MUSIC_PLAY_PAGE_ADD_SONG_LIST("openMusicPlayPageAddSongList"),
    SWITCH_WINDOWS_TO_LOGIN_PAGE("switchWindowToLoginPage"),
    DISMISS_LOGIN_VIEW_CONTROLLER("dissmissLoginViewController"),
    OPEN_FEEDBACK_PAGE("openFeedbackPage"),
    OPEN_H5_PAGE("openH5Page"),
    POP_TO_PAGE("popToPage"),
    PUSH_PAGE("pushPage");
    
    private final String method;

    ChannelPageNavigationMethod(String method) {
        this.method = method;
    }

    public final String getMethod() {
        return this.method;
    }
}
