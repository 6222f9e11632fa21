/*
 * Concrete frame layout that gets its handler list from ComponentFactory for the given attributes.
 * Its setters forward corner, border, aspect-ratio and alpha values to the handler of the matching
 * class, looked up through getHelper. Each setter uses the lookup result directly, so it relies on
 * the factory having produced a handler of that class.
 */
package com.zaltatro.uilib.widget.layout.framelayout;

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
 * 功能：Frame布局
 */
public class KGUIFrameLayout extends KGUIBaseFrameLayout {
    public KGUIFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGUIFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public List<LayoutHandler> createHelpers(TypedArray arr) {
        // Invoked from the base constructor, before this class's constructor body runs.
        return ComponentFactory.getLayoutComponents(arr);
    }

    /**
     * 设置圆角阀值
     *
     * @param corner 阀值
     */
    public void setCorner(float corner) {
        // The value goes straight to the helper, and this method itself requests no redraw.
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
        // This goes through applyWHRatio with enabled set to true, so it stores the ratio and
        // turns the aspect-ratio helper on.
        applyWHRatio(true, ratio);
    }

    /**
     * With enabled false the helper is switched off but still receives the ratio; the enable flag
     * is set before the ratio.
     */
    public void applyWHRatio(boolean enabled, float ratio) {
        // 添加比例属性支持
        AspectRatioHelper ratioHelper = getHelper(AspectRatioHelper.class);
        ratioHelper.setEnabled(enabled);
        ratioHelper.setRatio(ratio);
    }

    // 设置透明度
    public void setPressedAlpha(float alpha) {
        // This setter, the other two alpha setters and setEnableTrans all go to the handler
        // returned for ActionButtonHelper.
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
