/* A running ffmpeg process fed through its stdin while its stdout is collected (see stream.c). */
#ifndef SV_STREAM_H
#define SV_STREAM_H
#include <stddef.h>
#include <stdint.h>
#include <sys/types.h>

typedef struct {
    pid_t pid;
    int in_fd;
    int out_fd;
    uint8_t *out;       /* collected stdout */
    size_t out_len;
    size_t out_cap;
    int eof;            /* stdout reached its end */
} sv_stream;

int sv_stream_start(sv_stream *s, char **argv);
/* Writes len bytes to stdin, collecting stdout meanwhile so neither side blocks. */
int sv_stream_write(sv_stream *s, const uint8_t *data, size_t len);
/* Collects what stdout has now, without waiting. */
void sv_stream_poll(sv_stream *s);
/* Closes stdin and collects stdout to its end; returns the exit status. */
int sv_stream_finish(sv_stream *s);
void sv_stream_consume(sv_stream *s, size_t n);
void sv_stream_kill(sv_stream *s);
/* Position of the next Annex B start code at or after from (its first zero byte), or -1. */
long sv_find_nal(const uint8_t *buf, size_t len, size_t from, int *nal_type);
#endif
