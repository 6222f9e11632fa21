/*
 * Shows a dialog with an optional icon, a content text and one button, all taken from a Builder.
 * onCreate inflates the bound layout, copies the Builder's values into it and sizes the window.
 * Tapping the button calls the Builder's listener if one is set and otherwise dismisses the
 * dialog.
 */
package com.zaltatro.composesinger.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.DialogCustomSingleButtonBinding;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;

/**
 * 标题按钮类型dialog
 */
public final class CustomSingleButtonDialog extends Dialog {

  /**
   * Read only in onCreate, so Builder changes made after build but before the dialog is first
   * shown still take effect.
   */
  private final Builder builder;

  public CustomSingleButtonDialog(Context context, Builder builder) {
    super(context, R.style.CustomBaseDialog);
    this.builder = builder;

  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The binding is inflated with no parent and later set as the content view, so the window
    // params below take effect after setContentView.
    DialogCustomSingleButtonBinding dataBinding = (DialogCustomSingleButtonBinding) DataBindingUtil.inflate(
        getLayoutInflater(), R.layout.dialog_custom_single_button, null, false);
    Integer iconRes = builder.getIconRes();
    // With no icon set, nothing is loaded, and the image view keeps whatever the layout gives it.
    if (iconRes != null) {
      int it = iconRes.intValue();
      ImageLoaderUtil.INSTANCE.loadImage(it, dataBinding.ivIcon);
    }

    dataBinding.setContent(builder.getContent());
    dataBinding.setButtonText(builder.getButtonText());

    dataBinding.tvButton.setOnClickListener((it) -> {
      OnDialogButtonClickListener listener = builder.getOnButtonClickListener();
      Boolean flag;
      // When a listener is set it is called and the dialog stays open, so the listener must
      // dismiss it if that is wanted.
      if (listener == null) {
        flag = null;
      } else {
        listener.onClick(this, it);
        flag = Boolean.TRUE;
      }
      // Without a listener the dialog closes itself
      if (!Boolean.TRUE.equals(flag)) {
        this.dismiss();
      }

    });
    setContentView(dataBinding.getRoot());
    Window window = this.getWindow();
    WindowManager.LayoutParams attributes = window == null ? null : window.getAttributes();
    if (attributes != null) {
      Context context = this.getContext();
      // The dialog takes three quarters of the screen width, for example 810 px on a 1080 px
      // screen, using integer division.
      attributes.width = DisplayUtils.getScreenWidth(context) * 3 / 4;
    }

    if (attributes != null) {
      // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the content.
      attributes.height = -2;
    }

    window = this.getWindow();
    if (window != null) {
      // A transparent window background lets the layout's own shape show instead of the dialog
      // theme's frame.
      window.setBackgroundDrawableResource(R.color.colorTransparent);
    }

    window = this.getWindow();
    if (window != null) {
      window.setAttributes(attributes);
    }

  }

  /**
   * Holds the dialog's settings; the chained methods return this builder, while the plain setters
   * return nothing.
   */
  public static final class Builder {
    private Integer iconRes;
    private String content;
    private String buttonText;
    private OnDialogButtonClickListener onButtonClickListener;
    private final Context context;

    public final Context getContext() {
      return context;
    }

    public final Integer getIconRes() {
      return iconRes;
    }

    public final void setIconRes(Integer integer) {
      iconRes = integer;
    }

    public final String getContent() {
      return content;
    }

    public final void setContent(String string) {
      content = string;
    }

    public final String getButtonText() {
      return buttonText;
    }

    public final void setButtonText(String string) {
      buttonText = string;
    }

    public final OnDialogButtonClickListener getOnButtonClickListener() {
      return onButtonClickListener;
    }

    public final void setOnButtonClickListener(OnDialogButtonClickListener OnDialogButtonClickListener) {
      onButtonClickListener = OnDialogButtonClickListener;
    }


    /**
     * The int is boxed, so once it is called getIconRes is no longer null and onCreate loads the
     * icon.
     */
    public final Builder setIcon(int iconRes) {
      setIconRes(iconRes);
      return this;
    }

    public final Builder content(String content) {
      setContent(content);
      return this;
    }

    public final Builder setContent(int resInt) {
      return content(ResourceUtils.getString(resInt));
    }

    public final Builder buttonText(String buttonText) {
      setButtonText(buttonText);
      return this;
    }

    public final Builder setButtonText(int resInt) {
      return buttonText(ResourceUtils.getString(resInt));
    }

    public final Builder setOnButtonRightClickListener(OnDialogButtonClickListener listener) {
      setOnButtonClickListener(listener);
      return this;
    }

    public final CustomSingleButtonDialog build() {
      return new CustomSingleButtonDialog(context, this);
    }

    /**
     * Content and button text start as empty strings rather than null, so the binding always gets
     * a string.
     */
    public Builder(Context context) {
      this.context = context;
      setContent("");
      setButtonText("");
    }
  }
}
