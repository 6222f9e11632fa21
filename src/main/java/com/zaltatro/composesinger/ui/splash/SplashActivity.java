/*
 * Chooses the first screen at launch from two stored flags. Without SPLASH_POLICY it shows the
 * privacy dialog and waits for onAgree or onRefuse; with it, onAgree runs at once. onAgree opens
 * MainActivity directly when GUIDE_SHOWN is set. Otherwise it shows a two-page guide that does not
 * loop, and a click on it stores the flag and opens MainActivity. The activity registers with
 * ActivityManager on create and unregisters on destroy.
 */
package com.zaltatro.composesinger.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.ActivitySplashBinding;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.utils.ActivityManager;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.vo.GuideEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the privacy consent until it is given, the guide on the first run, then the main screen, which
 * finishes this activity once it is resumed.
 */
public final class SplashActivity extends AppCompatActivity implements PrivacyDialog.PrivacyDialogListener, GuideBannerAdapter.OnGuideClickListener {
    private static final String GUIDE_SHOWN = "GUIDE_SHOWN";
    private ActivitySplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with removeActivity in onDestroy, so the manager only holds
        // the splash while it is alive.
        ActivityManager.getInstance().addActivity(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        if (AppPrefsBase.INSTANCE.getSharedBoolean("SPLASH_POLICY")) {
            onAgree();
        } else {
            final PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setPrivateDialogClickListener(this);
            privacyDialog.show();
        }
    }

    @Override
    public void onAgree() {
        if (AppPrefsBase.INSTANCE.getSharedBoolean(GUIDE_SHOWN)) {
            toMain();
            return;
        }
        final List<GuideEntity> guides = new ArrayList<>();
        guides.add(new GuideEntity(R.string.guide_text_1, R.string.guide_second_title_1, R.drawable.ic_guide_1));
        guides.add(new GuideEntity(R.string.guide_text_2, R.string.guide_second_title_2, R.drawable.ic_guide_2));
        final GuideBannerAdapter adapter = new GuideBannerAdapter();
        adapter.setOnGuideClickListener(this);
        binding.bannerGuide.setVisibility(View.VISIBLE);
        // setCanLoop(false) stops the guide at its second page instead of wrapping back to the
        // first.
        binding.bannerGuide.setAdapter(adapter).setCanLoop(false).create(guides);
    }

    @Override
    public void onRefuse() {
        // The dialog's context is its theme wrapper, not this activity, so the dialog cannot finish it.
        finish();
    }

    @Override
    public void onGuideClick(int position) {
        // The flag is saved before leaving, so any later onAgree skips the guide. A click on
        // either page counts.
        AppPrefsBase.INSTANCE.putSharedBoolean(GUIDE_SHOWN, true);
        toMain();
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
