/*
 * Opens a fresh MediaExtractor on the Uri through the Context for each getter call. Video and
 * audio readers are therefore separate objects that the caller owns and must release. A null Uri
 * or any media type other than 0 yields null instead of an extractor.
 */
package com.zaltatro.shortvideo.media.player.common;

import android.content.Context;
import android.media.MediaExtractor;
import android.net.Uri;

import com.zaltatro.shortvideo.media.player.IMediaSource;

import java.io.IOException;

/**
 * 按 Uri 打开的媒体源。只有视频素材（meidaType 0）有解复用器，图片和空白素材返回 null；
 * 音频另开一个解复用器，与视频的读取位置互不影响。
 */
public class UriSource implements IMediaSource {
    private Context mContext;
    private Uri mUri;
    private int mMediaType;

    public UriSource(Context context, Uri uri) {
        // Defaults to media type 0, the only type that produces extractors.
        this(context, uri, 0);
    }

    public UriSource(Context context, Uri uri, int mediaType) {
        mContext = context;
        mUri = uri;
        mMediaType = mediaType;
    }

    @Override
    public int getMediaType() {
        return mMediaType;
    }

    @Override
    public MediaExtractor getVideoExtractor() throws IOException {
        return createExtractor();
    }

    @Override
    public MediaExtractor getAudioExtractor() throws IOException {
        return createExtractor();
    }

    private MediaExtractor createExtractor() throws IOException {
        if (mUri == null || mMediaType != 0) {
            return null;
        }
        MediaExtractor extractor = new MediaExtractor();
        // Opened with no request headers; a failure to open is thrown as IOException to the
        // caller.
        extractor.setDataSource(mContext, mUri, null);
        return extractor;
    }
}
