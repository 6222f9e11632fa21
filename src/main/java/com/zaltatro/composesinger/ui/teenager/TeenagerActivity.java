/*
 * Shows the teenager-mode settings screen. initViews reads a stored boolean flag to choose the
 * status text and the button label, then wires the button and the toolbar. Pressing the button
 * records a click trace, opens TeenagerPasswordActivity and registers this screen with
 * ActivityManager. The toolbar's left item closes the screen, and the other lifecycle hooks are
 * left empty.
 */
package com.zaltatro.composesinger.ui.teenager;

import android.content.Intent;
import android.widget.TextView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseDataBoundActivity;
import com.zaltatro.composesinger.databinding.ActivityTeenagerBinding;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.utils.ActivityManager;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.StatusBarUtils;
import com.zaltatro.composesinger.widgets.AlphaTextView;
import com.zaltatro.composesinger.widgets.CustomerToolbar;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class TeenagerActivity extends BaseDataBoundActivity<ActivityTeenagerBinding> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_teenager;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Styling the status bar is the only work done here; the intent itself is never read.
        StatusBarUtils.setLightStatusBar(this, false);
    }

    @Override
    protected void initViews() {
        // The flag is read once, when the views are built. The labels and the later trace type
        // therefore reflect its value at that moment, not any change made while the screen stays
        // open.
        boolean isSetSharedState = AppPrefsBase.Companion.getINSTANCE().getSharedBoolean("TEENAGER_IS_SET");
        // When the flag is set, the texts say the mode is on and the button offers to close it.
        // Otherwise they say it is off and the button offers to open it.
        if (isSetSharedState) {
            ActivityTeenagerBinding binding = getBinding();
            // Each view lookup tolerates a null binding and leaves the text unchanged instead of
            // throwing.
            TextView tvTeenagerNoOpen = binding == null ? null : binding.tvTeenagerNoOpen;
            if (tvTeenagerNoOpen != null) {
                tvTeenagerNoOpen.setText(getResources().getText(R.string.teenager_title_is_open));
            }
            ActivityTeenagerBinding binding1 = getBinding();
            AlphaTextView tvOpenTeenager = binding1 == null ? null : binding1.tvOpenTeenager;
            if (tvOpenTeenager != null) {
                tvOpenTeenager.setText(getResources().getText(R.string.teenager_title_close));
            }
        } else {
            ActivityTeenagerBinding binding = getBinding();
            TextView tvTeenagerNoOpen = binding == null ? null : binding.tvTeenagerNoOpen;
            if (tvTeenagerNoOpen != null) {
                tvTeenagerNoOpen.setText(getResources().getText(R.string.teenager_title_no_open));
            }
            ActivityTeenagerBinding binding1 = getBinding();
            AlphaTextView tvOpenTeenager = binding1 == null ? null : binding1.tvOpenTeenager;
            if (tvOpenTeenager != null) {
                tvOpenTeenager.setText(getResources().getText(R.string.teenager_title_open));
            }
        }

        ActivityTeenagerBinding binding = getBinding();
        if (binding != null) {
            AlphaTextView tvOpenTeenager = binding.tvOpenTeenager;
            if (tvOpenTeenager != null) {
                // Each press sends the settings-function click event with type "13" when the flag
                // was set and "12" when it was not, then starts the password screen.
                tvOpenTeenager.setOnClickListener(v -> {
                    BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getClickTheSettingsPageFunctionButton(),
                            MapsKt.mapOf(new Pair("type", (isSetSharedState ? "13" : "12"))));
                    startActivity(new Intent(TeenagerActivity.this, TeenagerPasswordActivity.class));
                    // This screen is registered after the password screen starts. It does not
                    // finish itself here, so it stays in the back stack.
                    ActivityManager.getInstance().addActivity(TeenagerActivity.this);
                });
            }
        }

        ActivityTeenagerBinding binding1 = getBinding();
        if (binding1 != null) {
            CustomerToolbar toolbar = binding1.toolbar;
            if (toolbar != null) {
                toolbar.setOnLeftItemClick(v -> {
                    finish();
                });
            }
        }
    }

    @Override
    protected void setupBinding(ActivityTeenagerBinding dataBinding) {
    }

    @Override
    protected void initListeners() {
    }
}
