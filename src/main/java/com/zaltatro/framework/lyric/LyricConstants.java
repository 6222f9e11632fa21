package com.zaltatro.framework.lyric;

/**
 * 歌词相关常量
 */
public class LyricConstants {
    /*没有歌词时默认显示的文字*/
    public static final String DEFAULT_MSG_TEXT = "暂无歌词";
}
