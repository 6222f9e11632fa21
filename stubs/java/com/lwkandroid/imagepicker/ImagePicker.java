package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.ui.grid.view.ImageDataActivity;
import com.lwkandroid.imagepicker.utils.IImagePickerDisplayer;

/**
 * Stand-in for the lwkandroid ImagePicker's com.lwkandroid.imagepicker.ImagePicker: collects the
 * pick options and opens the picker screen for a result, which carries the picked images as the
 * "ImageBeans" list.
 */
public class ImagePicker {
    private boolean mNeedCamera = true;
    private IImagePickerDisplayer mDisplayer;

    /**
     * SINGLE is the one type: the picker returns one image.
     */
    public ImagePicker pickType(ImagePickType pickType) {
        // The type is ignored, so a pick always returns one image, whereas ImagePicker also has
        // multiple picks.
        return this;
    }

    /**
     * A single pick returns at the first image, so the count bounds nothing here.
     */
    public ImagePicker maxNum(int maxNum) {
        // Ignored here, whereas ImagePicker caps a multiple pick at this count.
        return this;
    }

    public ImagePicker needCamera(boolean needCamera) {
        mNeedCamera = needCamera;
        return this;
    }

    /**
     * Cropping is not part of this stand-in; the code passes null (no crop).
     */
    public ImagePicker doCrop(ImagePickerCropParams cropParams) {
        // Always ignored, so nothing is ever cropped, whereas ImagePicker crops the picked image
        // with non-null params.
        return this;
    }

    public ImagePicker displayer(IImagePickerDisplayer displayer) {
        mDisplayer = displayer;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity, ImageDataActivity.class), requestCode);
    }

    /**
     * The picker screen's intent with these options; a subclass of ImageDataActivity can be opened
     * with it.
     */
    protected Intent createIntent(Context context, Class<? extends ImageDataActivity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(ImageDataActivity.EXTRA_NEED_CAMERA, mNeedCamera);
        if (mDisplayer != null) {
            intent.putExtra(ImageDataActivity.EXTRA_DISPLAYER, mDisplayer.getClass().getName());
        }
        return intent;
    }
}
