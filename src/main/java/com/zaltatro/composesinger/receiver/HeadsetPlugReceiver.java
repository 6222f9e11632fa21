/*
 * Turns headset broadcasts into one plugged/unplugged callback and pauses playback when audio
 * becomes noisy. A wired HEADSET_PLUG intent that has a state extra reports state 1 as plugged. A
 * Bluetooth headset connection change reports only the connected and disconnected states. An
 * AUDIO_BECOMING_NOISY intent is handled whether or not a listener is set: it pauses the current
 * player and drops its audio focus listener, unless that player is tagged record_song.
 */
package com.zaltatro.composesinger.receiver;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.utils.player.PlayerManager;
import com.zaltatro.module.player.api.PlayerFacade;

import kotlin.jvm.internal.Intrinsics;

public class HeadsetPlugReceiver extends BroadcastReceiver {
  /** Told when a wired or Bluetooth headset is plugged in (true) or out (false). */
  public interface Listener {
    void onHeadsetPlugged(boolean pluggedIn);
  }

  public interface Callback extends Listener {
  }

  /**
   * May be null, as the no-argument constructor passes it. With null, no plug callbacks are made,
   * but the noisy-audio branch below still runs.
   */
  private final Listener listener;

  public HeadsetPlugReceiver() {
    this(null);
  }

  public HeadsetPlugReceiver(Listener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(intent, "intent");
    if (listener != null && "android.intent.action.HEADSET_PLUG".equals(intent.getAction()) && intent.hasExtra("state")) {
      // getIntExtra falls back to 0, so only an explicit state of 1 counts as plugged in; state 0
      // reports false.
      listener.onHeadsetPlugged(intent.getIntExtra("state", 0) == 1);
    } else if (listener != null && "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(intent.getAction())) {
      // Only connected and disconnected count; the steps between are skipped.
      int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
      if (state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_DISCONNECTED) {
        listener.onHeadsetPlugged(state == BluetoothProfile.STATE_CONNECTED);
      }
    }
    // This check stands apart from the chain above, so one intent can reach the plug branches and
    // this one independently.
    if (Intrinsics.areEqual((Object) "android.media.AUDIO_BECOMING_NOISY", (Object) intent.getAction())) {
      MainPlayer mainPlayer = PlayerManager.INSTANCE.getCurrentPlayer();
      // A null current player gives a null tag, so it does not match and falls through to the
      // pause path.
      if (Intrinsics.areEqual(mainPlayer == null ? null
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
        // Runs even when there is no player or no control to pause.
        PlayerManager.INSTANCE.removeAudioFocusListener();
      }

    }
  }
}
