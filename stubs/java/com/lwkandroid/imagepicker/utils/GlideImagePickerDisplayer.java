package com.lwkandroid.imagepicker.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the lwkandroid ImagePicker's com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer:
 * shows the picker's images with Glide.
 */
public class GlideImagePickerDisplayer implements IImagePickerDisplayer {

    @Override
    public void display(Context context, String path, ImageView imageView, int maxWidth, int maxHeight) {
        Glide.with(context).load(path).override(maxWidth, maxHeight).centerCrop().into(imageView);
    }
}
