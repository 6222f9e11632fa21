/*
 * Shows a non-cancelable privacy consent dialog whose body is HTML with replace tags; a tag
 * handler swaps each tag, in order, for the next entry of policyItems as a clickable link that
 * opens its URL. Agreeing stores the SPLASH_POLICY preference, notifies the listener and
 * dismisses; refusing notifies the listener and then finishes the Activity or ends the process.
 * The order of policyItems must match the order of the tags in policyText.
 */
package com.zaltatro.composesinger.ui.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaltatro.toast.ToastUtil;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.DisplayUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.xml.sax.XMLReader;

public final class PrivacyDialog extends Dialog {
    private PrivacyDialogListener listener;
    private final ArrayList<PolicyItem> policyItems;
    /**
     * Holds eight replace tags, one per entry added to policyItems in the constructor; line breaks
     * are written as br tags.
     */
    private String policyText = "　　感谢您信任并使用歌叽歌叽！歌叽歌叽由示例科技（以下简称“我们”）研发和运营，我们将通过<replace/>和<replace/>帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。在使用过程中，请您特别关注：<br/>" +
            "1.为向您提供“AI作曲”、人工智能歌手、用户注册等相关服务，我们会根据您使用服务的具体功能需要，收集必要的用户个人信息；您可以通过<replace/>，了解我们个人信息收集的情况。<br/>" +
            "2.基于您对系统权限的授权同意，我们可能会获取您的设备信息（以保障您帐号与交易安全）、录音权限（AI歌曲合成功能）等，您有权拒绝或取消授权；您可以通过<replace/>查看我们调用应用权限的情况。<br/>" +
            "3.我们会采取业界先进的安全措施保护您的信息安全。<br/>" +
            "4.未经您同意，我们不会主动与第三方共享或对外提供您的个人信息。您可以通过<replace/>了解我们接入第三方SDK及与第三方共享个人信息的情况。<br/>" +
            "5.您可以查询、更正、删除您的个人信息，我们也提供帐号注销的渠道。<br/>" +
            "您可以通过阅读完整版<replace/>和<replace/>了解详细信息。如果您是14周岁以下的未成年人，您需要和您的监护人一起仔细阅读<replace/>，并在征得您的监护人同意后，使用我们的产品、服务或向我们提供个人信息。<br/>" +
            "请您务必在使用本软件前仔细阅读上述文件，如您同意，请点击“同意”后开始使用我们的服务";

    public PrivacyDialog(Context context) {
        super(context, R.style.CustomBaseDialog);
        policyItems = new ArrayList<>();
        // Listed in the order the replace tags appear in policyText, which is why the user
        // agreement and privacy policy appear twice: the text names them near the top and again
        // near the end.
        policyItems.add(new PolicyItem("《歌叽歌叽用户服务协议》", PolicyUrls.Companion.getUserAgreementUrl()));
        policyItems.add(new PolicyItem("《歌叽歌叽隐私政策》", PolicyUrls.Companion.getPrivacyPolicyUrl()));
        policyItems.add(new PolicyItem("《歌叽歌叽APP个人信息收集清单》", PolicyUrls.Companion.getPersonalInfoListUrl()));
        policyItems.add(new PolicyItem("《应用权限说明》", PolicyUrls.Companion.getPermissionUrl()));
        policyItems.add(new PolicyItem("《歌叽歌叽第三方共享信息清单》", PolicyUrls.Companion.getThirdPartyShareUrl()));
        policyItems.add(new PolicyItem("《歌叽歌叽用户服务协议》", PolicyUrls.Companion.getUserAgreementUrl()));
        policyItems.add(new PolicyItem("《歌叽歌叽隐私政策》", PolicyUrls.Companion.getPrivacyPolicyUrl()));
        policyItems.add(new PolicyItem("《歌叽歌叽儿童隐私政策》", PolicyUrls.Companion.getChildrenPrivacyUrl()));

    }

    public final ArrayList<PolicyItem> getPolicyItems() {
        return policyItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_private);
        // With both set, back presses and outside touches do not close the dialog, so only the two
        // buttons leave it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        final TextView content = findViewById(R.id.content);
        final TextView cancel = findViewById(R.id.cancel);
        final TextView confirm = findViewById(R.id.confirm);
        content.setHighlightColor(Color.parseColor("#1AFA52FF"));
        // Routes taps on the text to its ClickableSpans and lets the text scroll once it exceeds
        // the half-screen maximum height.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setMaxHeight((int) (DisplayUtils.getScreenHeight(getContext()) * 0.5f));
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRefuse();
            }

            // Finishes the context when it is an Activity and otherwise ends the whole process.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            } else {
                Process.killProcess(Process.myPid());
            }
        });
        confirm.setOnClickListener(v -> {
            // The consent flag is written before the listener is notified and the dialog
            // dismissed.
            AppPrefsBase.INSTANCE_2.putSharedBoolean("SPLASH_POLICY", true);
            if (listener != null) {
                listener.onAgree();
            }

            dismiss();
        });
        content.setText(Html.fromHtml(policyText, null, new Html.TagHandler() {
            // Position in policyItems; each onCreate builds a new handler, so numbering restarts
            // at 0.
            private int index = 0;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // each closing <replace/> tag is replaced by the next policy link in order
                if (Intrinsics.areEqual(tag, "replace") && !opening) {
                    if (index < policyItems.size()) {
                        final PolicyItem policyItem = policyItems.get(index);
                        final int length = output.length();
                        output.append(new SpannableString(policyItem.getTitle()));
                        final int linkEndPosition = output.length();
                        final LinkSpan linkSpan = new LinkSpan(policyItem.getUrl());
                        // Covers just the appended title, e.g. output of length 40 plus a
                        // 12-character title gives 40 to 52; EXCLUSIVE_EXCLUSIVE keeps text added
                        // later at either edge out of the link.
                        output.setSpan(linkSpan, length, linkEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index++;
                    }
                }
            }
        }));
    }

    public static final class LinkSpan extends ClickableSpan {
        private final String url;

        public LinkSpan(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            openLink(widget.getContext(), url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link look with a custom colour and no underline.
            ds.setColor(Color.parseColor("#FA52FF"));
            ds.setUnderlineText(false);
        }

        private final void openLink(Context context, String url) {
            final Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // Checks that some app can open the URL before showing the chooser; otherwise a toast
            // is shown instead of calling startActivity with no handler.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                final Intent chooser = Intent.createChooser(intent, "请选择浏览器");
                context.startActivity(chooser);
            } else {
                ToastUtil.show(context, "链接错误或无浏览器");
            }

        }
    }

    /**
     * Title text inserted into the dialog and the URL its link opens.
     */
    public static final class PolicyItem {
        private final String title;
        private final String url;

        public PolicyItem(String str, String url) {
            this.title = str;
            this.url = url;
        }

        public final String getTitle() {
            return title;
        }

        public final String getUrl() {
            return url;
        }
    }

    public interface PrivacyDialogListener {
        void onAgree();

        void onRefuse();
    }

    public void setPrivateDialogClickListener(PrivacyDialogListener onPrivateDialogClickListener) {
        listener = onPrivateDialogClickListener;
    }
}
