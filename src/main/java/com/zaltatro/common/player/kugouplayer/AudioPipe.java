package com.zaltatro.common.player.kugouplayer;

/**
 * Pipe the recorder sends its mixed audio into (setAudioSender); the native side writes to it.
 */
public class AudioPipe {
}
