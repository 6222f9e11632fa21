/*
 * Shows a non-cancellable dialog with an image, a close icon and one action button. The
 * constructor inflates the layout and wires the close icon to dismiss. onCreate then blocks
 * cancelling by back press and by outside touch, and callers fill in the button text, click
 * handler and image. Images load through Glide into a target that resizes the image view when the
 * bitmap arrives.
 */
package com.zaltatro.composesinger.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.DisplayUtils;

public final class HomeImageDialog extends Dialog {

    private ImageView iv_home_image;
    private ImageView iv_close;
    private TextView tv_button;

    public ImageView getIv_home_image() {
        return iv_home_image;
    }

    /**
     * Swapping a view here does not move listeners onto it; the close listener set in the
     * constructor stays on the original close icon, and setHomeImage reads the current image view
     * only when a bitmap arrives.
     */
    public void setIv_home_image(@NonNull ImageView iv_home_image) {
        this.iv_home_image = iv_home_image;
    }

    public ImageView getIv_close() {
        return iv_close;
    }

    public void setIv_close(@NonNull ImageView iv_close) {
        this.iv_close = iv_close;
    }

    public TextView getTv_button() {
        return tv_button;
    }

    public void setTv_button(@NonNull TextView tv_button) {
        this.tv_button = tv_button;
    }

    public HomeImageDialog(Context context) {
        super(context, R.style.CustomBaseDialog);
        setContentView(R.layout.dialog_home_image);

        iv_home_image = this.findViewById(R.id.iv_home_image);
        iv_close = this.findViewById(R.id.iv_close);
        tv_button = this.findViewById(R.id.tv_button);
        // Apart from whatever the caller's button handler does, this is the user's only way out,
        // because onCreate turns off both cancel paths.
        iv_close.setOnClickListener((View v) -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);//外部点击不取消
        this.setCancelable(false);
    }

    /**
     * dialog 按钮文字
     *
     * @param str 按钮文字 默认值 去看看
     */
    public void setBtnText(@Nullable String str) {
        // Null falls back to the default label; an empty string is shown as given.
        tv_button.setText(str == null ? "去看看" : str);
    }

    /**
     * dialog 按钮事件
     */
    public void setOnBtnClick(@NonNull View.OnClickListener viewClickListener) {
        tv_button.setOnClickListener(viewClickListener);
    }


    /**
     * 绘制主页图片
     */
    public void setHomeImage(@NonNull Object imageUrl) {
        // The Object goes straight to Glide's load, so any model Glide can load, such as a URL
        // string, is accepted.
        Glide.with(this.getContext())
                .asBitmap()
                .load(imageUrl)
                .placeholder(R.drawable.ic_default_singer)
                .error(R.drawable.ic_default_singer)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = HomeImageDialog.this.getIv_home_image().getLayoutParams();
                        int screenHeight = DisplayUtils.getScreenHeight(HomeImageDialog.this.getContext());
                        // Width is the screen width minus a 20 dp margin on each side, and height
                        // keeps the bitmap's aspect ratio. For example, a 1080 px screen with 20
                        // dp at 60 px gives 960, and a 600x900 bitmap then gets 960*900/600 =
                        // 1440.
                        layoutParams.width = DisplayUtils.getScreenWidth(HomeImageDialog.this.getContext()) - DisplayUtils.dip2px(20.0F) * 2;
                        // Multiplying before dividing leaves integer truncation to the final step.
                        layoutParams.height = layoutParams.width * resource.getHeight() / resource.getWidth();
                        HomeImageDialog.this.getIv_home_image().setLayoutParams(layoutParams);
                        HomeImageDialog.this.getIv_home_image().setImageBitmap(resource);
                    }
                });
    }

    /**
     * 绘制主页图片
     */
    public void setHomeImage(@NonNull Object imageUrl, int width, int height) {
        // Same load, but the image view is set to the given pixel size without regard to the
        // bitmap's proportions.
        Glide.with(this.getContext())
                .asBitmap()
                .load(imageUrl)
                .placeholder(R.drawable.ic_default_singer)
                .error(R.drawable.ic_default_singer)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = HomeImageDialog.this.getIv_home_image().getLayoutParams();
                        layoutParams.height = height;
                        layoutParams.width = width;
                        HomeImageDialog.this.getIv_home_image().setLayoutParams(layoutParams);
                        HomeImageDialog.this.getIv_home_image().setImageBitmap(resource);
                    }
                });
    }

}
