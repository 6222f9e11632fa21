/*
 * Supplies a media type code and separate MediaExtractor instances for video and audio, and each
 * extractor call may fail with IOException.
 */
package com.zaltatro.shortvideo.media.player;

import android.media.MediaExtractor;

import java.io.IOException;

/**
 * 播放器的媒体源：分别给出视频和音频的解复用器，没有对应轨道时返回 null
 */
public interface IMediaSource {
    int getMediaType();

    MediaExtractor getVideoExtractor() throws IOException;

    MediaExtractor getAudioExtractor() throws IOException;
}
