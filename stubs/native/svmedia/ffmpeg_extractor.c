/*
 * Stand-in for the maker's ffmpeg demuxer JNI glue (com.zaltatro.shortvideo.media.extractor.
 * FfmpegExtractorNative). ffprobe gives the video stream's format and the pts and key flags of its
 * packets; Debian's ffmpeg copies the packets out as Annex B with an access unit delimiter before
 * each, so they can be split again and paired with those timestamps. Seeking restarts the copy at the
 * key frame before the asked time. H.264 and H.265.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "cmdline.h"
#include "stream.h"

#include "extractor.h"

/* Runs a command and returns its stdout (NUL-terminated, caller frees). */
static char *run_capture(char **argv, size_t *len_out) {
    sv_stream s;
    if (sv_stream_start(&s, argv) != 0) return NULL;
    sv_stream_finish(&s);
    char *out = realloc(s.out, s.out_len + 1);
    if (!out) return NULL;
    out[s.out_len] = 0;
    if (len_out) *len_out = s.out_len;
    return out;
}

static int is_delimiter(extractor_ctx *ctx, int type_byte) {
    return ctx->hevc ? ((type_byte >> 1) & 0x3f) == 35 : (type_byte & 0x1f) == 9;
}

static int nal_type(extractor_ctx *ctx, int type_byte) {
    return ctx->hevc ? (type_byte >> 1) & 0x3f : type_byte & 0x1f;
}

static void start_copy(extractor_ctx *ctx, double seek_s) {
    char ss[32], map[32];
    snprintf(ss, sizeof ss, "%.3f", seek_s);
    snprintf(map, sizeof map, "0:%d", ctx->stream_index);
    char *argv[32];
    int n = 0;
    argv[n++] = "ffmpeg"; argv[n++] = "-nostdin"; argv[n++] = "-loglevel"; argv[n++] = "error";
    if (seek_s > 0) { argv[n++] = "-ss"; argv[n++] = ss; }
    argv[n++] = "-i"; argv[n++] = ctx->path; argv[n++] = "-map"; argv[n++] = map; argv[n++] = "-c"; argv[n++] = "copy";
    argv[n++] = "-bsf:v"; argv[n++] = ctx->hevc ? "hevc_mp4toannexb,hevc_metadata=aud=insert" : "h264_mp4toannexb,h264_metadata=aud=insert";
    argv[n++] = "-f"; argv[n++] = ctx->hevc ? "hevc" : "h264"; argv[n++] = "pipe:1";
    argv[n] = NULL;
    sv_stream_kill(&ctx->stream);
    sv_stream_start(&ctx->stream, argv);
    ctx->started = 1;
    ctx->eos_sent = 0;
}

JNIEXPORT jlong JNICALL
Java_com_zaltatro_shortvideo_media_extractor_FfmpegExtractorNative_createFfmpegExtractorNative(JNIEnv *env, jclass clazz, jstring source) {
    if (!source) return -1;
    extractor_ctx *ctx = calloc(1, sizeof(extractor_ctx));
    ctx->stream.in_fd = ctx->stream.out_fd = -1;
    const char *path = (*env)->GetStringUTFChars(env, source, NULL);
    snprintf(ctx->path, sizeof ctx->path, "%s", path);
    (*env)->ReleaseStringUTFChars(env, source, path);
    /* the first video stream: index, codec, size, rotation, duration */
    char *probe[] = {"ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                     "stream=index,codec_name,width,height,duration:stream_side_data=rotation:stream_tags=rotate",
                     "-of", "default=noprint_wrappers=1", ctx->path, NULL};
    char *info = run_capture(probe, NULL);
    if (!info || !strstr(info, "index=")) { free(info); free(ctx); return -1; }
    char *p;
    ctx->stream_index = (p = strstr(info, "index=")) ? atoi(p + 6) : 0;
    ctx->width = (p = strstr(info, "width=")) ? atoi(p + 6) : 0;
    ctx->height = (p = strstr(info, "height=")) ? atoi(p + 7) : 0;
    ctx->hevc = strstr(info, "codec_name=hevc") != NULL;
    ctx->duration_ms = (p = strstr(info, "duration=")) ? (long long)(atof(p + 9) * 1000) : 0;
    if ((p = strstr(info, "TAG:rotate="))) ctx->rotate = atoi(p + 11);
    else if ((p = strstr(info, "rotation="))) ctx->rotate = (360 - atoi(p + 9)) % 360;
    int h264 = strstr(info, "codec_name=h264") != NULL;
    free(info);
    if (!h264 && !ctx->hevc) { free(ctx); return -1; }
    /* the packets' pts and key flags, in decode order */
    char *packets[] = {"ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "packet=pts_time,flags",
                       "-of", "csv=p=0", ctx->path, NULL};
    char *list = run_capture(packets, NULL);
    long cap = 1024;
    ctx->pts_us = malloc(cap * sizeof(long long));
    ctx->key = malloc(cap);
    for (char *line = list ? strtok(list, "\n") : NULL; line; line = strtok(NULL, "\n")) {
        if (ctx->count == cap) {
            cap *= 2;
            ctx->pts_us = realloc(ctx->pts_us, cap * sizeof(long long));
            ctx->key = realloc(ctx->key, cap);
        }
        ctx->pts_us[ctx->count] = (long long)(atof(line) * 1000000);
        char *comma = strchr(line, ',');
        ctx->key[ctx->count] = comma && strchr(comma, 'K') ? 1 : 0;
        ctx->count++;
    }
    free(list);
    /* parameter sets from the first access unit */
    char map[32];
    snprintf(map, sizeof map, "0:%d", ctx->stream_index);
    char *first[] = {"ffmpeg", "-nostdin", "-loglevel", "error", "-i", ctx->path, "-map", map, "-c", "copy", "-frames:v", "1",
                     "-bsf:v", ctx->hevc ? "hevc_mp4toannexb" : "h264_mp4toannexb", "-f", ctx->hevc ? "hevc" : "h264", "pipe:1", NULL};
    size_t len = 0;
    char *au = run_capture(first, &len);
    if (au) {
        const uint8_t *buf = (const uint8_t *) au;
        int type;
        long pos = sv_find_nal(buf, len, 0, &type);
        while (pos >= 0) {
            long next = sv_find_nal(buf, len, pos + 3, NULL);
            long end = next >= 0 ? next : (long) len;
            int t = nal_type(ctx, buf[pos + (buf[pos + 2] == 1 ? 3 : 4)]);
            uint8_t *dst = NULL;
            int *dst_len = NULL;
            if (t == (ctx->hevc ? 33 : 7)) { dst = ctx->sps; dst_len = &ctx->sps_len; }
            else if (t == (ctx->hevc ? 34 : 8)) { dst = ctx->pps; dst_len = &ctx->pps_len; }
            else if (ctx->hevc && t == 32) { dst = ctx->vps; dst_len = &ctx->vps_len; }
            if (dst && *dst_len == 0 && end - pos <= 512) { memcpy(dst, buf + pos, end - pos); *dst_len = end - pos; }
            if (next < 0) break;
            pos = next;
        }
        free(au);
    }
    return (jlong)(intptr_t) ctx;
}

JNIEXPORT jboolean JNICALL
Java_com_zaltatro_shortvideo_media_extractor_FfmpegExtractorNative_startNative(JNIEnv *env, jclass clazz, jlong handle) {
    extractor_ctx *ctx = (extractor_ctx *)(intptr_t) handle;
    if (!ctx || handle == -1) return JNI_FALSE;
    if (!ctx->started) start_copy(ctx, 0);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_extractor_FfmpegExtractorNative_disableAudioNative(JNIEnv *env, jclass clazz, jlong handle, jboolean disable) {
    /* only the video stream is ever read */
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_extractor_FfmpegExtractorNative_seekNative(JNIEnv *env, jclass clazz, jlong handle, jlong msec) {
    extractor_ctx *ctx = (extractor_ctx *)(intptr_t) handle;
    if (!ctx || handle == -1) return;
    /* the copy restarts at the key frame at or before msec; the pts list continues from there */
    long long target = msec * 1000;
    long index = 0;
    for (long i = 0; i < ctx->count; i++) {
        if (ctx->key[i] && ctx->pts_us[i] <= target) index = i;
    }
    ctx->next = index;
    start_copy(ctx, index < ctx->count ? ctx->pts_us[index] / 1000000.0 : msec / 1000.0);
}

JNIEXPORT jint JNICALL
Java_com_zaltatro_shortvideo_media_extractor_FfmpegExtractorNative_getVideoStreamIndexNative(JNIEnv *env, jclass clazz, jlong handle) {
    extractor_ctx *ctx = (extractor_ctx *)(intptr_t) handle;
    return (!ctx || handle == -1) ? -1 : ctx->stream_index;
}

static jbyteArray bytes(JNIEnv *env, const uint8_t *data, int len) {
    if (len <= 0) return NULL;
    jbyteArray a = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) data);
    return a;
}

JNIEXPORT jobject JNICALL
Java_com_zaltatro_shortvideo_media_extractor_FfmpegExtractorNative_getFormatInfoNative(JNIEnv *env, jobject thiz, jlong handle, jint index) {
    extractor_ctx *ctx = (extractor_ctx *)(intptr_t) handle;
    if (!ctx || handle == -1 || ctx->sps_len == 0 || ctx->pps_len == 0) return NULL;
    jclass fc = (*env)->FindClass(env, "com/zaltatro/shortvideo/media/process/FormatInfo");
    if (!fc) return NULL;
    jobject info = (*env)->NewObject(env, fc, (*env)->GetMethodID(env, fc, "<init>", "()V"));
    (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, fc, "mime", "Ljava/lang/String;"),
                           (*env)->NewStringUTF(env, ctx->hevc ? "video/hevc" : "video/avc"));
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, fc, "width", "I"), ctx->width);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, fc, "height", "I"), ctx->height);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, fc, "rotateAngle", "I"), ctx->rotate);
    (*env)->SetLongField(env, info, (*env)->GetFieldID(env, fc, "vidoeDuration", "J"), ctx->duration_ms);
    (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, fc, "sps", "[B"), bytes(env, ctx->sps, ctx->sps_len));
    (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, fc, "pps", "[B"), bytes(env, ctx->pps, ctx->pps_len));
    (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, fc, "vps", "[B"), bytes(env, ctx->vps, ctx->vps_len));
    return info;
}

/* Fills frameInfo with the next packet: returns 1 with a packet (or, once, an empty end-of-stream one), 0 when none is left. */
JNIEXPORT jint JNICALL
Java_com_zaltatro_shortvideo_media_extractor_FfmpegExtractorNative_readNative(JNIEnv *env, jclass clazz, jlong handle, jint index,
                                                                             jobject frame_info, jboolean seek, jboolean use_next_pos) {
    extractor_ctx *ctx = (extractor_ctx *)(intptr_t) handle;
    if (!ctx || handle == -1 || !frame_info) return -1;
    if (!ctx->started) start_copy(ctx, 0);
    sv_stream *s = &ctx->stream;
    long start = -1, end = -1;
    int type;
    for (;;) {
        sv_stream_poll(s);
        start = sv_find_nal(s->out, s->out_len, 0, &type);
        while (start >= 0 && !is_delimiter(ctx, s->out[start + (s->out[start + 2] == 1 ? 3 : 4)])) start = sv_find_nal(s->out, s->out_len, start + 3, &type);
        if (start >= 0) {
            end = sv_find_nal(s->out, s->out_len, start + 3, &type);
            while (end >= 0 && !is_delimiter(ctx, s->out[end + (s->out[end + 2] == 1 ? 3 : 4)])) end = sv_find_nal(s->out, s->out_len, end + 3, &type);
            if (end >= 0) break;
        }
        if (s->eof || s->pid == 0) {
            if (s->pid > 0) sv_stream_finish(s);
            if (start >= 0 && (size_t) start + 4 < s->out_len) { end = s->out_len; break; }
            break;
        }
        sv_stream_finish(s);   /* wait for the rest of the copy */
    }
    jclass fc = (*env)->GetObjectClass(env, frame_info);
    if (end < 0) {
        if (ctx->eos_sent) return 0;
        ctx->eos_sent = 1;
        (*env)->SetIntField(env, frame_info, (*env)->GetFieldID(env, fc, "size", "I"), 0);
        (*env)->SetIntField(env, frame_info, (*env)->GetFieldID(env, fc, "flags", "I"), 4);
        (*env)->SetBooleanField(env, frame_info, (*env)->GetFieldID(env, fc, "endOfStream", "Z"), JNI_TRUE);
        return 1;
    }
    jobject buffer = (*env)->GetObjectField(env, frame_info, (*env)->GetFieldID(env, fc, "data", "Ljava/nio/ByteBuffer;"));
    uint8_t *dst = buffer ? (*env)->GetDirectBufferAddress(env, buffer) : NULL;
    jlong capacity = buffer ? (*env)->GetDirectBufferCapacity(env, buffer) : 0;
    long len = end - start;
    if (!dst || len > capacity) return -1;
    memcpy(dst, s->out + start, len);
    sv_stream_consume(s, end);
    long long pts = ctx->next < ctx->count ? ctx->pts_us[ctx->next] : 0;
    int key = ctx->next < ctx->count ? ctx->key[ctx->next] : 0;
    ctx->next++;
    (*env)->SetIntField(env, frame_info, (*env)->GetFieldID(env, fc, "offset", "I"), 0);
    (*env)->SetIntField(env, frame_info, (*env)->GetFieldID(env, fc, "size", "I"), (jint) len);
    (*env)->SetLongField(env, frame_info, (*env)->GetFieldID(env, fc, "ptsUs", "J"), pts);
    (*env)->SetLongField(env, frame_info, (*env)->GetFieldID(env, fc, "dtsUs", "J"), pts);
    (*env)->SetIntField(env, frame_info, (*env)->GetFieldID(env, fc, "flags", "I"), key ? 1 : 0);
    /* the buffer is read from position 0 up to size */
    jclass bc = (*env)->GetObjectClass(env, buffer);
    (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, bc, "position", "(I)Ljava/nio/Buffer;"), 0);
    (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, bc, "limit", "(I)Ljava/nio/Buffer;"), (jint) len);
    return 1;
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_extractor_FfmpegExtractorNative_stopNative(JNIEnv *env, jclass clazz, jlong handle) {
    extractor_ctx *ctx = (extractor_ctx *)(intptr_t) handle;
    if (!ctx || handle == -1) return;
    sv_stream_kill(&ctx->stream);
    ctx->started = 0;
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_extractor_FfmpegExtractorNative_releaseNative(JNIEnv *env, jclass clazz, jlong handle) {
    extractor_ctx *ctx = (extractor_ctx *)(intptr_t) handle;
    if (!ctx || handle == -1) return;
    /* the Java side keeps its handle after release: the context is emptied, not freed */
    sv_stream_kill(&ctx->stream);
    free(ctx->pts_us);
    free(ctx->key);
    ctx->pts_us = NULL;
    ctx->key = NULL;
    ctx->count = ctx->next = 0;
    ctx->started = 0;
    ctx->eos_sent = 1;
}
