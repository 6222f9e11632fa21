/*
 * Wraps a native effect engine through one stored handle. init stores the handle that the filter
 * methods (create, insert, destroy, set parameter, render and set file path) pass back on every
 * call, and destroy hands it back for release. The texture, framebuffer and pixel-format helpers
 * call native code without the handle, and a static lyric-image helper is shared across instances.
 * Each wrapper returns the native int result unchanged, with no checks in Java, so init must run
 * before any call that uses the engine.
 */
package com.zaltatro.shortvideo.media.effect.base;

import com.zaltatro.shortvideo.media.common.MVLyricPng;

public class MediaEffectAPI {
    private static final String TAG = "MediaEffectAPI";
    /**
     * The engine handle stays 0 until init runs, so any engine-based call made earlier passes 0 to
     * native code.
     */
    long mEngine = 0;
    /**
     * Because this field is static, one lyric tool is created lazily on first use and then reused
     * by every instance.
     */
    private static MVLyricPng mLyricTool = null;

    private static native long createEngineNative();

    private static native void destroyEngineNative(long engine);

    private static native int creataTextureNative(int[] texture, int width, int height);

    private static native int updateTextureNative(int texture, int width, int height, byte[] data);

    private static native int deleteTextureNative(int texture);

    private static native int createFramebuffersNative(int[] frambuffer, int[] texture, int width, int height, int do_bind);

    private static native int deleteFramebuffersNative(int[] frambuffer, int[] texture, int do_delete);

    private static native int createFilterNative(long engine, int filterType, FilterInitParam initParam);

    private static native int insertFilterNative(long engine, long afterFilter, FilterInitParam initParam);

    private static native int destroyFilterNative(long engine, int apiHandle);

    private static native int setFilterParamNative(long engine, int apiHandle, FilterParam param);

    private static native int renderFilterNative(long engine, int apiHandle, TextureData[] inputTex, int inputTexCount, TextureData outputTex,
                                                 RenderParam renderParam);

    private static native void nv12DownSampleNative(byte[] input, byte[] output, int inW, int inH, int outW, int outH);

    private static native int i420ToNV21Native(byte[] input, int width, int height, int y_offset, int u_offset, int v_offset, byte[] output);

    private static native int setGlobalFilePathNative(long engine, int apiHandle, String filePath);

    /**
     * Both byte arrays are decoded with the platform default charset, because new String(byte[])
     * names none. The text and the size then go to the shared lyric tool, and nothing is returned
     * to the caller.
     */
    public static void getLyricPng(int srcW, int srcH, byte[] lyricData, byte[] lyricStyleData, int pixelFormat) {
        String lyricStr = new String(lyricData);
        String lyricStyleStr = new String(lyricStyleData);
        if (mLyricTool == null) {
            mLyricTool = new MVLyricPng();
        }
        mLyricTool.GetLyricPng(srcW, srcH, lyricStr, lyricStyleStr, pixelFormat);
    }

    /**
     * This must run before any method that reads mEngine, and each call stores a fresh handle
     * there.
     */
    public void init() {
        mEngine = createEngineNative();
    }

    public void destroy() {
        destroyEngineNative(mEngine);
    }

    public int createFilter(int filterType, FilterInitParam initParam) {
        return createFilterNative(mEngine, filterType, initParam);
    }

    //insert&link filter after the given filter
    public int insertFilter(long afterFilter, FilterInitParam initParam) {
        // afterFilter is a long while createFilter returns an int, so a handle taken from
        // createFilter is widened when passed here.
        return insertFilterNative(mEngine, afterFilter, initParam);
    }

    public int destroyFilter(int filterHandle) {
        return destroyFilterNative(mEngine, filterHandle);
    }

    public int setFilterParam(int filterHandle, FilterParam filterParam) {
        return setFilterParamNative(mEngine, filterHandle, filterParam);
    }

    public int renderFilter(int filterHandle, TextureData[] inputTexs, int inputTexCnt, TextureData outputTex, RenderParam renderParam) {
        // inputTexCnt reaches native code as given and is never compared with inputTexs.length, so
        // callers must keep the two consistent.
        return renderFilterNative(mEngine, filterHandle, inputTexs, inputTexCnt, outputTex, renderParam);
    }

    public int setGlobalFilePath(int keyId, String filePath) {
        // keyId fills the native apiHandle argument, so the slot that takes a filter handle in the
        // other calls takes a key here.
        return setGlobalFilePathNative(mEngine, keyId, filePath);
    }

    public int creataTexture(int[] texture, int width, int height) {
        // Like the other texture and framebuffer helpers, this call does not pass mEngine, so it
        // does not depend on init.
        return creataTextureNative(texture, width, height);
    }

    public int deleteTexture(int texture) {
        return deleteTextureNative(texture);
    }

    public int updateTexture(int texture, int width, int height, byte[] data) {
        return updateTextureNative(texture, width, height, data);
    }

    public int createFramebuffers(int[] frambuffer, int[] texture, int width, int height, int do_bind) {
        return createFramebuffersNative(frambuffer, texture, width, height, do_bind);
    }

    public int deleteFramebuffers(int[] frambuffer, int[] texture, int do_delete) {
        return deleteFramebuffersNative(frambuffer, texture, do_delete);
    }

    public int i420ToNV21(byte[] input, int width, int height, int y_offset, int u_offset, int v_offset, byte[] output) {
        // This is an instance method but uses no engine state. The three plane offsets and the
        // size are forwarded unchanged.
        return i420ToNV21Native(input, width, height, y_offset, u_offset, v_offset, output);
    }

    public static void nv12DownSample(byte[] input, byte[] output, int inW, int inH, int outW, int outH) {
        // Being static, this can run without any MediaEffectAPI instance.
        nv12DownSampleNative(input, output, inW, inH, outW, outH);
    }

    public long getEngine() {
        // Returns the raw handle, which is 0 before init.
        return mEngine;
    }
}
