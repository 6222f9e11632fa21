/*
 * A bottom-sheet comment editor. The caller opens it with show, passing an initial text and
 * whether to start in emoji mode, and gets the result back through the dismiss listener.
 * initRootView fills and focuses the editor, then either opens the soft keyboard after 300 ms or
 * hands control to InputAreaController's emoji handling. initData wires the controller's send
 * path, the emoji rewriting of typed text and the send button. Both send paths set isSent and then
 * dismiss, and onDismiss reports the editor content together with that flag.
 */
package com.zaltatro.composesinger.ui.universe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingBottomSheet;
import com.zaltatro.composesinger.databinding.FragmentCommentInputBinding;
import com.zaltatro.composesinger.ui.lyric.TextViewCursorStyler;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.composesinger.widgets.emotion.CommentEmojiHelper;
import com.zaltatro.composesinger.widgets.input.InputAreaController;
import com.zaltatro.composesinger.widgets.input.InputPlugin;
import com.zaltatro.composesinger.widgets.input.Inputable;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class CommentInputDialog extends BaseBindingBottomSheet<FragmentCommentInputBinding> {
    /**
     * When set, this is called on each dismissal with the current text and isSent. When it is
     * null, onDismiss reports nothing.
     */
    private OnInputDialogDismissListener dismissListener;
    /**
     * Created in initViews. initRootView, initData and onDestroyView use it without a null check,
     * so initViews has to run before them.
     */
    private InputAreaController inputAreaController;
    /**
     * Read in initRootView; true replaces the delayed keyboard with the controller's emoji
     * handling.
     */
    private boolean isEmojiMode;
    /**
     * Stays false unless a send succeeds, so a dismissal by the back key or an outside touch
     * reports false.
     */
    private boolean isSent;
    /**
     * Converted by the emoji helper and placed in the editor in initRootView; null is treated as
     * empty.
     */
    private String initialText = "";
    /**
     * If this is null or empty, both hint getters fall back to the default send-tips string.
     */
    private String hintText;

    public static final class CommentInputDialogCompanion {
        private CommentInputDialogCompanion() {
        }
    }

    public interface OnInputDialogDismissListener {
        void onDialogDismiss(DialogInterface dialog, CharSequence content, boolean isSent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppCompat_Dialog_FullWidth_NoDim);
    }

    public static final CommentInputDialog.CommentInputDialogCompanion Companion = new CommentInputDialog.CommentInputDialogCompanion();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        // Holds the result of the last back-key ACTION_DOWN so that the matching ACTION_UP returns
        // the same answer. It starts as true, so an UP that arrives without a preceding DOWN is
        // consumed.
        final boolean[] isBo = {true};

        dialog.setOnKeyListener(
                (dialogInterface, keyCode, event) -> {
                    boolean handled = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // hideKeyboard always returns false. The key is therefore not
                            // consumed, and the dialog still handles back as usual once the
                            // keyboard is hidden.
                            isBo[0] = hideKeyboard();
                            handled = isBo[0];
                        } else {
                            handled = isBo[0];
                        }
                    }

                    return handled;
                });
        return dialog;
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        String hint;
        if (savedInstanceState == null) {
            hint = null;
        } else {
            // The hint comes from the bundle under INPUT_HINT_TEXT. With a null bundle the hint
            // stays null and the default tips string is used.
            hint = savedInstanceState.getString("INPUT_HINT_TEXT");
        }

        hintText = hint;
    }

    @Override
    protected void initViews() {
        FragmentCommentInputBinding binding = getBinding();
        View root;
        if (binding != null) {
            root = binding.getRoot();
        } else {
            root = null;
        }

        // Built from the binding's root view, or from null when there is no binding.
        inputAreaController = new InputAreaController(this, root);
    }

    @Override
    protected void initRootView(View view, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Adjust-nothing stops the window from being resized or panned for the keyboard.
                // onDestroyView restores adjust-resize.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }

        this.setNavigationBarColor(R.color.color_24212E);
        this.inputAreaController.onCreate();
        FragmentCommentInputBinding binding = this.getBinding();
        if (binding != null) {
            MissingCornerEditText etInputable = binding.etInputable;
            if (etInputable != null) {
                TextViewCursorStyler.applyCursorDrawable(etInputable);
                etInputable.requestFocus();
                Context context = etInputable.getContext();
                String emojiText;
                if (this.initialText == null) {
                    emojiText = "";
                } else {
                    emojiText = this.initialText;
                }

                // The initial text passes through the emoji helper before it is displayed, and the
                // cursor is then placed after its last character.
                etInputable.setText(CommentEmojiHelper.getSongCommentEmotionString(context, etInputable, emojiText));
                Editable text = etInputable.getText();
                int selection;
                if (text == null) {
                    selection = 0;
                } else {
                    selection = text.length();
                }
                etInputable.setSelection(selection);
            }
        }

        // Open the keyboard with a short delay unless the emoji panel was requested
        if (!this.isEmojiMode) {
            (new Timer())
                    .schedule(
                            (new TimerTask() {
                                @Override
                                public void run() {
                                    FragmentCommentInputBinding binding =
                                            CommentInputDialog.this.getBinding();
                                    SystemUtil.showSoftInput(
                                            (EditText) (binding == null ? null : binding.etInputable));
                                }
                            }),
                            300L);
        } else {
            // Emoji mode skips the keyboard timer entirely and passes the start to the controller
            // as an emoji click.
            this.inputAreaController.onEmojiClicked();
        }
    }

    @Override
    protected void initData() {
        this.inputAreaController.setInputable(
                (new Inputable() {
                    @Override
                    public void onSend(CharSequence text) {
                        // Empty text shows a toast and keeps the dialog open. Any other text marks
                        // the comment as sent and dismisses, leaving the text for onDismiss to
                        // report.
                        if (text.length() == 0) {
                            CommentInputDialog.this.showToastRes(R.string.universe_comment_input_empty);
                        } else {
                            CommentInputDialog.this.isSent = true;
                            CommentInputDialog.this.dismiss();
                        }
                    }

                    @Override
                    public String getHintWhileSingleLine() {
                        String hint;
                        // Both hint getters use the same rule, so the single-line and multi-line
                        // layouts show the same hint.
                        if (TextUtils.isEmpty(CommentInputDialog.this.hintText)) {
                            hint = ResourceUtils.getString(R.string.universe_comment_send_tips);
                        } else {
                            hint = CommentInputDialog.this.hintText;
                        }

                        return hint;
                    }

                    @Override
                    public String getHintWhileMultipleLines() {
                        String hint;
                        if (TextUtils.isEmpty(CommentInputDialog.this.hintText)) {
                            hint = ResourceUtils.getString(R.string.universe_comment_send_tips);
                        } else {
                            hint = CommentInputDialog.this.hintText;
                        }

                        return hint;
                    }

                    @Override
                    public void afterArrangedDefaultPlugins(List<InputPlugin> plugins) {
                    }
                }));
        FragmentCommentInputBinding binding = this.getBinding();
        if (binding != null) {
            MissingCornerEditText etInputable = binding.etInputable;
            if (etInputable != null) {
                etInputable.addTextChangedListener(
                        new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                Context context = CommentInputDialog.this.getContext();
                                FragmentCommentInputBinding binding2 =
                                        CommentInputDialog.this.getBinding();
                                // Each change passes through the emoji helper. The text is
                                // replaced only when the converted string differs, and the cursor
                                // then moves to the end. Replacing the text calls this listener
                                // again with the converted text.
                                CharSequence emotionText = CommentEmojiHelper.getSongCommentEmotionString(context,
                                        (TextView) (binding2 == null ? null : binding2.etInputable), String.valueOf(s));

                                if (!String.valueOf(s).equals(emotionText.toString())) {
                                    etInputable.setText(emotionText);
                                    Editable text = etInputable.getText();
                                    int selection;
                                    if (text == null) {
                                        selection = 0;
                                    } else {
                                        selection = text.length();
                                    }

                                    etInputable.setSelection(selection);
                                }
                            }
                        });
            }
        }

        FragmentCommentInputBinding binding1 = this.getBinding();
        if (binding1 != null) {
            MissingCornerTextView btnSend = binding1.btnSend;
            if (btnSend != null) {
                btnSend.setOnClickListener(v -> {
                    // isEmpty becomes true only when the text exists and has length 0. A null text
                    // or a missing binding lets the send go through.
                    boolean isEmpty = false;
                    FragmentCommentInputBinding currentBinding =
                            CommentInputDialog.this.getBinding();
                    if (currentBinding != null) {
                        MissingCornerEditText input = currentBinding.etInputable;
                        if (input != null) {
                            Editable text = input.getText();
                            if (text != null && text.length() == 0) {
                                isEmpty = true;
                            }
                        }
                    }

                    if (isEmpty) {
                        CommentInputDialog.this.showToastRes(R.string.universe_comment_input_empty);
                        return;
                    }

                    // The flag is set before dismissing so that it is already in place when
                    // onDismiss reads it.
                    CommentInputDialog.this.isSent = true;
                    CommentInputDialog.this.dismiss();
                });
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        CommentInputDialog.OnInputDialogDismissListener listener = this.dismissListener;
        if (listener != null) {
            // content is whatever the editor holds at dismissal, or null when the binding or the
            // editor is unavailable.
            CharSequence content = null;
            FragmentCommentInputBinding binding = this.getBinding();
            if (binding != null) {
                MissingCornerEditText etInputable = binding.etInputable;
                if (etInputable != null) {
                    content = etInputable.getText();
                }
            }

            listener.onDialogDismiss(dialog, content, this.isSent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the controller and then restores adjust-resize, undoing what initRootView set
        // up.
        this.inputAreaController.onDestroy();

        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_input;
    }

    @Override
    protected int getPeekHeight() {
        return 0;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void observeData() {
    }

    /**
     * These values are stored after super.show and read later by initRootView, so the view must be
     * created after this method returns. DialogFragment.show commits its transaction
     * asynchronously.
     */
    public final void show(FragmentManager manager, String tag, String initialText, boolean isEmojiMode) {
        super.show(manager, tag);
        this.isEmojiMode = isEmojiMode;
        this.initialText = initialText;
    }

    public final void setOnInputDialogDismissListener(CommentInputDialog.OnInputDialogDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Hides the keyboard for the editor, passing null when there is no binding. It returns false,
     * which the key listener uses to leave the back key unconsumed.
     */
    private final boolean hideKeyboard() {
        FragmentCommentInputBinding binding = this.getBinding();
        SystemUtil.hideSoftInput((EditText) (binding == null ? null : binding.etInputable));
        return false;
    }
}
