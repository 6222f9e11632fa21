/*
 * Concrete linear layout whose handlers come from ComponentFactory for the given attributes. Its
 * setters forward corner, border, radius, aspect-ratio and alpha values to the handler of the
 * matching class, found through getHelper. Each setter uses that result immediately, so it relies
 * on the factory having built a handler of that class.
 */
package com.zaltatro.uilib.widget.layout.linearlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.uilib.factory.ComponentFactory;
import com.zaltatro.uilib.widget.helper.impl.ActionButtonHelper;
import com.zaltatro.uilib.widget.helper.impl.AspectRatioHelper;
import com.zaltatro.uilib.widget.helper.impl.CornerBorderHelper;
import com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler;

import java.util.List;

/**
 * 功能：Linear布局
 */
public class KGUILinearLayout extends KGUIBaseLinearLayout {
    public KGUILinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGUILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public List<LayoutHandler> createHelpers(TypedArray arr) {
        // Called from the base constructor, so this class's constructor body has not run yet.
        return ComponentFactory.getLayoutComponents(arr);
    }

    /**
     * 设置圆角阀值
     *
     * @param corner 阀值
     */
    public void setCorner(float corner) {
        // The float goes straight to the helper, and this method requests no redraw itself.
        getHelper(CornerBorderHelper.class).setCorner(corner);
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor 边框颜色
     */
    public void setBorderColor(int borderColor) {
        getHelper(CornerBorderHelper.class).setBorderColor(borderColor);
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth 边框宽度
     */
    public void setBorderWidth(int borderWidth) {
        getHelper(CornerBorderHelper.class).setBorderWidth(borderWidth);
    }

    /**
     * 设置宽高比
     *
     * @param ratio 宽高比
     */
    public void setWHRatio(float ratio) {
        // This enables the aspect-ratio helper while it stores the new ratio.
        applyWHRatio(true, ratio);
    }

    public void applyWHRatio(boolean enabled, float ratio) {
        // 添加比例属性支持
        AspectRatioHelper ratioHelper = getHelper(AspectRatioHelper.class);
        ratioHelper.setEnabled(enabled);
        // The ratio is stored even when enabled is false; the enable flag is applied first.
        ratioHelper.setRatio(ratio);
    }

    public void setCurrentCornerRadius(int radius) {
        // Takes an int and calls setCornerRadius, a separate CornerBorderHelper method from the
        // float setCorner above.
        getHelper(CornerBorderHelper.class).setCornerRadius(radius);
    }

    // 设置透明度
    public void setPressedAlpha(float alpha) {
        // This setter, the other alpha setters and setEnableTrans all target the handler returned
        // for ActionButtonHelper.
        getHelper(ActionButtonHelper.class).setPressedAlpha(alpha);
    }

    // 设置透明度
    public void setNormalAlpha(float alpha) {
        getHelper(ActionButtonHelper.class).setNormalAlpha(alpha);
    }

    // 设置透明度
    public void setDisableAlpha(float alpha) {
        getHelper(ActionButtonHelper.class).setDisableAlpha(alpha);
    }

    // 设置是否有透明度的变化
    public void setEnableTrans(boolean enableTrans) {
        getHelper(ActionButtonHelper.class).setEnableTrans(enableTrans);
    }
}
