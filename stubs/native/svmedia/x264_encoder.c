/*
 * Stand-in for the maker's x264 JNI glue (com.zaltatro.shortvideo.media.process.mediacodec.codec.
 * X264EncoderTrans). Frames (I420) are handed on to Debian's ffmpeg/libx264 (ultrafast, zerolatency,
 * no B frames, an access unit delimiter before each frame); each encode call returns the next whole
 * access unit with the pts of the frame it came from. SPS/PPS come from encoding one frame with the
 * same settings at init.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include "cmdline.h"
#include "stream.h"

#define PTS_FIFO 4096

typedef struct {
    sv_stream stream;
    int width, height;
    long long pts[PTS_FIFO];
    int pts_head, pts_tail;
    long written, delivered;
    uint8_t sps[256], pps[256];
    int sps_len, pps_len;
} x264_ctx;

static jfieldID context_field(JNIEnv *env, jobject thiz) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mNativeContext", "J");
}

static x264_ctx *get_ctx(JNIEnv *env, jobject thiz) {
    return (x264_ctx *)(intptr_t)(*env)->GetLongField(env, thiz, context_field(env, thiz));
}

static int int_field(JNIEnv *env, jobject obj, const char *name) {
    return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I"));
}

static void encoder_args(char **argv, char *size, char *rate, char *gop, char *bitrate) {
    int n = 0;
    argv[n++] = "ffmpeg"; argv[n++] = "-nostdin"; argv[n++] = "-loglevel"; argv[n++] = "error";
    argv[n++] = "-f"; argv[n++] = "rawvideo"; argv[n++] = "-pix_fmt"; argv[n++] = "yuv420p";
    argv[n++] = "-s"; argv[n++] = size; argv[n++] = "-r"; argv[n++] = rate; argv[n++] = "-i"; argv[n++] = "pipe:0";
    argv[n++] = "-c:v"; argv[n++] = "libx264"; argv[n++] = "-preset"; argv[n++] = "ultrafast";
    argv[n++] = "-tune"; argv[n++] = "zerolatency"; argv[n++] = "-bf"; argv[n++] = "0";
    argv[n++] = "-g"; argv[n++] = gop; argv[n++] = "-b:v"; argv[n++] = bitrate;
    argv[n++] = "-x264-params"; argv[n++] = "aud=1:repeat-headers=1";
    argv[n++] = "-flush_packets"; argv[n++] = "1"; argv[n++] = "-f"; argv[n++] = "h264"; argv[n++] = "pipe:1";
    argv[n] = NULL;
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_process_mediacodec_codec_X264EncoderTrans_x264_1static_1init(JNIEnv *env, jclass clazz) {
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_process_mediacodec_codec_X264EncoderTrans_x264_1native_1setup(JNIEnv *env, jobject thiz) {
    x264_ctx *ctx = calloc(1, sizeof(x264_ctx));
    ctx->stream.in_fd = ctx->stream.out_fd = -1;
    (*env)->SetLongField(env, thiz, context_field(env, thiz), (jlong)(intptr_t)ctx);
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_process_mediacodec_codec_X264EncoderTrans_initEncoder(JNIEnv *env, jobject thiz, jobject format) {
    x264_ctx *ctx = get_ctx(env, thiz);
    if (!ctx) return;
    ctx->width = int_field(env, format, "width");
    ctx->height = int_field(env, format, "height");
    int frame_rate = int_field(env, format, "frameRate");
    int gop_size = int_field(env, format, "gopSize");
    int bit_rate = int_field(env, format, "bitRate");
    char size[32], rate[16], gop[16], bitrate[24];
    snprintf(size, sizeof size, "%dx%d", ctx->width, ctx->height);
    snprintf(rate, sizeof rate, "%d", frame_rate > 0 ? frame_rate : 30);
    snprintf(gop, sizeof gop, "%d", gop_size > 0 ? gop_size : 30);
    snprintf(bitrate, sizeof bitrate, "%d", bit_rate > 0 ? bit_rate : 3000000);
    char *argv[40];
    encoder_args(argv, size, rate, gop, bitrate);

    /* SPS/PPS: one black frame through the same settings */
    sv_stream probe;
    if (sv_stream_start(&probe, argv) == 0) {
        size_t frame_len = (size_t) ctx->width * ctx->height * 3 / 2;
        uint8_t *frame = malloc(frame_len);
        memset(frame, 16, (size_t) ctx->width * ctx->height);
        memset(frame + (size_t) ctx->width * ctx->height, 128, frame_len - (size_t) ctx->width * ctx->height);
        sv_stream_write(&probe, frame, frame_len);
        free(frame);
        sv_stream_finish(&probe);
        int type;
        long pos = sv_find_nal(probe.out, probe.out_len, 0, &type);
        while (pos >= 0) {
            long next = sv_find_nal(probe.out, probe.out_len, pos + 3, NULL);
            long end = next >= 0 ? next : (long) probe.out_len;
            const uint8_t *nal = probe.out + pos;
            long len = end - pos;
            /* stored with a 4-byte start code, as csd-0/csd-1 carry them */
            int skip = nal[2] == 1 ? 3 : 4;
            if ((type == 7 || type == 8) && len - skip + 4 <= 256) {
                uint8_t *dst = type == 7 ? ctx->sps : ctx->pps;
                dst[0] = dst[1] = dst[2] = 0; dst[3] = 1;
                memcpy(dst + 4, nal + skip, len - skip);
                if (type == 7) ctx->sps_len = len - skip + 4; else ctx->pps_len = len - skip + 4;
            }
            if (next < 0) break;
            sv_find_nal(probe.out, probe.out_len, next, &type);
            pos = next;
        }
        free(probe.out);
    }
    sv_stream_start(&ctx->stream, argv);
}

/* Copies one access unit into the wrapper's encodedData and sets dataLen, pts, dts, b_keyframe. */
static void deliver(JNIEnv *env, x264_ctx *ctx, jobject wrapper, const uint8_t *au, size_t len) {
    jclass wc = (*env)->GetObjectClass(env, wrapper);
    jobject buffer = (*env)->GetObjectField(env, wrapper, (*env)->GetFieldID(env, wc, "encodedData", "Ljava/nio/ByteBuffer;"));
    jlong capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    uint8_t *direct = (*env)->GetDirectBufferAddress(env, buffer);
    if (direct) {
        if ((jlong) len > capacity) len = capacity;
        memcpy(direct, au, len);
    } else {
        jclass bc = (*env)->GetObjectClass(env, buffer);
        jbyteArray array = (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, bc, "array", "()[B"));
        jint offset = (*env)->CallIntMethod(env, buffer, (*env)->GetMethodID(env, bc, "arrayOffset", "()I"));
        jsize room = (*env)->GetArrayLength(env, array) - offset;
        if ((jsize) len > room) len = room;
        (*env)->SetByteArrayRegion(env, array, offset, len, (const jbyte *) au);
    }
    int keyframe = 0, type;
    long pos = sv_find_nal(au, len, 0, &type);
    while (pos >= 0) {
        if (type == 5) keyframe = 1;
        pos = sv_find_nal(au, len, pos + 3, &type);
    }
    long long pts = 0;
    if (ctx->pts_head != ctx->pts_tail) {
        pts = ctx->pts[ctx->pts_head];
        ctx->pts_head = (ctx->pts_head + 1) % PTS_FIFO;
    }
    (*env)->SetIntField(env, wrapper, (*env)->GetFieldID(env, wc, "dataLen", "I"), (jint) len);
    (*env)->SetLongField(env, wrapper, (*env)->GetFieldID(env, wc, "pts", "J"), pts);
    (*env)->SetLongField(env, wrapper, (*env)->GetFieldID(env, wc, "dts", "J"), pts);
    (*env)->SetIntField(env, wrapper, (*env)->GetFieldID(env, wc, "b_keyframe", "I"), keyframe);
}

/* Finds the first whole access unit (from one delimiter to the next, or to the end after EOF). */
static int take_access_unit(JNIEnv *env, x264_ctx *ctx, jobject wrapper) {
    sv_stream *s = &ctx->stream;
    int type;
    long start = sv_find_nal(s->out, s->out_len, 0, &type);
    while (start >= 0 && type != 9) start = sv_find_nal(s->out, s->out_len, start + 3, &type);
    if (start < 0) return 0;
    long end = sv_find_nal(s->out, s->out_len, start + 3, &type);
    while (end >= 0 && type != 9) end = sv_find_nal(s->out, s->out_len, end + 3, &type);
    if (end < 0) {
        if (!s->eof || (size_t) start + 4 >= s->out_len) return 0;
        end = s->out_len;
    }
    deliver(env, ctx, wrapper, s->out + start, end - start);
    sv_stream_consume(s, end);
    ctx->delivered++;
    return 1;
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_process_mediacodec_codec_X264EncoderTrans_encode(JNIEnv *env, jobject thiz, jbyteArray yuv,
                                                                                    jlong pts, jobject wrapper) {
    x264_ctx *ctx = get_ctx(env, thiz);
    if (!ctx || ctx->stream.pid == 0 && ctx->stream.out == NULL) return;
    if (yuv) {
        jsize len = (*env)->GetArrayLength(env, yuv);
        jbyte *data = (*env)->GetByteArrayElements(env, yuv, NULL);
        ctx->pts[ctx->pts_tail] = pts;
        ctx->pts_tail = (ctx->pts_tail + 1) % PTS_FIFO;
        sv_stream_write(&ctx->stream, (const uint8_t *) data, len);
        (*env)->ReleaseByteArrayElements(env, yuv, data, JNI_ABORT);
        ctx->written++;
        /* like x264 itself, hand back the previous frame now: wait until its access unit is whole
           (the one of this frame only ends when the next one starts) */
        for (int waited = 0; waited < 2000; waited += 10) {
            sv_stream_poll(&ctx->stream);
            if (take_access_unit(env, ctx, wrapper)) return;
            if (ctx->written - ctx->delivered <= 1 || ctx->stream.eof) break;
            usleep(10000);
        }
        return;
    } else if (ctx->stream.pid > 0) {
        /* end of input: everything still inside the encoder comes out */
        sv_stream_finish(&ctx->stream);
    }
    take_access_unit(env, ctx, wrapper);
}

JNIEXPORT jbyteArray JNICALL
Java_com_zaltatro_shortvideo_media_process_mediacodec_codec_X264EncoderTrans_getSps(JNIEnv *env, jobject thiz) {
    x264_ctx *ctx = get_ctx(env, thiz);
    if (!ctx || ctx->sps_len == 0) return NULL;
    jbyteArray out = (*env)->NewByteArray(env, ctx->sps_len);
    (*env)->SetByteArrayRegion(env, out, 0, ctx->sps_len, (const jbyte *) ctx->sps);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_com_zaltatro_shortvideo_media_process_mediacodec_codec_X264EncoderTrans_getPps(JNIEnv *env, jobject thiz) {
    x264_ctx *ctx = get_ctx(env, thiz);
    if (!ctx || ctx->pps_len == 0) return NULL;
    jbyteArray out = (*env)->NewByteArray(env, ctx->pps_len);
    (*env)->SetByteArrayRegion(env, out, 0, ctx->pps_len, (const jbyte *) ctx->pps);
    return out;
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_process_mediacodec_codec_X264EncoderTrans_x264_1native_1release(JNIEnv *env, jobject thiz) {
    x264_ctx *ctx = get_ctx(env, thiz);
    if (!ctx) return;
    sv_stream_kill(&ctx->stream);
    free(ctx);
    (*env)->SetLongField(env, thiz, context_field(env, thiz), 0);
}
