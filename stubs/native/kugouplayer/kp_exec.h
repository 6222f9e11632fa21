/* Helpers of the "kugouplayer" stand-in: run Debian's ffmpeg/ffprobe and read their output. */
#ifndef KP_EXEC_H
#define KP_EXEC_H
#include <sys/types.h>

/* Runs argv[0] with argv, adding "-progress pipe:1" to ffmpeg; onProgress gets each out_time in ms.
 * The child's pid sits in *pid while it runs (for a stop). Returns the exit status, -1 when killed. */
int kp_run(const char *const argv[], volatile pid_t *pid, void (*onProgress)(void *arg, long long ms), void *arg);

/* Runs argv and keeps its standard output in out; returns the exit status. */
int kp_capture(const char *const argv[], char *out, size_t n);

/* Stops the child in *pid, if any. */
void kp_kill(volatile pid_t *pid);
#endif
