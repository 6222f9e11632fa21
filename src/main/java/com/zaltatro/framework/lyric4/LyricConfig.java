/*
 * Holds the mutable style and playback state shared by the lyric view, the adapter and every line
 * cell. One instance goes to DefaultCellAdapter and on into each BaseLyricLine, so a setter takes
 * effect the next time a line measures or draws. Style fields feed paint setup in BaseLyricLine,
 * while mCurrentIndex, mCharIndex and mCharPercent track playback. Lines compare getLineIndex with
 * their own row to decide whether they are the one playing.
 */
package com.zaltatro.framework.lyric4;

import android.graphics.Color;

import com.zaltatro.framework.lyric.display.mode.LyricDisplayMode;

/**
 * 歌词view和各行共用的配置：字号、颜色、行距、高亮放大倍数，以及当前播放到的行、字和字内进度
 */
public class LyricConfig {

    /**
     * Pixel size passed to Paint.setTextSize; changing it makes BaseLyricLine rewrap on its next
     * measure.
     */
    private float mTextSize = 42;
    /**
     * BaseLyricLine uses half of this above and below each sentence and between its wrapped rows,
     * e.g. 30 gives 15 each.
     */
    private float mLineSpacing = 30;
    private int mNormalColor = Color.parseColor("#23ddee");//未播放文字的颜色
    private int mFillColor = Color.parseColor("#ff2312");//已唱部分的颜色
    private int mStrokeColor = Color.BLACK;
    /**
     * Applied to the stroke paint with mStrokeColor; the stroke alpha is also scaled by the cell
     * fade.
     */
    private float mStrokeWidth = 1;
    private float mShadowOffset = 1;
    private boolean mShadow;
    /**
     * Turns on fake bold for both the fill and the stroke paints.
     */
    private boolean mBold;
    /**
     * -1 means unset, so translation and transliteration lines fall back to mTextSize.
     */
    private float mTranslationTextSize = -1;
    private float mTransliterationTextSize = -1;
    /**
     * Also returned by getScale, and a change makes BaseLyricLine rewrap.
     */
    private float mHighLightZoom = 1.0f;//正在播放行的放大倍数
    private int mHeaderTextColor = Color.WHITE;
    private float mHeaderTextSize = 36;
    private int mFooterTextColor = Color.WHITE;
    private float mFooterTextSize = 36;
    /**
     * When true, a wrapped row only partly inside the canvas clip is not drawn.
     */
    private boolean mHideHalfLine;
    /**
     * When false, getLineIndex returns -1 so no line counts as playing.
     */
    private boolean mHighLightLineVisible = true;
    /**
     * Makes DefaultCellAdapter build ScaledLyricLine instead of ZoomLyricLine.
     */
    private boolean mScaleHighLightWord;
    /**
     * Translation or Transliteration makes the adapter pair each sentence with its subtitle line.
     */
    private LyricDisplayMode mLanguage = LyricDisplayMode.Origin;
    private int mDrawMode;//对齐方式：0居中，1居左，2居右

    private int mCurrentIndex;//正在播放的行
    private int mCharIndex;//正在播放的字
    private int mCharPercent;//正在播放的字已唱的百分比

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    public float getLineSpacing() {
        return mLineSpacing;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public float getShadowOffset() {
        return mShadowOffset;
    }

    public boolean isShadow() {
        return mShadow;
    }

    public boolean isBold() {
        return mBold;
    }

    public float getTranslationTextSize() {
        return mTranslationTextSize;
    }

    public float getTransliterationTextSize() {
        return mTransliterationTextSize;
    }

    public float getHighLightZoom() {
        return mHighLightZoom;
    }

    public void setHighLightZoom(float highLightZoom) {
        mHighLightZoom = highLightZoom;
    }

    /**
     * 正在播放行的放大倍数，同{@link #getHighLightZoom()}
     */
    public float getScale() {
        return mHighLightZoom;
    }

    public int getHeaderTextColor() {
        return mHeaderTextColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        mHeaderTextColor = headerTextColor;
    }

    public float getHeaderTextSize() {
        return mHeaderTextSize;
    }

    public void setHeaderTextSize(float headerTextSize) {
        mHeaderTextSize = headerTextSize;
    }

    public int getFooterTextColor() {
        return mFooterTextColor;
    }

    public void setFooterTextColor(int footerTextColor) {
        mFooterTextColor = footerTextColor;
    }

    public float getFooterTextSize() {
        return mFooterTextSize;
    }

    public void setFooterTextSize(float footerTextSize) {
        mFooterTextSize = footerTextSize;
    }

    public boolean isHideHalfLine() {
        return mHideHalfLine;
    }

    public void setHideHalfLine(boolean hideHalfLine) {
        mHideHalfLine = hideHalfLine;
    }

    public void setHighLightLineVisible(boolean highLightLineVisible) {
        mHighLightLineVisible = highLightLineVisible;
    }

    public boolean isScaleHighLightWord() {
        return mScaleHighLightWord;
    }

    public void setScaleHighLightWord(boolean scaleHighLightWord) {
        mScaleHighLightWord = scaleHighLightWord;
    }

    public LyricDisplayMode getLanguage() {
        return mLanguage;
    }

    public void setLanguage(LyricDisplayMode language) {
        mLanguage = language;
    }

    public int getDrawMode() {
        return mDrawMode;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    /**
     * 高亮的行；隐藏高亮时为-1，没有一行按正在播放绘制
     */
    public int getLineIndex() {
        return mHighLightLineVisible ? mCurrentIndex : -1;
    }

    public int getCharIndex() {
        return mCharIndex;
    }

    public int getCharPercent() {
        return mCharPercent;
    }

    public void setCharProgress(int charIndex, int charPercent) {
        mCharIndex = charIndex;
        mCharPercent = charPercent;
    }
}
