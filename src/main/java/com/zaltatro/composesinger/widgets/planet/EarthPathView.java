/*
 * Moves a set of label bitmaps around a Path. Each label is a planet_layout view, inflated, laid
 * out and rendered once into a bitmap. bitmaps, mPointList and mTanList stay index-aligned, with
 * one position slot and one tangent slot per label. setPath must come before startAnim, which
 * reads mPathMeasure. The animator's listener spreads the labels evenly along the path length,
 * writes their positions into the slots and invalidates, and onDraw then places each bitmap at its
 * slot.
 */
package com.zaltatro.composesinger.widgets.planet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EarthPathView extends View {
    private Path mPath;
    private Paint mPaint;
    private PathMeasure mPathMeasure;
    /**
     * Position slots written by PathMeasure.getPosTan; slot i belongs to bitmaps.get(i).
     */
    private List<float[]> mPointList = new ArrayList<>();
    /**
     * Tangent slots, aligned with mPointList and filled by the same getPosTan call.
     */
    private List<float[]> mTanList = new ArrayList<>();
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Replaced on each startAnim call; stopAnim cancels only the most recent one.
     */
    private ValueAnimator animator;
    private Context mContext;
    private Bitmap mBitmap;
    public EarthPathView(Context context) {
        this(context,null);
    }

    public EarthPathView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public EarthPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#3A3560"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        this.mContext = context;
    }

    /**
     * Appends one plain planet_layout label per argument and keeps the three lists aligned; only
     * the number of arguments affects the result. It does not invalidate.
     */
    public void setPlantImages(Integer... drawableResources){
        for (int i=0; i<drawableResources.length; i++){
            View view = LayoutInflater.from(mContext).inflate(R.layout.planet_layout,null);
            mBitmap = copyByCanvas2(view);
            bitmaps.add(mBitmap);
            mPointList.add(new float[2]);
            mTanList.add(new float[2]);
        }
    }

    /**
     * Must run before startAnim. forceClosed is false, so an open path is measured as it stands.
     */
    public void setPath(Path path){
        this.mPath = path;
        mPathMeasure = new PathMeasure(mPath,false);
    }

    public void setText(String... tags){
        // All three lists are cleared together so their indices stay aligned; with no tags, onDraw
        // returns early and draws nothing.
        bitmaps.clear();
        mPointList.clear();
        mTanList.clear();
        for (String text:tags){
            View view = LayoutInflater.from(mContext).inflate(R.layout.planet_layout,null);
            TextView tvTagText=view.findViewById(R.id.tv_tag_text);
            tvTagText.setText(text);

            mBitmap = copyByCanvas2(view);

            bitmaps.add(mBitmap);
            mPointList.add(new float[2]);
            mTanList.add(new float[2]);
        }
        invalidate();
    }

    /**
     * Paints every case-insensitive match of planetText with a black background and red text.
     * planetText is compiled as a regular expression, so characters such as '.' or '(' act as
     * pattern syntax.
     */
    private void richText(TextView tvTagText, String text, String planetText) {
        SpannableStringBuilder textS = new SpannableStringBuilder(text);
        //正则匹配关键词
        Pattern p = Pattern.compile(planetText, Pattern.CASE_INSENSITIVE);
        // 在上述文本中匹配到关键字
        Matcher m = p.matcher(text);
        //若找到，则获取匹配文字的起始、截止位置
        while (m.find()) {
            int start = m.start(0);//起始位置
            int end = m.end(0);//匹配文字的截止位置
            textS.setSpan(new BackgroundColorSpan(0xff000000), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//背景颜色
            textS.setSpan(new ForegroundColorSpan(0xffFF0000), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
        }
        //setText
        tvTagText.setText(textS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no path set or no labels, there is nothing to place.
        if (mPath == null || mTanList.isEmpty()) {
            return;
        }
        // mTanList.get(0) is only read when there are tags. The angle computed here is never applied to
        // the matrix.
        float degrees=(float) Math.atan2(mTanList.get(0)[1],mTanList.get(0)[0]);
        degrees= (float) Math.toDegrees(degrees);//计算图像的旋转角度
        Matrix matrix=new Matrix();
        for (int i=0; i<bitmaps.size(); i++){
            // Clears the previous label's translation. The next call centers the bitmap on its
            // point and lifts it a further half of 25dp. For example, a 100x50 px bitmap at (300,
            // 200), with dip2px(25) giving 50, is drawn from (250, 150).
            matrix.reset();
            //图像的位置就位于该点上
            matrix.postTranslate(mPointList.get(i)[0]-bitmaps.get(i).getWidth()/2,
                    mPointList.get(i)[1]-bitmaps.get(i).getHeight()/2-DisplayUtils.dip2px(25)/2);

            canvas.drawBitmap(bitmaps.get(i),matrix,null);
        }
    }

    /**
     * Loops forever over planetTime ms, linearly animating a distance from 0 to the path length.
     * Label i is offset by length/count × (count − i) and wrapped once. The whole group is then
     * shifted by a quarter of the length per starIndex and wrapped again.
     */
    public void startAnim(int planetTime,int starIndex){
        animator = ValueAnimator.ofFloat(0,mPathMeasure.getLength());
        Log.e("mPathMeasure--", mPathMeasure.getLength() + "");
        animator.setDuration(planetTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (Float) animator.getAnimatedValue();
                // starIndex 2 counts the distance down from the length, so its labels run the
                // opposite way.
                if (starIndex == 2){
                    value = mPathMeasure.getLength() - (Float) animator.getAnimatedValue();
                }
                for (int i=0; i<bitmaps.size(); i++){
                    // Example: with length 400, 2 labels and value 100, label 0 gets 100 + 200×2 =
                    // 500, which wraps to 100, and label 1 gets 100 + 200 = 300.
                    float distance = value+(mPathMeasure.getLength()/bitmaps.size()) * (bitmaps.size() - i );
                    if (distance >=mPathMeasure.getLength()) {
                        distance -= mPathMeasure.getLength();
                    }
                    // With starIndex 1 those become 200 and 400; 400 is not below the length, so
                    // it wraps to 0. A single subtraction brings the value under the length only
                    // while starIndex is 4 or less.
                    float distance1 = mPathMeasure.getLength()/4 * starIndex + distance;
                    if (!(distance1 < mPathMeasure.getLength())) {
                        distance1-= mPathMeasure.getLength();
                    }
                    //获取当前位置的坐标以及趋势
                    mPathMeasure.getPosTan(distance1,mPointList.get(i),mTanList.get(i));
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim(){
        if (animator!=null){
            animator.cancel();
        }
    }

    /**
     * Rasterises a drawable, stretched to fill a fixed 50x50 px ARGB bitmap; a null drawable gives
     * null.
     */
    public Bitmap getBitmap(Drawable vectorDrawable) {
        if (vectorDrawable == null) return null;
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Measures the detached view with UNSPECIFIED specs so it takes its natural size, then renders
     * it into a bitmap of exactly that size. If the view measures to zero width or height,
     * Bitmap.createBitmap throws.
     */
    private Bitmap copyByCanvas2(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Needed because getWidth and getHeight stay 0 until the view has been laid out.
        view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
        //利用bitmap生成画布
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //把view中的内容绘制在画布上
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

}
