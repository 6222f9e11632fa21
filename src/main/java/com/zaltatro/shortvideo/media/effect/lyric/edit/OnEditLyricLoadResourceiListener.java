/*
 * Single-method callback signalling that lyric effect resources have finished loading.
 */
package com.zaltatro.shortvideo.media.effect.lyric.edit;

/**
 * 歌词特效资源加载完成回调
 */
public interface OnEditLyricLoadResourceiListener {
    void LoadResourceSuceess();
}
