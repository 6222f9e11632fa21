/*
 * Stand-in for MediaProbe of the maker's native "kugouplayer" library: probes an audio file with
 * Debian's ffprobe and fills MediaProbe's fields (tags as GBK bytes, as the real library gives
 * them; duration in ms, bit rate, sample rate, channels, sample format, codec tag). A typed
 * session id belongs to the player's own streams, which are not here: it fails to analyse.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/wait.h>

enum { PROBE_SUCCESS = 0, PROBE_NO_SUCH_FILE = 1, PROBE_ANALYSIS_FAIL = 2, PROBE_NOT_AUDIO = 3 };

static const char *SAMPLE_FMTS[] = {"u8", "s16", "s32", "flt", "dbl", "u8p", "s16p", "s32p", "fltp", "dblp"};

/* Runs ffprobe on path and reads its key=value lines into out; returns the exit status. */
static int ffprobe(const char *path, char *out, size_t n) {
    int fd[2];
    if (pipe(fd) < 0) return -1;
    pid_t pid = fork();
    if (pid == 0) {
        dup2(fd[1], 1);
        close(fd[0]);
        close(fd[1]);
        execlp("ffprobe", "ffprobe", "-v", "error", "-select_streams", "a:0",
               "-show_entries", "format=duration,bit_rate,format_name:format_tags:stream=codec_type,sample_rate,channels,sample_fmt,codec_tag_string",
               "-of", "default=noprint_wrappers=1", path, (char *) NULL);
        _exit(127);
    }
    close(fd[1]);
    size_t len = 0;
    ssize_t r;
    while (len + 1 < n && (r = read(fd[0], out + len, n - 1 - len)) > 0) len += r;
    out[len] = 0;
    close(fd[0]);
    int st = 0;
    if (pid < 0 || waitpid(pid, &st, 0) < 0) return -1;
    return WIFEXITED(st) ? WEXITSTATUS(st) : -1;
}

/* The value of key in ffprobe's output (case-insensitive for tags), or NULL. */
static const char *value(char *lines, const char *key, char *buf, size_t n) {
    size_t k = strlen(key);
    for (char *l = lines; l && *l; l = strchr(l, '\n') ? strchr(l, '\n') + 1 : NULL) {
        if (strncasecmp(l, key, k) == 0 && l[k] == '=') {
            char *e = strchr(l + k + 1, '\n');
            size_t m = e ? (size_t) (e - (l + k + 1)) : strlen(l + k + 1);
            if (m >= n) m = n - 1;
            memcpy(buf, l + k + 1, m);
            buf[m] = 0;
            return buf;
        }
    }
    return NULL;
}

/* Sets byte[] field name to the text in the given charset. */
static void setBytes(JNIEnv *env, jobject thiz, const char *name, const char *text, const char *charset) {
    if (text == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jstring s = (*env)->NewStringUTF(env, text);
    jmethodID getBytes = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/String"), "getBytes", "(Ljava/lang/String;)[B");
    jobject bytes = (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, charset));
    (*env)->SetObjectField(env, thiz, (*env)->GetFieldID(env, cls, name, "[B"), bytes);
}

JNIEXPORT jint JNICALL Java_com_zaltatro_common_player_kugouplayer_MediaProbe_probe__Ljava_lang_String_2(
        JNIEnv *env, jobject thiz, jstring jpath) {
    if (jpath == NULL) return PROBE_NO_SUCH_FILE;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    int exists = access(path, R_OK) == 0;
    static char out[65536];
    int st = exists ? ffprobe(path, out, sizeof out) : -1;
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (!exists) return PROBE_NO_SUCH_FILE;
    if (st != 0) return PROBE_ANALYSIS_FAIL;
    char buf[4096];
    if (value(out, "codec_type", buf, sizeof buf) == NULL || strcmp(buf, "audio") != 0) return PROBE_NOT_AUDIO;

    jclass cls = (*env)->GetObjectClass(env, thiz);
    const char *v;
    if ((v = value(out, "duration", buf, sizeof buf)) && strcmp(v, "N/A"))
        (*env)->SetLongField(env, thiz, (*env)->GetFieldID(env, cls, "mDuration", "J"), (jlong) (atof(v) * 1000));
    if ((v = value(out, "bit_rate", buf, sizeof buf)) && strcmp(v, "N/A"))
        (*env)->SetIntField(env, thiz, (*env)->GetFieldID(env, cls, "mBitrate", "I"), atoi(v));
    if ((v = value(out, "sample_rate", buf, sizeof buf)))
        (*env)->SetIntField(env, thiz, (*env)->GetFieldID(env, cls, "mSampleRate", "I"), atoi(v));
    if ((v = value(out, "channels", buf, sizeof buf)))
        (*env)->SetIntField(env, thiz, (*env)->GetFieldID(env, cls, "mChannels", "I"), atoi(v));
    if ((v = value(out, "sample_fmt", buf, sizeof buf))) {
        for (int i = 0; i < (int) (sizeof SAMPLE_FMTS / sizeof *SAMPLE_FMTS); i++) {
            if (strcmp(v, SAMPLE_FMTS[i]) == 0)
                (*env)->SetIntField(env, thiz, (*env)->GetFieldID(env, cls, "mSample_fmt", "I"), i);
        }
    }
    setBytes(env, thiz, "_codectag", value(out, "codec_tag_string", buf, sizeof buf), "UTF-8");
    setBytes(env, thiz, "_mimetype", value(out, "format_name", buf, sizeof buf), "GBK");
    setBytes(env, thiz, "_artist", value(out, "TAG:artist", buf, sizeof buf), "GBK");
    setBytes(env, thiz, "_title", value(out, "TAG:title", buf, sizeof buf), "GBK");
    setBytes(env, thiz, "_album", value(out, "TAG:album", buf, sizeof buf), "GBK");
    setBytes(env, thiz, "_genre", value(out, "TAG:genre", buf, sizeof buf), "GBK");
    setBytes(env, thiz, "_comment", value(out, "TAG:comment", buf, sizeof buf), "GBK");
    setBytes(env, thiz, "_copyright", value(out, "TAG:copyright", buf, sizeof buf), "GBK");
    return PROBE_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_zaltatro_common_player_kugouplayer_MediaProbe_probe__J(
        JNIEnv *env, jobject thiz, jlong typedSid) {
    return PROBE_ANALYSIS_FAIL;
}
