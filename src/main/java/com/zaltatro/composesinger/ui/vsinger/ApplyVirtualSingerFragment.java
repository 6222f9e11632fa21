/*
 * Drives the screen where a user applies for a virtual singer by picking a singer image, entering
 * a nickname of at most six characters and attaching enough karaoke productions. Three view models
 * feed it through LiveData observers registered in initListeners: the image list, the user's own
 * productions, and the set of chosen productions plus a refresh signal held in an activity-scoped
 * shared model. Each observer updates fields such as selectedSingerImage, selectedProductions and
 * selectedCount, then calls updateSubmitState and updateAddVoiceText to restyle the submit button
 * and hint text. Submitting checks the inputs and then sends them through
 * VirtualSingerViewModel.applyVirtualSinger; the apply result shows a success dialog that pops
 * back past the gender selection screen.
 */
package com.zaltatro.composesinger.ui.vsinger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.databinding.FragmentApplyVirtualSingerBinding;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.ui.FragmentNavKt;
import com.zaltatro.composesinger.ui.lyric.TextViewCursorStyler;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.utils.InputVerifyUtil;
import com.zaltatro.composesinger.utils.PermissionsUtils;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.viewmodel.MyKtvProductionViewModel;
import com.zaltatro.composesinger.viewmodel.VirtualSingerSharedViewModel;
import com.zaltatro.composesinger.viewmodel.VirtualSingerViewModel;
import com.zaltatro.composesinger.vo.ApplyVirtualSingerMessage;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SingKtvListData;
import com.zaltatro.composesinger.vo.SingerImageEntity;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.composesinger.widgets.CustomDialog;
import com.zaltatro.composesinger.widgets.GridSpaceItemDecoration;
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 申请虚拟歌手页
 */
public final class ApplyVirtualSingerFragment extends BaseFragment<FragmentApplyVirtualSingerBinding> {
    /**
     * Empty holder exposed as a static constant; its private constructor means no other class can
     * create one.
     */
    public static final ApplyVirtualSingerFragment.Companion COMPANION = new ApplyVirtualSingerFragment.Companion();
    /**
     * Productions loaded by myKtvProductionViewModel; only whether this list is empty matters
     * here, as it decides between navigating to the production screen and opening the selection
     * dialog.
     */
    private final List<KtvProductionEntity> ktvProductions = ((List) (new ArrayList()));
    /**
     * Mirrors the size of the selected production set pushed by the shared model; compared against
     * minimumCount for the hint text and the submit state.
     */
    private final ObservableInt selectedCount = new ObservableInt(0);
    /**
     * Minimum number of productions needed, rewritten by setGender: 1 for gender 0 and 5 for any
     * other value.
     */
    private final ObservableInt minimumCount = new ObservableInt(5);
    /**
     * Gender read from the arguments, defaulting to 1 when no bundle is given, and also sent with
     * the image fetch and the apply request.
     */
    private final ObservableInt gender = new ObservableInt();
    private final ObservableBoolean submitEnabled = new ObservableBoolean(true);
    /**
     * Starts true and is bound into the layout; it turns false when placeholders or loaded images
     * are shown, and true again on a failed load.
     */
    private final ObservableBoolean singerImageLoadFailed = new ObservableBoolean(true);
    private final SingerImageAdapter singerImageAdapter = new SingerImageAdapter();
    private ApplyVirtualSingerMessage applyMessage;
    private VirtualSingerViewModel virtualSingerViewModel;
    private MyKtvProductionViewModel myKtvProductionViewModel;
    private VirtualSingerSharedViewModel virtualSingerSharedViewModel;
    /**
     * Image the user picked, either by tapping an item or by matching applyMessage's avatar id on
     * load; submission is refused while it is null.
     */
    private SingerImageEntity selectedSingerImage;
    /**
     * Stays null until the shared model first emits a non-null set, and onSubmitClick rejects the
     * request while it is null.
     */
    private Set<KtvProductionEntity> selectedProductions;
    private CustomDialog customDialog;
    /**
     * Marks that the production selection dialog should be reopened when this screen becomes
     * visible again.
     */
    private boolean needRefresh;
    private AddKtvProductionFragment selectSingerDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_virtual_singer;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // With no arguments the gender falls back to 1, which later gives a minimum of five
        // productions.
        gender.set(bundle == null ? 1 : bundle.getInt("SELECTED_GENDER"));
        // Optional earlier application data; only its avatar id is used, to preselect a matching
        // singer image.
        applyMessage = bundle == null ? null : (ApplyVirtualSingerMessage) bundle.getSerializable("DATA");
    }

    @Override
    protected void initViews() {
        // This model is scoped to the owner returned by requireActivity(), so it is shared with other screens.
        // The other two models below are scoped to this fragment.
        this.virtualSingerSharedViewModel = new ViewModelProvider((ViewModelStoreOwner) this.requireActivity()).get(VirtualSingerSharedViewModel.class);
        this.myKtvProductionViewModel = (new ViewModelProvider((ViewModelStoreOwner) this)).get(MyKtvProductionViewModel.class);
        this.virtualSingerViewModel = (new ViewModelProvider((ViewModelStoreOwner) this)).get(VirtualSingerViewModel.class);
    }

    @Override
    protected void initRootView(View view, Bundle bundle) {
        // The loading indicator stays up until the first production result arrives, and
        // onKtvProductionsChanged hides it on success or error.
        this.showLoading(true);
        FragmentApplyVirtualSingerBinding binding = this.getBinding();
        if (binding != null) {
            // Called before the binding gets its observables so minimumCount already matches the
            // gender when the hint text is built below.
            this.setGender(this.gender.get());
            binding.setGender(this.gender);
            binding.setSubmitEnabled(this.submitEnabled);
            binding.setSingerImageLoadFailed(this.singerImageLoadFailed);
            MissingCornerClearEditText singerNameInput = binding.etSingerName;
            TextView nameView = (TextView) singerNameInput;
            TextViewCursorStyler.applyCursorDrawable(nameView);
            // First watcher: filters the typed name and enforces the length limit.
            nameView.addTextChangedListener((TextWatcher) (new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Keeps only allowed characters and cuts the name to 6 characters
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Rebuilds the text from the characters that pass
                    // InputVerifyUtil.matchesUserName; for a four-character input whose third
                    // character fails, the field is reset to the other three characters.
                    if (s != null) {
                        StringBuilder retStringBuffer = new StringBuilder();
                        int i = 0;

                        for (int length = s.length(); i < length; ++i) {
                            // This is checked on the first pass of the loop, so any text longer
                            // than six characters is cut to the first six characters of the
                            // field's current text, unfiltered, and a toast is shown.
                            if (s.length() > 6) {
                                ApplyVirtualSingerFragment.this.showToast(R.string.apply_virtual_singer_name_length_out_of_limit);
                                retStringBuffer.append(singerNameInput.getText().subSequence(0, 6));
                                break;
                            }

                            if (InputVerifyUtil.matchesUserName(String.valueOf(s.charAt(i)))) {
                                retStringBuffer.append(s.charAt(i));
                            }
                        }

                        // setText fires this watcher again; because the rebuilt text then equals
                        // the input, the second pass makes no change and the edit does not
                        // recurse.
                        if (!retStringBuffer.toString().equals(s.toString())) {
                            singerNameInput.setText((CharSequence) retStringBuffer.toString());
                            Editable text = singerNameInput.getText();
                            // Moves the cursor to the end, since replacing the text would
                            // otherwise reset its position.
                            singerNameInput.setSelection(text != null ? text.length() : 0);
                        }

                    }
                }
            }));
            // Second watcher: after every edit it re-evaluates the submit state so an emptied name
            // greys out the button.
            nameView.addTextChangedListener((TextWatcher) (new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    ApplyVirtualSingerFragment.onReloadKtvClick(ApplyVirtualSingerFragment.this);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            }));
            UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
            // Prefills the nickname from the shared user info, or an empty string; this runs after
            // both watchers are attached, so it is filtered and trimmed like typed input.
            nameView.setText((CharSequence) (userInfo != null && userInfo.getNickname() != null ? userInfo.getNickname() : ""));
            RecyclerView rvSingerImage = binding.rvSingerImage;
            // Two-column grid matching the two image slots that showLoadingImages creates.
            rvSingerImage.setLayoutManager((RecyclerView.LayoutManager) (new GridLayoutManager(rvSingerImage.getContext(), 2)));
            // Adds 13dp spacing, converted to pixels, between the two columns and between rows.
            rvSingerImage.addItemDecoration((RecyclerView.ItemDecoration) (new GridSpaceItemDecoration(2, DisplayUtils.dip2px(13.0F), DisplayUtils.dip2px(13.0F))));
            rvSingerImage.setAdapter((RecyclerView.Adapter) this.singerImageAdapter);
        }

        // Builds the initial hint from selectedCount 0 and the gender's minimum, e.g. the no-data
        // text with 5 for the default gender.
        this.updateAddVoiceText();
        this.setupImageLoadFailedText();
    }

    @Override
    protected void initData() {
        FragmentApplyVirtualSingerBinding binding = this.getBinding();
        if (binding != null) {
            // Toolbar left goes back, right opens the description dialog; each click handler
            // ignores rapid repeats through FastClickUtil.
            binding.toolbar.setOnLeftItemClick(view -> onLeftItemClick(this, view));
            binding.toolbar.setOnRightItemClick(view -> onRightItemClick(this, view));
            binding.layoutAddVoice.setOnClickListener(view -> onAddVoiceClick(this, view));
            binding.tvSubmit.setOnClickListener(view -> onSubmitClick(this, view));
        }

        // Taps are routed to onSingerImageClick, which ignores placeholder and failed items.
        this.singerImageAdapter.setOnItemClickListener((adapter, view, position) ->
                onSingerImageClick(this, adapter, view, position));
    }

    @Override
    protected void initListeners() {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // register again with a new view.
        this.myKtvProductionViewModel.getProductions().observe(this.getViewLifecycleOwner(), (o) ->
                onKtvProductionsChanged(this, (Resource)o));
        // The shared model carries the production set chosen in the selection dialog back to this
        // screen.
        this.virtualSingerSharedViewModel.getKtvProductions().observe(this.getViewLifecycleOwner(), (selected) ->
                onSelectedProductionsChanged(this, (Set)selected));
        // A true value on the shared loading LiveData acts as a refresh signal handled by
        // onRefreshSignal.
        this.virtualSingerSharedViewModel.getLoading().observe(this.getViewLifecycleOwner(), (refresh) ->
                onRefreshSignal(this, refresh));
        // Apply request results, including the LOADING state, drive the loading indicator and the
        // success dialog.
        this.virtualSingerViewModel.getApplyResult().observe(this.getViewLifecycleOwner(), (result) ->
                onNicknameSaveResult(this, (Resource)result));
        // Image list results move the grid through placeholder, loaded and failed states.
        this.virtualSingerViewModel.getImageList().observe(this.getViewLifecycleOwner(), (result) ->
                onMidPlatformImagesChanged(this, (Resource)result));
    }

    @Override
    protected void onLazyLoad() {
        // Cleared so a repeated lazy load does not keep stale entries before the new result
        // arrives.
        this.ktvProductions.clear();
        this.loadSingerImages();
        // This result only fills ktvProductions, whose emptiness decides what the add-voice button
        // does.
        this.myKtvProductionViewModel.loadPage(new PageParam(1, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared model is scoped to the activity and outlives this fragment, so its selection
        // and loading state are reset here to keep a later visit from seeing old data.
        this.virtualSingerSharedViewModel.clearSingerImage();
        this.virtualSingerSharedViewModel.clearKtvProductions();
        this.virtualSingerSharedViewModel.hideLoading();
    }

    @Override
    public void updateVisibility(boolean visible) {
        super.updateVisibility(visible);
        // On becoming visible, the selection dialog is reopened if leaving the screen set
        // needRefresh.
        if (visible) {
            this.showSelectDialogIfNeeded();
        } else {
            // When hidden, needRefresh is set only if navigation went to the KTV production screen
            // and productions were already loaded, so returning from there reopens the dialog.
            androidx.navigation.NavDestination currentDestination = NavHostFragment.findNavController((Fragment) this).getCurrentDestination();
            this.needRefresh = currentDestination != null && currentDestination.getId() == R.id.ktvProductionFragment
                    && !this.ktvProductions.isEmpty();
        }

    }

    private final void loadSingerImages() {
        // Requests images for the current gender with PageParam(1, 20); results arrive through
        // onMidPlatformImagesChanged.
        this.virtualSingerViewModel.fetchImageList(new PageParam(1, 20), this.gender.get());
    }

    private final void navigateToKtvSelection() {
        HashMap map = new HashMap();
        map.put("fo", "虚拟歌手申请页");
        BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_5(), map);
        Bundle bundle = new Bundle();
        // Tells the destination which tab or mode to open with; the action goes through
        // navigateSafely.
        bundle.putString("TAG_KTV_PRODUCTION", "ktv_production_ktv");
        FragmentNavKt.navigateSafely(NavHostFragment.findNavController((Fragment) this), R.id.action_ktv_production, bundle, null, null);
    }

    private final void showDescriptionDialog() {
        // The dialog is built lazily once and reused on later taps.
        if (this.customDialog == null) {
            Context ctx = this.requireContext();
            this.customDialog = (new CustomDialog.Builder(ctx)).setTitle(R.string.apply_virtual_singer_description_title).setContent(R.string.apply_virtual_singer_description_content).setButtonRightText(R.string.i_know).build();
        }

        CustomDialog dialog = this.customDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    private final void setGender(int gender) {
        this.gender.set(gender);
        // Example: gender 0 gives a minimum of 1 production, gender 1 gives 5; the submit state is
        // refreshed because the threshold changed.
        this.minimumCount.set(gender == 0 ? 1 : 5);
        this.updateSubmitState();
    }

    private final void updateSubmitState() {
        // The button looks enabled only when an image is selected, enough productions are chosen
        // and the name field is not empty.
        boolean enabled = this.selectedSingerImage != null && this.selectedCount.get() >= this.minimumCount.get();
        if (enabled) {
            FragmentApplyVirtualSingerBinding binding = this.getBinding();
            MissingCornerClearEditText singerNameInput;
            Editable text;
            // A missing binding or text counts as not empty here, so only a field that exists and
            // is empty disables the button.
            if (binding != null && (singerNameInput = binding.etSingerName) != null
                    && (text = singerNameInput.getText()) != null && text.length() == 0) {
                enabled = false;
            }
        }

        FragmentApplyVirtualSingerBinding binding = this.getBinding();
        if (binding != null) {
            MissingCornerTextView submitView = binding.tvSubmit;
            if (submitView != null) {
                // Only the background changes; clicks still reach onSubmitClick, which repeats the
                // checks and shows toasts.
                submitView.setBackgroundResource(enabled ? R.drawable.selector_bg_accent_solid_corner : R.drawable.shape_bg_accent_disable_solid_corner);
            }
        }

    }

    private final void updateAddVoiceText() {
        String addVoiceText;
        // Three hint forms: none selected shows the minimum, e.g. 0 of 5; fewer than the minimum
        // shows both numbers, e.g. 3 of 5; otherwise only the selected count, e.g. 6.
        if (this.selectedCount.get() == 0) {
            addVoiceText = ResourceUtils.getString(R.string.apply_virtual_singer_no_data_tips, this.minimumCount.get());
        } else if (this.selectedCount.get() < this.minimumCount.get()) {
            addVoiceText = ResourceUtils.getString(R.string.apply_virtual_singer_production_not_enough, this.selectedCount.get(), this.minimumCount.get());
        } else {
            addVoiceText = ResourceUtils.getString(R.string.apply_virtual_singer_selected_ktv_production, this.selectedCount.get());
        }

        // Secondary colour while below the minimum, normal colour once the minimum is reached.
        int color = ResourceUtils.getColor(this.selectedCount.get() < this.minimumCount.get() ? R.color.colorTextSecondary : R.color.colorTextNormal);
        FragmentApplyVirtualSingerBinding binding = this.getBinding();
        if (binding != null) {
            binding.setAddVoiceContent(addVoiceText);
        }

        binding = this.getBinding();
        if (binding != null) {
            TextView addVoiceView = binding.tvAddVoice;
            if (addVoiceView != null) {
                addVoiceView.setTextColor(color);
            }
        }

    }

    private final void setupImageLoadFailedText() {
        SpannableString spannableString = new SpannableString((CharSequence) "（图片加载失败，点击重试）");
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View widget) {
                ApplyVirtualSingerFragment.onReloadSingerImagesClick(ApplyVirtualSingerFragment.this);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceUtils.getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        };
        // Only characters 8 to 11 of the message are clickable and trigger a reload; flag 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(clickableSpan, 8, 12, 33);
        FragmentApplyVirtualSingerBinding binding = this.getBinding();
        if (binding != null) {
            TextView loadFailedView = binding.tvImageLoadFailed;
            if (loadFailedView != null) {
                loadFailedView.setText((CharSequence) spannableString);
                // LinkMovementMethod is required for the ClickableSpan to receive taps.
                loadFailedView.setMovementMethod(LinkMovementMethod.getInstance());
                // A transparent highlight keeps the tapped span from flashing a background colour.
                loadFailedView.setHighlightColor(ResourceUtils.getColor(R.color.colorTransparent));
            }
        }

    }

    private final void showSelectDialogIfNeeded() {
        // Also skips opening a second copy when the dialog fragment's dialog is already on screen.
        if (this.needRefresh) {
            boolean showing = false;
            AddKtvProductionFragment dialogFragment = this.selectSingerDialog;
            if (dialogFragment != null) {
                Dialog dialog = dialogFragment.getDialog();
                if (dialog != null && dialog.isShowing()) {
                    showing = true;
                }
            }

            if (!showing) {
                this.showSelectDialog(true);
            }
        }

    }

    private final void showSelectDialog(boolean closeEnabled) {
        if (this.selectSingerDialog == null) {
            this.selectSingerDialog = new AddKtvProductionFragment();
        }

        // Set here so later visibility changes and refresh signals keep reopening the dialog.
        this.needRefresh = true;
        // Collects the ids of already chosen productions, in order and without duplicates, so the
        // dialog can mark them as selected.
        Set<Integer> ids = ((Set) (new LinkedHashSet()));
        Set<KtvProductionEntity> productions = this.selectedProductions;
        if (productions != null) {
            for (KtvProductionEntity production : productions) {
                ids.add(production.getId());
            }
        }

        AddKtvProductionFragment dialogFragment = this.selectSingerDialog;
        if (dialogFragment != null) {
            FragmentManager manager = this.getChildFragmentManager();
            // The closeEnabled flag is true when the dialog is reopened automatically and false
            // when opened from the add-voice button.
            dialogFragment.show(manager, (String)null, this.gender.get(), ids, closeEnabled);
        }

    }

    private final void showLoadingImages() {
        List list = (List) (new ArrayList());
        // Exactly two placeholders of type 1 fill both grid cells while images load;
        // onSingerImagesLoaded relies on this count.
        for(int i = 0; i < 2; ++i) {
            SingerImageEntity placeholder = new SingerImageEntity("", "", "", "", "", "", "", "");
            placeholder.setType(1);
            list.add(placeholder);
        }

        // Replacing the list also clears the failed flag so the retry text is hidden during
        // loading.
        this.singerImageAdapter.setList((Collection)list);
        this.singerImageLoadFailed.set(false);
    }

    private final void showImageLoadFailed() {
        // Marks every current item as type 2, the failed state, which onSingerImageClick refuses
        // to select.
        for (Object image : this.singerImageAdapter.getData()) {
            ((SingerImageEntity) image).setType(2);
        }

        this.singerImageAdapter.notifyDataSetChanged();
        this.singerImageLoadFailed.set(true);
    }

    /**
     * Replaces the placeholders in place rather than setting a new list, so at most two images are
     * shown.
     */
    private final void onSingerImagesLoaded(List<SingerImageEntity> target) {
        // The adapter must already hold the two placeholder items
        if (this.singerImageAdapter.getData().size() < 2) {
            return;
        }
        // The number of returned images picks the case: none marks both slots failed, one fills
        // slot 0 and marks slot 1 failed, and two or more fill both slots.
        switch(target.size()) {
            case 0:
                for (Object image : this.singerImageAdapter.getData()) {
                    ((SingerImageEntity) image).setType(2);
                }
                break;
            case 1:
                SingerImageEntity firstImage = target.get(0);
                // Example: a single returned image goes into slot 0, and slot 1 keeps its
                // placeholder but is switched to type 2.
                this.singerImageAdapter.setData(0, firstImage);
                ((SingerImageEntity)this.singerImageAdapter.getItem(1)).setType(2);

                // Preselects the image whose id equals the avatar id from applyMessage; with no
                // applyMessage the id compared against is null.
                if (Objects.equals(firstImage.getId(), this.applyMessage == null ? null : this.applyMessage.getAvatarId())) {
                    this.singerImageAdapter.setSelectedPosition(0);
                    this.selectedSingerImage = firstImage;
                }
                break;
            default:
                // The loop is bounded by the adapter size, so with two placeholders and five
                // results only the first two results are used.
                int size = this.singerImageAdapter.getData().size();
                for(int i = 0; i < size; ++i) {
                    this.singerImageAdapter.setData(i, target.get(i));
                    if (Objects.equals(target.get(i).getId(), this.applyMessage == null ? null : this.applyMessage.getAvatarId())) {
                        this.singerImageAdapter.setSelectedPosition(i);
                        this.selectedSingerImage = target.get(i);
                    }
                }
        }

        this.singerImageAdapter.notifyDataSetChanged();
        this.singerImageLoadFailed.set(false);
    }

    private final void showSubmitSuccessDialog() {
        Context ctx = this.requireContext();
        CustomDialog.Builder builder = (new CustomDialog.Builder(ctx)).setTitle(R.string.apply_virtual_singer_submit_success_title);
        // With notifications enabled the dialog has a single OK button; otherwise it offers OK and
        // a button that opens notification settings.
        if (PermissionsUtils.isNotificationPermissionOpen(requireContext())) {
            builder.setContent(R.string.apply_virtual_singer_submit_success_content).setButtonRightText(R.string.ok).setOnButtonRightClickListener((OnDialogButtonClickListener)(new OnDialogButtonClickListener() {
                public void onClick(DialogInterface dialog, View v) {
                    if (!FastClickUtil.INSTANCE.isFastClick(v)) {
                        // Pops the back stack inclusively to the gender selection screen, removing
                        // it along with this screen.
                        NavHostFragment.findNavController((Fragment) ApplyVirtualSingerFragment.this).popBackStack(R.id.selectSingerGenderFragment, true);
                        dialog.dismiss();
                    }
                }
            }));
        } else {
            builder.setContent(R.string.apply_virtual_singer_submit_success_content_no_notification).setButtonLeftText(R.string.ok).setButtonRightText(R.string.apply_virtual_singer_set_permission).setOnButtonLeftClickListener((OnDialogButtonClickListener)(new OnDialogButtonClickListener() {
                public void onClick(DialogInterface dialog, View v) {
                    if (!FastClickUtil.INSTANCE.isFastClick(v)) {
                        NavHostFragment.findNavController((Fragment) ApplyVirtualSingerFragment.this).popBackStack(R.id.selectSingerGenderFragment, true);
                        dialog.dismiss();
                    }
                }
            })).setOnButtonRightClickListener((OnDialogButtonClickListener)(new OnDialogButtonClickListener() {
                public void onClick(DialogInterface dialog, View v) {
                    if (!FastClickUtil.INSTANCE.isFastClick(v)) {
                        // Opens the system notification settings first, then leaves the flow the
                        // same way as the OK button.
                        PermissionsUtils.openNotificationPermissionSetting(ApplyVirtualSingerFragment.this.requireContext());
                        NavHostFragment.findNavController((Fragment) ApplyVirtualSingerFragment.this).popBackStack(R.id.selectSingerGenderFragment, true);
                        dialog.dismiss();
                    }
                }
            }));
        }
        builder.build().show();
    }

    /**
     * Navigates up unless FastClickUtil reports a repeated tap on the same view.
     */
    private static final void onLeftItemClick(ApplyVirtualSingerFragment fragment, View it) {
        FastClickUtil fastClickUtil = FastClickUtil.INSTANCE;
        if (!fastClickUtil.isFastClick(it)) {
            NavHostFragment.findNavController((Fragment) fragment).navigateUp();
        }

    }

    private static final void onRightItemClick(ApplyVirtualSingerFragment fragment, View it) {
        FastClickUtil fastClickUtil = FastClickUtil.INSTANCE;
        if (!fastClickUtil.isFastClick(it)) {
            fragment.showDescriptionDialog();
        }

    }

    /**
     * Checks run in order: image, nickname, production set, then count; the first failure shows a
     * toast, except a count below the minimum, which returns silently.
     */
    private static final void onSubmitClick(ApplyVirtualSingerFragment fragment, View it) {
        FastClickUtil fastClickUtil = FastClickUtil.INSTANCE;
        if (fastClickUtil.isFastClick(it)) {
            return;
        }
        if (fragment.selectedSingerImage == null) {
            fragment.showToast("请选择歌手形象", null, 0);
            return;
        }
        FragmentApplyVirtualSingerBinding binding = fragment.getBinding();
        MissingCornerClearEditText singerNameInput;
        Editable nameText;
        if (binding != null && (singerNameInput = binding.etSingerName) != null
                && (nameText = singerNameInput.getText()) != null && nameText.length() == 0) {
            fragment.showToast("请编辑歌手昵称", null, 0);
            return;
        }
        if (fragment.selectedProductions == null) {
            fragment.showToast("请提供K歌作品", null, 0);
            return;
        }
        if (fragment.selectedCount.get() < fragment.minimumCount.get()) {
            return;
        }

        // Reports the chosen image id, or an empty string, before the request is sent.
        HashMap map = new HashMap();
        SingerImageEntity image = fragment.selectedSingerImage;
        map.put("ivar1", image != null && image.getId() != null ? image.getId() : "");
        map.put("fo", "虚拟歌手申请页");
        BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_4(), map);

        FragmentApplyVirtualSingerBinding currentBinding = fragment.getBinding();
        String nickname = "";
        if (currentBinding != null && (singerNameInput = currentBinding.etSingerName) != null
                && (nameText = singerNameInput.getText()) != null && nameText.toString() != null) {
            nickname = nameText.toString();
        }
        SingerImageEntity selectedImage = fragment.selectedSingerImage;
        String imageId = selectedImage != null && selectedImage.getId() != null ? selectedImage.getId() : "";
        SingerImageEntity roleImage = fragment.selectedSingerImage;
        String roleId = roleImage != null && roleImage.getRoleId() != null ? roleImage.getRoleId() : "";
        // Missing ids fall back to empty strings; the selected set is copied into a new list for
        // the request.
        fragment.virtualSingerViewModel.applyVirtualSinger(imageId, roleId, nickname, fragment.gender.get(),
                new ArrayList<>(fragment.selectedProductions));
    }

    /**
     * Any status other than SUCCESS or ERROR leaves the state unchanged, so the loading indicator
     * from initRootView stays up until a final result.
     */
    private static final void onKtvProductionsChanged(ApplyVirtualSingerFragment fragment, Resource resource) {
        Status status = resource.getStatus();
        // Success replaces the list and refreshes the submit state; error hides the loading
        // indicator and shows the message, or an empty string when it is null.
        switch (status) {
            case SUCCESS:
                fragment.hideLoading();
                fragment.ktvProductions.clear();
                SingKtvListData data = (SingKtvListData)resource.getData();
                if (data != null) {
                    List list = data.getList();
                    if (list != null) {
                        fragment.ktvProductions.addAll((Collection)list);
                    }
                }

                fragment.updateSubmitState();
                break;
            case ERROR:
                fragment.hideLoading();
                fragment.showToast(Objects.toString(resource.getMessage(), ""), null, 0);
                break;
        }

    }

    /**
     * Null emissions, such as from clearing the shared model, are ignored so the previous
     * selection and count are kept.
     */
    private static final void onSelectedProductionsChanged(ApplyVirtualSingerFragment fragment, Set selected) {
        if (selected == null) {
            return;
        }
        fragment.selectedProductions = selected;
        fragment.selectedCount.set(selected.size());
        fragment.updateAddVoiceText();
        fragment.updateSubmitState();
    }

    /**
     * Only a true value counts as a refresh; false or null is ignored.
     */
    private static final void onRefreshSignal(ApplyVirtualSingerFragment fragment, Boolean refresh) {
        if (!Boolean.TRUE.equals(refresh)) {
            return;
        }
        // Reloads productions with PageParam(1, 20), larger than the initial lazy-load request.
        fragment.myKtvProductionViewModel.loadPage(new PageParam(1, 20));
        // Forces the dialog open the first time a refresh arrives; if needRefresh is already set,
        // only the data is reloaded.
        if (!fragment.needRefresh) {
            fragment.needRefresh = true;
            fragment.showSelectDialogIfNeeded();
        }
    }

    /**
     * Called after every name edit; it only re-evaluates the submit state.
     */
    public static final void onReloadKtvClick(ApplyVirtualSingerFragment fragment) {
        fragment.updateSubmitState();
    }

    private static final void onAddVoiceClick(ApplyVirtualSingerFragment fragment, View it) {
        FastClickUtil fastClickUtil = FastClickUtil.INSTANCE;
        if (!fastClickUtil.isFastClick(it)) {
            // With no loaded productions the user is sent to pick productions elsewhere; otherwise
            // the selection dialog opens without its close option enabled.
            if (((Collection)fragment.ktvProductions).isEmpty()) {
                fragment.navigateToKtvSelection();
            } else {
                fragment.showSelectDialog(false);
            }
        }

    }

    /**
     * Handles the apply request result; on success the nickname typed here is written into the
     * shared user info before the dialog shows.
     */
    private static final void onNicknameSaveResult(ApplyVirtualSingerFragment fragment, Resource result) {
        Status status = result.getStatus();
        switch (status) {
            case SUCCESS:
                fragment.hideLoading();
                FragmentApplyVirtualSingerBinding binding = fragment.getBinding();
                if (binding != null) {
                    MissingCornerClearEditText singerNameInput = binding.etSingerName;
                    if (singerNameInput != null) {
                        Editable text = singerNameInput.getText();
                        if (text != null) {
                            String nickname = text.toString();
                            if (nickname != null) {
                                // If no user info exists nothing is set, but updateUserInfo is
                                // still called with whatever getUserInfo returns.
                                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                                if (userInfo != null) {
                                    userInfo.setNickname(nickname);
                                }

                                ChannelVirtualSingerKt.updateUserInfo(ChannelVirtualSingerKt.getUserInfo());
                            }
                        }
                    }
                }

                fragment.showSubmitSuccessDialog();
                break;
            case ERROR:
                fragment.hideLoading();
                fragment.showToast(Objects.toString(result.getMessage(), ""), null, 0);
                break;
            // LOADING shows the indicator, so a repeated apply request shows it again.
            case LOADING:
                fragment.showLoading(true);
        }

    }

    /**
     * Looks the item up on this fragment's adapter by position, not through the adapter argument.
     */
    private static final void onSingerImageClick(ApplyVirtualSingerFragment fragment, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        SingerImageEntity image = (SingerImageEntity)fragment.singerImageAdapter.getItem(position);
        // Only type 0 items are selectable; placeholders of type 1 and failed items of type 2 are
        // ignored.
        if (image.getType() == 0) {
            fragment.singerImageAdapter.setSelectedPosition(position);
            fragment.selectedSingerImage = image;
            fragment.updateSubmitState();
        }

    }

    /**
     * Triggered by the clickable span in the failure text; reloads images for the current gender.
     */
    public static final void onReloadSingerImagesClick(ApplyVirtualSingerFragment fragment) {
        fragment.loadSingerImages();
    }

    /**
     * LOADING puts up two placeholders, SUCCESS with a list fills them, and ERROR or a missing
     * list marks them failed.
     */
    private static final void onMidPlatformImagesChanged(ApplyVirtualSingerFragment fragment, Resource result) {
        Status status = result.getStatus();
        switch (status) {
            case LOADING:
                fragment.showLoadingImages();
                break;
            case SUCCESS:
                MidPlatformListData data = (MidPlatformListData)result.getData();
                // A null data object or a null list counts as a failure, while an empty list goes
                // on to onSingerImagesLoaded, whose size-0 case also marks the slots failed.
                if ((data == null ? null : data.getList()) == null) {
                    fragment.showImageLoadFailed();
                } else {
                    List images = ((MidPlatformListData)result.getData()).getList();
                    fragment.onSingerImagesLoaded(images);
                }
                break;
            case ERROR:
                fragment.showImageLoadFailed();
        }

    }

    /**
     * Empty companion holder with a private constructor, so only this class can create the
     * instance kept in COMPANION.
     */
    public static final class Companion {
        private Companion() {
        }
    }

}
