/*
 * Notifies a listener after the ImageView's drawable changes through any of the four wrap hooks.
 * Each hook returns null and posts one notification to the view's message queue, removing any
 * pending one first. As a result, several changes before the queue runs produce a single callback.
 */
package com.zaltatro.uilib.widget.imageview.effect.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zaltatro.uilib.widget.imageview.effect.base.BaseImageEffect;

public class DrawableChangeEffect extends BaseImageEffect {

    /**
     * Must be set before a posted notification runs, since notifyChange calls it directly.
     */
    private OnDrawableChangeListener listener;

    /**
     * The method reference is kept in a field so that removeCallbacks matches the same Runnable
     * that was posted.
     */
    Runnable invalidateTask = this::notifyChange;

    @Override
    public void attach(ImageView target) {
        super.attach(target);
    }

    @Override
    public Drawable wrapDrawable(Drawable drawable) {
        scheduleInvalidate();
        return null;
    }

    @Override
    public Drawable wrapUri(Uri uri) {
        scheduleInvalidate();
        return null;
    }

    @Override
    public Drawable wrapBitmap(Bitmap bitmap) {
        scheduleInvalidate();
        return null;
    }

    @Override
    public Drawable wrapResource(int res) {
        scheduleInvalidate();
        return null;
    }

    private void scheduleInvalidate() {
        //通过视图的消息队列延迟通知，未执行的旧通知会先被移除
        view.removeCallbacks(invalidateTask);
        view.post(invalidateTask);
    }

    private void notifyChange() {
        listener.onDrawableChange();
    }

    public void setListener(OnDrawableChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDrawableChangeListener {
        void onDrawableChange();
    }

}
