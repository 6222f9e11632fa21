/*
 * Stand-in for the maker's embedded ffmpeg/ffprobe command line (in libsvmedia.so), JNI side of
 * com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd. The command line is handed on to Debian's
 * ffmpeg/ffprobe programs; their real exit status and output are returned. libfdk_aac (absent from
 * Debian's build) is replaced by the native aac encoder.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <fcntl.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>
#include "cmdline.h"

static volatile pid_t g_ffmpeg_pid = 0;

/* Splits a command line into arguments; double quotes group words and are dropped. */
int cmd_split(const char *line, char **argv, int max) {
    int argc = 0;
    const char *p = line;
    while (*p && argc < max - 1) {
        while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++;
        if (!*p) break;
        char *arg = malloc(strlen(p) + 1), *o = arg;
        int quoted = 0;
        while (*p && (quoted || (*p != ' ' && *p != '\t'))) {
            if (*p == '"') quoted = !quoted; else *o++ = *p;
            p++;
        }
        *o = 0;
        if (strcmp(arg, "libfdk_aac") == 0) strcpy(arg, "aac");
        argv[argc++] = arg;
    }
    argv[argc] = NULL;
    return argc;
}

void cmd_free(char **argv) {
    for (int i = 0; argv[i]; i++) free(argv[i]);
}

/* Runs argv (argv[0] found on PATH); stdout goes to out_fd (or /dev/null when -1); returns the pid. */
pid_t cmd_spawn(char **argv, int out_fd) {
    pid_t pid = fork();
    if (pid == 0) {
        if (out_fd >= 0) dup2(out_fd, 1);
        else { int n = open("/dev/null", 1); if (n >= 0) dup2(n, 1); }
        execvp(argv[0], argv);
        _exit(127);
    }
    return pid;
}

pid_t cmd_spawn_pipes(char **argv, int *in_fd, int *out_fd) {
    int in[2], out[2];
    if (pipe2(in, O_CLOEXEC) != 0) return -1;
    if (pipe2(out, O_CLOEXEC) != 0) { close(in[0]); close(in[1]); return -1; }
    pid_t pid = fork();
    if (pid == 0) {
        dup2(in[0], 0);
        dup2(out[1], 1);
        close(in[0]); close(in[1]); close(out[0]); close(out[1]);
        execvp(argv[0], argv);
        _exit(127);
    }
    close(in[0]);
    close(out[1]);
    *in_fd = in[1];
    *out_fd = out[0];
    return pid;
}

int cmd_wait(pid_t pid) {
    int status = 0;
    if (pid <= 0) return -1;
    while (waitpid(pid, &status, 0) < 0) {}
    return WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}

/* Reports the time reached ("frame_pts", seconds) to FFmpegCmd.onEventCallback(Bundle). */
static void report_pts(JNIEnv *env, jclass cmdClass, double pts) {
    jclass bundleClass = (*env)->FindClass(env, "android/os/Bundle");
    if (!bundleClass) { (*env)->ExceptionClear(env); return; }
    jobject bundle = (*env)->NewObject(env, bundleClass, (*env)->GetMethodID(env, bundleClass, "<init>", "()V"));
    jstring key = (*env)->NewStringUTF(env, "frame_pts");
    (*env)->CallVoidMethod(env, bundle, (*env)->GetMethodID(env, bundleClass, "putDouble", "(Ljava/lang/String;D)V"), key, pts);
    jmethodID cb = (*env)->GetStaticMethodID(env, cmdClass, "onEventCallback", "(Landroid/os/Bundle;)V");
    if (cb) (*env)->CallStaticVoidMethod(env, cmdClass, cb, bundle);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, bundle);
    (*env)->DeleteLocalRef(env, bundleClass);
}

JNIEXPORT jint JNICALL
Java_com_zaltatro_shortvideo_media_base_ffmpeg_FFmpegCmd_executeFfmpegCmdNative(JNIEnv *env, jclass clazz, jstring cmdline) {
    const char *line = (*env)->GetStringUTFChars(env, cmdline, NULL);
    char *argv[512];
    int argc = cmd_split(line, argv, 512);
    (*env)->ReleaseStringUTFChars(env, cmdline, line);
    if (argc == 0) return -1;
    /* progress goes to stdout as key=value lines, errors only to stderr */
    char *args[520];
    int n = 0;
    args[n++] = argv[0];
    args[n++] = "-nostdin"; args[n++] = "-nostats"; args[n++] = "-loglevel"; args[n++] = "error";
    args[n++] = "-progress"; args[n++] = "pipe:1";
    for (int i = 1; i < argc; i++) args[n++] = argv[i];
    args[n] = NULL;

    int fds[2];
    if (pipe2(fds, O_CLOEXEC) != 0) { cmd_free(argv); return -1; }
    pid_t pid = cmd_spawn(args, fds[1]);
    close(fds[1]);
    g_ffmpeg_pid = pid;
    FILE *in = fdopen(fds[0], "r");
    char buf[512];
    while (in && fgets(buf, sizeof buf, in)) {
        if (strncmp(buf, "out_time_us=", 12) == 0) {
            long long us = atoll(buf + 12);
            if (us > 0) report_pts(env, clazz, us / 1000000.0);
        }
    }
    if (in) fclose(in);
    int rc = cmd_wait(pid);
    g_ffmpeg_pid = 0;
    cmd_free(argv);
    return rc;
}

JNIEXPORT jstring JNICALL
Java_com_zaltatro_shortvideo_media_base_ffmpeg_FFmpegCmd_executeFfprobeCmdNative(JNIEnv *env, jclass clazz, jstring cmdline) {
    const char *line = (*env)->GetStringUTFChars(env, cmdline, NULL);
    char *argv[256];
    int argc = cmd_split(line, argv, 256);
    (*env)->ReleaseStringUTFChars(env, cmdline, line);
    if (argc == 0) return NULL;
    /* ffprobe -v error ... : only the printed result on stdout */
    char *args[260];
    int n = 0;
    args[n++] = argv[0];
    args[n++] = "-v"; args[n++] = "error";
    for (int i = 1; i < argc; i++) args[n++] = argv[i];
    args[n] = NULL;
    int fds[2];
    if (pipe2(fds, O_CLOEXEC) != 0) { cmd_free(argv); return NULL; }
    pid_t pid = cmd_spawn(args, fds[1]);
    close(fds[1]);
    size_t cap = 8192, len = 0;
    char *out = malloc(cap);
    ssize_t r;
    while ((r = read(fds[0], out + len, cap - len - 1)) > 0) {
        len += r;
        if (cap - len < 2) out = realloc(out, cap *= 2);
    }
    out[len] = 0;
    close(fds[0]);
    int rc = cmd_wait(pid);
    cmd_free(argv);
    jstring result = (rc == 0 && len > 0) ? (*env)->NewStringUTF(env, out) : NULL;
    free(out);
    return result;
}

JNIEXPORT void JNICALL
Java_com_zaltatro_shortvideo_media_base_ffmpeg_FFmpegCmd_cancelFfmpegCmdNative(JNIEnv *env, jclass clazz) {
    pid_t pid = g_ffmpeg_pid;
    if (pid > 0) kill(pid, SIGTERM);
}
