/*
 * Static data-binding adapters, each tied to its own attribute name, that turn a boolean into a
 * view visibility. Most forward to setVisible, directly or negated, giving VISIBLE or GONE. Only
 * visibleOrInvisible, invisible and invisibleIf use INVISIBLE. Negated names such as gone, hidden
 * or hideIf show the view when the value is false.
 */
package com.zaltatro.composesinger.binding;

import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.BindingAdapter;

/**
 * Binding adapters that show or hide a view from a boolean in the layout.
 * "Gone" and "hide" take the view out of the layout; "invisible" keeps its space.
 */
public final class ViewVisibility {

    private ViewVisibility() {
    }

    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        // True gives VISIBLE and false gives GONE; every adapter here that is not an invisible
        // variant ends in this one.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("shown")
    public static void setShown(View view, boolean shown) {
        setVisible(view, shown);
    }

    @BindingAdapter("visibleIf")
    public static void setVisibleIf(View view, boolean condition) {
        setVisible(view, condition);
    }

    @BindingAdapter("showIf")
    public static void showIf(View view, boolean condition) {
        setVisible(view, condition);
    }

    @BindingAdapter("visibleOrGone")
    public static void setVisibleOrGone(View view, boolean visible) {
        setVisible(view, visible);
    }

    @BindingAdapter("visibleOrInvisible")
    public static void setVisibleOrInvisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @BindingAdapter("gone")
    public static void setGone(View view, boolean gone) {
        // Inverted: gone=true hides the view and gone=false shows it.
        setVisible(view, !gone);
    }

    @BindingAdapter("goneIf")
    public static void setGoneIf(View view, boolean condition) {
        setVisible(view, !condition);
    }

    @BindingAdapter("hidden")
    public static void setHidden(View view, boolean hidden) {
        setVisible(view, !hidden);
    }

    @BindingAdapter("hideIf")
    public static void hideIf(View view, boolean condition) {
        setVisible(view, !condition);
    }

    @BindingAdapter("invisible")
    public static void setInvisible(View view, boolean invisible) {
        // invisible=true keeps the view's space but draws nothing there.
        setVisibleOrInvisible(view, !invisible);
    }

    @BindingAdapter("invisibleIf")
    public static void setInvisibleIf(View view, boolean condition) {
        setVisibleOrInvisible(view, !condition);
    }

    /** A Group applies its visibility to every view it references. */
    @BindingAdapter("groupVisible")
    public static void setGroupVisible(Group group, boolean visible) {
        // Uses the same true-to-VISIBLE, false-to-GONE mapping, applied to the Group.
        group.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
