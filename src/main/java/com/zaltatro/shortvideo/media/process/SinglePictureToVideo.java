/*
 * Turns one image file into an MP4 video by encoding the same texture repeatedly. executeAsync
 * queues on a GlManager a setup task, then one encode task per frame timestamp, then a teardown
 * task, and then calls quit. The setup task decodes the bitmap, opens a MediaMuxer and starts a
 * texture encoder. Encoded output returns through mEncodeListener: samples that arrive before the
 * encoder's format is known are staged in a direct buffer, then written once the track is added
 * and the muxer started. setParams must come before executeAsync, because the frame loop reads the
 * rate and duration while queuing.
 */
package com.zaltatro.shortvideo.media.process;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.Matrix;
import android.util.Log;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.codec.AbstractTextureMoiveEncoder;
import com.zaltatro.shortvideo.media.process.codec.GlManager;
import com.zaltatro.shortvideo.media.process.codec.HardEncodeListener;
import com.zaltatro.shortvideo.media.process.codec.VideoEncoderConfig;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class SinglePictureToVideo {

    public static final String TAG = SinglePictureToVideo.class.getSimpleName();
    /**
     * All encoded bytes produced before the format change must fit in this 64 KiB staging buffer,
     * or the put in onEncodeOutputBuffer throws.
     */
    private static final int BUFFER_SIZE = 65536;
    /**
     * Used as a divisor when stepping timestamps, so a frame rate of 0 throws ArithmeticException
     * in executeAsync.
     */
    private int mFrameRate = 10;
    private int mOutputWidth;
    private int mOutputHeight;
    /**
     * Duration in seconds, compared against nanosecond timestamps in the frame loop.
     */
    private float mDurationS;
    private MediaMuxer mMediaMuxer;
    private int mVideoTrackIndex;
    private MediaFormat mVideoFormat;
    private boolean mMuxerStarted;
    private ByteBuffer mByteBuffer;

    private String mBitmapPath;
    private String mOutputPath;

    IProcessCallback mProcessCallback;

    private int mBitmapWidth;
    private int mBitmapHeight;

    AbstractTextureMoiveEncoder mEncoder;

    GlManager mGlManager;

    VideoEncoderConfig mEncodeconfig;

    private int mTextureId;

    public SinglePictureToVideo(String path,String outputPath,IProcessCallback callback){
        mBitmapPath = path;
        mOutputPath = outputPath;
        mProcessCallback = callback;
        mSampleInfoList = new ArrayList<SampleInfo>();
    }

    public void setParams(int frameRate, int outputWidth,int outputHeight,float duration) {
        mFrameRate = frameRate;
        mOutputWidth = outputWidth;
        mOutputHeight = outputHeight;
        mDurationS = duration;
    }

    /**
     * Advanced on the calling thread while frames are queued, not on the GL thread.
     */
    private long mPtsNanos = 0;

    public void executeAsync(){
        SVLog.i(TAG,"executeAsync");
        mGlManager = new GlManager();
        mGlManager.post(new Runnable() {
            @Override
            public void run() {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(mBitmapPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    SVLog.e(TAG,"eglSetup error:" + e.getMessage());
                    // On a missing file or a muxer failure the setup task reports the failure and
                    // returns; the frame and teardown tasks are already queued and still run.
                    if(null !=  mProcessCallback) {
                        mProcessCallback.onFail();
                    }
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                if (bitmap == null) {
                    SVLog.e(TAG,"decode bitmap error:" + mBitmapPath);
                    if(null !=  mProcessCallback) {
                        mProcessCallback.onFail();
                    }
                    return;
                }
                // Bitmap size sets the frame and clip sizes of every queued sample; the output
                // size comes only from setParams.
                mBitmapWidth = bitmap.getWidth();
                mBitmapHeight = bitmap.getHeight();

                mEncodeconfig = new VideoEncoderConfig();
                mEncodeconfig.setEncodeSize(mOutputWidth,mOutputHeight);
                // Fixed at 20,000,000 bits per second whatever the output size or frame rate.
                mEncodeconfig.setBitRate(20*1000*1000);
                mEncodeconfig.setFrameRate(mFrameRate);

                try {
                    mMediaMuxer = new MediaMuxer(mOutputPath,MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (IOException e) {
                    SVLog.e(TAG,"init muxer error:" + e.getMessage());
                    e.printStackTrace();
                    if(null !=  mProcessCallback) {
                        mProcessCallback.onFail();
                    }
                    return;
                }


                mEncoder = new AbstractTextureMoiveEncoder(mGlManager,mEncodeListener);
                mTextureId = OpenGlUtils.loadTexture(bitmap, -1);
                mEncoder.startEncode(mEncodeconfig);


                // The pixels are already uploaded to mTextureId, so the bitmap can be recycled
                // while encoding still uses the texture.
                bitmap.recycle();
            }
        });

        // A do-while queues at least one frame, even for a zero duration. At 3 fps the step is
        // 333,333,333 ns, so 1.0 s gives frames at 0, 333,333,333, 666,666,666 and 999,999,999,
        // which is four frames, because the last is still below 1,000,000,000.
        do{

            // Captured before the increment so each task keeps its own timestamp, starting at 0.
            final long ptsNanos = mPtsNanos;
            mPtsNanos += 1000*1000*1000/mFrameRate;
            mGlManager.post(new Runnable() {
                @Override
                public void run() {
                    // A failed setup leaves mEncoder null, so the queued frame and teardown tasks
                    // do nothing and onSuccess is never sent.
                    if (mEncoder == null) {
                        return;
                    }
                    SampleData sampleData = new SampleData();
                    sampleData.mAndoridPtsNanos = ptsNanos;
                    sampleData.mTextureId = mTextureId;
                    // Identity transform with the full bitmap as the clip, so the whole image is
                    // drawn unchanged.
                    Matrix.setIdentityM(sampleData.mTransform,0);
                    sampleData.mWidth = mBitmapWidth;
                    sampleData.mHeight = mBitmapHeight;
                    sampleData.mClipWidth = mBitmapWidth;
                    sampleData.mClipHeight = mBitmapHeight;

                    mEncoder.encodeFrame(sampleData,-1,-1);
                }
            });

        } while (mPtsNanos < mDurationS*1000f*1000f*1000f);

        // Queued last, after every frame task, so the encoder and muxer are shut down and
        // onSuccess is sent from the GL thread.
        mGlManager.post(new Runnable() {
            @Override
            public void run() {
                if (mEncoder == null) {
                    return;
                }
                mEncoder.releaseEncoder();
                mMediaMuxer.stop();
                mMediaMuxer.release();
                SVLog.i(TAG,"executeAsync end");
                if(null !=  mProcessCallback) {
                    mProcessCallback.onSuccess();
                }
            }
        });
        // executeAsync returns right after queuing; the result arrives only through
        // mProcessCallback.
        mGlManager.quit();
    }

    HardEncodeListener mEncodeListener = new HardEncodeListener() {
        @Override
        public void onEncodeOutputBuffer(ByteBuffer encodeData, MediaCodec.BufferInfo bufferInfo, long presentationTimeNanos, long ptsOverride, MediaFormat mediaFormat) {
            // Once the muxer has started, samples go straight to it with the encoder's own
            // BufferInfo.
            if (mMuxerStarted) {
                mMediaMuxer.writeSampleData(mVideoTrackIndex, encodeData, bufferInfo);
            } else {
                // 混合器未启动前先缓存编码数据
                encodeData.limit(bufferInfo.offset + bufferInfo.size);
                // Limit and position are narrowed to the valid region, so the put copies exactly
                // bufferInfo.size bytes.
                encodeData.position(bufferInfo.offset);
                if (mByteBuffer == null) {
                    mByteBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE)
                            .order(ByteOrder.nativeOrder());
                }
                mByteBuffer.put(encodeData);
                // Only size, pts and flags are kept; each sample's offset in the staging buffer is
                // rebuilt from a running sum when the samples are flushed.
                mSampleInfoList.add(new SampleInfo(SampleType.VIDEO, bufferInfo.size, bufferInfo));
            }
        }

        @Override
        public void onEncoderFormatChanged(MediaFormat newFormat) {
            mVideoFormat = newFormat;
            // MediaMuxer needs the track added before start, and start before any writeSampleData,
            // so the staged samples can only be written after this point.
            mVideoTrackIndex = mMediaMuxer.addTrack(mVideoFormat);
            mMediaMuxer.start();
            mMuxerStarted = true;

            if (mByteBuffer == null) {
                // An empty buffer when nothing was staged lets the flip and the log line run
                // without a null check.
                mByteBuffer = ByteBuffer.allocate(0);
            }
            mByteBuffer.flip();
            Log.v(TAG, "Output format determined, writing " + mSampleInfoList.size() +
                    " samples / " + mByteBuffer.limit() + " bytes to muxer.");
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int offset = 0;
            // Offsets follow write order: staged sizes of 30 and 12 bytes are written at offsets 0
            // and 30 of the flipped buffer.
            for (SampleInfo sampleInfo : mSampleInfoList) {
                sampleInfo.writeToBufferInfo(bufferInfo, offset);
                mMediaMuxer.writeSampleData(mVideoTrackIndex, mByteBuffer, bufferInfo);
                offset += sampleInfo.mSize;
            }
            mSampleInfoList.clear();
            // Dropping the buffer is enough, because mMuxerStarted now routes every later sample
            // directly to the muxer.
            mByteBuffer = null;
        }

        @Override
        public void onEndOfInputStream() {

        }

        @Override
        public void onError(long arg1, String arg2) {
            SVLog.e(TAG,"eid:" + arg1 + ", errMsg:" + arg2);
        }
    };

    /**
     * Records one staged sample's size, timestamp and flags, so the shared staging buffer can be
     * split back into samples.
     */
    public static class SampleInfo {
        private final SampleType mSampleType;
        private final int mSize;
        private final long mPresentationTimeUs;
        private final int mFlags;

        private SampleInfo(SampleType sampleType, int size,
                           MediaCodec.BufferInfo bufferInfo) {
            mSampleType = sampleType;
            mSize = size;
            mPresentationTimeUs = bufferInfo.presentationTimeUs;
            mFlags = bufferInfo.flags;
        }

        private void writeToBufferInfo(MediaCodec.BufferInfo bufferInfo,
                                       int offset) {
            bufferInfo.set(offset, mSize, mPresentationTimeUs, mFlags);
        }
    }

    public enum SampleType {
        VIDEO,
        AUDIO
    }

    /**
     * Created in the constructor, filled only before the muxer starts, and cleared after the
     * flush.
     */
    private final List<SampleInfo> mSampleInfoList;
}
