/*
 * Mixes several PCM sources on one timeline and streams the result to an AudioTrackWrapper. start
 * launches a mixing thread once; it repeatedly fills a chunk under the object lock and writes it
 * to the track. Seek, stop time, volumes and the source list share that lock, so changes take
 * effect at chunk boundaries. Each source is decoded lazily on first use during mixing, and
 * positions are counted in frames at the track's sample rate.
 */
package com.zaltatro.shortvideo.media.player.audio;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览时的背景音频：每个音频文件用 ffmpeg 解成 AudioTrackWrapper 格式的 PCM，
 * 在同一条时间轴上按各自的起止位置、循环和延迟混音后播放。
 */
public class AudioPlayEditor {
    private static final String TAG = "AudioPlayEditor";
    /**
     * At 44100 Hz one chunk is 882 frames, which is 1764 bytes per channel.
     */
    private static final int MIX_CHUNK_MS = 20;

    private static class Player {
        String path;
        long beginMs;
        long endMs;//-1 表示到文件结尾
        boolean looping;
        long delayMs;//在时间轴上开始播放的位置
        /**
         * Percent of the decoded amplitude; 50 halves each sample before summing.
         */
        int volume = 100;
        /**
         * Null until the source is first mixed, and an empty array after a failed decode.
         */
        byte[] pcm;
    }

    private final List<Player> mPlayers = new ArrayList<Player>();
    private AudioTrackWrapper mAudioTrack;
    private Thread mMixThread;
    private volatile boolean mReleased = false;
    private long mTimelineFrames = 0;//下一次混音的时间轴位置
    private long mBaseMs = 0;//seek 到的时间
    private long mBaseFrames = 0;//seek 时已写入的帧数
    private long mStopAtMs = Long.MAX_VALUE;

    public AudioPlayEditor() {
        mAudioTrack = new AudioTrackWrapper();
    }

    public synchronized void addPlayer(String path, long beginReadPositionMS, long endReadPositionMS, boolean looping, long delayMs) {
        Player player = new Player();
        player.path = path;
        // Negative begin positions are clamped to 0, while endMs and delayMs are kept as given.
        player.beginMs = Math.max(beginReadPositionMS, 0);
        player.endMs = endReadPositionMS;
        player.looping = looping;
        player.delayMs = delayMs;
        mPlayers.add(player);
    }

    public void start() {
        synchronized (this) {
            if (mReleased) {
                return;
            }
            if (mMixThread == null) {
                mMixThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mixLoop();
                    }
                }, TAG);
                // The thread is created once; later start calls only resume the track.
                mMixThread.start();
            }
        }
        // Called outside the lock, so it does not wait for a chunk being mixed.
        mAudioTrack.play();
    }

    public void pause() {
        mAudioTrack.pause();
    }

    public synchronized void seek(int msec) {
        // Converts milliseconds to frames, for example 1500 ms at 48000 Hz gives 72000. Any
        // earlier stop time is cleared.
        mTimelineFrames = (long) msec * mAudioTrack.getSampleRate() / 1000;
        mBaseMs = msec;
        // Played frames are later measured against the frames written at seek time. Audio already
        // queued before the seek therefore holds the position at the seek time, clamped at 0,
        // until it drains.
        mBaseFrames = mAudioTrack.getWrittenFrames();
        mStopAtMs = Long.MAX_VALUE;
    }

    /**
     * timeMs 为负时立即停止，下次 start 从头播放；否则播到时间轴上的 timeMs 为止
     */
    public void stopPlayAllPlayer(long timeMs) {
        if (timeMs < 0) {
            stop();
        } else {
            synchronized (this) {
                // Only the cut-off is set. Mixing continues, writing silence past timeMs.
                mStopAtMs = timeMs;
            }
        }
    }

    public void stop() {
        pause();
        seek(0);
    }

    public void release() {
        synchronized (this) {
            // The mix loop sees the flag at its next chunk and exits; the thread is not joined.
            mReleased = true;
        }
        mAudioTrack.release();
    }

    public synchronized void setPlayerVolume(String path, int volumeLevel) {
        for (Player player : mPlayers) {
            if (player.path.equals(path)) {
                player.volume = volumeLevel;
            }
        }
    }

    public synchronized long getCurrentPlayPositionMS() {
        long played = mAudioTrack.getPlayedFrames() - mBaseFrames;
        // Base 2000 ms with 24000 frames played at 48000 Hz gives 2500 ms.
        return mBaseMs + Math.max(played, 0) * 1000 / mAudioTrack.getSampleRate();
    }

    private void mixLoop() {
        int channels = mAudioTrack.getChannels();
        // Chunk length is fixed from the track's format when the thread starts. The output holds
        // interleaved 16-bit samples.
        int chunkFrames = mAudioTrack.getSampleRate() * MIX_CHUNK_MS / 1000;
        byte[] out = new byte[chunkFrames * channels * 2];
        while (!mReleased) {
            synchronized (this) {
                mix(out, chunkFrames, channels);
                mTimelineFrames += chunkFrames;
            }
            // A negative write result ends the thread for good, because start only creates a
            // thread when none exists.
            if (mAudioTrack.write(out, 0, out.length) < 0) {
                return;
            }
        }
    }

    private void mix(byte[] out, int frames, int channels) {
        int rate = mAudioTrack.getSampleRate();
        int frameBytes = channels * 2;
        for (int i = 0; i < frames; i++) {
            long t = mTimelineFrames + i;
            for (int c = 0; c < channels; c++) {
                int sum = 0;
                // Past the stop time the frame is written as silence.
                if (t * 1000 / rate < mStopAtMs) {
                    for (Player player : mPlayers) {
                        if (player.pcm == null) {
                            player.pcm = decode(player.path, rate, channels);
                        }
                        long begin = player.beginMs * rate / 1000;
                        long total = player.pcm.length / frameBytes;
                        long end = player.endMs < 0 ? total : Math.min(total, player.endMs * rate / 1000);
                        // delayMs shifts the source along the timeline: with a 1000 ms delay at
                        // 48000 Hz, timeline frame 60000 reads source frame 12000 after begin.
                        long pos = t - player.delayMs * rate / 1000;
                        // end <= begin also covers an empty decode, where total is 0.
                        if (pos < 0 || end <= begin) {
                            continue;
                        }
                        if (player.looping) {
                            // Looping wraps within the begin-to-end window; with a 1000-frame
                            // window, pos 2500 reads frame begin + 500.
                            pos = pos % (end - begin);
                        } else if (begin + pos >= end) {
                            continue;
                        }
                        int at = (int) ((begin + pos) * frameBytes + c * 2);
                        // Little-endian signed 16-bit: the low byte is masked unsigned, and the
                        // high byte carries the sign through the shift.
                        short sample = (short) ((player.pcm[at] & 0xff) | (player.pcm[at + 1] << 8));
                        sum += sample * player.volume / 100;
                    }
                }
                // The sum of all sources is clamped to the 16-bit range before storing, so 30000 +
                // 10000 becomes 32767.
                sum = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
                int at = i * frameBytes + c * 2;
                out[at] = (byte) sum;
                out[at + 1] = (byte) (sum >> 8);
            }
        }
    }

    /**
     * 整个文件解成 16 位 PCM；解码失败时为空，这一路不出声
     */
    private static byte[] decode(String path, int sampleRate, int channels) {
        File pcmFile = null;
        try {
            pcmFile = File.createTempFile("bgm", ".pcm");
            String cmd = "ffmpeg -i \"" + path + "\" -ar " + sampleRate + " -ac " + channels + " -f s16le -y \"" + pcmFile.getPath() + "\"";
            // Up to 100 attempts 20 ms apart, roughly two seconds, before giving up with empty
            // audio.
            for (int i = 0; i < 100; i++) {
                if (FFmpegCmd.executeFfmpegCmd(cmd, null)) {
                    return Files.readAllBytes(pcmFile.toPath());
                }
                // 同时只能执行一条 ffmpeg 命令，稍后重试
                Thread.sleep(20);
            }
        } catch (IOException | InterruptedException e) {
            SVLog.e(TAG, "decode " + path + " failed: " + e.getMessage());
        } finally {
            if (pcmFile != null) {
                // The temp file is removed on every path, success included; on success its bytes
                // are already in memory.
                pcmFile.delete();
            }
        }
        return new byte[0];
    }
}
