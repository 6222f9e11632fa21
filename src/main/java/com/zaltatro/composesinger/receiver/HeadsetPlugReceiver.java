package com.zaltatro.composesinger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.utils.player.PlayerManager;
import com.zaltatro.module.player.api.PlayerFacade;

import e.f.b.k;

public final class HeadsetPlugReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    k.d(context, "context");
    k.d(intent, "intent");
    // Only the audio-becoming-noisy broadcast is handled. Every other action leaves playback and
    // the focus listener unchanged.
    if (k.a((Object) "android.media.AUDIO_BECOMING_NOISY", (Object) intent.getAction())) {
      MainPlayer mainPlayer = PlayerManager.INSTANCE.getCurrentPlayer();
      // A null current player does not count as recording. It falls through to the pause branch,
      // where the null checks reduce it to removing the focus listener.
      if (k.a(mainPlayer == null ? null
          : mainPlayer.getTag(), (Object) "record_song")) {
        //录制的时候耳机拔出不做处理
      } else {
        MainPlayer player = PlayerManager.INSTANCE.getCurrentPlayer();
        if (player != null) {
          PlayerFacade.PlayerControl control = player.control();
          if (control != null) {
            control.pause2();
          }
        }
        // This runs even when there is no player or control to pause.
        PlayerManager.INSTANCE.removeAudioFocusListener();
      }

    }
  }
}
