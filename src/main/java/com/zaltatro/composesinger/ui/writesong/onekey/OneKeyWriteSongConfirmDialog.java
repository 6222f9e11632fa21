/*
 * Builds the dialog from its layout and turns its two button taps into calls on the listener set
 * with setListener. A tap on the listen view calls onRecreateClick and a tap on the recreate view
 * calls onWatchClick; until a listener is set, taps do nothing.
 */
package com.zaltatro.composesinger.ui.writesong.onekey;

import android.app.Dialog;
import android.content.Context;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskStatusEntity;

/**
 * Offers a finished one-key song: listen to it (onRecreateClick opens the player) or write a new
 * one (onWatchClick starts another generation).
 */
public final class OneKeyWriteSongConfirmDialog extends Dialog {
    private OneKeyWriteSongConfirmClickListener listener;

    public interface OneKeyWriteSongConfirmClickListener {
        void onRecreateClick();

        void onWatchClick();
    }

    public OneKeyWriteSongConfirmDialog(Context context, OneKeyWriteSongTaskStatusEntity entity) {
        super(context, R.style.CustomBaseDialog);
        setContentView(R.layout.dialog_one_key_write_song_confirm);
        // The listener field is read at tap time, so setListener may come after construction or
        // after show().
        findViewById(R.id.tv_one_key_write_song_listen).setOnClickListener(view -> {
            if (listener != null) {
                listener.onRecreateClick();
            }
        });
        findViewById(R.id.tv_one_key_write_song_recreate).setOnClickListener(view -> {
            if (listener != null) {
                listener.onWatchClick();
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons do nothing again.
     */
    public void setListener(OneKeyWriteSongConfirmClickListener listener) {
        this.listener = listener;
    }
}
