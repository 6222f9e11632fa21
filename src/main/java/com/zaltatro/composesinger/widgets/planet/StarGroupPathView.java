/*
 * FrameLayout that strokes one rotated ellipse per EarthPathView child and sets that child
 * orbiting along it. onLayout records the size. The first dispatchDraw builds each child's
 * ellipse, gives the child one label and the path, and starts its animation with the child index
 * as starIndex. Every draw strokes the ellipses before drawing the children. setTagsText hands the
 * tags to the EarthPathView children in order.
 */
package com.zaltatro.composesinger.widgets.planet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.DisplayUtils;

import java.util.ArrayList;

public class StarGroupPathView extends FrameLayout {

    private Paint mPaint;
    private Path mPath;
    private float width = 0, height = 0;
    /**
     * Degrees by which every ellipse is rotated about the view center.
     */
    private float angle = 165;
    private boolean isShowKeyBoard = false;
    private Context mContext;
    /**
     * Becomes true after the first dispatchDraw and guards the one-time setup of the children.
     */
    private boolean isDraw = false;

    public StarGroupPathView(Context context) {
        this(context,null);
    }

    public StarGroupPathView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public StarGroupPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        this.mContext = context;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Read by buildPath; the setup in dispatchDraw depends on these having the laid-out size.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    private void layoutChildren() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child instanceof EarthPathView) {
                // The radius grows with the child index and is divided by the count of all
                // children. For example, with width 600, 3 children and 20dp = 40 px, child 0 gets
                // 300/3×1 − 40 = 60 and child 2 gets 260.
                buildPath(width / 2, height / 2, width / 2 / getChildCount() * (i + 1) - DisplayUtils.dip2px(20));
                EarthPathView emitterViewItem = (EarthPathView) child;
                // Each call adds another bitmap and starts another animator, so this runs only on
                // the first full dispatchDraw pass.
                emitterViewItem.setPlantImages(R.drawable.ic_bottom_planet);
                // buildPath makes a fresh Path on each call, so each child keeps its own ellipse.
                emitterViewItem.setPath(mPath);
                // Each lap takes 15 s. The child index is passed as starIndex, so each child
                // starts a quarter further along and index 2 runs in reverse.
                emitterViewItem.startAnim(15000,i);
            }

        }
    }

    private void buildPath(float x, float y, float width1) {
        mPath = new Path();
        // width1 is the half-width, so each ellipse is twice as wide as it is tall.
        float height1 = width1 / 2;//椭圆的半高
        mPath.addOval(x - width1, y - height1 , x + width1, y + height1 , Path.Direction.CW);
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, x, y);//将路径绕 (x, y) 旋转 angle 度
        mPath.transform(matrix);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Once setup has run, this branch draws the same ellipses and children as the code below;
        // it only skips the isDraw assignment.
        if (isShowKeyBoard && isDraw) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof EarthPathView) {
                    buildPath(width / 2, height / 2, width / 2 / getChildCount() * (i + 1) - DisplayUtils.dip2px(20));
                    canvas.drawPath(mPath, mPaint);
                }
            }
            super.dispatchDraw(canvas);
            return;
        }

        if (!isDraw) {
            layoutChildren();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EarthPathView) {
                buildPath(width / 2, height / 2, width / 2 / getChildCount() * (i + 1) - DisplayUtils.dip2px(20));
                canvas.drawPath(mPath, mPaint);
            }
        }

        // Set after the first full pass, so the children are set up only once.
        isDraw = true;

        super.dispatchDraw(canvas);
    }

    public void setTagsText(ArrayList<String> tags) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // Counts EarthPathView children only, so tag k goes to the k-th EarthPathView. Children
        // left over when the tags run out keep their labels.
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof EarthPathView) {
                if (tags.size()>index){
                    EarthPathView emitterViewItem = (EarthPathView) child;
                    emitterViewItem.setText(tags.get(index));
                }
                if (index<tags.size()){
                    index++;
                }
            }
        }
    }

    /**
     * Only stored here; it takes effect on the next dispatchDraw.
     */
    public void isShowKeyBoard(boolean isShowKeyBoard) {
        this.isShowKeyBoard = isShowKeyBoard;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#3A3560"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
    }

    /**
     * Cancels each child's latest animator. isDraw stays true, so dispatchDraw never starts the
     * animators again.
     */
    public void stopAnim(){
        for (int i=0; i<getChildCount(); i++){
            View view = getChildAt(i);
            if (view instanceof  EarthPathView){
                EarthPathView emitterViewItem = (EarthPathView) view;
                emitterViewItem.stopAnim();
            }
        }
    }
}
