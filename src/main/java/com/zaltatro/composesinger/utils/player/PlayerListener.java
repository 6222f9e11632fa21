/*
 * Base listener that logs each player event with its tag and, on play, keeps only one player
 * sounding. onPlay first checks the teenager-mode dialog and pauses the current player while the
 * dialog shows. Otherwise it compares its tag with the current player's tag in PlayerManager. It
 * then either pauses every other player or pauses the player registered under its own tag.
 * Subclasses read whether the last play was stopped through isInterceptPlay.
 */
package com.zaltatro.composesinger.utils.player;

import com.zaltatro.composesinger.utils.TeenagerUtilsKt;
import com.zaltatro.datacollect.log.DataCollectLogger;
import com.zaltatro.module.player.api.PlayerEventListener;
import com.zaltatro.module.player.api.PlayerFacade;

import kotlin.jvm.internal.Intrinsics;

public abstract class PlayerListener implements PlayerEventListener {

    public static final Companion Companion = new Companion();
    public static final String TAG = "PlayerListener";
    /**
     * Set on every onPlay call to whether that play was stopped for the teenager-mode dialog;
     * false until the first onPlay.
     */
    private boolean isInterceptPlay;

    /**
     * Matched against MainPlayer tags to tell which player this listener belongs to.
     */
    private final String tag;

    /**
     * 抽象的播放事件监听
     *
     * @param tag 用来 区分事件回调
     */
    public PlayerListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onLoad(int playerId, long playPosition) {
        DataCollectLogger.log(TAG, "onLoad: " + tag);
    }

    @Override
    public void onBufferStart(int playerId, long playPosition) {
        DataCollectLogger.log(TAG, "onBufferStart: " + tag);
    }

    @Override
    public void onBufferEnd(int playerId, long playPosition) {
        DataCollectLogger.log(TAG, "onBufferEnd: " + tag);
    }

    @Override
    public void onPlay(int playerId, long playPosition) {
        DataCollectLogger.log(TAG, "onPlay: " + tag);
        // The assignment stores the dialog check before branching, so the flag always reflects the
        // latest play event.
        if (isInterceptPlay = TeenagerUtilsKt.isShowTeenagerDialog()) {  //青少年模式弹窗显示时拦截播放
            PlayerManager playerManager = PlayerManager.INSTANCE;
            MainPlayer mainPlayer = playerManager.getCurrentPlayer();
            if (mainPlayer != null) {
                PlayerFacade.PlayerControl control = mainPlayer.control();
                if (control != null) control.pause2();
            }
        } else {
            PlayerManager playerManager = PlayerManager.INSTANCE;
            MainPlayer currentPlayer = playerManager.getCurrentPlayer();
            // areEqual treats two nulls as equal, so with no current player this is true only when
            // tag is null too.
            boolean isCurrent = Intrinsics.areEqual(currentPlayer == null ? null : currentPlayer.getTag(), tag);
            //判断此播放组件是否是当前播放组件，如果是则暂停其他组件的播放，如果不是则暂停该组件的播放
            if (!isCurrent) {
                // A player that starts while it is not the current one is paused, so the current
                // player keeps playing alone.
                MainPlayer player = playerManager.getPlayer(tag);
                if (player != null) {
                    PlayerFacade.PlayerControl control = player.control();
                    if (control != null) {
                        control.pause2();
                    }
                }
            } else {
                playerManager.pauseOtherPlayer(tag);
            }
        }
    }

    @Override
    public void onPause(int playerId, long playPosition) {
        DataCollectLogger.log(TAG, "onPause: " + tag);
    }

    @Override
    public void onSeekTo(int playerId, long playPosition, int millis) {
        DataCollectLogger.log(TAG, "onSeekTo: " + tag);
    }

    @Override
    public void onSeekComplete(int playerId, long playPosition) {
        DataCollectLogger.log(TAG, "onSeekComplete: " + tag);
    }

    @Override
    public void onCompletion(int playerId, long playPosition) {
        DataCollectLogger.log(TAG, "onCompletion: " + tag);
    }

    @Override
    public void onBufferingUpdate(int playerId, long playPosition, int buffering) {
        DataCollectLogger.log(TAG, "onBufferingUpdate: " + tag);
    }

    @Override
    public void onError(int playerId, int errorCode) {
        DataCollectLogger.log(TAG, "onError: " + tag);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public final boolean isInterceptPlay() {
        return isInterceptPlay;
    }
}
