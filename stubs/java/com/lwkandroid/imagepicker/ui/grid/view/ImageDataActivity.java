package com.lwkandroid.imagepicker.ui.grid.view;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.lwkandroid.imagepicker.utils.IImagePickerDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lwkandroid ImagePicker's
 * com.lwkandroid.imagepicker.ui.grid.view.ImageDataActivity: a grid of the device's images
 * (MediaStore), newest first, after a camera cell when asked for. Tapping an image, or taking a
 * photo, finishes with RESULT_OK and that image as the "ImageBeans" list.
 */
public class ImageDataActivity extends AppCompatActivity {
    public static final String EXTRA_NEED_CAMERA = "needCamera";
    public static final String EXTRA_DISPLAYER = "displayer";
    private static final int SPAN_COUNT = 3;
    private static final int REQUEST_TAKE_PHOTO = 0x1101;

    private final List<String> mImagePaths = new ArrayList<>();
    private IImagePickerDisplayer mDisplayer;
    private boolean mNeedCamera;
    private Uri mPhotoUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedCamera = getIntent().getBooleanExtra(EXTRA_NEED_CAMERA, false);
        mDisplayer = createDisplayer(getIntent().getStringExtra(EXTRA_DISPLAYER));
        if (savedInstanceState != null) {
            mPhotoUri = savedInstanceState.getParcelable("photoUri");
        }
        loadImages();
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(new GridAdapter());
        setContentView(recyclerView);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", mPhotoUri);
    }

    private static IImagePickerDisplayer createDisplayer(String className) {
        if (className == null) {
            return new GlideImagePickerDisplayer();
        }
        try {
            return (IImagePickerDisplayer) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                mImagePaths.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // Without the storage permission the grid holds only the camera cell.
        }
    }

    /**
     * Opens the camera, which saves the photo into a new MediaStore entry.
     */
    public void startTakePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (mPhotoUri == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO || mPhotoUri == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(mPhotoUri, null, null);
            return;
        }
        try (Cursor cursor = getContentResolver().query(mPhotoUri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                finishWithImage(cursor.getString(0));
            }
        }
    }

    private void finishWithImage(String path) {
        ArrayList<ImageBean> images = new ArrayList<>();
        images.add(new ImageBean(path));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ImageBeans", images));
        finish();
    }

    private final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Square cells.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            if (mNeedCamera && position == 0) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(android.R.drawable.ic_menu_camera);
                imageView.setOnClickListener(v -> startTakePhoto());
                return;
            }
            String path = mImagePaths.get(mNeedCamera ? position - 1 : position);
            int size = getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mDisplayer.display(ImageDataActivity.this, path, imageView, size, size);
            imageView.setOnClickListener(v -> finishWithImage(path));
        }

        @Override
        public int getItemCount() {
            return mImagePaths.size() + (mNeedCamera ? 1 : 0);
        }
    }
}
