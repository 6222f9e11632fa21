/*
 * Stand-in for the maker's ffmpeg software decoder JNI glue (com.zaltatro.shortvideo.media.codec.
 * FfmpegDecoder). Compressed packets are handed on to a Debian ffmpeg process (H.264/H.265 Annex B,
 * AAC with ADTS headers made from the AudioSpecificConfig, MP3); its output is I420 frames or 16-bit
 * PCM, returned one frame (or 1024 samples) per call with the pts of the packets fed in.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "cmdline.h"
#include "stream.h"

#define PTS_FIFO 1024

typedef struct {
    sv_stream stream;
    char *argv[40];
    char size[32], rate[16], channels[16];
    int codec_type, width, height, sample_rate, channel_count;
    uint8_t *extra;
    int extra_len, extra_sent;
    int adts_profile, adts_sr_index, adts_channels;
    long long pts[PTS_FIFO];
    int pts_count;
    size_t frame_size;
} decoder_ctx;

static void start_process(decoder_ctx *ctx) {
    sv_stream_start(&ctx->stream, ctx->argv);
    ctx->extra_sent = 0;
    ctx->pts_count = 0;
}

JNIEXPORT jlong JNICALL
Java_com_zaltatro_shortvideo_media_codec_FfmpegDecoder_createNative(JNIEnv *env, jobject thiz, jint codec_type, jint width, jint height,
                                                                   jint sample_rate, jint channels, jbyteArray extra) {
    const char *input_format = codec_type == 6 ? "h264" : codec_type == 7 ? "hevc" : codec_type == 5 ? "aac" : codec_type == 8 ? "mp3" : NULL;
    if (!input_format) return 0;
    decoder_ctx *ctx = calloc(1, sizeof(decoder_ctx));
    ctx->codec_type = codec_type;
    ctx->width = width;
    ctx->height = height;
    ctx->sample_rate = sample_rate > 0 ? sample_rate : 44100;
    ctx->channel_count = channels > 0 ? channels : 2;
    if (extra) {
        ctx->extra_len = (*env)->GetArrayLength(env, extra);
        ctx->extra = malloc(ctx->extra_len);
        (*env)->GetByteArrayRegion(env, extra, 0, ctx->extra_len, (jbyte *) ctx->extra);
    }
    if (codec_type == 5) {
        /* ADTS fields from the AudioSpecificConfig (csd-0), AAC LC at the format's rate otherwise */
        static const int rates[] = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        ctx->adts_profile = 1;
        ctx->adts_sr_index = 4;
        for (int i = 0; i < 13; i++) if (rates[i] == ctx->sample_rate) ctx->adts_sr_index = i;
        ctx->adts_channels = ctx->channel_count;
        if (ctx->extra && ctx->extra_len >= 2) {
            ctx->adts_profile = (ctx->extra[0] >> 3) - 1;
            ctx->adts_sr_index = ((ctx->extra[0] & 7) << 1) | (ctx->extra[1] >> 7);
            ctx->adts_channels = (ctx->extra[1] >> 3) & 0xF;
        }
    }
    int n = 0;
    char **a = ctx->argv;
    a[n++] = "ffmpeg"; a[n++] = "-nostdin"; a[n++] = "-loglevel"; a[n++] = "error";
    a[n++] = "-f"; a[n++] = (char *) input_format; a[n++] = "-i"; a[n++] = "pipe:0";
    if (codec_type == 6 || codec_type == 7) {
        a[n++] = "-f"; a[n++] = "rawvideo"; a[n++] = "-pix_fmt"; a[n++] = "yuv420p";
        if (width > 0 && height > 0) {
            snprintf(ctx->size, sizeof ctx->size, "%dx%d", width, height);
            a[n++] = "-s"; a[n++] = ctx->size;
        }
        ctx->frame_size = (size_t) width * height * 3 / 2;
    } else {
        snprintf(ctx->rate, sizeof ctx->rate, "%d", ctx->sample_rate);
        snprintf(ctx->channels, sizeof ctx->channels, "%d", ctx->channel_count);
        a[n++] = "-f"; a[n++] = "s16le"; a[n++] = "-ar"; a[n++] = ctx->rate; a[n++] = "-ac"; a[n++] = ctx->channels;
        ctx->frame_size = (size_t) 1024 * ctx->channel_count * 2;
    }
    a[n++] = "-flush_packets"; a[n++] = "1"; a[n++] = "pipe:1";
    a[n] = NULL;
    if (ctx->frame_size == 0) { free(ctx->extra); free(ctx); return 0; }
    start_process(ctx);
    return (jlong)(intptr_t) ctx;
}

static void feed(decoder_ctx *ctx, const uint8_t *packet, size_t len, long long pts) {
    if (!ctx->extra_sent && ctx->extra && (ctx->codec_type == 6 || ctx->codec_type == 7)) {
        sv_stream_write(&ctx->stream, ctx->extra, ctx->extra_len);
    }
    ctx->extra_sent = 1;
    if (ctx->codec_type == 5) {
        int frame_len = (int) len + 7;
        uint8_t adts[7] = {0xFF, 0xF1, (uint8_t)((ctx->adts_profile << 6) | (ctx->adts_sr_index << 2) | (ctx->adts_channels >> 2)),
                           (uint8_t)(((ctx->adts_channels & 3) << 6) | (frame_len >> 11)), (uint8_t)((frame_len >> 3) & 0xFF),
                           (uint8_t)(((frame_len & 7) << 5) | 0x1F), 0xFC};
        sv_stream_write(&ctx->stream, adts, 7);
    }
    sv_stream_write(&ctx->stream, packet, len);
    if (ctx->pts_count < PTS_FIFO) {
        /* kept sorted: decoded frames come out in presentation order */
        int i = ctx->pts_count++;
        while (i > 0 && ctx->pts[i - 1] > pts) { ctx->pts[i] = ctx->pts[i - 1]; i--; }
        ctx->pts[i] = pts;
    }
}

JNIEXPORT jint JNICALL
Java_com_zaltatro_shortvideo_media_codec_FfmpegDecoder_decodeNative(JNIEnv *env, jobject thiz, jlong handle, jbyteArray packet,
                                                                   jlong pts, jbyteArray frame, jlongArray out_pts) {
    decoder_ctx *ctx = (decoder_ctx *)(intptr_t) handle;
    if (!ctx) return -1;
    if (packet) {
        jsize len = (*env)->GetArrayLength(env, packet);
        jbyte *data = (*env)->GetByteArrayElements(env, packet, NULL);
        feed(ctx, (const uint8_t *) data, len, pts);
        (*env)->ReleaseByteArrayElements(env, packet, data, JNI_ABORT);
        sv_stream_poll(&ctx->stream);
    } else if (ctx->stream.pid > 0) {
        sv_stream_finish(&ctx->stream);
    }
    if (ctx->stream.out_len < ctx->frame_size) {
        return (ctx->stream.eof || ctx->stream.pid == 0) ? -1 : 0;
    }
    jsize room = (*env)->GetArrayLength(env, frame);
    if ((size_t) room < ctx->frame_size) return -1;
    (*env)->SetByteArrayRegion(env, frame, 0, ctx->frame_size, (const jbyte *) ctx->stream.out);
    sv_stream_consume(&ctx->stream, ctx->frame_size);
    jlong frame_pts = 0;
    if (ctx->pts_count > 0) {
        frame_pts = ctx->pts[0];
        memmove(ctx->pts, ctx->pts + 1, (--ctx->pts_count) * sizeof(long long));
    }
    (*env)->SetLongArrayRegion(env, out_pts, 0, 1, &frame_pts);
    return (jint) ctx->frame_size;
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_codec_FfmpegDecoder_flushNative(JNIEnv *env, jobject thiz, jlong handle) {
    decoder_ctx *ctx = (decoder_ctx *)(intptr_t) handle;
    if (!ctx) return;
    sv_stream_kill(&ctx->stream);
    start_process(ctx);
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_codec_FfmpegDecoder_destroyNative(JNIEnv *env, jobject thiz, jlong handle) {
    decoder_ctx *ctx = (decoder_ctx *)(intptr_t) handle;
    if (!ctx) return;
    sv_stream_kill(&ctx->stream);
    free(ctx->extra);
    free(ctx);
}
