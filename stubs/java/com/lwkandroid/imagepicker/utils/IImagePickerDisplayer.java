package com.lwkandroid.imagepicker.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the lwkandroid ImagePicker's com.lwkandroid.imagepicker.utils.IImagePickerDisplayer:
 * loads an image file into a grid cell. Needs a public no-argument constructor (the picker screen
 * makes its own instance).
 */
public interface IImagePickerDisplayer {
    void display(Context context, String path, ImageView imageView, int maxWidth, int maxHeight);
}
