/*
 * Software H.264 path: frames rendered into an ImageReader surface arrive as RGBA images on the
 * thread behind the handler given to the constructor, are copied row by row into a small pool of
 * reusable arrays, and are posted to a dedicated HandlerThread that converts them to I420 and
 * hands them to the x264 wrapper. configure must run first: it starts that thread, fills the pool,
 * creates the reader and queues the SPS/PPS format message ahead of any frame. start and stop only
 * flip a volatile flag the worker reads, and stop also queues the release that closes the encoder
 * and reader and ends the thread.
 */
package com.zaltatro.shortvideo.media.process.mediacodec.codec;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.shortvideo.media.process.IMediaFormatChangedCallback;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.codec.VideoStreamFormat;
import com.zaltatro.shortvideo.media.utils.YuvUtils;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 通过 ImageReader 读取 RGBA 画面，转换为 I420 后使用 x264 软编
 */
public class SoftEncoder implements ImageReader.OnImageAvailableListener, IVideoEncoder {

    private static final String TAG = "SoftEncoder";

    /**
     * Size of the RGBA array pool; when every array is in flight, incoming images are dropped
     * rather than waited on.
     */
    public static final int INPUT_BUFFER_NUMBER = 4;

    // 原始数据读取（编码前）
    public interface ReadListener {
        void onPixelRead(Bitmap bitmap);
    }

    public static ReadListener sReadListener = null;
    //-----------编码相关-----------
    private IMediaFormatChangedCallback mFormatChangedCallback;
    private Handler mGlSwapHandler;
    private SoftEncodeProcessThread mProcessThread;
    /**
     * Written by the caller's thread and read on the encode thread, hence volatile.
     */
    private volatile boolean mEncodeWhenReady;
    //-----------编码相关-----------

    private int width, height;

    private long i420CostTime = 0;
    private long encodeCostTime = 0;

    final private Queue<byte[]> inputBuffers = new ConcurrentLinkedQueue<>();

    private ImageReader mImageReader;

    private long imageReaderCost = 0;

    private final X264EncoderTrans mEncoder = new X264EncoderTrans();

    public SoftEncoder(Handler glSwapHandler) {
        this.mGlSwapHandler = glSwapHandler;
    }

    @Override
    public void configure(String mime, VideoStreamFormat videoStreamFormat) {
        mProcessThread = new SoftEncodeProcessThread("soft_encode_proc_thread");
        mProcessThread.start();

        this.width = videoStreamFormat.width;
        this.height = videoStreamFormat.height;

        //初始化, 队列初始化为 INPUT_BUFFER_NUMBER 个尺寸为 videoStreamFormat.width * videoStreamFormat.height * 4 的buffer。
        for (int i = 0; i < INPUT_BUFFER_NUMBER; i++) {
            // Each array holds one tightly packed RGBA frame at 4 bytes per pixel, e.g. 1280x720
            // needs 3,686,400 bytes.
            inputBuffers.add(new byte[videoStreamFormat.width * videoStreamFormat.height * 4]);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // At most two images can be held at once; the listener runs on mGlSwapHandler's
            // thread, not on the encode thread.
            mImageReader = ImageReader.newInstance(videoStreamFormat.width, videoStreamFormat.height, PixelFormat.RGBA_8888, 2);
            mImageReader.setOnImageAvailableListener(this, mGlSwapHandler);
        }

        mEncoder.initialized(videoStreamFormat);

        byte[] sps = new byte[256];
        byte[] pps = new byte[256];

        // 高32位为 sps 长度, 低32位为 pps 长度
        long spsPpsLen = mEncoder.getFormatInfo(sps, pps);

        // Example: a return of (23 << 32) | 8 yields spsLen 23 and ppsLen 8; the mask keeps the
        // low word unsigned before the int cast.
        int spsLen = (int) (spsPpsLen >> 32);
        int ppsLen = (int) (spsPpsLen & 0xFFFFFFFFL);

        ByteBuffer spsBuffer = ByteBuffer.allocate(spsLen);
        ByteBuffer ppsBuffer = ByteBuffer.allocate(ppsLen);

        spsBuffer.position(0);
        spsBuffer.put(sps, 0, spsLen);

        ppsBuffer.position(0);
        ppsBuffer.put(pps, 0, ppsLen);

        // SPS/PPS 通过 csd-0 / csd-1 输出
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setByteBuffer("csd-0", spsBuffer);
        mediaFormat.setByteBuffer("csd-1", ppsBuffer);
        // Delivered through the worker so the callback runs on that thread, queued before any
        // ENCODE message the reader can post later.
        mProcessThread.mHandler.sendMessage(mProcessThread.mHandler.obtainMessage(SoftEncodeProcessThread.MEDIA_FORMAT_CHANGED, mediaFormat));
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // acquireLatestImage discards older queued images, so under load only the newest frame is
        // kept.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        int width = image.getWidth();
        image.getHeight();
        // Image timestamps are in nanoseconds; dividing by 1,000,000 gives milliseconds.
        long stamp = image.getTimestamp() / 1000000;
        Image.Plane[] planes = image.getPlanes(); //3个面, RGBA则只有 planes[0]
        ByteBuffer buffer = planes[0].getBuffer();

        int pixelStride = planes[0].getPixelStride(); // 每个像素的字节步进长度
        int rowStride = planes[0].getRowStride(); // 扫描行时的展宽
        // Example: width 720, pixelStride 4 and rowStride 2944 leave 64 padding bytes per row.
        int rowPadding = rowStride - pixelStride * width; // 每行需要丢弃的字节数, 每行最后的内存空间是空白
        // W = IMAGE_WIDTH + rowPadding / pixelStride

        //剔除掉多余信息
        byte[] filledBuffer = inputBuffers.poll();
        if (filledBuffer == null) {
            Log.d(TAG, "onImageAvailable: inputBuffers is empty");
            image.close();
            return;
        }

        int outIndex = 0;
        long start = System.currentTimeMillis();
        // Copies one visible row per pass and skips its padding; clamping to the limit handles a
        // final row with no padding after it, which ends the loop.
        while (buffer.hasRemaining()) {
            buffer.get(filledBuffer, outIndex, pixelStride * width);
            buffer.position(Math.min(buffer.limit(), buffer.position() + rowPadding));
            outIndex += pixelStride * width;
        }
        imageReaderCost += (System.currentTimeMillis() - start);

        image.close();

        // The pooled array now belongs to the encode thread until that thread puts it back in the
        // pool.
        encodeYUV(filledBuffer, stamp);
    }

    @Override
    public void setMediaFormatChangedCallback(IMediaFormatChangedCallback callback) {
        this.mFormatChangedCallback = callback;
    }

    @Override
    public Surface createInputSurface() {
        return mImageReader.getSurface();
    }

    @Override
    public void signalEndOfInputStream() {
        if (mProcessThread != null && mProcessThread.mHandler != null) {
            mProcessThread.mHandler.sendEmptyMessage(SoftEncodeProcessThread.END_OF_STREAM);
        }
    }

    @Override
    public boolean hasFreeInputBuffer() {
        // True while at least one pooled array is free, meaning the next image will not be dropped
        // for lack of a buffer.
        return !inputBuffers.isEmpty();
    }

    @Override
    public void setEncodedDataCallback(IEncoderDataCallback callback) {
        mEncoder.setEncoderDataCallback(callback);
    }

    @Override
    public void start() {
        mEncodeWhenReady = true;
    }

    @Override
    public void stop() {
        mEncodeWhenReady = false;
        if (mProcessThread != null) {
            // RELEASE queues behind any pending ENCODE messages; with the flag already cleared
            // those only return their arrays to the pool.
            mProcessThread.mHandler.sendEmptyMessage(SoftEncodeProcessThread.RELEASE);
        }
    }

    @Override
    public void handleSyncFrame() {

    }

    private void encodeYUV(byte[] rgba, long timestamp) {
        EncodeInfo encodeInfo = new EncodeInfo(rgba, timestamp);
        Message msg = mProcessThread.mHandler.obtainMessage(SoftEncodeProcessThread.ENCODE, encodeInfo);
        mProcessThread.mHandler.sendMessage(msg);
    }

    private static class EncodeInfo {

        byte[] content;
        long timestamp;

        public EncodeInfo(byte[] source, long ts) {
            this.content = source;
            this.timestamp = ts;
        }
    }

    private class SoftEncodeProcessThread extends HandlerThread implements Handler.Callback {

        private static final String TAG = "SoftEncodeProcessThread";

        public static final int ENCODE = 0;
        public static final int END_OF_STREAM = 1;
        public static final int RELEASE = 2;
        public static final int MEDIA_FORMAT_CHANGED = 3;

        private Handler mHandler;

        public SoftEncodeProcessThread(String name) {
            super(name);
        }

        @Override
        public synchronized void start() {
            super.start();

            // getLooper blocks until the thread's looper exists, so mHandler is ready when start
            // returns and callers can post immediately.
            mHandler = new Handler(getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ENCODE:
                    // When not started, the frame is skipped and its array goes straight back to
                    // the pool.
                    if (mEncodeWhenReady) {
                        EncodeInfo encodeInfo = (EncodeInfo) msg.obj;
                        long now = System.currentTimeMillis();
                        // The RGBA pixels are converted into the encoder's own YUV array, after
                        // which the source array can go back to the pool before encoding.
                        YuvUtils.rgbaToI420(encodeInfo.content, mEncoder.getYUVArray(), width, height);
                        i420CostTime += (System.currentTimeMillis() - now);
                        inputBuffers.add(encodeInfo.content); // content 通过rgbaToI420方法转换后，传给了 getYUVArray 但还是存在队列中重复利用。
                        now = System.currentTimeMillis();
                        mEncoder.encode(encodeInfo.timestamp);
                        encodeCostTime += (System.currentTimeMillis() - now);
                    } else {
                        inputBuffers.add(((EncodeInfo) msg.obj).content);
                    }
                    return true;
                case END_OF_STREAM:
                    mEncoder.flushEncoder();
                    return true;
                case RELEASE:
                    mEncoder.release();
                    // After quit, later messages to this handler are no longer handled, so this
                    // has to be the last step.
                    mImageReader.close();
                    inputBuffers.clear();
                    quit();
                    return true;
                case MEDIA_FORMAT_CHANGED:
                    if (mFormatChangedCallback != null) {
                        mFormatChangedCallback.onVideoFormatChanged((MediaFormat) msg.obj);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
