/*
 * Stand-in for the maker's audio transcoder JNI glue (com.zaltatro.shortvideo.media.process.
 * AudioFFTranscode). Each section (setExtractor: the source's audio from startPts to endPts in ms, or
 * silence for a picture) is handed on to Debian's ffmpeg, encoded as AAC (44.1 kHz stereo unless the
 * AudioProcessParam says otherwise, the aac encoder standing in for fdk-aac); the raw AAC frames go
 * to AudioFFTranscode.audioEncodeDataCallback once popping is enabled (frames made before wait), with
 * pts in microseconds running on across sections, and each finished section reports onSuccess.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "cmdline.h"
#include "extractor.h"
#include "stream.h"

typedef struct {
    jobject callback;        /* NativeAudioFFTranscodeCallback (global ref) */
    int sample_rate, channels, bit_rate;
    int pop_enabled, cancelled;
    uint8_t *pending;        /* ADTS frames waiting for pop */
    size_t pending_len;
    long long next_pts_us;
} audio_ctx;

static int int_field_or(JNIEnv *env, jobject obj, const char *name, int fallback) {
    if (!obj) return fallback;
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I");
    if (!f) { (*env)->ExceptionClear(env); return fallback; }
    int v = (*env)->GetIntField(env, obj, f);
    return v > 0 ? v : fallback;
}

JNIEXPORT jlong JNICALL
Java_com_zaltatro_shortvideo_media_process_AudioFFTranscode_createAudioFFTranscode(JNIEnv *env, jobject thiz, jobject param, jlong av_command,
                                                                                  jobject callback) {
    audio_ctx *ctx = calloc(1, sizeof(audio_ctx));
    ctx->callback = callback ? (*env)->NewGlobalRef(env, callback) : NULL;
    ctx->sample_rate = int_field_or(env, param, "sampleRate", 44100);
    ctx->channels = int_field_or(env, param, "channels", 2);
    ctx->bit_rate = int_field_or(env, param, "bitRate", 128000);
    return (jlong)(intptr_t) ctx;
}

/* Sends every whole ADTS frame in the pending buffer to audioEncodeDataCallback, without headers. */
static void pop_frames(JNIEnv *env, jobject thiz, audio_ctx *ctx) {
    jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "audioEncodeDataCallback", "([BIJ)V");
    size_t pos = 0;
    while (pos + 7 <= ctx->pending_len) {
        const uint8_t *h = ctx->pending + pos;
        if (h[0] != 0xFF || (h[1] & 0xF0) != 0xF0) { pos++; continue; }
        size_t frame_len = ((size_t)(h[3] & 3) << 11) | ((size_t) h[4] << 3) | (h[5] >> 5);
        size_t header = (h[1] & 1) ? 7 : 9;
        if (frame_len < header || pos + frame_len > ctx->pending_len) break;
        jbyteArray data = (*env)->NewByteArray(env, frame_len - header);
        (*env)->SetByteArrayRegion(env, data, 0, frame_len - header, (const jbyte *)(h + header));
        (*env)->CallVoidMethod(env, thiz, cb, data, (jint)(frame_len - header), (jlong) ctx->next_pts_us);
        (*env)->DeleteLocalRef(env, data);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        ctx->next_pts_us += 1024LL * 1000000 / ctx->sample_rate;
        pos += frame_len;
    }
    memmove(ctx->pending, ctx->pending + pos, ctx->pending_len - pos);
    ctx->pending_len -= pos;
}

static void report(JNIEnv *env, audio_ctx *ctx, const char *name) {
    if (!ctx->callback) return;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, ctx->callback), name, "()V");
    if (m) (*env)->CallVoidMethod(env, ctx->callback, m);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_process_AudioFFTranscode_setExtractor(JNIEnv *env, jobject thiz, jlong handle, jlong extractor,
                                                                        jlong start_ms, jlong end_ms) {
    audio_ctx *ctx = (audio_ctx *)(intptr_t) handle;
    if (!ctx || handle == -1 || ctx->cancelled) return;
    extractor_ctx *source = extractor > 0 ? (extractor_ctx *)(intptr_t) extractor : NULL;
    double duration = end_ms > start_ms ? (end_ms - start_ms) / 1000.0 : 0;
    char ss[32], t[32], rate[16], channels[16], bitrate[24], silence[64];
    snprintf(ss, sizeof ss, "%.3f", start_ms / 1000.0);
    snprintf(t, sizeof t, "%.3f", duration);
    snprintf(rate, sizeof rate, "%d", ctx->sample_rate);
    snprintf(channels, sizeof channels, "%d", ctx->channels);
    snprintf(bitrate, sizeof bitrate, "%d", ctx->bit_rate);
    snprintf(silence, sizeof silence, "anullsrc=r=%d:cl=%s", ctx->sample_rate, ctx->channels == 1 ? "mono" : "stereo");
    int rc = -1;
    /* the source's audio, padded with silence to the section's length; silence when there is none */
    for (int attempt = source ? 0 : 1; attempt < 2 && rc != 0 && duration > 0; attempt++) {
        char *argv[48];
        int n = 0;
        argv[n++] = "ffmpeg"; argv[n++] = "-nostdin"; argv[n++] = "-loglevel"; argv[n++] = "error";
        if (attempt == 0) {
            argv[n++] = "-ss"; argv[n++] = ss; argv[n++] = "-i"; argv[n++] = source->path; argv[n++] = "-af"; argv[n++] = "apad";
        } else {
            argv[n++] = "-f"; argv[n++] = "lavfi"; argv[n++] = "-i"; argv[n++] = silence;
        }
        argv[n++] = "-t"; argv[n++] = t;
        argv[n++] = "-vn"; argv[n++] = "-c:a"; argv[n++] = "aac"; argv[n++] = "-ar"; argv[n++] = rate; argv[n++] = "-ac"; argv[n++] = channels;
        argv[n++] = "-b:a"; argv[n++] = bitrate; argv[n++] = "-f"; argv[n++] = "adts"; argv[n++] = "pipe:1";
        argv[n] = NULL;
        sv_stream s;
        if (sv_stream_start(&s, argv) != 0) continue;
        rc = sv_stream_finish(&s);
        if (rc == 0 && s.out_len > 0) {
            ctx->pending = realloc(ctx->pending, ctx->pending_len + s.out_len);
            memcpy(ctx->pending + ctx->pending_len, s.out, s.out_len);
            ctx->pending_len += s.out_len;
        } else {
            rc = -1;
        }
        free(s.out);
    }
    if (ctx->pop_enabled) pop_frames(env, thiz, ctx);
    report(env, ctx, rc == 0 ? "onSuccess" : "onFail");
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_process_AudioFFTranscode_startAudioFFTranscode(JNIEnv *env, jobject thiz, jlong handle) {
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_process_AudioFFTranscode_enableAudioFFTranscodePop(JNIEnv *env, jobject thiz, jlong handle) {
    audio_ctx *ctx = (audio_ctx *)(intptr_t) handle;
    if (!ctx || handle == -1) return;
    ctx->pop_enabled = 1;
    pop_frames(env, thiz, ctx);
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_process_AudioFFTranscode_cancelAudioFFTranscode(JNIEnv *env, jobject thiz, jlong handle) {
    audio_ctx *ctx = (audio_ctx *)(intptr_t) handle;
    if (!ctx || handle == -1) return;
    ctx->cancelled = 1;
    report(env, ctx, "onCancel");
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_process_AudioFFTranscode_releaseAudioFFTranscode(JNIEnv *env, jobject thiz, jlong handle) {
    audio_ctx *ctx = (audio_ctx *)(intptr_t) handle;
    if (!ctx || handle == -1) return;
    /* the Java side keeps its handle: the context is emptied, not freed */
    if (ctx->callback) (*env)->DeleteGlobalRef(env, ctx->callback);
    ctx->callback = NULL;
    free(ctx->pending);
    ctx->pending = NULL;
    ctx->pending_len = 0;
    ctx->cancelled = 1;
}
