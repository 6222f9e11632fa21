/*
 * Dialog listing five fixed voice levels, each with an icon and a description formatted from a
 * number, where the row whose level equals the level passed in at construction gets a different
 * text color. onCreate inflates the layout and wires its button to the optional listener, falling
 * back to dismissing the dialog when no listener is set. It then fills the list and sizes the
 * window to three quarters of the screen width with wrap-content height and a transparent
 * background. The listener is read at click time, so it can be set before or after the dialog is
 * shown.
 */
package com.zaltatro.composesinger.ui.vsinger;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.DialogVoiceLevelClassificationBinding;
import com.zaltatro.composesinger.databinding.ItemVoiceLevelBinding;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.widgets.HorizontalDividerItemDecoration;
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


/**
 * Lists the voice levels; the description of the current level is highlighted.
 */
public final class VoiceLevelDialog extends Dialog {

    /**
     * Compared with each entity's level in the adapter; a value outside 0 to 4 highlights no row.
     */
    private final int currentLevel;
    /**
     * Optional; when null, the upgrade button simply dismisses the dialog.
     */
    private OnDialogButtonClickListener buttonClickListener;

    public VoiceLevelDialog(Context context, int currentLevel) {
        super(context, R.style.CustomBaseDialog);
        this.currentLevel = currentLevel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogVoiceLevelClassificationBinding inflate =
                DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.dialog_voice_level_classification, null, false);
        // With a listener present the dialog stays open, and closing it is left to the listener,
        // which receives this dialog.
        inflate.tvToUpgradeLevel.setOnClickListener(v -> {
            OnDialogButtonClickListener onDialogButtonClickListener = buttonClickListener;
            boolean handled = false;
            if (onDialogButtonClickListener != null) {
                handled = true;
                onDialogButtonClickListener.onClick(this, v);
            }
            if (!handled) {
                dismiss();
            }
        });
        // An inner adapter, so its rows can read this dialog's currentLevel.
        VoiceLevelAdapter adapter = new VoiceLevelAdapter();
        RecyclerView rvVoiceLevel = inflate.rvVoiceLevel;
        rvVoiceLevel.setLayoutManager(new LinearLayoutManager(rvVoiceLevel.getContext()));
        rvVoiceLevel.setAdapter(adapter);
        // A transparent 14 dp divider acts only as vertical spacing between rows.
        rvVoiceLevel.addItemDecoration(new HorizontalDividerItemDecoration.Builder(rvVoiceLevel.getContext())
                .colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.dp_14).build());
        adapter.setNewInstance(createVoiceLevels());
        setContentView(inflate.getRoot());
        WindowManager.LayoutParams layoutParams = null;
        Window window = getWindow();
        if (window != null) {
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            Context context = getContext();
            // Example: a 1080 px wide screen gives 1080 * 3 / 4 = 810 px for the dialog width.
            layoutParams.width = (DisplayUtils.getScreenWidth(context) * 3) / 4;
        }
        if (layoutParams != null) {
            // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the content.
            layoutParams.height = -2;
        }
        Window window2 = getWindow();
        if (window2 != null) {
            // Replaces the default window background so only the inflated layout's own drawing is
            // visible.
            window2.setBackgroundDrawableResource(R.color.colorTransparent);
        }
        Window window3 = getWindow();
        if (window3 != null) {
            // The changed width and height take effect only once the attributes are written back
            // to the window.
            window3.setAttributes(layoutParams);
        }
    }

    /**
     * Builds levels 0 to 4, formatting the same tip string with 1, 5, 10, 15 and 20 respectively
     * and pairing each with its own icon.
     */
    private final List<VoiceLevelEntity> createVoiceLevels() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new VoiceLevelEntity(R.drawable.icon_voice_level_0,
                ResourceUtils.getString(R.string.my_singer_level_tips, 1), 0));
        arrayList.add(new VoiceLevelEntity(R.drawable.icon_voice_level_1,
                ResourceUtils.getString(R.string.my_singer_level_tips, 5), 1));
        arrayList.add(new VoiceLevelEntity(R.drawable.icon_voice_level_2,
                ResourceUtils.getString(R.string.my_singer_level_tips, 10), 2));
        arrayList.add(new VoiceLevelEntity(R.drawable.icon_voice_level_3,
                ResourceUtils.getString(R.string.my_singer_level_tips, 15), 3));
        arrayList.add(new VoiceLevelEntity(R.drawable.icon_voice_level_4,
                ResourceUtils.getString(R.string.my_singer_level_tips, 20), 4));
        return arrayList;
    }

    public final void setButtonClickListener(OnDialogButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * Immutable value describing one row; equality covers the icon, the description and the level.
     */
    public static final class VoiceLevelEntity implements Serializable {
        private final int icon;
        private final String description;
        /**
         * 级别
         */
        private final int level;

        public VoiceLevelEntity(int icon, String description, int level) {
            this.icon = icon;
            this.description = description;
            this.level = level;
        }

        public final int getIcon() {
            return icon;
        }

        public final String getDescription() {
            return description;
        }

        public final int getLevel() {
            return level;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VoiceLevelEntity)) {
                return false;
            }
            VoiceLevelEntity voiceLevelEntity = (VoiceLevelEntity) other;
            if (icon != voiceLevelEntity.icon) {
                return false;
            }
            if (!Objects.equals(description, voiceLevelEntity.description)) {
                return false;
            }
            return level == voiceLevelEntity.level;
        }

        @Override
        public int hashCode() {
            // Requires a non-null description; for example, icon 2, a description hash of 3 and
            // level 1 give (2 * 31 + 3) * 31 + 1 = 2016.
            return level + ((icon * 31 + description.hashCode()) * 31);
        }

        @Override
        public String toString() {
            return "VoiceLevelEntity(icon=" + icon +
                    ", description=" + description + ", level=" + level + ")";
        }
    }

    public final class VoiceLevelAdapter extends BaseBindingAdapter {

        public VoiceLevelAdapter() {
            // No diff callback is passed, so rows are refreshed only through the list set in
            // onCreate.
            super(R.layout.item_voice_level, null, null, 6, null);
        }

        @Override
        public void convert(BaseViewHolder holder, Object item) {
            bindVoiceLevel((BaseDataBindingHolder) holder, (VoiceLevelEntity) item);
        }

        protected void bindVoiceLevel(BaseDataBindingHolder<ItemVoiceLevelBinding> holder, VoiceLevelEntity item) {
            ItemVoiceLevelBinding binding = holder.getDataBinding();
            if (binding != null) {
                binding.setLevelDes(item.getDescription());
                ImageLoaderUtil.INSTANCE.loadImage(item.getIcon(), binding.ivLevelGold);
                // The row matching currentLevel uses color_white_50 and every other row uses
                // color_white_30.
                binding.tvLevelDes.setTextColor(
                        ResourceUtils.getColor(currentLevel == item.getLevel() ? R.color.color_white_50
                                : R.color.color_white_30));
            }
        }
    }
}
