/*
 * Installs a state-list animator that scales the view to the attribute factor while pressed and
 * back to 1 otherwise, replacing any animator the view had.
 */
package com.zaltatro.uilib.widget.component.impl;

import android.content.res.TypedArray;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.view.View;

import com.zaltatro.uilib.R;
import com.zaltatro.uilib.widget.component.ViewComponent;

/**
 * Scales the view while it is pressed.
 */
public class ScaleComponent<T extends View> implements ViewComponent<T> {

    public static boolean hasAttrs(TypedArray attrs) {
        return attrs.hasValue(R.styleable.KGUIComponent_kguiPressedScale);
    }

    @Override
    public void apply(T view, TypedArray attrs) {
        float scale = attrs.getFloat(R.styleable.KGUIComponent_kguiPressedScale, 1f);
        StateListAnimator animator = new StateListAnimator();
        animator.addState(new int[]{android.R.attr.state_pressed}, scaleTo(view, scale));
        // The empty state set matches every state and the first matching entry is used, so it must
        // be added after the pressed one; a factor of 0.95 shrinks the view to 95% while pressed.
        animator.addState(new int[0], scaleTo(view, 1f));
        view.setStateListAnimator(animator);
    }

    /**
     * Animates both axes together from their current values.
     */
    private static Animator scaleTo(View view, float scale) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scale), ObjectAnimator.ofFloat(view, View.SCALE_Y, scale));
        return set;
    }
}
