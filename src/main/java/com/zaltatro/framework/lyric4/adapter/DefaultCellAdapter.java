/*
 * Builds one cell per lyric sentence from LyricData, picking the line class from the shared
 * config. When the language is translation or transliteration and that sentence has a subtitle,
 * the main line and a PlainLyricLine subtitle are wrapped together in a PlainCellGroup. Every
 * getCell call creates new cells, so state such as pressed does not carry over between calls.
 */
package com.zaltatro.framework.lyric4.adapter;

import android.content.Context;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.display.mode.LyricDisplayMode;
import com.zaltatro.framework.lyric4.LyricConfig;
import com.zaltatro.framework.lyric4.render.Cell;
import com.zaltatro.framework.lyric4.render.CellGroup;
import com.zaltatro.framework.lyric4.render.PlainCellGroup;
import com.zaltatro.framework.lyric4.render.view.BaseLyricLine;
import com.zaltatro.framework.lyric4.render.view.PlainLyricLine;
import com.zaltatro.framework.lyric4.render.view.ScaledLyricLine;
import com.zaltatro.framework.lyric4.render.view.ZoomLyricLine;

/**
 * 每一句歌词一个单元：放大高亮字时整句高亮放大，否则逐字渲染、换行时缩放；
 * 显示翻译或音译时，这一句和它的翻译(音译)组成一组
 */
public class DefaultCellAdapter implements CellAdapter {
    private final Context mContext;
    private final LyricData mLyricData;
    private final LyricConfig mConfig;

    public DefaultCellAdapter(Context context, LyricData lyricData, LyricConfig config) {
        mContext = context;
        mLyricData = lyricData;
        mConfig = config;
    }

    @Override
    public int getCount() {
        // Null data or a null words array counts as zero sentences.
        return mLyricData == null || mLyricData.getWords() == null ? 0 : mLyricData.getWords().length;
    }

    @Override
    public Cell getCell(int position) {
        String[] words = mLyricData.getWords()[position];
        // The main line always gets the Origin mode, so it uses the main text size whatever the
        // language.
        int origin = LyricDisplayMode.Origin.ordinal();
        BaseLyricLine line = mConfig.isScaleHighLightWord()
                ? new ScaledLyricLine(mContext, words, mConfig, origin)
                : new ZoomLyricLine(mContext, words, mConfig, origin);
        // Lines compare this row with the config's line index to know whether they are playing.
        line.setCurrentLine(position);
        String[][] subtitles = null;
        if (mConfig.getLanguage() == LyricDisplayMode.Translation) {
            subtitles = mLyricData.getTranslations();
        } else if (mConfig.getLanguage() == LyricDisplayMode.Transliteration) {
            subtitles = mLyricData.getRomanizations();
        }
        // A missing subtitle array, one too short, or a null entry falls back to the bare line.
        if (subtitles == null || position >= subtitles.length || subtitles[position] == null) {
            return line;
        }
        // A null view is passed; PlainCellGroup's drawing does not read it, unlike FadeCellGroup.
        CellGroup group = new PlainCellGroup(mContext, null);
        group.addCell(line);
        PlainLyricLine subtitle = new PlainLyricLine(mContext, subtitles[position], mConfig,
                mConfig.getLanguage().ordinal());
        subtitle.setCurrentLine(position);
        group.addCell(subtitle);
        return group;
    }
}
