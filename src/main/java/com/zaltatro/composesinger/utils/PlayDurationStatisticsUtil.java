/*
 * Accumulates how long each song actually plays and reports one analytics event per playback
 * outcome: complete, abort or failed. Player listener callbacks only post empty messages to a
 * main-looper Handler, so all state below is read and written on the main thread, in callback
 * order. A play message opens a timing interval and records the current song id and length. Pause,
 * completion and load close that interval into currentCountDuration, and load also reports the
 * previous song as aborted when the song changed or onProductionRefresh was called. reportBiData
 * looks the song up in the production map it was given, sends the event parameters and resets the
 * accumulated time.
 */
package com.zaltatro.composesinger.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.utils.player.entity.Song;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.datacollect.bi.use.BiEvent;
import com.zaltatro.module.player.api.PlayerEventListener;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class PlayDurationStatisticsUtil {
    /**
     * These labels are sent unchanged as the "state" event parameter, and STATE_FAILED also
     * decides whether a report may go out with zero played time.
     */
    public static final String STATE_COMPLETE = "完整播放";
    public static final String STATE_ABORT = "中止";
    public static final String STATE_FAILED = "播放失败";
    /**
     * Values of Message.what, one per forwarded player callback.
     */
    public static final int MSG_ON_LOAD = 0;
    public static final int MSG_ON_PLAY = 1;
    public static final int MSG_ON_PAUSE = 2;
    public static final int MSG_ON_COMPLETION = 3;
    public static final int MSG_ON_ERROR = 4;

    private final MainPlayer mainPlayer;
    private final HashMap<String, ProductionEntity> productionMap;
    /**
     * Start of the open play interval in epoch milliseconds; 0 means no interval is open, so
     * countDuration adds nothing.
     */
    private AtomicLong playTime = new AtomicLong(0);
    /**
     * Set by onProductionRefresh and cleared by the next load message that checks it.
     */
    private AtomicBoolean isProductionRefreshed = new AtomicBoolean(false);
    /**
     * Milliseconds played since the last report, summed over pause and resume; for example, play
     * at 10,000 and pause at 14,000 give 4,000, then resume at 20,000 and complete at 23,000 give
     * 7,000.
     */
    private long currentCountDuration;
    private String currentSongId;
    /**
     * Whole units from getDuration2() / 1000, sent as "spt".
     */
    private int currentSongDuration;
    private Handler handler;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public PlayDurationStatisticsUtil(MainPlayer mainPlayer, HashMap<String, ProductionEntity> productionMap) {
        this.mainPlayer = mainPlayer;
        this.productionMap = productionMap;
        Looper mainLooper = Looper.getMainLooper();
        // Player callbacks are handled one by one on the main thread
        handler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // currentSongId is only updated on play, so here it still names the previous
                    // song while getCurrentSong2() already returns the new one. Because of the
                    // short-circuit, the refresh flag is only read and cleared when the ids match;
                    // when they differ, it stays set for a later load. The abort report is skipped
                    // by reportBiData if no time was played.
                    case MSG_ON_LOAD:
                        String songId = currentSongId;
                        Song song = mainPlayer.info().getCurrentSong2();
                        if (!Objects.equals(songId, song != null ? song.getSongId() : null) ||
                                isProductionRefreshed.compareAndSet(true, false)) {
                            countDuration();
                            if (currentSongId != null) {
                                reportBiData(currentSongId, STATE_ABORT);
                            }
                        }
                        break;
                    case MSG_ON_PLAY:
                        // Opens a new interval; a second play message without a pause in between
                        // restarts it and drops the time since the first.
                        playTime.set(System.currentTimeMillis());
                        song = mainPlayer.info().getCurrentSong2();
                        currentSongId = song != null ? song.getSongId() : null;
                        // Integer division truncates; for example, 215,600 becomes 215.
                        currentSongDuration = mainPlayer.info().getDuration2() / 1000;
                        break;
                    case MSG_ON_PAUSE:
                        // Closes the interval without reporting; the next play message opens a new
                        // one and the total keeps growing.
                        countDuration();
                        break;
                    case MSG_ON_COMPLETION:
                        countDuration();
                        if (currentSongId != null) {
                            reportBiData(currentSongId, STATE_COMPLETE);
                        }
                        break;
                    case MSG_ON_ERROR:
                        // Failure is reported without calling countDuration, so only time closed
                        // before the error is sent and the open interval stays set.
                        if (currentSongId != null) {
                            reportBiData(currentSongId, STATE_FAILED);
                        }
                }

            }
        };
        // Each callback only posts a message, so no state is touched on the player's thread; seek
        // and buffering callbacks are ignored and do not affect the timing.
        mainPlayer.info().registerListener(new PlayerEventListener() {
            @Override
            public void onPause(int type, long position) {
                handler.sendEmptyMessage(MSG_ON_PAUSE);

            }

            @Override
            public void onSeekTo(int type, long position, int progress) {
            }

            @Override
            public void onLoad(int type, long position) {
                handler.sendEmptyMessage(MSG_ON_LOAD);

            }

            @Override
            public void onPlay(int type, long position) {
                handler.sendEmptyMessage(MSG_ON_PLAY);

            }

            @Override
            public void onCompletion(int type, long position) {
                handler.sendEmptyMessage(MSG_ON_COMPLETION);

            }

            @Override
            public void onError(int type, int errCode) {
                handler.sendEmptyMessage(MSG_ON_ERROR);

            }

            @Override
            public void onSeekComplete(int type, long position) {
            }

            @Override
            public void onBufferingUpdate(int type, long position, int percent) {
            }

            @Override
            public void onBufferStart(int type, long position) {
            }

            @Override
            public void onBufferEnd(int type, long position) {
            }
        });
    }

    /**
     * Makes the next load report the current song as aborted even when the same song id is loaded
     * again.
     */
    public final void onProductionRefresh() {
        isProductionRefreshed.set(true);
    }

    /**
     * getAndSet(0) reads the start and closes the interval in one step, so pause followed by
     * completion does not count the same span twice.
     */
    private final void countDuration() {
        if (playTime.get() > 0) {
            currentCountDuration += System.currentTimeMillis() - playTime.getAndSet(0);
        }

    }

    /**
     * If the song id is not in the map, nothing is sent and currentCountDuration is not reset, so
     * that time carries into the next report.
     */
    private final void reportBiData(String songId, String state) {
        // Failures are always reported, other states only after some playback time
        if (Objects.equals(state, STATE_FAILED) || currentCountDuration > 0) {
            ProductionEntity productionEntity = productionMap.get(songId);
            if (productionEntity != null) {
                BiEvent event = BiData.INSTANCE.getId_20036();
                int strId;
                // Source 2 takes precedence over opus type; otherwise opus type 2 and 3 get their
                // own labels and every other value gets the original label.
                if (productionEntity.getSource() == 2) {
                    strId = R.string.production_source_type_pc;
                } else {
                    switch (productionEntity.getOpusType()) {
                        case 2:
                            strId = R.string.production_opus_type_synthetize;
                            break;
                        case 3:
                            strId = R.string.production_opus_type_one_key_creation;
                            break;
                        default:
                            strId = R.string.production_opus_type_original;
                    }
                }
                event.value = ResourceUtils.getString(strId);
                HashMap<String, Object> param = new HashMap<>();
                String gjContentId = productionEntity.getGjContentId();

                param.put("id1", gjContentId == null ? "" : gjContentId);
                String name = productionEntity.getName();
                param.put("svar1", name == null ? "" : name);
                param.put("state", state);
                param.put("duration", currentCountDuration);
                // The source label depends only on whether the player's tag equals
                // "universe_recommend".
                param.put("fo", Objects.equals(mainPlayer.getTag(), "universe_recommend") ? "宇宙页-推荐" : "宇宙页-关注");
                param.put("spt", currentSongDuration);
                String recallMark = productionEntity.getRecallMark();
                param.put("alg_id", recallMark != null ? recallMark : "");
                BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_20036(), param);
                // Reset only after a successful send, so the next song's time starts from zero.
                currentCountDuration = 0;
            }
        }
    }
}
