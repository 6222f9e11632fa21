/*
 * Part of the JNI stand-in library libsvmedia.so: runs Debian's ffmpeg as a filter process, feeding
 * its stdin and collecting its stdout (used by the x264 encoder, decoder and transcoder stand-ins).
 */
#define _GNU_SOURCE
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <signal.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>
#include "cmdline.h"
#include "stream.h"

int sv_stream_start(sv_stream *s, char **argv) {
    memset(s, 0, sizeof(*s));
    s->pid = cmd_spawn_pipes(argv, &s->in_fd, &s->out_fd);
    if (s->pid <= 0) return -1;
    fcntl(s->out_fd, F_SETFL, fcntl(s->out_fd, F_GETFL) | O_NONBLOCK);
    return 0;
}

static void collect(sv_stream *s) {
    for (;;) {
        if (s->out_cap - s->out_len < 65536) {
            s->out_cap = s->out_cap ? s->out_cap * 2 : 1 << 20;
            s->out = realloc(s->out, s->out_cap);
        }
        ssize_t r = read(s->out_fd, s->out + s->out_len, s->out_cap - s->out_len);
        if (r > 0) { s->out_len += r; continue; }
        if (r == 0) s->eof = 1;
        return;
    }
}

void sv_stream_poll(sv_stream *s) {
    if (!s->eof && s->out_fd >= 0) collect(s);
}

int sv_stream_write(sv_stream *s, const uint8_t *data, size_t len) {
    size_t done = 0;
    if (s->in_fd < 0) return -1;
    while (done < len) {
        struct pollfd fds[2] = {{s->in_fd, POLLOUT, 0}, {s->out_fd, POLLIN, 0}};
        if (poll(fds, s->eof ? 1 : 2, -1) < 0) { if (errno == EINTR) continue; return -1; }
        if (fds[1].revents & (POLLIN | POLLHUP)) collect(s);
        if (fds[0].revents & (POLLERR | POLLHUP)) return -1;
        if (fds[0].revents & POLLOUT) {
            ssize_t w = write(s->in_fd, data + done, len - done);
            if (w < 0) { if (errno == EINTR || errno == EAGAIN) continue; return -1; }
            done += w;
        }
    }
    return 0;
}

int sv_stream_finish(sv_stream *s) {
    if (s->in_fd >= 0) { close(s->in_fd); s->in_fd = -1; }
    while (!s->eof) {
        struct pollfd fd = {s->out_fd, POLLIN, 0};
        if (poll(&fd, 1, -1) < 0 && errno != EINTR) break;
        collect(s);
    }
    if (s->out_fd >= 0) { close(s->out_fd); s->out_fd = -1; }
    int rc = cmd_wait(s->pid);
    s->pid = 0;
    return rc;
}

void sv_stream_consume(sv_stream *s, size_t n) {
    if (n > s->out_len) n = s->out_len;
    memmove(s->out, s->out + n, s->out_len - n);
    s->out_len -= n;
}

void sv_stream_kill(sv_stream *s) {
    if (s->in_fd >= 0) { close(s->in_fd); s->in_fd = -1; }
    if (s->out_fd >= 0) { close(s->out_fd); s->out_fd = -1; }
    if (s->pid > 0) { kill(s->pid, SIGKILL); cmd_wait(s->pid); s->pid = 0; }
    free(s->out);
    s->out = NULL;
    s->out_len = s->out_cap = 0;
}

long sv_find_nal(const uint8_t *buf, size_t len, size_t from, int *nal_type) {
    for (size_t i = from; i + 3 < len; i++) {
        if (buf[i] == 0 && buf[i + 1] == 0 && buf[i + 2] == 1) {
            if (nal_type) *nal_type = buf[i + 3] & 0x1f;
            return (i > from && buf[i - 1] == 0) ? (long) i - 1 : (long) i;
        }
    }
    return -1;
}
