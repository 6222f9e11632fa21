/*
 * A single-line TextView whose text keeps scrolling as a marquee without real focus. It always
 * reports itself focused and drops focus-loss callbacks, so the marquee never stops. Two flags let
 * callers switch the marquee and the horizontal fading edge on or off.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @title 自定义跑马灯TextView
 * @describe 不获取焦点也可实现跑马灯
 */
public class MarqueeTextView extends TextView {
    /**
     * Written only by setEnableMarquee; it starts true to match the marquee set up in the
     * constructor.
     */
    private boolean isEnableMarquee = true;
    /**
     * Gate that setHorizontalFadingEdgeEnabled combines with every request; while false, fading
     * edges stay off whatever is passed in.
     */
    private boolean isHorizontalFadingEdgeAllow = true;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMarquee();
    }
    /**
     * Reached from every constructor, because the two shorter ones chain to the three-argument
     * one, so each instance starts as a single-line, endlessly repeating marquee.
     */
    private void setMarquee() {
        //设置成可获取焦点
        setFocusable(true);
        setFocusableInTouchMode(true);
        //设置单行显示
        setSingleLine();
        //设置Ellipsize
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //设置重复的次数 -1无限重复
        setMarqueeRepeatLimit(-1);
    }
    /**
     * TextView scrolls its marquee only while focused, so answering true here keeps it running
     * even when another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gains reach super; a loss is dropped so the base class never stops the
        // marquee.
        if(focused){
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Same as above for window focus: losing it is ignored so scrolling goes on.
        if(hasWindowFocus){
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * 设置跑马灯
     * @param enableMarquee 是否开启跑马灯，true：开启，反之关闭
     */
    public void setEnableMarquee(boolean enableMarquee) {
        isEnableMarquee = enableMarquee;
        if (isEnableMarquee) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }else{
            setEllipsize(null);
        }
    }

    /**
     * 是否允允许横向渐变边界
     * @param horizontalFadingEdgeAllow true：开启，反之关闭
     */
    public void setIsHorizontalFadingEdgeAllow(boolean horizontalFadingEdgeAllow) {
        isHorizontalFadingEdgeAllow = horizontalFadingEdgeAllow;
        // Feeds the view's current fading-edge state back through the override below, so turning
        // the gate off takes effect at once.
        setHorizontalFadingEdgeEnabled(isHorizontalFadingEdgeEnabled());
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        super.setHorizontalFadingEdgeEnabled(horizontalFadingEdgeEnabled && isHorizontalFadingEdgeAllow);
    }
}
