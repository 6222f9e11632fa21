/*
 * Chooses which extra line, if any, LyricCell draws under the original text.
 */
package com.zaltatro.framework.lyric.display.mode;

/**
 * 歌词显示模式：原文、原文加翻译、原文加音译
 */
public enum LyricDisplayMode {
    Origin,
    Translation,
    Transliteration
}
