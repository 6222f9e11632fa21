/*
 * Read-only getters for the token, user id, login, music-playing and log flags.
 */
package com.zaltatro.modulesv.api.env;

public interface IMutableInfo {

  String getToken();

  long getUserId();

  boolean isLogin();

  boolean isMusicPlaying();

  boolean isOpenLog();
}
