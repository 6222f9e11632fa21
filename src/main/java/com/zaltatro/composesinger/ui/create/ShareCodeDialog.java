/*
 * Shows a share message built around a share code and sends it to social channels. onCreate turns
 * the code given to the constructor into the full message through updateShareText, shows it and
 * wires the buttons. Each channel button first reports analytics event id_67 with the singer name
 * (empty until setSingerConfig is called) and a channel label, then shares. WeChat, Moments and
 * QZone go through ShareUtil, while QQ and copy-link first ask for clipboard permission and copy
 * the message. QQ then opens a fixed activity with an explicit intent. Every sharing path except
 * copy-link checks the network first; when offline it shows a toast and stops.
 */
package com.zaltatro.composesinger.ui.create;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseDialog2;
import com.zaltatro.composesinger.databinding.DialogActivationShareCodeBinding;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.utils.ClipboardManager;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.utils.ShareUtil;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.composesinger.vo.SingerConfigEntity;
import com.zaltatro.composesinger.widgets.CustomToast;
import com.zaltatro.svapm.core.common.utils.NetworkUtils;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ShareCodeDialog extends BaseDialog2 {

    private final String shareCode;
    /**
     * This is read only to fill the analytics name field. A null value reports an empty string.
     */
    private SingerConfigEntity singerConfig;
    private DialogActivationShareCodeBinding binding;
    /**
     * Holds the full wrapped message, not the bare code. It stays empty until onCreate fills it,
     * and copy and share all read it.
     */
    private String shareText = "";

    public ShareCodeDialog(Context context,String shareCode) {
        super(context, R.style.AppCompat_Dialog_FullWidth);
        this.shareCode = shareCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This overwrites any text passed to updateShareText before onCreate, so such earlier
        // calls are lost.
        shareText = shareCode;

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_activation_share_code, null, false);
        Window window = getWindow();
        if (window != null) {
            window.setNavigationBarColor(ResourceUtils.getColor(R.color.color_1F1E2F));
        }
        // The bare code is passed in, and updateShareText replaces shareText with the full message
        // around it. This must happen before the view is shown so the text view is filled.
        updateShareText(shareText);
        if (binding != null) {
            View root = binding.getRoot();
            if (root != null) {
                // The content view is set only when both the binding and its root exist. Otherwise
                // the dialog shows whatever the base class provides.
                setContentView(root);
            }
        }
        bindClickListeners();
    }

    private void bindClickListeners() {
        if (binding != null) {
            if (binding.ivOneKeyWechat != null) {
                binding.ivOneKeyWechat.setOnClickListener((v) -> {
                    // The event is reported before any network check, so it is recorded even when
                    // the share itself is then blocked offline.
                    BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_67(), MapsKt.mapOf(
                            new Pair<>("svar1", singerConfig != null && singerConfig.getName() != null ? singerConfig.getName():""),
                            new Pair<>("svar2", "微信")
                    ));
                    shareToPlatform(Wechat.NAME);
                });
            }
            if (binding.ivOneKeyMoment != null) {
                binding.ivOneKeyMoment.setOnClickListener((v) -> {
                    BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_67(), MapsKt.mapOf(
                            new Pair<>("svar1", singerConfig != null && singerConfig.getName() != null ? singerConfig.getName():""),
                            new Pair<>("svar2", "朋友圈")
                    ));
                    shareToPlatform(WechatMoments.NAME);
                });
            }

            if (binding.ivOneKeyQq != null) {
                binding.ivOneKeyQq.setOnClickListener((v) -> {
                    BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_67(), MapsKt.mapOf(
                            new Pair<>("svar1", singerConfig != null && singerConfig.getName() != null ? singerConfig.getName():""),
                            new Pair<>("svar2", "QQ好友")
                    ));
                    // The copy and the launch run only if clipboard permission is granted. A
                    // refusal makes the tap do nothing past the analytics report.
                    ClipboardManager.INSTANCE.showRequestClipboardPermission(getContext(), new ClipboardManager.OnRequestClipboardPermissionCallback() {
                        @Override
                        public void isAllowClipboard(boolean isAllow) {
                            if (isAllow) {
                                // The copy comes first so the message is already on the clipboard
                                // when the other app opens. The network check inside shareToQq
                                // runs after it, so the text is copied even when offline.
                                SystemUtil.copyText(shareText);
                                shareToQq();
                            }
                        }
                    });
                });
            }
            if (binding.ivOneKeyQqZone != null) {
                binding.ivOneKeyQqZone.setOnClickListener((v) -> {
                    BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_67(), MapsKt.mapOf(
                            new Pair<>("svar1", singerConfig != null && singerConfig.getName() != null ? singerConfig.getName():""),
                            new Pair<>("svar2", "QQ空间")
                    ));
                    shareToPlatform(QZone.NAME);
                });
            }
            if (binding.ivOneKeyCopyLink != null) {
                binding.ivOneKeyCopyLink.setOnClickListener((v) -> {
                    BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_67(), MapsKt.mapOf(
                            new Pair<>("svar1", singerConfig != null && singerConfig.getName() != null ? singerConfig.getName():""),
                            new Pair<>("svar2", "复制链接")
                    ));
                    // Copy-link has no network check, because it only writes to the clipboard and
                    // shows a confirmation toast.
                    ClipboardManager.INSTANCE.showRequestClipboardPermission(getContext(), new ClipboardManager.OnRequestClipboardPermissionCallback() {
                        @Override
                        public void isAllowClipboard(boolean isAllow) {
                            if (isAllow) {
                                SystemUtil.copyText(shareText);
                                CustomToast.customToast(getContext(),"复制成功",0);
                            }
                        }
                    });
                });
            }
            if (binding.tvCancel != null) {
                binding.tvCancel.setOnClickListener((v) -> {
                    dismiss();
                });
            }
        }
    }

    private void shareToQq() {
        if (isNetworkUnavailable()) {
            return;
        }
        Intent targeted = new Intent(Intent.ACTION_SEND);
        targeted.setType("text/plain"); // 纯文本
        targeted.putExtra(Intent.EXTRA_SUBJECT, "分享");
        targeted.putExtra(Intent.EXTRA_TEXT, shareText);
        // NEW_TASK is needed because the dialog's context may not be an Activity, and starting an
        // activity from a context that isn't one requires this flag.
        targeted.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The explicit component sends the text straight to one activity of that package, skipping
        // the system app chooser.
        targeted.setComponent(new ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity"));
        getContext().startActivity(targeted);
    }

    private void shareToPlatform(String platformName){
        if (isNetworkUnavailable()) {
            return;
        }
        ShareUtil.INSTANCE.shareText(shareText, platformName);
    }

    /**
     * Returns true, after showing the no-network toast, only when a context exists and reports no
     * connection. A null context counts as available.
     */
    private boolean isNetworkUnavailable() {
        if (getContext() != null && !NetworkUtils.isNetworkConected(getContext())) {
            CustomToast.customToast(getContext(), getContext().getResources().getString(R.string.no_network), 0);
            return true;
        }
        return false;
    }

    /**
     * The given text is wrapped in parentheses inside a fixed promotional message followed by a
     * download hint. The result is stored even before onCreate, but the text view is updated only
     * once the binding exists.
     */
    public void updateShareText(String text) {
        shareText = "Hi，快来和我体验「超越AI」特色玩法，你来创作她来唱！复制本条信息打开歌叽歌叽APP 解锁超越AI(" + text + ")\n，可点此链接下载歌叽歌叽APP：https://a.app.qq.com/o/simple.jsp?pkgname=com.zaltatro.composesinger";
        if (binding == null) {
            return;
        }
        if( binding.tvActivationCode != null) {
            binding.tvActivationCode.setText(shareText);
        }
    }

    public void setSingerConfig(SingerConfigEntity singerConfigEntity) {
        singerConfig = singerConfigEntity;
    }
}
