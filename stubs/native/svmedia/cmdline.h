/* Helpers of the ffmpeg stand-in (see ffmpeg_cmd.c): split a command line, run a program, wait. */
#ifndef SV_CMDLINE_H
#define SV_CMDLINE_H
#include <sys/types.h>
int cmd_split(const char *line, char **argv, int max);
void cmd_free(char **argv);
pid_t cmd_spawn(char **argv, int out_fd);
int cmd_wait(pid_t pid);
/* Runs argv with a pipe to its stdin (*in_fd) and from its stdout (*out_fd); returns the pid. */
pid_t cmd_spawn_pipes(char **argv, int *in_fd, int *out_fd);
#endif
