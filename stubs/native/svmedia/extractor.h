/* The demuxer stand-in's state (ffmpeg_extractor.c), shared with the audio transcoder stand-in. */
#ifndef SV_EXTRACTOR_H
#define SV_EXTRACTOR_H
#include <stdint.h>
#include "stream.h"

typedef struct {
    char path[4096];
    int stream_index, width, height, rotate, hevc;
    long long duration_ms;
    long long *pts_us;
    char *key;
    long count, next;
    sv_stream stream;
    int started, eos_sent;
    uint8_t sps[512], pps[512], vps[512];
    int sps_len, pps_len, vps_len;
} extractor_ctx;

#endif
