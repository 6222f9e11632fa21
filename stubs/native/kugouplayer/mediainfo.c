/*
 * Stand-in for MediaInfo and MVExtractDecode of the maker's native "kugouplayer" library: an MV's
 * video stream (duration, bit rate, size, H.264 profile and level) is probed with Debian's ffprobe,
 * and its audio track is decoded by Debian's ffmpeg (volumedetect) to tell whether it is silent.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "kp_exec.h"

/* ffprobe's H.264 profile names and their numbers (constrained and intra flags above 0xff) */
static const struct { const char *name; int profile; } PROFILES[] = {
    {"Constrained Baseline", 66 | 0x200}, {"Baseline", 66}, {"Main", 77}, {"Extended", 88},
    {"High", 100}, {"High 10", 110}, {"High 10 Intra", 110 | 0x800}, {"High 4:2:2", 122},
    {"High 4:2:2 Intra", 122 | 0x800}, {"High 4:4:4 Predictive", 244}, {"High 4:4:4 Intra", 244 | 0x800},
};

/* Probes the first video stream of path; returns 0 when ffprobe read it. */
static int probe(JNIEnv *env, jstring jpath, char *out, size_t n) {
    if (jpath == NULL) return -1;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    const char *argv[] = {"ffprobe", "-v", "error", "-select_streams", "v:0",
                          "-show_entries", "format=duration,bit_rate:stream=width,height,profile,level",
                          "-of", "default=nw=1", path, NULL};
    int rc = kp_capture(argv, out, n);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return rc == 0 && strstr(out, "width=") ? 0 : -1;
}

static const char *value(const char *out, const char *key, char *buf, size_t n) {
    size_t k = strlen(key);
    for (const char *l = out; l && *l; l = strchr(l, '\n') ? strchr(l, '\n') + 1 : NULL) {
        if (strncmp(l, key, k) == 0 && l[k] == '=') {
            size_t m = strcspn(l + k + 1, "\n");
            if (m >= n) m = n - 1;
            memcpy(buf, l + k + 1, m);
            buf[m] = 0;
            return buf;
        }
    }
    buf[0] = 0;
    return buf;
}

static int profileOf(const char *out) {
    char buf[64];
    value(out, "profile", buf, sizeof buf);
    for (size_t i = 0; i < sizeof PROFILES / sizeof *PROFILES; i++)
        if (strcmp(buf, PROFILES[i].name) == 0) return PROFILES[i].profile;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zaltatro_common_player_kugouplayer_MediaInfo_getMVProfile(JNIEnv *env, jobject thiz, jstring path) {
    char out[4096];
    return probe(env, path, out, sizeof out) == 0 ? profileOf(out) : 0;
}

static void put(JNIEnv *env, jobject map, const char *key, jobject v) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, map), "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    (*env)->CallObjectMethod(env, map, m, (*env)->NewStringUTF(env, key), v);
}

static jobject integer(JNIEnv *env, int v) {
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", "(I)Ljava/lang/Integer;"), v);
}

JNIEXPORT jobject JNICALL Java_com_zaltatro_common_player_kugouplayer_MediaInfo_getMVInfo(JNIEnv *env, jobject thiz, jstring path) {
    char out[4096], buf[64];
    if (probe(env, path, out, sizeof out) != 0) return NULL;
    jclass mapCls = (*env)->FindClass(env, "java/util/HashMap");
    jobject map = (*env)->NewObject(env, mapCls, (*env)->GetMethodID(env, mapCls, "<init>", "()V"));
    jclass longCls = (*env)->FindClass(env, "java/lang/Long");
    jlong ms = (jlong) (atof(value(out, "duration", buf, sizeof buf)) * 1000);
    put(env, map, "duration", (*env)->CallStaticObjectMethod(env, longCls,
            (*env)->GetStaticMethodID(env, longCls, "valueOf", "(J)Ljava/lang/Long;"), ms));
    put(env, map, "bitrate", integer(env, atoi(value(out, "bit_rate", buf, sizeof buf))));
    put(env, map, "width", integer(env, atoi(value(out, "width", buf, sizeof buf))));
    put(env, map, "height", integer(env, atoi(value(out, "height", buf, sizeof buf))));
    put(env, map, "profile", integer(env, profileOf(out)));
    put(env, map, "level", integer(env, atoi(value(out, "level", buf, sizeof buf))));
    return map;
}

/* 1: the audio track is silent (its loudest sample below -90 dB); 0: it is not; -1: no audio track */
JNIEXPORT jint JNICALL Java_com_zaltatro_common_player_kugouplayer_MVExtractDecode_native_1checkAudioIsMute(
        JNIEnv *env, jobject thiz, jstring jpath) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    const char *argv[] = {"sh", "-c", "ffmpeg -nostdin -v info -i \"$0\" -map 0:a:0 -af volumedetect -f null - 2>&1", path, NULL};
    static char out[1 << 16];
    int rc = kp_capture(argv, out, sizeof out);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    const char *max = strstr(out, "max_volume:");
    if (rc != 0 || max == NULL) return -1;
    max += strlen("max_volume:");
    return strstr(max, "-inf") == max + strspn(max, " ") || atof(max) < -90 ? 1 : 0;
}
