/*
 * A full-screen dialog that back and outside touches cannot cancel, showing a
 * CustomCircleProgressBar and a progress value bound through data binding. Callers push progress
 * with setCurrentProgress; the bar's update callback mirrors each value into the binding, and when
 * the value reaches the bar's maximum the dialog resets bar and binding to zero and dismisses
 * itself. Every bar callback is then forwarded to an optional outside callback, and the cancel
 * text routes taps to an OnDialogButtonClickListener.
 */
package com.zaltatro.composesinger.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.DialogChangeLyricProgressBinding;

public final class ChangeLyricProgressDialog extends Dialog {
    private DialogChangeLyricProgressBinding dataBinding;
    /**
     * Receives this dialog and the tapped cancel view; the tap itself does not dismiss, so the
     * listener must close the dialog if needed.
     */
    private OnDialogButtonClickListener onCancelClickListener;

    /**
     * Outside observer that gets each bar callback after the dialog has handled it, including the
     * update that triggers the automatic dismissal.
     */
    private CustomCircleProgressBar.OnCustomCircleProgressCallback onCustomCircleProgressCallback;

    public ChangeLyricProgressDialog(Context context) {
        super(context, R.style.AppCompat_Dialog_FullWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataBinding = DataBindingUtil.inflate(
                getLayoutInflater(),
                R.layout.dialog_change_lyric_progress,
                null,
                false
        );

        setContentView(dataBinding.getRoot());

        WindowManager.LayoutParams layoutParams = getWindow() == null ? null : getWindow().getAttributes();

        if (null != layoutParams) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (null != layoutParams) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        //禁止取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        if (null != dataBinding) {
            if (null != dataBinding.tvCancel) {
                dataBinding.tvCancel.setOnClickListener(v -> {
                    if (null != onCancelClickListener) {
                        onCancelClickListener.onClick(this, v);
                    }


                });
            }
        }

        if (null != dataBinding) {
            if (null != dataBinding.pbCircle) {
                // Registered in onCreate; the outside callback is read on each event, so it may be
                // set before or after show.
                dataBinding.pbCircle.setOnCustomCircleProgressCallback(new CustomCircleProgressBar.OnCustomCircleProgressCallback() {
                    @Override
                    public void onAnimationUpdate(float progress) {
                        if (null != dataBinding) {
                            // The float progress is truncated for display, e.g. 99.7 shows as 99.
                            dataBinding.setProgress((int) progress);
                        }
                        // Completion is tested on the truncated value: with a maximum of 100, an
                        // update of 100.0 matches while 99.9 does not.
                        if ((null != dataBinding) && (null != dataBinding.pbCircle)
                                && ((int) progress == dataBinding.pbCircle.getMaxProgress())) {
                            // Resetting before dismissing leaves the bar at zero, so showing the
                            // dialog again starts from the beginning.
                            resetProgress();
                            if (null != dataBinding) {
                                dataBinding.setProgress(0);
                            }
                            dismiss();
                        }

                        // Forwarded after the dismiss, so the outside callback still sees the
                        // final maximum value.
                        if (null != onCustomCircleProgressCallback) {
                            onCustomCircleProgressCallback.onAnimationUpdate(progress);
                        }
                    }

                    @Override
                    public void onAnimationEnd(int progress) {
                        if (null != onCustomCircleProgressCallback) {
                            onCustomCircleProgressCallback.onAnimationEnd(progress);
                        }
                    }

                    @Override
                    public void onAnimationCancel(int progress) {
                        if (null != onCustomCircleProgressCallback) {
                            onCustomCircleProgressCallback.onAnimationCancel(progress);
                        }
                    }
                });
            }
        }
    }

    public void setOnCancelClickListener(OnDialogButtonClickListener listener) {
        this.onCancelClickListener = listener;
    }

    /**
     * Before onCreate has run dataBinding is null and the call does nothing, so the dialog must be
     * shown first.
     */
    public void setCurrentProgress(int progress) {
        if (null != dataBinding) {
            if (null != dataBinding.pbCircle) {
                dataBinding.pbCircle.setCurrentProgress(progress);
            }
        }
    }

    /**
     * Clears the bar's current and start progress and the bound value; like the other methods it
     * does nothing before onCreate.
     */
    public void resetProgress() {
        if (null != dataBinding) {
            if (null != dataBinding.pbCircle) {
                dataBinding.pbCircle.resetProgress(0);
            }
        }
        if ((null != dataBinding)
                && (null != dataBinding.pbCircle)) {
            dataBinding.pbCircle.setStartProgress(0);
        }
        if (null != dataBinding) {
            dataBinding.setProgress(0);
        }
    }

    /**
     * Returns the bar's progress truncated to int, or 0 when the view has not been created yet.
     */
    public int getCurrentProgress() {
        if (null != dataBinding) {
            if (null != dataBinding.pbCircle) {
                return (int) dataBinding.pbCircle.getProgress();
            }
        }

        return 0;
    }

    public void setOnCustomCircleProgressCallback(CustomCircleProgressBar.OnCustomCircleProgressCallback callback) {
        onCustomCircleProgressCallback = callback;
    }
}
