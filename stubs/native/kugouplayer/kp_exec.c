/*
 * Stand-in helpers for the maker's native "kugouplayer" library: its media work is handed on to
 * Debian's ffmpeg and ffprobe, run as child processes.
 */
#include "kp_exec.h"
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/wait.h>

static int waitChild(pid_t pid) {
    int st = 0;
    if (pid < 0 || waitpid(pid, &st, 0) < 0) return -1;
    return WIFEXITED(st) ? WEXITSTATUS(st) : -1;
}

int kp_run(const char *const argv[], volatile pid_t *pid, void (*onProgress)(void *arg, long long ms), void *arg) {
    const char *args[256];
    int n = 0, ffmpeg = strcmp(argv[0], "ffmpeg") == 0;
    args[n++] = argv[0];
    if (ffmpeg) { args[n++] = "-nostdin"; args[n++] = "-progress"; args[n++] = "pipe:1"; args[n++] = "-nostats"; }
    for (int i = 1; argv[i] && n < 255; i++) args[n++] = argv[i];
    args[n] = NULL;
    int fd[2];
    if (pipe(fd) < 0) return -1;
    pid_t child = fork();
    if (child == 0) {
        dup2(fd[1], 1);
        close(fd[0]);
        close(fd[1]);
        execvp(args[0], (char *const *) args);
        _exit(127);
    }
    close(fd[1]);
    if (pid) *pid = child;
    FILE *in = fdopen(fd[0], "r");
    char line[512];
    while (in && fgets(line, sizeof line, in)) {
        if (onProgress && strncmp(line, "out_time_us=", 12) == 0 && strncmp(line + 12, "N/A", 3))
            onProgress(arg, atoll(line + 12) / 1000);
    }
    if (in) fclose(in); else close(fd[0]);
    int rc = waitChild(child);
    if (pid) *pid = 0;
    return rc;
}

int kp_capture(const char *const argv[], char *out, size_t n) {
    int fd[2];
    if (pipe(fd) < 0) return -1;
    pid_t child = fork();
    if (child == 0) {
        dup2(fd[1], 1);
        close(fd[0]);
        close(fd[1]);
        execvp(argv[0], (char *const *) argv);
        _exit(127);
    }
    close(fd[1]);
    size_t len = 0;
    ssize_t r;
    while (len + 1 < n && (r = read(fd[0], out + len, n - 1 - len)) > 0) len += r;
    out[len] = 0;
    char rest[4096];
    while (read(fd[0], rest, sizeof rest) > 0) {}
    close(fd[0]);
    return waitChild(child);
}

void kp_kill(volatile pid_t *pid) {
    pid_t p = *pid;
    if (p > 0) kill(p, SIGTERM);
}
