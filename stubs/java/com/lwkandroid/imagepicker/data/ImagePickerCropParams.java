package com.lwkandroid.imagepicker.data;

/**
 * Stand-in for the lwkandroid ImagePicker's com.lwkandroid.imagepicker.data.ImagePickerCropParams:
 * the crop settings for ImagePicker.doCrop. The code passes none (no cropping), so it has no
 * members.
 */
public class ImagePickerCropParams {
}
