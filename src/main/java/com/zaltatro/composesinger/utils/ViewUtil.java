/*
 * Static helpers for Android views: RecyclerView scrollbars and overscroll effect, EditText IME
 * actions, underlined text, TabLayout tab text style and size, lookups of an activity's decor and
 * content views, padding and margin edits, and capturing a view as a bitmap. The spacing helpers
 * all go through setViewSpacing, which loads the current padding or margins into a Rect, lets
 * processOffsetSpacing replace or add the value on the edges picked by direction flags, and writes
 * the Rect back; the status bar helpers use the same path to add the status bar height at the top.
 */
package com.zaltatro.composesinger.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zaltatro.composesinger.ComposeSingerApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewUtil {
    /**
     * Bit flags, so callers can OR them: SPACING_PADDING | SPACING_MARGIN edits both, and
     * DIRECTION_LEFT | DIRECTION_TOP touches two edges at once.
     */
    public static final int SPACING_PADDING = 0x1;
    public static final int SPACING_MARGIN = 0x1 << 1;

    public static final int DIRECTION_LEFT = 0x1;
    public static final int DIRECTION_RIGHT = 0x1 << 1;
    public static final int DIRECTION_TOP = 0x1 << 2;
    public static final int DIRECTION_BOTTOM = 0x1 << 3;

    @IntDef({ SPACING_PADDING, SPACING_MARGIN })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Spacing {}
    @IntDef({ DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_TOP, DIRECTION_BOTTOM })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {}

    /**
     * 设置RecyclerView显示和隐藏滚动条
     *
     * @param recyclerView 目标对象
     * @param isVertical   是否是纵向滚动
     * @param isShow       是否显示
     */
    public static void setRecyclerviewVisibleScrollerBar(RecyclerView recyclerView, boolean isVertical, boolean isShow) {
        // Showing keeps the scrollbar drawn by turning fading off with zero fade time; hiding only
        // turns fading back on, so the bar still appears while scrolling.
        if (isShow) {
            recyclerView.setScrollbarFadingEnabled(false);
            recyclerView.setScrollBarFadeDuration(0);
        } else {
            recyclerView.setScrollbarFadingEnabled(true);
        }
        recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Only the chosen axis is enabled; neither branch disables a bar, so a bar enabled earlier
        // stays on.
        if (isVertical) {
            recyclerView.setVerticalScrollBarEnabled(true);
        } else {
            recyclerView.setHorizontalScrollBarEnabled(true);
        }
    }

    /**
     * 设置RecyclerView显示和隐藏超出边界阴影
     *
     * @param recyclerView 目标对象
     * @param isShow       是否显示
     */
    public static void setRecyclerviewOverScrollMode(RecyclerView recyclerView, boolean isShow) {
        recyclerView.setOverScrollMode(isShow ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    public static void setEditTextActionNone(EditText editText){
        editText.setImeOptions(EditorInfo.IME_ACTION_NONE);
    }
    public static void setEditTextActionSearch(EditText editText, TextView.OnEditorActionListener listener){
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(listener);
    }
    public static void setTextViewUnderLineText(@NonNull TextView... textViews){
        for (TextView textView : textViews) {
            textView.getPaint().setUnderlineText(true);
            textView.getPaint().setAntiAlias(true);
        }
    }
    public static void setTabTextBoldStyle(TabLayout.Tab tab, boolean isBold){
        if (tab!=null && tab.getText()!=null) {
            // The text is trimmed, and the span covers the whole trimmed text.
            SpannableString spannableString = new SpannableString(tab.getText().toString().trim());
            StyleSpan styleSpan = new StyleSpan(isBold?Typeface.BOLD:Typeface.NORMAL);
            spannableString.setSpan(styleSpan,0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tab.setText(spannableString);
        }
    }
    public static void setTabTextSize(TabLayout.Tab tab, int textAppearance) {
        if (tab!=null && tab.getText()!=null) {
            // The cast chain assumes the tab's parent has a LinearLayout as child 0 holding one
            // LinearLayout per tab, with the text at child 1; a different structure makes a cast
            // or lookup fail.
            TextView textView = (TextView)
                    ((LinearLayout) ((LinearLayout) tab.parent.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
            textView.setTextAppearance(ComposeSingerApp.Companion.getContext(),textAppearance);
        }
    }
    public static void setContainerViewFitSystemWindows(@NonNull View containerView, boolean fitSystemWindows){
        containerView.setFitsSystemWindows(fitSystemWindows);
    }
    public static View getWindowsDecorView(@NonNull Activity activity){
        return activity.getWindow().getDecorView();
    }
    public static View getActivityContentContainerView(@NonNull Activity activity){
        // content(type:FrameLayout) > layout from user set(type:RelativeLayout...)
        return getWindowsDecorView(activity).findViewById(android.R.id.content);
    }
    /**
     * Returns the first child of the android.R.id.content container, or null when activity is null
     * or nothing has been set as content.
     */
    public static View getActivityLayoutContentView(@Nullable Activity activity){
        if(activity != null){
            ViewGroup viewGroup = (ViewGroup) getActivityContentContainerView(activity);
            if(viewGroup.getChildCount()>0) {
                return viewGroup.getChildAt(0);
            }
        }
        return null;
    }
    public static void setViewStatusBarHeightMargin(@Nullable View view){
        if(view != null){
            // Offset mode adds the status bar height to the existing top margin, so calling twice
            // adds it twice.
            setViewMarginOffset(view,DIRECTION_TOP, DisplayUtils.getStatusBarHeight(ComposeSingerApp.Companion.getContext()));
        }
    }
    public static void setViewStatusBarHeightPadding(@Nullable View view){
        if(view != null){
            setViewPaddingOffset(view,DIRECTION_TOP, DisplayUtils.getStatusBarHeight(ComposeSingerApp.Companion.getContext()));
        }
    }
    /**
     * Padding and margins are handled separately, each starting from the view's current values.
     * Example: padding 10 on all sides, DIRECTION_TOP, value 24, isOffset true gives padding (10,
     * 34, 10, 10); with isOffset false it gives (10, 24, 10, 10). A null view is ignored.
     */
    public static void setViewSpacing(@Nullable View view, @Direction int direction, @Spacing int spacing, int value, boolean isOffset){
        Rect rect;
        if(view!=null){
            rect = new Rect();
            if((spacing&SPACING_PADDING)>0){
                rect.left += view.getPaddingLeft();
                rect.right += view.getPaddingRight();
                rect.top += view.getPaddingTop();
                rect.bottom += view.getPaddingBottom();
                processOffsetSpacing(rect,direction,value,isOffset);
                view.setPadding(rect.left,rect.top,rect.right,rect.bottom);
            }
            // Clears the padding values so the margin pass starts from zero before adding the
            // current margins.
            rect.setEmpty();
            if((spacing&SPACING_MARGIN)>0){
                ViewGroup.MarginLayoutParams temMarginLayoutParams = generateMarginLayoutParams(view.getLayoutParams());
                rect.left += temMarginLayoutParams.leftMargin;
                rect.right += temMarginLayoutParams.rightMargin;
                rect.top += temMarginLayoutParams.topMargin;
                rect.bottom += temMarginLayoutParams.bottomMargin;
                processOffsetSpacing(rect,direction,value,isOffset);
                temMarginLayoutParams.setMargins(rect.left, rect.top, rect.right, rect.bottom);
                // Setting the params back is needed because generateMarginLayoutParams may return
                // a new object, and it also requests a layout for the changed margins.
                view.setLayoutParams(temMarginLayoutParams);
            }
        }

    }
    /**
     * Only the edges whose flag bit is set change: with isOffset the value is added to the current
     * edge, otherwise the edge is replaced by the value; other edges keep what the Rect held.
     */
    private static void processOffsetSpacing(Rect rect,@Direction int direction,int value, boolean isOffset){
        if((direction&DIRECTION_LEFT)>0){
            if(!isOffset){
                rect.left = 0;
            }
            rect.left += value;
        }
        if((direction&DIRECTION_TOP)>0){
            if(!isOffset){
                rect.top = 0;
            }
            rect.top += value;
        }
        if((direction&DIRECTION_RIGHT)>0){
            if(!isOffset){
                rect.right = 0;
            }
            rect.right += value;
        }
        if((direction&DIRECTION_BOTTOM)>0){
            if(!isOffset){
                rect.bottom = 0;
            }
            rect.bottom += value;
        }
    }
    public static void setViewPadding(@Nullable View view,@Direction int direction,int value){
        setViewSpacing(view,direction,SPACING_PADDING,value,false);
    }
    public static void setViewMargin(@Nullable View view,@Direction int direction,int value){
        setViewSpacing(view,direction,SPACING_MARGIN,value,false);
    }
    public static void setViewPaddingOffset(@Nullable View view,@Direction int direction,int value){
        setViewSpacing(view,direction,SPACING_PADDING,value,true);
    }
    public static void setViewMarginOffset(@Nullable View view,@Direction int direction,int value){
        setViewSpacing(view,direction,SPACING_MARGIN,value,true);
    }
    /**
     * Reuses the params when they already carry margins, otherwise wraps them, copying width and
     * height into new MarginLayoutParams; with no params it falls back to MATCH_PARENT on both
     * axes. A wrapped result is not attached until setLayoutParams is called.
     */
    public static ViewGroup.MarginLayoutParams generateMarginLayoutParams(@Nullable ViewGroup.LayoutParams layoutParams) {
        if(layoutParams instanceof ViewGroup.MarginLayoutParams){
            return ((ViewGroup.MarginLayoutParams) layoutParams);
        }else if(layoutParams!=null){
            return new ViewGroup.MarginLayoutParams(layoutParams);
        }
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 将一个View 转成bitmap
     *
     * @param v 传入一个要保存的当前view
     */
    public static Bitmap captureView(View v) {
        // Forces a measure and layout at the view's current size and position, so the bitmap is
        // getWidth() by getHeight(); a view that has not been laid out yet has zero size, and
        // createBitmap rejects a zero width or height.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout((int) v.getX(), (int) v.getY(), (int) (v.getX() + v.getMeasuredWidth()),
                (int) (v.getY() + v.getMeasuredHeight()));

        Bitmap returnedBitmap = Bitmap.createBitmap(v.getDrawingCache(),
                0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // The cache is switched off and destroyed only after createBitmap has read from it.
        v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache();
        return returnedBitmap;
    }
}
