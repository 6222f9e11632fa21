/*
 * Builds a blurred background for a target view from the image shown in a KGUIImageView. Each
 * drawable change schedules a debounced task on the source's message queue. That task starts a
 * worker thread, which draws the part of the source under the target into a bitmap, shrinks it and
 * blurs it with FastBlurUtils.javaBlur. The result is posted back to the source's thread and set
 * as the target's background, wrapped in a BlurBgDrawable with the optional clip path.
 */
package com.zaltatro.composesinger.widgets.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.View;

import com.zaltatro.composesinger.utils.FastBlurUtils;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.imageview.effect.impl.DrawableChangeEffect;

/**
 * className：BlurPalette
 *
 */
public class BlurPalette implements DrawableChangeEffect.OnDrawableChangeListener {
    /**
     * Largest radius passed to the blur; stronger levels are reached by downscaling instead.
     */
    private final int MAX_RADIUS = 4;

    private final View target;
    private final KGUIImageView source;

    //来自glide时，仅在source的drawable不是BitmapDrawable时进行模糊
    private final boolean fromGlide;

    private Path clipPath = null;

    /**
     * Base blur strength before generateLevel scales it by the drawable's size.
     */
    private int level = 64;

    public BlurPalette(KGUIImageView source, View target, boolean fromGlide) {
        this.source = source;
        this.target = target;
        this.fromGlide = fromGlide;
    }

    public BlurPalette(KGUIImageView source, View target, boolean fromGlide, Path clipPath) {
        this.source = source;
        this.target = target;
        this.fromGlide = fromGlide;
        this.clipPath = clipPath;
    }

    public BlurPalette(KGUIImageView source, View target) {
        this(source, target, false);
    }

    public BlurPalette setLevel(int level) {
        this.level = level;
        return this;
    }


    @Override
    public void onDrawableChange() {
        // Removing the pending task first means a burst of changes within 30 ms yields one blur
        // run, for the last drawable.
        source.removeCallbacks(task);
        source.postDelayed(task, 30);
    }


    Runnable task = new Runnable() {
        @Override
        public void run() {
            // With fromGlide set, a BitmapDrawable source is skipped. Any other drawable, or any
            // drawable when fromGlide is false, starts a blur thread.
            if (fromGlide) {
                if (!(source.getDrawable() instanceof BitmapDrawable)) {
                    new Thread(blurTask).start();
                }
            } else {
                new Thread(blurTask).start();
            }

        }
    };

    Runnable blurTask = new Runnable() {
        @Override
        public void run() {
            try {
                final long start = System.currentTimeMillis();
                //获取source的drawable ，主要是关注cliped，圆角，中心裁剪等情况
                Drawable drawable = source.getDrawable();
                //取LayerDrawable最上层的drawable
                if (drawable instanceof LayerDrawable) {
                    LayerDrawable layer = (LayerDrawable) drawable;
                    int count = layer.getNumberOfLayers();
                    drawable = layer.getDrawable(count - 1);
                }
                //获取当前的矩阵，主要是中心裁剪等情况
                Matrix imageMatrix = source.getImageMatrix();
                //计算出目标view在源view中的位置进行裁剪
                int offsetX, offsetY;
                offsetX = (int) (target.getX() - source.getX());
                offsetY = (int) (target.getY() - source.getY());
                float tw, th;
                tw = target.getWidth();
                th = target.getHeight();
                //因为直接绘制source会撑出target的区域所以，需要判断是否超出边界，如果超出了直接裁剪之后渲染到target中
                tw = offsetX + tw > source.getWidth() ? source.getWidth() - offsetX : tw;
                th = offsetY + th > source.getHeight() ? source.getHeight() - offsetY : th;
                //新建位图用来绘制模糊之后的效果
                Bitmap bitmap = Bitmap.createBitmap((int) tw, (int) th, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                //应用裁剪
                canvas.translate(-offsetX, -offsetY);
                //应用mask矩阵
                if (imageMatrix != null) {
                    canvas.concat(imageMatrix);
                }
                //绘制裁剪之后的位图
                drawable.draw(canvas);
                //计算出模糊等级
                int level = generateLevel(drawable);
                //读取降低采样
                int lowScale = 1;
                // Level 16 gives lowScale 4 and radius 4, so the image is shrunk four times and
                // blurred lightly. Level 6 gives lowScale 1 and only caps the radius at 4.
                if (level > MAX_RADIUS) {
                    lowScale = level / MAX_RADIUS;
                    level = MAX_RADIUS;
                }
                final int finalLevel = level;
                if (lowScale > 1) {
                    //缩小图片进行模糊
                    Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, target.getWidth() / lowScale, target.getHeight() / lowScale, false);
                    bitmap.recycle();
                    bitmap = newBitmap;
                }
                final Bitmap result = FastBlurUtils.javaBlur(bitmap, finalLevel, true);
                // The drawable is built and set on the source's thread, where view changes are
                // made.
                source.post(new Runnable() {
                    @Override
                    public void run() {
                        BlurBgDrawable drawable = new BlurBgDrawable(target.getResources(), result, clipPath);
                        target.setBackground(drawable);
                        Log.d("BlurPalette", "blur cost(ms):" + (System.currentTimeMillis() - start));
                    }
                });
            } catch (Exception e) {
                // Any failure while drawing or blurring is logged, and the target keeps its
                // current background.
                Log.e("BlurPalette", "blur error ");
                e.printStackTrace();
            }
        }
    };

    /**
     * Divides level by how many times the drawable's intrinsic area fits into 480 by 480. Level 64
     * with a 240 by 240 drawable gives area 4 and returns 16. A drawable larger than 480 by 480
     * gives area 0 and returns level unchanged.
     */
    private int generateLevel(Drawable drawable) {
        int area = 480 * 480 / (drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth());
        if (area > 0) {
            return level / area;
        }
        return level;
    }


}
