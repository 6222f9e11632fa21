/*
 * Stand-in for PlayController of the maker's native "kugouplayer" library, as its conversion jobs
 * use it: Debian's ffmpeg converts the source into the destination with the set channel volumes,
 * volume rate and ratio, voice pitch step (rubberband) and muted intervals. Events go back through
 * PlayController.postEventFromNative. The animalese voice is synthesised from the song's MIDI by the
 * maker's code: it reports an error. Audio effects of the player are not applied here.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "kp_exec.h"

enum { KPLAYER_PREPARED = 1, KPLAYER_COMPLETION = 2, KPLAYER_ERROR = 3 };
enum { ERROR_SOURCE = 1, ERROR_CONVERT = 2, ERROR_UNSUPPORTED = 3 };
#define MAX_INTERVALS 64

typedef struct {
    JavaVM *vm;
    jclass cls;
    jobject weak;
    pthread_mutex_t lock;
    volatile pid_t pid;
    int busy, released, prepared, aac;
    char path[4096], dest[4096], filter[MAX_INTERVALS * 64 + 256];
    long long mute[MAX_INTERVALS][2];
    int nmute, left, right, step;
    float orgRate;
    double ratio;
    volatile long long durationMs, positionMs;
} Player;

static jfieldID ctxField(JNIEnv *env, jclass cls) {
    return (*env)->GetFieldID(env, cls, "mNativeContext", "J");
}

static Player *get(JNIEnv *env, jobject thiz) {
    return (Player *) (intptr_t) (*env)->GetLongField(env, thiz, ctxField(env, (*env)->GetObjectClass(env, thiz)));
}

static void post(JNIEnv *env, Player *p, int what, int arg1, int arg2) {
    jmethodID m = (*env)->GetStaticMethodID(env, p->cls, "postEventFromNative", "(Ljava/lang/Object;III)V");
    (*env)->CallStaticVoidMethod(env, p->cls, m, p->weak, what, arg1, arg2);
}

static void copyString(JNIEnv *env, jobject s, char *out, size_t n) {
    out[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, (jstring) s, NULL);
    snprintf(out, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, (jstring) s, c);
}

static void freePlayer(JNIEnv *env, Player *p) {
    (*env)->DeleteGlobalRef(env, p->weak);
    (*env)->DeleteGlobalRef(env, p->cls);
    pthread_mutex_destroy(&p->lock);
    free(p);
}

#define FN(name) Java_com_zaltatro_common_player_kugouplayer_PlayController_##name

JNIEXPORT void JNICALL FN(native_1setup)(JNIEnv *env, jobject thiz, jobject weak) {
    Player *p = calloc(1, sizeof(Player));
    (*env)->GetJavaVM(env, &p->vm);
    p->cls = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
    p->weak = (*env)->NewGlobalRef(env, weak);
    pthread_mutex_init(&p->lock, NULL);
    p->left = p->right = 100;
    p->orgRate = 1;
    p->ratio = 1;
    (*env)->SetLongField(env, thiz, ctxField(env, p->cls), (jlong) (intptr_t) p);
}

JNIEXPORT void JNICALL FN(_1startConvert)(JNIEnv *env, jobject thiz, jobject param, jboolean animalese) {
    Player *p = get(env, thiz);
    if (p == NULL || p->busy) return;
    if (animalese) {
        post(env, p, KPLAYER_ERROR, ERROR_UNSUPPORTED, 0);
        return;
    }
    jclass c = (*env)->GetObjectClass(env, param);
    copyString(env, (*env)->GetObjectField(env, param, (*env)->GetFieldID(env, c, "path", "Ljava/lang/String;")), p->path, sizeof p->path);
    copyString(env, (*env)->GetObjectField(env, param, (*env)->GetFieldID(env, c, "dest", "Ljava/lang/String;")), p->dest, sizeof p->dest);
    p->nmute = 0;
    jobject list = (*env)->GetObjectField(env, param, (*env)->GetFieldID(env, c, "intervalsExtend", "Ljava/util/List;"));
    if (list != NULL) {
        jclass listCls = (*env)->FindClass(env, "java/util/List");
        int n = (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, listCls, "size", "()I"));
        jmethodID getM = (*env)->GetMethodID(env, listCls, "get", "(I)Ljava/lang/Object;");
        for (int i = 0; i < n && p->nmute < MAX_INTERVALS; i++) {
            jobject iv = (*env)->CallObjectMethod(env, list, getM, i);
            jclass ic = (*env)->GetObjectClass(env, iv);
            p->mute[p->nmute][0] = (*env)->GetLongField(env, iv, (*env)->GetFieldID(env, ic, "startMs", "J"));
            p->mute[p->nmute][1] = (*env)->GetLongField(env, iv, (*env)->GetFieldID(env, ic, "endMs", "J"));
            p->nmute++;
        }
    }
    const char *argv[] = {"ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "default=nw=1:nk=1", p->path, NULL};
    char out[256];
    p->prepared = p->path[0] && p->dest[0] && kp_capture(argv, out, sizeof out) == 0;
    p->durationMs = p->prepared ? (long long) (atof(out) * 1000) : 0;
    p->positionMs = 0;
    if (p->prepared) post(env, p, KPLAYER_PREPARED, 0, 0);
    else post(env, p, KPLAYER_ERROR, ERROR_SOURCE, 0);
}

static void onProgress(void *arg, long long ms) {
    ((Player *) arg)->positionMs = ms;
}

static void *convertThread(void *arg) {
    Player *p = arg;
    JNIEnv *env;
    (*p->vm)->AttachCurrentThread(p->vm, (void **) &env, NULL);
    double v = p->orgRate * p->ratio;
    int len = snprintf(p->filter, sizeof p->filter, "aformat=channel_layouts=stereo,pan=stereo|c0=%.4f*c0|c1=%.4f*c1",
                       v * p->left / 100.0, v * p->right / 100.0);
    for (int i = 0; i < p->nmute; i++)
        len += snprintf(p->filter + len, sizeof p->filter - len, ",volume=0:enable='between(t,%.3f,%.3f)'",
                        p->mute[i][0] / 1000.0, p->mute[i][1] / 1000.0);
    if (p->step) snprintf(p->filter + len, sizeof p->filter - len, ",rubberband=pitch=%.6f", pow(2, p->step / 12.0));
    const char *argv[16];
    int a = 0;
    argv[a++] = "ffmpeg"; argv[a++] = "-y"; argv[a++] = "-v"; argv[a++] = "error";
    argv[a++] = "-i"; argv[a++] = p->path; argv[a++] = "-vn"; argv[a++] = "-af"; argv[a++] = p->filter;
    if (p->aac) { argv[a++] = "-c:a"; argv[a++] = "aac"; }
    argv[a++] = p->dest; argv[a] = NULL;
    int rc = kp_run(argv, &p->pid, onProgress, p);
    if (rc == 0) {
        p->positionMs = p->durationMs;
        post(env, p, KPLAYER_COMPLETION, 0, 0);
    } else {
        post(env, p, KPLAYER_ERROR, ERROR_CONVERT, rc);
    }
    pthread_mutex_lock(&p->lock);
    p->busy = 0;
    int released = p->released;
    pthread_mutex_unlock(&p->lock);
    if (released) freePlayer(env, p);
    (*p->vm)->DetachCurrentThread(p->vm);
    return NULL;
}

JNIEXPORT void JNICALL FN(start)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL || !p->prepared) return;
    pthread_mutex_lock(&p->lock);
    int ok = !p->busy;
    if (ok) p->busy = 1;
    pthread_mutex_unlock(&p->lock);
    if (!ok) return;
    p->prepared = 0;
    pthread_t t;
    if (pthread_create(&t, NULL, convertThread, p) == 0) pthread_detach(t);
    else p->busy = 0;
}

JNIEXPORT void JNICALL FN(stop)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p) kp_kill(&p->pid);
}

JNIEXPORT void JNICALL FN(_1release)(JNIEnv *env, jobject thiz) {
    Player *p = get(env, thiz);
    if (p == NULL) return;
    (*env)->SetLongField(env, thiz, ctxField(env, p->cls), 0);
    kp_kill(&p->pid);
    pthread_mutex_lock(&p->lock);
    p->released = 1;
    int busy = p->busy;
    pthread_mutex_unlock(&p->lock);
    if (!busy) freePlayer(env, p);
}

JNIEXPORT void JNICALL FN(setAACCodeSwitch)(JNIEnv *env, jobject thiz) { get(env, thiz)->aac = 1; }
JNIEXPORT jlong JNICALL FN(getCurrentPosition)(JNIEnv *env, jobject thiz) { return get(env, thiz)->positionMs; }
JNIEXPORT jlong JNICALL FN(getDuration)(JNIEnv *env, jobject thiz) { return get(env, thiz)->durationMs; }
JNIEXPORT void JNICALL FN(setVolumeRate)(JNIEnv *env, jobject thiz, jfloat org, jfloat acc) { get(env, thiz)->orgRate = org; }
JNIEXPORT void JNICALL FN(setVolumeRatio)(JNIEnv *env, jobject thiz, jdouble vol) { get(env, thiz)->ratio = vol; }
JNIEXPORT jfloat JNICALL FN(getVolumnParameters)(JNIEnv *env, jobject thiz) { return (jfloat) get(env, thiz)->ratio; }
JNIEXPORT void JNICALL FN(setVoiceMoveStep)(JNIEnv *env, jobject thiz, jint step) { get(env, thiz)->step = step; }

JNIEXPORT void JNICALL FN(setVolume)(JNIEnv *env, jobject thiz, jint left, jint right) {
    Player *p = get(env, thiz);
    p->left = left;
    p->right = right;
}

/* The player's effects are not applied by this stand-in. */
JNIEXPORT jboolean JNICALL FN(addEffect)(JNIEnv *env, jobject thiz, jobject effect, jint channel) { return JNI_FALSE; }
JNIEXPORT void JNICALL FN(removeAudioEffect)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jbyteArray JNICALL FN(getAllAudioEffectParamStr)(JNIEnv *env, jobject thiz) { return (*env)->NewByteArray(env, 0); }
/* Lyric times serve the score, which a conversion has none of. */
JNIEXPORT void JNICALL FN(setLyricTimes)(JNIEnv *env, jobject thiz, jintArray times, jint count) {}
