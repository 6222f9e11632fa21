/*
 * Stand-in for FFMpegCmdUtil and VideoConvert of the maker's native "kugouplayer" library: the
 * ffmpeg command line is run by Debian's ffmpeg, each line of its log handed to the task.
 * VideoConvert's native side only holds its context: its conversion runs through FFMpegCmdUtil.
 */
#include <jni.h>
#include <signal.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/wait.h>

static jfieldID pidField(JNIEnv *env, jobject task) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, task), "mNativeContext", "J");
}

static void onLog(JNIEnv *env, jobject task, const char *line) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, task), "onLog", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, task, m, (*env)->NewStringUTF(env, line));
}

JNIEXPORT jint JNICALL Java_com_zaltatro_common_player_kugouplayer_FFMpegCmdUtil_native_1execute(
        JNIEnv *env, jclass cls, jobject task, jobjectArray jargs) {
    int n = jargs ? (*env)->GetArrayLength(env, jargs) : 0;
    if (n == 0) return -1;
    char **argv = calloc(n + 2, sizeof(char *));
    argv[0] = strdup("ffmpeg");
    argv[1] = strdup("-nostdin");
    for (int i = 1; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, jargs, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        argv[i + 1] = strdup(c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    int fd[2];
    pid_t pid = pipe(fd) < 0 ? -1 : fork();
    if (pid == 0) {
        dup2(fd[1], 2);
        close(fd[0]);
        close(fd[1]);
        execvp(argv[0], argv);
        _exit(127);
    }
    for (int i = 0; i < n + 1; i++) free(argv[i]);
    free(argv);
    if (pid < 0) return -1;
    close(fd[1]);
    (*env)->SetLongField(env, task, pidField(env, task), pid);
    jfieldID canceled = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, task), "mCanceled", "Z");
    if ((*env)->GetBooleanField(env, task, canceled)) kill(pid, SIGTERM);
    /* ffmpeg ends its progress lines with \r, its other lines with \n */
    char line[4096], buf[1024];
    size_t len = 0;
    ssize_t r;
    while ((r = read(fd[0], buf, sizeof buf)) > 0) {
        for (ssize_t i = 0; i < r; i++) {
            if (buf[i] == '\r' || buf[i] == '\n') {
                line[len] = 0;
                if (len) onLog(env, task, line);
                len = 0;
            } else if (len + 1 < sizeof line) {
                line[len++] = buf[i];
            }
        }
    }
    line[len] = 0;
    if (len) onLog(env, task, line);
    close(fd[0]);
    int st = 0;
    int rc = waitpid(pid, &st, 0) < 0 ? -1 : WIFEXITED(st) ? WEXITSTATUS(st) : -1;
    (*env)->SetLongField(env, task, pidField(env, task), 0);
    return rc;
}

JNIEXPORT void JNICALL Java_com_zaltatro_common_player_kugouplayer_FFMpegCmdUtil_native_1cancel(
        JNIEnv *env, jclass cls, jobject task) {
    jlong pid = (*env)->GetLongField(env, task, pidField(env, task));
    if (pid > 0) kill((pid_t) pid, SIGTERM);
}

static jfieldID ctxField(JNIEnv *env, jobject thiz) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mNativeContext", "J");
}

JNIEXPORT void JNICALL Java_com_zaltatro_common_player_kugouplayer_VideoConvert_native_1setup(
        JNIEnv *env, jobject thiz, jobject weak) {
    jobject ref = (*env)->NewGlobalRef(env, weak);
    (*env)->SetLongField(env, thiz, ctxField(env, thiz), (jlong) (intptr_t) ref);
}

JNIEXPORT void JNICALL Java_com_zaltatro_common_player_kugouplayer_VideoConvert_native_1release(
        JNIEnv *env, jobject thiz) {
    jobject ref = (jobject) (intptr_t) (*env)->GetLongField(env, thiz, ctxField(env, thiz));
    if (ref == NULL) return;
    (*env)->SetLongField(env, thiz, ctxField(env, thiz), 0);
    (*env)->DeleteGlobalRef(env, ref);
}
