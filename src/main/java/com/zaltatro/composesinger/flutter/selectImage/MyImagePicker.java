/*
 * Overrides start so the picker's intent opens MyImageDataActivity; the chosen images come back to
 * the activity's onActivityResult under requestCode.
 */
package com.zaltatro.composesinger.flutter.selectImage;

import android.app.Activity;

import com.lwkandroid.imagepicker.ImagePicker;

/**
 * The image picker opening the app's picker screen (camera prompt before taking a photo).
 */
public class MyImagePicker extends ImagePicker {

    @Override
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity, MyImageDataActivity.class), requestCode);
    }
}
