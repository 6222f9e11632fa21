/*
 * Builds per-widget lists of feature components from a styled attribute set. For each widget
 * family it asks every candidate component class whether the TypedArray holds its attributes, and
 * creates only the ones that do. Five static methods cover generic views, text views, image views,
 * layouts and recycler views. They share no state, so they can be called in any order, and each
 * call creates new component objects. The lists are never null and come back empty when no
 * attribute matches, so callers can iterate them without checks.
 */
package com.zaltatro.uilib.factory;

import android.content.res.TypedArray;
import android.view.View;

import com.zaltatro.uilib.widget.component.ViewComponent;
import com.zaltatro.uilib.widget.component.impl.AlphaComponent;
import com.zaltatro.uilib.widget.component.impl.CornerComponent;
import com.zaltatro.uilib.widget.component.impl.RippleComponent;
import com.zaltatro.uilib.widget.component.impl.ScaleComponent;
import com.zaltatro.uilib.widget.component.impl.ShadowComponent;
import com.zaltatro.uilib.widget.component.impl.StrokeComponent;
import com.zaltatro.uilib.widget.layout.handler.ShadowLayoutHandler;
import com.zaltatro.uilib.widget.recyclerview.component.impl.MaxHeightComponent;
import com.zaltatro.uilib.widget.recyclerview.component.impl.OverScrollComponent;
import com.zaltatro.uilib.widget.textview.component.TextDrawableComponent;
import com.zaltatro.uilib.widget.textview.component.TextFontComponent;
import com.zaltatro.uilib.widget.textview.component.TextGradientComponent;
import com.zaltatro.uilib.widget.textview.component.TextMarqueeComponent;
import com.zaltatro.uilib.widget.textview.component.TextShadowComponent;
import com.zaltatro.uilib.widget.textview.component.TextStrokeComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能组件工厂类
 */
public class ComponentFactory {
    /**
     * 获取功能组件列表
     */
    public static <T extends View> List<ViewComponent<T>> getBaseViewComponents(TypedArray ta) {
        // A new ArrayList on each call means two views inflated with the same attributes never
        // share component instances. The list keeps insertion order: background, corner, stroke,
        // alpha, scale, shadow, ripple.
        List<ViewComponent<T>> list = new ArrayList<>();
        // Each check is independent. A TypedArray with both corner and stroke attributes yields
        // two entries, and one with neither yields an empty list.
        if (com.zaltatro.uilib.widget.component.impl.BackgroundComponent.hasAttrs(ta)) {
            // The type argument T ties each component to the view type the caller asked for, which
            // keeps the list typed as List<ViewComponent<T>>.
            list.add(new com.zaltatro.uilib.widget.component.impl.BackgroundComponent<T>());
        }
        if (CornerComponent.hasAttrs(ta)) {
            list.add(new CornerComponent<T>());
        }
        if (StrokeComponent.hasAttrs(ta)) {
            list.add(new StrokeComponent<T>());
        }
        if (AlphaComponent.hasAttrs(ta)) {
            list.add(new AlphaComponent<T>());
        }
        if (ScaleComponent.hasAttrs(ta)) {
            list.add(new ScaleComponent<T>());
        }
        if (ShadowComponent.hasAttrs(ta)) {
            list.add(new ShadowComponent<T>());
        }
        if (RippleComponent.hasAttrs(ta)) {
            list.add(new RippleComponent<T>());
        }
        return list;
    }


    /**
     * Same pattern for text views, without a type parameter. The list holds the color, gradient,
     * stroke, font, drawable, shadow and marquee components in that order, each only when its
     * hasAttrs check passes.
     */
    public static List<com.zaltatro.uilib.widget.textview.component.TextViewComponent> getTextViewComponents(TypedArray ta) {
        List<com.zaltatro.uilib.widget.textview.component.TextViewComponent> list = new ArrayList<>();
        if (com.zaltatro.uilib.widget.textview.component.TextColorComponent.hasAttrs(ta)) {
            list.add(new com.zaltatro.uilib.widget.textview.component.TextColorComponent());
        }
        if (TextGradientComponent.hasAttrs(ta)) {
            list.add(new TextGradientComponent());
        }
        if (TextStrokeComponent.hasAttrs(ta)) {
            list.add(new TextStrokeComponent());
        }
        if (TextFontComponent.hasAttrs(ta)) {
            list.add(new TextFontComponent());
        }
        if (TextDrawableComponent.hasAttrs(ta)) {
            list.add(new TextDrawableComponent());
        }
        if (TextShadowComponent.hasAttrs(ta)) {
            list.add(new TextShadowComponent());
        }
        if (TextMarqueeComponent.hasAttrs(ta)) {
            list.add(new TextMarqueeComponent());
        }
        return list;
    }


    /**
     * Image view effects are EffectDrawableSource objects. The color filter effect is gated by
     * hasColorAttributes rather than hasAttrs. At most two effects are returned, with the color
     * filter first.
     */
    public static List<com.zaltatro.uilib.widget.imageview.effect.base.EffectDrawableSource> getImageViewComponents(TypedArray ta) {
        List<com.zaltatro.uilib.widget.imageview.effect.base.EffectDrawableSource> list = new ArrayList<>();
        if (com.zaltatro.uilib.widget.imageview.effect.impl.ColorFilterEffect.hasColorAttributes(ta)) {
            list.add(new com.zaltatro.uilib.widget.imageview.effect.impl.ColorFilterEffect());
        }
        if (com.zaltatro.uilib.widget.imageview.effect.impl.RoundCornerEffect.hasAttrs(ta)) {
            list.add(new com.zaltatro.uilib.widget.imageview.effect.impl.RoundCornerEffect());
        }

        return list;
    }


    /**
     * Layout handlers: at most two, with corner before shadow. A TypedArray with only shadow
     * attributes gives a one-element list holding the ShadowLayoutHandler.
     */
    public static List<com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler> getLayoutComponents(TypedArray ta) {
        List<com.zaltatro.uilib.widget.layout.helper.base.LayoutHandler> list = new ArrayList<>();
        if (com.zaltatro.uilib.widget.layout.handler.CornerLayoutHandler.hasAttrs(ta)) {
            list.add(new com.zaltatro.uilib.widget.layout.handler.CornerLayoutHandler());
        }
        if (ShadowLayoutHandler.hasAttrs(ta)) {
            list.add(new ShadowLayoutHandler());
        }
        return list;
    }

    /**
     * Recycler view components are divider, max height and over-scroll, each gated by its own
     * check, so the result holds between zero and three entries.
     */
    public static List<com.zaltatro.uilib.widget.recyclerview.component.base.RecyclerViewComponent> getRecyclerViewComponents(TypedArray ta) {
        List<com.zaltatro.uilib.widget.recyclerview.component.base.RecyclerViewComponent> list = new ArrayList<>();
        if (com.zaltatro.uilib.widget.recyclerview.component.impl.DividerComponent.hasAttrs(ta)) {
            list.add(new com.zaltatro.uilib.widget.recyclerview.component.impl.DividerComponent());
        }
        if (MaxHeightComponent.hasAttrs(ta)) {
            list.add(new MaxHeightComponent());
        }

        if (OverScrollComponent.hasAttrs(ta)) {
            list.add(new OverScrollComponent());
        }

        return list;
    }
}
