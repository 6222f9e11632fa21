/*
 * Shows a bottom-anchored dialog with three song-creation entries and two tip icons. onCreate
 * inflates the layout through data binding, sets up the window (content height, bottom gravity,
 * slide animation, navigation bar color), attaches click handlers and only then sets the content
 * view. The three entry clicks are forwarded to one OnCreateSongClickListener, and clicks made
 * before one is set are dropped. Each tip icon opens a short-lived PopupWindow placed from the
 * current positions of the bound views. Calls that touch the binding, such as
 * setTaskStatusVisible, do nothing until onCreate has run.
 */
package com.zaltatro.composesinger.ui.create;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.DialogCreateSongBottomBinding;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.vo.SingerConfigEntity;

public final class CreateSongBottomDialog extends Dialog {
    private DialogCreateSongBottomBinding binding;
    private final SingerConfigEntity singerConfig;
    private OnCreateSongClickListener listener;

    public CreateSongBottomDialog(Context context, SingerConfigEntity singerConfigEntity) {
        // The full-width dialog theme is applied here, in the constructor, so the window has it
        // before onCreate adjusts its attributes.
        super(context, R.style.AppCompat_Dialog_FullWidth);
        this.singerConfig = singerConfigEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated with no parent and not attached, so setContentView below becomes
        // its owner. Every other method reads this field, so it must exist before they run.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_create_song_bottom, null, false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // WRAP_CONTENT height plus BOTTOM gravity makes the dialog take only its content's
            // height at the bottom of the screen, instead of filling it.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomSheetDialogAnim);
            window.setNavigationBarColor(ResourceUtils.getColor(R.color.color_1E1C2A));
        }
        // The handlers read the listener field when the click happens, not when they are attached,
        // so a listener set after show still receives clicks.
        bindClickListeners();
        setContentView(binding.root);
    }

    private void bindClickListeners() {
        if (binding != null) {
            if (binding.clCreateSongHardEdit != null) {
                binding.clCreateSongHardEdit.setOnClickListener((v) -> {
                    if (listener != null) {
                        listener.onHardEditClick();
                    }
                });
            }
            if (binding.clCreateSongOneKeyWriteSong != null) {
                binding.clCreateSongOneKeyWriteSong.setOnClickListener((v) -> {
                    if (listener != null) {
                        listener.onOneKeyWriteClick();
                    }
                });
            }
            if (binding.clCreateSongVirtualSinger != null) {
                binding.clCreateSongVirtualSinger.setOnClickListener((v) -> {
                    if (listener != null) {
                        listener.onVirtualSingerClick();
                    }
                });
            }
            if (binding.ivHardEditTips != null) {
                binding.ivHardEditTips.setOnClickListener((v) -> {
                    showHardEditTips();
                });
            }
            if(binding.ivOneKeySongTips != null) {
                binding.ivOneKeySongTips.setOnClickListener((v) -> {
                    showOneKeyTips();
                });
            }
        }
    }

    private void showHardEditTips() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        View view = factory.inflate(R.layout.layout_popup_window_tips, null);
        // The popup is 204 by 40 dp and focusable, so it takes key and touch focus while it is
        // shown.
        PopupWindow popupWindow = new PopupWindow(view, DisplayUtils.dip2px(204), DisplayUtils.dip2px(40), true);
        // Only on API 24 and below is an empty background drawable given. On those versions
        // PopupWindow needs a background before a touch outside or the back key can dismiss it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        popupWindow.setAnimationStyle(R.style.pop_window_bottom_left_anim_style);

        // getX is the icon's position inside its parent, shifted 88 dp to the left. For example,
        // at density 3 an icon at x=300 px gives 300 - 264 = 36 px. A missing view falls back to
        // 0.
        int x = binding != null && binding.ivHardEditTips != null ? (int)binding.ivHardEditTips.getX():0;
        int xOff = x - DisplayUtils.dip2px(88);
        // The vertical offset is the hard-edit row's top minus 18 dp, which lifts the popup just
        // above that row.
        int y = binding != null && binding.clCreateSongHardEdit != null ? (int)binding.clCreateSongHardEdit.getY():0;
        int yOff = y - DisplayUtils.dip2px(18);
        popupWindow.showAtLocation(binding != null ? binding.root:null, Gravity.TOP, xOff, yOff);
    }

    private void showOneKeyTips() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        View view = factory.inflate(R.layout.layout_popup_window_tips, null);
        FrameLayout frameLayout = view.findViewById(R.id.fl_contain);
        // The hard-edit tips layout is reused here, with a different background and text swapped
        // in, so both popups share one layout file.
        frameLayout.setBackgroundResource(R.drawable.ic_create_song_one_key_tips_bg);
        TextView tvContent = view.findViewById(R.id.tv_content_text);
        tvContent.setText("填写灵感，为你歌唱");
        // The popup is narrower than the hard-edit one (160 dp), so a smaller 46 dp left shift is
        // used below to line it up with the icon.
        PopupWindow popupWindow = new PopupWindow(view, DisplayUtils.dip2px(160), DisplayUtils.dip2px(40), true);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        popupWindow.setAnimationStyle(R.style.pop_window_bottom_right_anim_style);

        int x = binding != null && binding.ivOneKeySongTips != null ? (int)binding.ivOneKeySongTips.getX():0;
        int xOff = x - DisplayUtils.dip2px(46);
        // The vertical anchor is the virtual-singer row's top, not the one-key row's, with the
        // same 18 dp lift.
        int y = binding != null && binding.clCreateSongVirtualSinger != null ? (int)binding.clCreateSongVirtualSinger.getY():0;
        int yOff = y - DisplayUtils.dip2px(18);
        popupWindow.showAtLocation(binding != null ? binding.root:null, Gravity.TOP, xOff, yOff);
    }

    /**
     * A status of 1 shows the task-status label, and any other value hides it with GONE, which
     * frees its space.
     */
    public void setTaskStatusVisible(int status) {
        if (binding == null) {
            return;
        }
        if (binding.tvOneKeyWriteSongTaskStatus != null) {
            binding.tvOneKeyWriteSongTaskStatus.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only one listener is held, so each call replaces the one before.
     */
    public void setOnCreateSongClickListener(@NonNull OnCreateSongClickListener onOnCreateSongClickListener) {
        this.listener = onOnCreateSongClickListener;
    }

    /**
     * The callbacks carry no arguments. The receiver learns which entry was tapped only from which
     * method is called.
     */
    public interface OnCreateSongClickListener {
        void onHardEditClick();
        void onOneKeyWriteClick();
        void onVirtualSingerClick();
    }
}
