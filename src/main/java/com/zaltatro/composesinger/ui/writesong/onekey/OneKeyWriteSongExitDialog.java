/*
 * Builds the exit notice from its layout and passes a tap on its know button to the listener's
 * onKnow.
 */
package com.zaltatro.composesinger.ui.writesong.onekey;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zaltatro.composesinger.R;

/**
 * Tells the user that a one-key song keeps generating after leaving the page.
 */
public final class OneKeyWriteSongExitDialog extends Dialog {
    private OneKeyWriteSongExitClickListener listener;

    public interface OneKeyWriteSongExitClickListener {
        void onKnow();
    }

    public OneKeyWriteSongExitDialog(Context context) {
        super(context, R.style.CustomBaseDialog);
        setContentView(R.layout.dialog_one_key_write_song_exit);
        TextView knowButton = findViewById(R.id.tv_one_key_write_song_know);
        // Nothing here dismisses the dialog on the tap, so onKnow has to close it if it should go
        // away.
        knowButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onKnow();
            }
        });
    }

    /**
     * With no listener set, the tap does nothing.
     */
    public void setListener(OneKeyWriteSongExitClickListener listener) {
        this.listener = listener;
    }
}
