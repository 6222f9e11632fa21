/*
 * Stand-in for the maker's ffmpeg MP4 muxer JNI glue (com.zaltatro.shortvideo.media.record.muxer.
 * FfmpegMuxerNative). Video samples (H.264, Annex B) and audio samples (raw AAC frames, 44.1 kHz
 * stereo, given ADTS headers) are collected into elementary streams beside the output; release hands
 * them on to Debian's ffmpeg, which copies them into the MP4 at the frame rate the video timestamps
 * give (frames are stamped at the mean frame rate from the first to the last sample).
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include "cmdline.h"

typedef struct {
    char out_path[4096];
    char video_path[4200];
    char audio_path[4200];
    FILE *video;
    FILE *audio;
    uint8_t sps[256], pps[256];
    int sps_len, pps_len;
    long long first_pts, last_pts;
    long video_count, audio_count;
    int released;
} muxer_ctx;

/* Release may come from another thread while the encoder still writes: every call takes this lock,
   and a released muxer is kept (marked) so late writes are dropped instead of touching freed memory. */
static pthread_mutex_t g_muxer_lock = PTHREAD_MUTEX_INITIALIZER;

static const uint8_t START_CODE[4] = {0, 0, 0, 1};

JNIEXPORT jlong JNICALL
Java_com_zaltatro_shortvideo_media_record_muxer_FfmpegMuxerNative_createFfmpegMuxerNative(JNIEnv *env, jobject thiz, jstring output,
                                                                                         jobject param) {
    if (!output) return -1;
    muxer_ctx *ctx = calloc(1, sizeof(muxer_ctx));
    const char *path = (*env)->GetStringUTFChars(env, output, NULL);
    snprintf(ctx->out_path, sizeof ctx->out_path, "%s", path);
    (*env)->ReleaseStringUTFChars(env, output, path);
    snprintf(ctx->video_path, sizeof ctx->video_path, "%s.video.h264", ctx->out_path);
    snprintf(ctx->audio_path, sizeof ctx->audio_path, "%s.audio.aac", ctx->out_path);
    if (param) {
        jclass pc = (*env)->GetObjectClass(env, param);
        jbyteArray sps = (*env)->GetObjectField(env, param, (*env)->GetFieldID(env, pc, "sps", "[B"));
        jbyteArray pps = (*env)->GetObjectField(env, param, (*env)->GetFieldID(env, pc, "pps", "[B"));
        int sps_len = (*env)->GetIntField(env, param, (*env)->GetFieldID(env, pc, "spsLen", "I"));
        int pps_len = (*env)->GetIntField(env, param, (*env)->GetFieldID(env, pc, "ppsLen", "I"));
        if (sps && sps_len > 0 && sps_len <= 256 && sps_len <= (*env)->GetArrayLength(env, sps)) {
            (*env)->GetByteArrayRegion(env, sps, 0, sps_len, (jbyte *) ctx->sps);
            ctx->sps_len = sps_len;
        }
        if (pps && pps_len > 0 && pps_len <= 256 && pps_len <= (*env)->GetArrayLength(env, pps)) {
            (*env)->GetByteArrayRegion(env, pps, 0, pps_len, (jbyte *) ctx->pps);
            ctx->pps_len = pps_len;
        }
    }
    ctx->video = fopen(ctx->video_path, "wb");
    ctx->audio = fopen(ctx->audio_path, "wb");
    if (!ctx->video || !ctx->audio) {
        if (ctx->video) fclose(ctx->video);
        if (ctx->audio) fclose(ctx->audio);
        free(ctx);
        return -1;
    }
    return (jlong)(intptr_t) ctx;
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_record_muxer_FfmpegMuxerNative_startNative(JNIEnv *env, jobject thiz, jlong handle) {
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_record_muxer_FfmpegMuxerNative_writeVideoSampleDataNative(JNIEnv *env, jobject thiz, jlong handle,
        jbyteArray data, jint offset, jint size, jboolean key, jlong pts, jlong duration) {
    muxer_ctx *ctx = (muxer_ctx *)(intptr_t) handle;
    if (!ctx || !data || size <= 0) return;
    pthread_mutex_lock(&g_muxer_lock);
    if (ctx->released) { pthread_mutex_unlock(&g_muxer_lock); return; }
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    const uint8_t *sample = (const uint8_t *) bytes + offset;
    /* a stream that does not carry its own parameter sets gets the configured ones first */
    if (ctx->video_count == 0 && ctx->sps_len > 0 && !(size > 4 && (sample[4] & 0x1f) == 9) && !(size > 4 && (sample[4] & 0x1f) == 7)) {
        fwrite(START_CODE, 1, 4, ctx->video); fwrite(ctx->sps, 1, ctx->sps_len, ctx->video);
        fwrite(START_CODE, 1, 4, ctx->video); fwrite(ctx->pps, 1, ctx->pps_len, ctx->video);
    }
    fwrite(sample, 1, size, ctx->video);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (ctx->video_count == 0) ctx->first_pts = pts;
    ctx->last_pts = pts;
    ctx->video_count++;
    pthread_mutex_unlock(&g_muxer_lock);
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_record_muxer_FfmpegMuxerNative_writeAudioSampleDataNative(JNIEnv *env, jobject thiz, jlong handle,
        jbyteArray data, jint offset, jint size, jboolean key, jlong pts, jlong duration) {
    muxer_ctx *ctx = (muxer_ctx *)(intptr_t) handle;
    if (!ctx || !data || size <= 0) return;
    pthread_mutex_lock(&g_muxer_lock);
    if (ctx->released) { pthread_mutex_unlock(&g_muxer_lock); return; }
    /* ADTS header: AAC LC, 44100 Hz (index 4), 2 channels */
    int frame_len = size + 7;
    uint8_t adts[7] = {0xFF, 0xF1, (uint8_t)((1 << 6) | (4 << 2) | (2 >> 2)), (uint8_t)(((2 & 3) << 6) | (frame_len >> 11)),
                       (uint8_t)((frame_len >> 3) & 0xFF), (uint8_t)(((frame_len & 7) << 5) | 0x1F), 0xFC};
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    fwrite(adts, 1, 7, ctx->audio);
    fwrite(bytes + offset, 1, size, ctx->audio);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    ctx->audio_count++;
    pthread_mutex_unlock(&g_muxer_lock);
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_record_muxer_FfmpegMuxerNative_releaseNative(JNIEnv *env, jobject thiz, jlong handle) {
    muxer_ctx *ctx = (muxer_ctx *)(intptr_t) handle;
    if (!ctx) return;
    pthread_mutex_lock(&g_muxer_lock);
    if (ctx->released) { pthread_mutex_unlock(&g_muxer_lock); return; }
    ctx->released = 1;
    fclose(ctx->video);
    fclose(ctx->audio);
    char rate[32], setts[128];
    double fps = 30;
    if (ctx->video_count > 1 && ctx->last_pts > ctx->first_pts) {
        fps = (ctx->video_count - 1) * 1000000.0 / (double)(ctx->last_pts - ctx->first_pts);
    }
    snprintf(rate, sizeof rate, "%.6f", fps);
    /* the raw stream has no timestamps: frame N is stamped N / fps */
    snprintf(setts, sizeof setts, "setts=ts=N/(%s*TB):duration=1/(%s*TB)", rate, rate);
    char *argv[40];
    int n = 0;
    argv[n++] = "ffmpeg"; argv[n++] = "-nostdin"; argv[n++] = "-loglevel"; argv[n++] = "error"; argv[n++] = "-y";
    if (ctx->video_count > 0) {
        argv[n++] = "-f"; argv[n++] = "h264"; argv[n++] = "-i"; argv[n++] = ctx->video_path;
    }
    if (ctx->audio_count > 0) {
        argv[n++] = "-f"; argv[n++] = "aac"; argv[n++] = "-i"; argv[n++] = ctx->audio_path;
    }
    argv[n++] = "-c"; argv[n++] = "copy"; argv[n++] = "-movflags"; argv[n++] = "faststart";
    if (ctx->video_count > 0) {
        argv[n++] = "-bsf:v"; argv[n++] = setts;
    }
    argv[n++] = ctx->out_path;
    argv[n] = NULL;
    if (ctx->video_count > 0 || ctx->audio_count > 0) {
        cmd_wait(cmd_spawn(argv, -1));
    }
    unlink(ctx->video_path);
    unlink(ctx->audio_path);
    pthread_mutex_unlock(&g_muxer_lock);
}
