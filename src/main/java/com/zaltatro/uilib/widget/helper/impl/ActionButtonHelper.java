/*
 * Sets the host's alpha from its enabled and pressed state, using three alpha values read from
 * attributes or given later. Each setter reapplies the alpha at once.
 */
package com.zaltatro.uilib.widget.helper.impl;

import android.content.res.TypedArray;
import android.view.ViewGroup;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler;

/**
 * Sets the layout's alpha by state: pressed, normal or disabled.
 */
public class ActionButtonHelper extends LayoutHandler {

    private float pressedAlpha = 0.6f;
    private float normalAlpha = 1f;
    private float disableAlpha = 0.3f;
    /**
     * False unless the pressed-alpha attribute is present, so layouts without it keep their own
     * alpha.
     */
    private boolean enableTrans;

    @Override
    public void apply(ViewGroup host, TypedArray attrs) {
        super.apply(host, attrs);
        enableTrans = attrs.hasValue(R.styleable.KGUIComponent_kguiPressedAlpha);
        pressedAlpha = attrs.getFloat(R.styleable.KGUIComponent_kguiPressedAlpha, pressedAlpha);
        normalAlpha = attrs.getFloat(R.styleable.KGUIComponent_kguiNormalAlpha, normalAlpha);
        disableAlpha = attrs.getFloat(R.styleable.KGUIComponent_kguiDisableAlpha, disableAlpha);
    }

    @Override
    public void refreshState() {
        if (!enableTrans) {
            return;
        }
        // Disabled wins over pressed: with the default values, a disabled view that is being
        // pressed gets 0.3.
        host.setAlpha(!host.isEnabled() ? disableAlpha : host.isPressed() ? pressedAlpha : normalAlpha);
    }

    /**
     * While enableTrans is true, the setters need apply to have run first, because refreshState
     * then reads host.
     */
    public void setPressedAlpha(float alpha) {
        pressedAlpha = alpha;
        refreshState();
    }

    public void setNormalAlpha(float alpha) {
        normalAlpha = alpha;
        refreshState();
    }

    public void setDisableAlpha(float alpha) {
        disableAlpha = alpha;
        refreshState();
    }

    public void setEnableTrans(boolean enableTrans) {
        this.enableTrans = enableTrans;
        refreshState();
    }
}
