/*
 * Synthesises short piano-like notes and plays them through AudioTrack. The shared instance holds
 * one sample buffer per key; play has nothing to sound until loadSounds has run, and each play
 * call opens its own static track, which frees itself when the note ends.
 */
package com.zaltatro.composesinger.ui.edit.sound;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the notes of the tone grid. loadSounds makes one short decaying tone for each of the 88
 * piano keys (the context is not needed for that); play takes the key number (1 is A0, 49 is A4 at 440 Hz).
 */
public final class SoundPlayer {
    private static final int SAMPLE_RATE = 22050;
    /**
     * 22050 * 2 / 5 = 8820 samples, so every note lasts 0.4 seconds.
     */
    private static final int NOTE_SAMPLES = SAMPLE_RATE * 2 / 5;
    private static volatile SoundPlayer instance;
    /**
     * Index 0 stays empty so a key number indexes its buffer directly.
     */
    private final short[][] sounds = new short[89][];

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    public void loadSounds(Context context) {
        for (int key = 1; key < sounds.length; key++) {
            // Equal temperament from A4: key 49 gives 440 Hz and key 40 gives about 261.6 Hz (C4).
            double frequency = 440.0 * Math.pow(2, (key - 49) / 12.0);
            short[] samples = new short[NOTE_SAMPLES];
            for (int i = 0; i < NOTE_SAMPLES; i++) {
                double t = (double) i / SAMPLE_RATE;
                // A sine with an exp(-6t) decay, which falls to about 9 percent by the end, at 0.6
                // of full scale so it stays within a short.
                samples[i] = (short) (Math.sin(2 * Math.PI * frequency * t) * Math.exp(-6 * t) * Short.MAX_VALUE * 0.6);
            }
            sounds[key] = samples;
        }
    }

    /**
     * Keys outside 1..88, or before loadSounds, play nothing.
     */
    public void play(int soundId) {
        if (soundId < 1 || soundId >= sounds.length || sounds[soundId] == null) {
            return;
        }
        short[] samples = sounds[soundId];
        // The buffer size is in bytes, two per 16-bit sample; a new track on each call lets notes
        // overlap.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
        track.write(samples, 0, samples.length);
        // The marker at the last frame releases the track once the note has played out.
        track.setNotificationMarkerPosition(samples.length);
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack audioTrack) {
                audioTrack.release();
            }

            @Override
            public void onPeriodicNotification(AudioTrack audioTrack) {
            }
        });
        track.play();
    }
}
