/*
 * Stand-in for the maker's native "kugouplayer" library: the recorder behind RecordController.
 * The microphone is a device: its samples come from the WAV file named by the system property
 * kugouplayer.mic (silence when unset). On stop, the recorded time of microphone is mixed over the
 * accompaniment by Debian's ffmpeg into the record path. Events go back through
 * RecordController.postEventFromNative as the real library sends them.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <sys/wait.h>

enum { ST_IDLE = 0, ST_INITIALIZED = 2, ST_PREPARED = 4, ST_RECORDING = 5, ST_PAUSE = 6, ST_ERROR = 7, ST_STOP = 8 };
enum { EV_PREPARED = 1, EV_ERROR = 3, EV_INFO = 4 };
enum { INFO_RECORD_HAS_STARTED = 0, ERROR_INIT_WRITER = 23 };

typedef struct {
    jobject weak;
    char acc[4096], dest[4096];
    long long startMs, endMs;
    int status;
    double startedAt, recordedMs;
} Rec;

static jclass gClass;

static double nowMs(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000.0 + ts.tv_nsec / 1e6;
}

static jfieldID ctxField(JNIEnv *env) {
    return (*env)->GetFieldID(env, gClass, "mNativeContext", "J");
}

static Rec *get(JNIEnv *env, jobject thiz) {
    return (Rec *) (intptr_t) (*env)->GetLongField(env, thiz, ctxField(env));
}

static void post(JNIEnv *env, Rec *r, int what, int arg1, int arg2) {
    jmethodID m = (*env)->GetStaticMethodID(env, gClass, "postEventFromNative", "(Ljava/lang/Object;III)V");
    (*env)->CallStaticVoidMethod(env, gClass, m, r->weak, what, arg1, arg2);
}

static void copyString(JNIEnv *env, jstring s, char *out, size_t n) {
    out[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void micPath(JNIEnv *env, char *out, size_t n) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID m = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (jstring) (*env)->CallStaticObjectMethod(env, sys, m, (*env)->NewStringUTF(env, "kugouplayer.mic"));
    copyString(env, v, out, n);
}

/* ffmpeg mixes the microphone over the accompaniment for the recorded time; returns its exit code. */
static int mix(JNIEnv *env, Rec *r) {
    char mic[4096], ss[32], t[32];
    micPath(env, mic, sizeof mic);
    snprintf(ss, sizeof ss, "%.3f", r->startMs / 1000.0);
    snprintf(t, sizeof t, "%.3f", r->recordedMs / 1000.0);
    const char *argv[32];
    int a = 0;
    argv[a++] = "ffmpeg"; argv[a++] = "-y"; argv[a++] = "-v"; argv[a++] = "error";
    if (mic[0]) { argv[a++] = "-i"; argv[a++] = mic; }
    else { argv[a++] = "-f"; argv[a++] = "lavfi"; argv[a++] = "-i"; argv[a++] = "anullsrc=r=44100:cl=mono"; }
    if (r->acc[0]) {
        argv[a++] = "-ss"; argv[a++] = ss; argv[a++] = "-i"; argv[a++] = r->acc;
        argv[a++] = "-filter_complex"; argv[a++] = "[0:a][1:a]amix=inputs=2:duration=longest";
    }
    argv[a++] = "-t"; argv[a++] = t; argv[a++] = r->dest; argv[a] = NULL;
    pid_t pid = fork();
    if (pid == 0) {
        execvp("ffmpeg", (char *const *) argv);
        _exit(127);
    }
    int st = 0;
    if (pid < 0 || waitpid(pid, &st, 0) < 0) return -1;
    return WIFEXITED(st) ? WEXITSTATUS(st) : -1;
}

#define FN(name) Java_com_zaltatro_common_player_kugouplayer_RecordController_##name

JNIEXPORT void JNICALL FN(native_1setup)(JNIEnv *env, jobject thiz, jobject weak) {
    if (gClass == NULL) gClass = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
    Rec *r = calloc(1, sizeof(Rec));
    r->weak = (*env)->NewGlobalRef(env, weak);
    (*env)->SetLongField(env, thiz, ctxField(env), (jlong) (intptr_t) r);
}

/* The ear-back of vivo phones is their hardware: nothing to set here. */
JNIEXPORT void JNICALL FN(setVivoHardwareEarbackFlag)(JNIEnv *env, jobject thiz, jboolean flag) {
}

JNIEXPORT void JNICALL FN(_1setRecordPath__Ljava_lang_String_2JJJLjava_lang_String_2IILjava_lang_String_2)(
        JNIEnv *env, jobject thiz, jstring acc, jlong startMs, jlong endMs, jlong startRecordMs,
        jstring dest, jint format, jint recordType, jstring acc2) {
    Rec *r = get(env, thiz);
    copyString(env, acc, r->acc, sizeof r->acc);
    copyString(env, dest, r->dest, sizeof r->dest);
    r->startMs = startMs;
    r->endMs = endMs;
    r->recordedMs = 0;
    r->status = ST_INITIALIZED;
}

JNIEXPORT void JNICALL FN(_1prepareAsync)(JNIEnv *env, jobject thiz) {
    Rec *r = get(env, thiz);
    if (r->dest[0] == 0) {
        r->status = ST_ERROR;
        post(env, r, EV_ERROR, ERROR_INIT_WRITER, 0);
        return;
    }
    r->status = ST_PREPARED;
    post(env, r, EV_PREPARED, 0, 0);
}

JNIEXPORT void JNICALL FN(_1start)(JNIEnv *env, jobject thiz, jboolean next) {
    Rec *r = get(env, thiz);
    if (r->status != ST_PREPARED) return;
    r->status = ST_RECORDING;
    r->startedAt = nowMs();
    post(env, r, EV_INFO, INFO_RECORD_HAS_STARTED, 0);
}

JNIEXPORT void JNICALL FN(_1pause)(JNIEnv *env, jobject thiz) {
    Rec *r = get(env, thiz);
    if (r->status != ST_RECORDING) return;
    r->recordedMs += nowMs() - r->startedAt;
    r->status = ST_PAUSE;
}

JNIEXPORT void JNICALL FN(_1resume)(JNIEnv *env, jobject thiz, jboolean next) {
    Rec *r = get(env, thiz);
    if (r->status != ST_PAUSE) return;
    r->startedAt = nowMs();
    r->status = ST_RECORDING;
}

JNIEXPORT void JNICALL FN(_1stop)(JNIEnv *env, jobject thiz) {
    Rec *r = get(env, thiz);
    if (r == NULL || (r->status != ST_RECORDING && r->status != ST_PAUSE)) return;
    if (r->status == ST_RECORDING) r->recordedMs += nowMs() - r->startedAt;
    if (r->endMs > r->startMs && r->recordedMs > r->endMs - r->startMs) r->recordedMs = r->endMs - r->startMs;
    r->status = ST_STOP;
    int rc = mix(env, r);
    if (rc != 0) {
        r->status = ST_ERROR;
        post(env, r, EV_ERROR, ERROR_INIT_WRITER, rc);
    }
}

JNIEXPORT jint JNICALL FN(getStatus)(JNIEnv *env, jobject thiz) {
    return get(env, thiz)->status;
}

JNIEXPORT jlong JNICALL FN(getCurrentPosition)(JNIEnv *env, jobject thiz) {
    Rec *r = get(env, thiz);
    double ms = r->recordedMs + (r->status == ST_RECORDING ? nowMs() - r->startedAt : 0);
    return r->startMs + (jlong) ms;
}

JNIEXPORT void JNICALL FN(_1release)(JNIEnv *env, jobject thiz) {
    Rec *r = get(env, thiz);
    if (r == NULL) return;
    (*env)->SetLongField(env, thiz, ctxField(env), 0);
    (*env)->DeleteGlobalRef(env, r->weak);
    free(r);
}
