package com.zaltatro.shortvideo.media.process;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for the device's hardware H.264 encoder (MediaCodec "video/avc" fed through its input surface), joined to
 * every run of the program under Robolectric (robolectric.properties' shadows, the start included): Robolectric's codec
 * has no encoder behind a surface. Each frame the GPU stand-in (GlFrameShadows) posts to the input surface is kept with
 * its presentation time; at the end of input Debian's ffmpeg (libx264, no B-frames) encodes as many frames, blank as the
 * GPU stand-in draws them, at the configured size, and the codec hands out its output format (SPS and PPS as csd-0 and
 * csd-1) and then one access unit a frame, stamped with that frame's time, the last one marked end of stream. Other
 * codecs stay Robolectric's.
 */
@Implements(MediaCodec.class)
public class ShadowAvcEncoder extends ShadowMediaCodec {
    private boolean avcEncoder;
    private Surface input;
    private final List<Long> framesUs = Collections.synchronizedList(new ArrayList<>());
    private final ByteBuffer[] output = new ByteBuffer[1];
    private volatile Deque<byte[]> units;
    private MediaFormat outputFormat;
    private int handedOut = -1;

    @Implementation
    @Override
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        super.__constructor__(name, nameIsType, encoder);
        avcEncoder = nameIsType && encoder && MediaFormat.MIMETYPE_VIDEO_AVC.equals(name);
    }

    @Implementation
    protected MediaCodecInfo getOwnCodecInfo() {
        if (!avcEncoder) {
            return null;
        }
        CodecProfileLevel high = new CodecProfileLevel();
        high.profile = CodecProfileLevel.AVCProfileHigh;
        high.level = CodecProfileLevel.AVCLevel41;
        // This is a fixed description, whatever the host: one High profile at level 4.1, a
        // 1920x1080 format and surface input only. Any other codec gets null here instead of its
        // real info.
        return MediaCodecInfoBuilder.newBuilder().setName("c2.standin.avc.encoder").setIsEncoder(true).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new CodecProfileLevel[]{high})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build();
    }

    @Implementation
    protected Surface createInputSurface() {
        // Frames posted here keep no pixels; a post only records the newest swap's time, in
        // microseconds, whereas a device's encoder takes in the picture itself.
        input = new Surface(new SurfaceTexture(false)) {
            @Override
            public Canvas lockCanvas(Rect inOutDirty) {
                return new Canvas();
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                framesUs.add(GlFrameShadows.lastPostedNs / 1000);
            }
        };
        return input;
    }

    @Implementation
    protected void signalEndOfInputStream() throws IOException {
        MediaFormat in = getInputFormat();
        int width = in.getInteger(MediaFormat.KEY_WIDTH);
        int height = in.getInteger(MediaFormat.KEY_HEIGHT);
        // No output exists before this call, unlike a device's encoder, which emits units while
        // frames arrive. Here every recorded frame becomes a black libx264 picture, all at once.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=black:s=" + width + "x" + height, "-frames:v", String.valueOf(framesUs.size()), "-c:v", "libx264",
                "-bf", "0", "-pix_fmt", "yuv420p", "-x264-params", "aud=1", "-f", "h264", "-")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        byte[] stream = ffmpeg.getInputStream().readAllBytes();
        // each access unit starts with its delimiter (NAL type 9)
        Deque<byte[]> found = new ArrayDeque<>();
        int start = -1;
        for (int i = 0; i <= stream.length; i++) {
            if (i == stream.length || i + 4 < stream.length && stream[i] == 0 && stream[i + 1] == 0 && stream[i + 2] == 0
                    && stream[i + 3] == 1 && (stream[i + 4] & 0x1f) == 9) {
                if (start >= 0) {
                    found.add(Arrays.copyOfRange(stream, start, i));
                }
                start = i;
            }
        }
        outputFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        if (!found.isEmpty()) {
            outputFormat.setByteBuffer("csd-0", nal(found.getFirst(), 7));
            outputFormat.setByteBuffer("csd-1", nal(found.getFirst(), 8));
        }
        units = found;
    }

    /** The first NAL unit of the type in the access unit, after a four-byte start code (only the start code if none). */
    private static ByteBuffer nal(byte[] unit, int type) {
        int from = -1;
        int end = unit.length;
        for (int i = 0; i + 3 < unit.length && end == unit.length; i++) {
            if (unit[i] == 0 && unit[i + 1] == 0 && unit[i + 2] == 1) {
                if (from >= 0) {
                    end = unit[i - 1] == 0 ? i - 1 : i;
                } else if ((unit[i + 3] & 0x1f) == type) {
                    from = i + 3;
                }
            }
        }
        from = from < 0 ? end : from;
        return ByteBuffer.allocate(4 + end - from).put(new byte[]{0, 0, 0, 1}).put(unit, from, end - from).rewind();
    }

    @Implementation
    @Override
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        if (input == null) {
            return super.native_dequeueOutputBuffer(info, timeoutUs);
        }
        Deque<byte[]> ready = units;
        if (ready == null) {
            try {
                // MediaCodec waits without end when the timeout is negative; here a negative
                // timeout sleeps zero and returns try-again-later at once.
                Thread.sleep(Math.max(0, timeoutUs / 1000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return MediaCodec.INFO_TRY_AGAIN_LATER;
        }
        if (handedOut < 0) {
            handedOut = 0;
            return MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
        }
        byte[] unit = ready.isEmpty() ? new byte[0] : ready.poll();
        int flags = ready.isEmpty() ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;
        if (nal(unit, 5).capacity() > 4) {
            flags |= MediaCodec.BUFFER_FLAG_KEY_FRAME;
        }
        output[0] = ByteBuffer.wrap(unit);
        // Output is always buffer index 0 at offset 0. Units beyond the recorded frames get time
        // 0.
        info.set(0, unit.length, handedOut < framesUs.size() ? framesUs.get(handedOut) : 0, flags);
        handedOut++;
        return 0;
    }

    @Implementation
    @Override
    protected ByteBuffer[] getBuffers(boolean input) {
        return !input && this.input != null ? output : super.getBuffers(input);
    }

    @Implementation
    @Override
    protected ByteBuffer getBuffer(boolean input, int index) {
        return !input && this.input != null ? output[index] : super.getBuffer(input, index);
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        if (input == null) {
            super.releaseOutputBuffer(index, render);
        }
    }

    @Implementation
    @Override
    protected MediaFormat getOutputFormat() {
        return input != null && outputFormat != null ? outputFormat : super.getOutputFormat();
    }
}
