/*
 * This screen lets a user enter an activation code for one singer, submit it and see the result in
 * a dialog. The singer name and id come from the navigation arguments. The submit button builds an
 * ActivationSinger from those values and the parsed code, then passes it to MainViewModel. The
 * observer in initListeners turns the result into a success dialog, a code-specific dialog or a
 * generic error dialog. The success callback uses the activity-scoped EventBusViewModel to tell
 * other screens the outcome. A second button asks for confirmation before it opens an external app
 * through a deep link.
 */
package com.zaltatro.composesinger.ui.create;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.databinding.FragmentActivationYcyBinding;
import com.zaltatro.composesinger.viewmodel.EventBusViewModel;
import com.zaltatro.composesinger.viewmodel.MainViewModel;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.vo.ActivationSinger;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.widgets.CustomDialog;
import com.zaltatro.composesinger.widgets.CustomerToolbar;
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerAlphaTextView;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class ActivationYcyFragment extends BaseFragment<FragmentActivationYcyBinding> {
    /**
     * Both fields start as "" and are never null after initArguments, so the submit request and
     * the report calls always get a string.
     */
    private String singerName = "";
    private String singerId = "";
    private MainViewModel mainViewModel;
    private EventBusViewModel eventViewModel;

    // Lets the dialog callbacks reach the fragment's event view model.
    public static final EventBusViewModel getEventViewModel(ActivationYcyFragment fragment) {
        return fragment.eventViewModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activation_ycy;
    }

    @Override
    protected void initArguments(Bundle args) {
        // A null bundle or a missing key falls back to "". The extra null check also covers a key
        // that is present but holds null, because getString returns null in that case despite the
        // default.
        singerName = args != null ? args.getString("name", "") : "";
        if (singerName == null) singerName = "";
        singerId = args != null ? args.getString("singerId", "") : "";
        if (singerId == null) singerId = "";
    }

    @Override
    protected void initViews() {
        // The main view model is scoped to this fragment, so its submit result lives only as long
        // as this screen. The event view model is scoped to the activity and is shared with other
        // screens that listen for these events. initListeners and the submit click use
        // mainViewModel, so it must be set here first.
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        eventViewModel = new ViewModelProvider(requireActivity()).get(EventBusViewModel.class);
    }

    @Override
    protected void initRootView(View view, Bundle savedInstanceState) {
        // Runs the base page setup with its default argument.
        applyContentPadding(getBinding() == null ? null : getBinding().getRoot());
    }

    @Override
    protected void initData() {
        CustomerToolbar customerToolbar;
        FragmentActivationYcyBinding binding = getBinding();
        if (binding != null && (customerToolbar = binding.toolbar) != null){
            customerToolbar.setOnLeftItemClick(view -> NavHostFragment.findNavController(this).navigateUp());
        }
        FragmentActivationYcyBinding binding2 = getBinding();
        MissingCornerEditText missingCornerEditText;
        if (binding2 != null && (missingCornerEditText = binding2.etActivationCode) != null) {
            missingCornerEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The submit button's background is fully opaque (alpha 255) when the field
                    // has text and dimmed to 102 of 255, about 40%, when it is empty. Only the
                    // look changes; the click listener stays active either way.
                    boolean hasText = true;
                    Drawable background;
                    if (s == null || s.length() <= 0) {
                        hasText = false;
                    }
                    if (hasText) {
                        FragmentActivationYcyBinding bind = getBinding();
                        KGUITextView kguiTextView;
                        background = (bind == null || (kguiTextView = bind.tvActivation) == null) ? null : kguiTextView.getBackground();
                        if (background != null) {
                            background.setAlpha(255);
                        }
                    } else {
                        FragmentActivationYcyBinding bind2 = getBinding();
                        KGUITextView kguiTextView;
                        background = (bind2 == null || (kguiTextView = bind2.tvActivation) == null) ? null : kguiTextView.getBackground();
                        if (background != null) {
                            background.setAlpha(102);
                        }
                    }
                }
            });
        }
        KGUITextView kGUITextView;
        if (binding2 != null && (kGUITextView = binding2.tvActivation) != null) {
            kGUITextView.setOnClickListener(view -> {
                // A report is sent before each submit, tagged with the singer name.
                BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_62(), MapsKt.mapOf(new Pair<>("svar1", singerName)));
                ActivationSinger singer = new ActivationSinger();
                singer.setSinger(singerId);
                singer.setSingerName(singerName);
                // The code is re-read from the field at click time, so a typed code such as
                // "abc(XY12)" is sent as "XY12".
                singer.setCode(parseActivationCode());
                mainViewModel.submitActivationSinger(singer);
            });
        }
        MissingCornerAlphaTextView missingCornerAlphaTextView;
        if (binding2 != null && (missingCornerAlphaTextView = binding2.tvOrderYcy) != null) {
            missingCornerAlphaTextView.setOnClickListener(view -> {
                BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_63(), MapsKt.mapOf(new Pair[]{new Pair<>("svar1", singerName)}));
                // A confirmation dialog is shown first. The external app opens only when the right
                // button is pressed, and cancel just closes the dialog.
                CustomDialog leaveDialog = new CustomDialog.Builder(requireContext())
                        .setContent("即将离开示例应用打开示例播放器")
                        .setButtonLeftText(R.string.cancel)
                        .setButtonRightText("允许")
                        .setOnButtonRightClickListener((OnDialogButtonClickListener) (dialog, v) -> {
                            ActivationYcyFragment activationYcyFragment = ActivationYcyFragment.this;
                            // A VIEW intent with this fixed URI hands control to whichever app
                            // handles the scheme.
                            activationYcyFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("kugou://start.weixin?{\"cmd\":\"304\",\"jsonStr\":{\"tab\":56,\"funnel_source_id\":\"歌叽歌叽\"},\"funnel_source_id\":\"歌叽歌叽\"}")));
                            dialog.dismiss();
                        }).build();
                leaveDialog.show();
            });
        }
    }

    // Uses the text between ASCII or full-width parentheses as the code, if there is any.
    private final String parseActivationCode() {
        Editable text;
        MissingCornerEditText missingCornerEditText;
        String string;
        FragmentActivationYcyBinding binding = getBinding();
        String activationCode = "";
        if (binding != null && (missingCornerEditText = binding.etActivationCode) != null && (text = missingCornerEditText.getText()) != null && (string = text.toString()) != null) {
            activationCode = string;
        }

        // The whole text is returned unless a parenthesized part can be taken. If both ASCII
        // parentheses are present, only they are tried, and a full-width pair is then ignored.
        if ((StringsKt.contains((CharSequence) activationCode, (CharSequence) "(", false) && StringsKt.contains((CharSequence) activationCode, (CharSequence) ")", false))
                || (StringsKt.contains((CharSequence) activationCode, (CharSequence) "（", false) && StringsKt.contains((CharSequence) activationCode, (CharSequence) "）", false))) {
            if (StringsKt.contains((CharSequence) activationCode, (CharSequence) "(", false) && StringsKt.contains((CharSequence) activationCode, (CharSequence) ")", false)) {
                int startIndex = StringsKt.indexOf((CharSequence) activationCode, "(", 0, false) + 1;
                int endIndex = StringsKt.indexOf((CharSequence) activationCode, ")", 0, false);
                // indexOf returns -1 when the mark is missing, which makes startIndex 0, so the
                // check 1 <= startIndex confirms that "(" was found. For "abc(XY12)", startIndex
                // is 4 and endIndex is 8, so the result is "XY12". For "()" both values are 1 and
                // for ")(" endIndex is 0, so the full text is returned.
                if (1 <= startIndex && startIndex < endIndex) {
                    String substring = activationCode.substring(startIndex, endIndex);
                    return substring;
                }
            } else if (StringsKt.contains((CharSequence) activationCode, (CharSequence) "（", false) && StringsKt.contains((CharSequence) activationCode, (CharSequence) "）", false)) {
                int startIndex = StringsKt.indexOf((CharSequence) activationCode, "（", 0, false) + 1;
                int endIndex = StringsKt.indexOf((CharSequence) activationCode, "）", 0, false);
                if (1 <= startIndex && startIndex < endIndex) {
                    String substring = activationCode.substring(startIndex, endIndex);
                    return substring;
                }
            }
        }
        return activationCode;
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void initListeners() {
        // The observer is bound to this fragment's lifecycle, so result dialogs appear only while
        // the screen is active.
        mainViewModel.getActivationCodeResult().observe(this, resource -> {
            Resource it = resource;
            switch (it.getStatus()) {
                // After the success dialog is shown there is no break, so control falls into
                // default and returns.
                case SUCCESS:
                    // Shows the result dialog with its default code text.
                    ActivationDialogHelper.INSTANCE.show(requireContext(), 3, "", new ActivationSuccessCallback(this, it));
                default:
                    return;
                case ERROR:
                    // Only error codes 5008 and 5009 get the activation dialog, with type 1 and
                    // the parsed code. That dialog just closes itself. Every other error code gets
                    // the generic error dialog.
                    if (it.getErrorCode() == 5008 || it.getErrorCode() == 5009) {
                        ActivationDialogHelper.INSTANCE.show(requireContext(), 1, parseActivationCode(), new DialogDismissCallback());
                        return;
                    } else {
                        showErrorDialog();
                        return;
                    }
            }
        });
    }

    /**
     * The dialog cannot be closed by touching outside it or pressing back, so only its button
     * closes it, and that button ignores repeated fast taps.
     */
    private final void showErrorDialog() {
        CustomDialog dialog = new CustomDialog.Builder(requireContext())
                .setTitle(R.string.activation_error_title)
                .setContent(R.string.activation_error_tips)
                .setButtonRightText(R.string.i_know)
                .setOnButtonRightClickListener((OnDialogButtonClickListener) new FastClickDismissListener()).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
