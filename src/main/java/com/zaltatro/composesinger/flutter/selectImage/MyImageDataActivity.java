/*
 * Overrides the image picker's take-photo entry point. On Android 6.0 and later, when camera
 * permission is missing, it first shows a CameraDialog and starts the photo flow only after
 * confirm. With permission granted, or on older releases, the photo flow starts at once.
 */
package com.zaltatro.composesinger.flutter.selectImage;

import android.os.Build;

import com.zaltatro.composesinger.utils.PermissionsUtils;
import com.lwkandroid.imagepicker.ui.grid.view.ImageDataActivity;

public class MyImageDataActivity extends ImageDataActivity {

    @Override
    public void startTakePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtils.checkCameraPermission(this)) {
                takePhoto();
            } else {
                CameraDialog cameraDialog = new CameraDialog(this);
                cameraDialog.show();
                cameraDialog.setOnCameraDialogClickListener(new CameraDialog.OnCameraDialogClickListener() {
                    @Override
                    public void onConfirmClick() {
                        cameraDialog.dismiss();
                        takePhoto();
                    }

                    @Override
                    public void onDismissClick() {
                    }
                });
            }
        } else {
            takePhoto();
        }

    }

    /**
     * Calls the parent's startTakePhoto directly, because calling the override would run the
     * permission check again.
     */
    private void takePhoto() {
        super.startTakePhoto();
    }

}
