/*
 * Stand-in for MediaUtils and MediaMerge of the maker's native "kugouplayer" library. Merging the
 * segments of a take (each segment's file laid from its start to the next segment's start, gaps
 * silent) and extracting the voice (the centre channel of ffmpeg's surround upmix, where a song's
 * voice sits) are handed on to Debian's ffmpeg; progress and results go back through
 * MediaUtils.postEventFromNative as merge events. One-key fix (pitch correction against the song's
 * melody data) and the decryption of protected files are the maker's own code: they report failure.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "kp_exec.h"

enum {
    KUTILS_MERGE_EVENT = 0,
    MERGE_UPDATE = 0, MERGE_SEGMENT_COMPLETE = 1, MERGE_COMPLETE = 2, DECRYPT_ERROR = 3,
    ONEKEYFIX_COMPLETE = 5, ONEKEYFIX_MERGE_COMPLETE = 7, EXTRACT_UPDATE = 8, EXTRACT_COMPLETE = 9
};
enum { STATUS_SUCCESS = 0, STATUS_FAIL = 1, ONEKEYFIX_FAILED = 1 };
#define MAX_SEGMENTS 64

typedef struct {
    char path[4096];
    long long startMs, endMs;
} Segment;

typedef struct Utils {
    JavaVM *vm;
    jclass cls;
    jobject weak;
    pthread_mutex_t lock;
    volatile pid_t pid;
    int busy, released;
    /* the running job */
    int progressWhat, completeWhat, lastPercent;
    long long totalMs;
    const char *argv[4 * MAX_SEGMENTS + 16];
    char filter[MAX_SEGMENTS * 160], dest[4096], src[4096];
    Segment seg[MAX_SEGMENTS];
    int nseg;
} Utils;

static void freeUtils(JNIEnv *env, Utils *u) {
    (*env)->DeleteGlobalRef(env, u->weak);
    (*env)->DeleteGlobalRef(env, u->cls);
    pthread_mutex_destroy(&u->lock);
    free(u);
}

static Utils *get(JNIEnv *env, jobject thiz) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mNativeContext", "J");
    return (Utils *) (intptr_t) (*env)->GetLongField(env, thiz, f);
}

static void post(JNIEnv *env, Utils *u, int arg1, int arg2) {
    jmethodID m = (*env)->GetStaticMethodID(env, u->cls, "postEventFromNative", "(Ljava/lang/Object;III)V");
    (*env)->CallStaticVoidMethod(env, u->cls, m, u->weak, KUTILS_MERGE_EVENT, arg1, arg2);
}

static void copyString(JNIEnv *env, jstring s, char *out, size_t n) {
    out[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

/* Reads the FileSegment list; returns the count, or -1 when there is none or too many. */
static int readSegments(JNIEnv *env, jobject list, Segment *seg) {
    if (list == NULL) return -1;
    jclass listCls = (*env)->FindClass(env, "java/util/List");
    jint n = (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, listCls, "size", "()I"));
    if (n <= 0 || n > MAX_SEGMENTS) return -1;
    jmethodID getM = (*env)->GetMethodID(env, listCls, "get", "(I)Ljava/lang/Object;");
    for (int i = 0; i < n; i++) {
        jobject s = (*env)->CallObjectMethod(env, list, getM, i);
        jclass c = (*env)->GetObjectClass(env, s);
        copyString(env, (jstring) (*env)->GetObjectField(env, s, (*env)->GetFieldID(env, c, "path", "Ljava/lang/String;")),
                   seg[i].path, sizeof seg[i].path);
        seg[i].startMs = (*env)->GetLongField(env, s, (*env)->GetFieldID(env, c, "startMs", "J"));
        seg[i].endMs = (*env)->GetLongField(env, s, (*env)->GetFieldID(env, c, "endMs", "J"));
    }
    return n;
}

/* ffmpeg arguments that lay the segments one after another into dest: each one plays from its start
 * to the next one's start (cut where the next is recorded over it, silence where none was). */
static void mergeArgs(Utils *u) {
    int a = 0, len = 0;
    u->argv[a++] = "ffmpeg"; u->argv[a++] = "-y"; u->argv[a++] = "-v"; u->argv[a++] = "error";
    u->totalMs = 0;
    for (int i = 0; i < u->nseg; i++) {
        long long end = i + 1 < u->nseg ? u->seg[i + 1].startMs : u->seg[i].endMs;
        long long ms = end > u->seg[i].startMs ? end - u->seg[i].startMs : 0;
        u->totalMs += ms;
        u->argv[a++] = "-i"; u->argv[a++] = u->seg[i].path;
        len += snprintf(u->filter + len, sizeof u->filter - len,
                        "[%d:a]aformat=sample_rates=44100:channel_layouts=stereo,atrim=duration=%.3f,apad=whole_dur=%.3f[s%d];",
                        i, ms / 1000.0, ms / 1000.0, i);
    }
    for (int i = 0; i < u->nseg; i++) len += snprintf(u->filter + len, sizeof u->filter - len, "[s%d]", i);
    snprintf(u->filter + len, sizeof u->filter - len, "concat=n=%d:v=0:a=1[out]", u->nseg);
    u->argv[a++] = "-filter_complex"; u->argv[a++] = u->filter;
    u->argv[a++] = "-map"; u->argv[a++] = "[out]";
    u->argv[a++] = u->dest; u->argv[a] = NULL;
}

static void extractArgs(Utils *u) {
    static const char *const probe[] = {"ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "default=nw=1:nk=1", NULL};
    const char *argv[16];
    int a = 0;
    for (; probe[a]; a++) argv[a] = probe[a];
    argv[a++] = u->src; argv[a] = NULL;
    char out[256];
    u->totalMs = kp_capture(argv, out, sizeof out) == 0 ? (long long) (atof(out) * 1000) : 0;
    a = 0;
    u->argv[a++] = "ffmpeg"; u->argv[a++] = "-y"; u->argv[a++] = "-v"; u->argv[a++] = "error";
    u->argv[a++] = "-i"; u->argv[a++] = u->src; u->argv[a++] = "-vn";
    u->argv[a++] = "-af"; u->argv[a++] = "surround=chl_out=5.1,pan=mono|c0=FC";
    u->argv[a++] = u->dest; u->argv[a] = NULL;
}

static void onProgress(void *arg, long long ms) {
    void **p = arg;
    Utils *u = p[0];
    JNIEnv *env = p[1];
    if (u->totalMs <= 0 || u->progressWhat < 0) return;
    int percent = (int) (ms * 100 / u->totalMs);
    if (percent > 100) percent = 100;
    if (percent != u->lastPercent) {
        u->lastPercent = percent;
        post(env, u, u->progressWhat, percent);
    }
}

/* Runs the prepared job and posts its result; returns the ffmpeg status. */
static int runJob(JNIEnv *env, Utils *u) {
    void *arg[2] = {u, env};
    u->lastPercent = -1;
    int rc = kp_run(u->argv, &u->pid, onProgress, arg);
    post(env, u, u->completeWhat, rc == 0 ? STATUS_SUCCESS : STATUS_FAIL);
    return rc;
}

static void *jobThread(void *arg) {
    Utils *u = arg;
    JNIEnv *env;
    (*u->vm)->AttachCurrentThread(u->vm, (void **) &env, NULL);
    runJob(env, u);
    pthread_mutex_lock(&u->lock);
    u->busy = 0;
    int released = u->released;
    pthread_mutex_unlock(&u->lock);
    if (released) freeUtils(env, u);
    (*u->vm)->DetachCurrentThread(u->vm);
    return NULL;
}

/* Takes the object for a job, or returns 0 when one is already running. */
static int claim(Utils *u) {
    pthread_mutex_lock(&u->lock);
    int ok = !u->busy && !u->released;
    if (ok) u->busy = 1;
    pthread_mutex_unlock(&u->lock);
    return ok;
}

static void startJob(Utils *u) {
    pthread_t t;
    if (pthread_create(&t, NULL, jobThread, u) == 0) pthread_detach(t);
    else u->busy = 0;
}

#define FN(name) Java_com_zaltatro_common_player_kugouplayer_MediaUtils_##name

JNIEXPORT void JNICALL FN(native_1setup)(JNIEnv *env, jobject thiz, jobject weak) {
    Utils *u = calloc(1, sizeof(Utils));
    (*env)->GetJavaVM(env, &u->vm);
    u->cls = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
    u->weak = (*env)->NewGlobalRef(env, weak);
    pthread_mutex_init(&u->lock, NULL);
    (*env)->SetLongField(env, thiz, (*env)->GetFieldID(env, u->cls, "mNativeContext", "J"), (jlong) (intptr_t) u);
}

JNIEXPORT void JNICALL FN(mergeSegmentFile)(JNIEnv *env, jobject thiz, jstring dest, jobject segments, jstring extra, jobject pauses) {
    Utils *u = get(env, thiz);
    if (u == NULL || !claim(u)) return;
    copyString(env, dest, u->dest, sizeof u->dest);
    if ((u->nseg = readSegments(env, segments, u->seg)) < 0 || !u->dest[0]) {
        u->busy = 0;
        post(env, u, MERGE_SEGMENT_COMPLETE, STATUS_FAIL);
        return;
    }
    mergeArgs(u);
    u->progressWhat = MERGE_UPDATE;
    u->completeWhat = MERGE_SEGMENT_COMPLETE;
    startJob(u);
}

JNIEXPORT void JNICALL FN(mergeFileSync)(JNIEnv *env, jobject thiz, jstring dest, jobject segments) {
    Utils *u = get(env, thiz);
    if (u == NULL || !claim(u)) return;
    copyString(env, dest, u->dest, sizeof u->dest);
    if ((u->nseg = readSegments(env, segments, u->seg)) < 0 || !u->dest[0]) {
        post(env, u, MERGE_COMPLETE, STATUS_FAIL);
    } else {
        mergeArgs(u);
        u->progressWhat = -1;
        u->completeWhat = MERGE_COMPLETE;
        runJob(env, u);
    }
    u->busy = 0;
}

JNIEXPORT void JNICALL FN(extractVoiceFile)(JNIEnv *env, jobject thiz, jstring in, jstring out) {
    Utils *u = get(env, thiz);
    if (u == NULL || !claim(u)) return;
    copyString(env, in, u->src, sizeof u->src);
    copyString(env, out, u->dest, sizeof u->dest);
    extractArgs(u);
    u->progressWhat = EXTRACT_UPDATE;
    u->completeWhat = EXTRACT_COMPLETE;
    startJob(u);
}

JNIEXPORT void JNICALL FN(startOneKeyFix)(JNIEnv *env, jobject thiz, jstring in, jstring id, jstring amer, jstring acc,
        jstring clip, jstring pure, jstring spc, jstring extra, jint drop) {
    Utils *u = get(env, thiz);
    if (u) post(env, u, ONEKEYFIX_COMPLETE, ONEKEYFIX_FAILED);
}

JNIEXPORT void JNICALL FN(startOneKeyFixNew)(JNIEnv *env, jobject thiz, jstring in, jstring id, jstring amer, jstring acc,
        jstring clip, jstring pure, jstring spc, jstring extra, jint drop) {
    Utils *u = get(env, thiz);
    if (u) post(env, u, ONEKEYFIX_COMPLETE, ONEKEYFIX_FAILED);
}

JNIEXPORT void JNICALL FN(startMergeOnekeyFix)(JNIEnv *env, jobject thiz, jobject params) {
    Utils *u = get(env, thiz);
    if (u) post(env, u, ONEKEYFIX_MERGE_COMPLETE, STATUS_FAIL);
}

JNIEXPORT void JNICALL FN(decryptFile)(JNIEnv *env, jobject thiz, jlong skey, jstring hexDkey) {
    Utils *u = get(env, thiz);
    if (u) post(env, u, DECRYPT_ERROR, 0);
}

static void stop(JNIEnv *env, jobject thiz) {
    Utils *u = get(env, thiz);
    if (u) kp_kill(&u->pid);
}

JNIEXPORT void JNICALL FN(stopMergeSegmentFile)(JNIEnv *env, jobject thiz) { stop(env, thiz); }
JNIEXPORT void JNICALL FN(stopMergeFile)(JNIEnv *env, jobject thiz) { stop(env, thiz); }
JNIEXPORT void JNICALL FN(stopExtractVoiceFile)(JNIEnv *env, jobject thiz) { stop(env, thiz); }
JNIEXPORT void JNICALL FN(stopOneKeyFix)(JNIEnv *env, jobject thiz) { stop(env, thiz); }
JNIEXPORT void JNICALL FN(stopMergeOnekeyFix)(JNIEnv *env, jobject thiz) { stop(env, thiz); }
JNIEXPORT void JNICALL FN(stopDecryptFile)(JNIEnv *env, jobject thiz) { stop(env, thiz); }

JNIEXPORT void JNICALL FN(_1release)(JNIEnv *env, jobject thiz) {
    Utils *u = get(env, thiz);
    if (u == NULL) return;
    (*env)->SetLongField(env, thiz, (*env)->GetFieldID(env, u->cls, "mNativeContext", "J"), 0);
    kp_kill(&u->pid);
    pthread_mutex_lock(&u->lock);
    u->released = 1;
    int busy = u->busy;
    pthread_mutex_unlock(&u->lock);
    if (!busy) freeUtils(env, u);
}

/* MediaMerge.mergeFile: the same merge, run on the caller's thread, without events. */
JNIEXPORT void JNICALL Java_com_zaltatro_common_player_kugouplayer_MediaMerge_mergeFile(
        JNIEnv *env, jobject thiz, jstring dest, jobject segments) {
    Utils *u = calloc(1, sizeof(Utils));
    copyString(env, dest, u->dest, sizeof u->dest);
    if ((u->nseg = readSegments(env, segments, u->seg)) >= 0 && u->dest[0]) {
        mergeArgs(u);
        kp_run(u->argv, &u->pid, NULL, NULL);
    }
    free(u);
}
