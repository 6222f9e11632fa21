/*
 * Reads resources through the application instance used as the Context, and builds
 * rounded-rectangle drawables for singer styles. The style builders use a solid color from bgColor
 * or a gradient from a comma-separated color list, and fall back to two fixed theme colors with a
 * 10dp corner when the config is missing or empty. getColorWithAlpha replaces a color's alpha
 * channel.
 */
package com.zaltatro.composesinger.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.vo.SingerStyleConfigEntity;

import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <Pre>
 * 说明: 获取资源文件值
 * </Pre>
 */
public final class ResourceUtils {
    public static final ResourceUtils INSTANCE = new ResourceUtils();

    private ResourceUtils() {
    }

    public static Context getContext() {
        // Every helper here goes through this cast, so the application instance must exist before
        // any call.
        return (Context) ComposeSingerApp.Companion.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // Arrays.copyOf passes a copy of the varargs array as the format arguments.
        return getContext().getString(resId, Arrays.copyOf(args, args.length));
    }

    /**
     * 获取图标
     * 根据提供的资源ID在应用上下文中检索相应的Drawable对象，并按其固有尺寸设置边界。
     *
     * @param res 图标资源的ID。
     * @return 返回根据资源ID检索到的Drawable对象，找不到时返回null。
     */
    public static Drawable getDrawable(int res) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        if (drawable != null) {
            // Bounds are set to the intrinsic size so the drawable has a size when drawn outside a
            // View background.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    public static int getColor(int res) {
        return getContext().getResources().getColor(res);
    }

    public static ColorStateList getColorStateList(int res) {
        return getContext().getResources().getColorStateList(res);
    }

    public static String[] getStringArray(int res) {
        return getContext().getResources().getStringArray(res);
    }

    public static int[] getIntArray(int res) {
        return getContext().getResources().getIntArray(res);
    }

    public static CharSequence[] getTextArray(int res) {
        return getContext().getResources().getTextArray(res);
    }

    /**
     * 根据给定的资源ID获取尺寸。
     *
     * @param res 资源ID，用于表示需要获取尺寸的资源。
     * @return 返回给定资源ID的尺寸（以像素为单位）。
     */
    public static int getDimenAsPx(int res) {
        // getDimension returns pixels as a float and the cast truncates; for example, 10.75
        // becomes 10.
        return (int) ResourceUtils.getContext().getResources().getDimension(res);
    }

    /**
     * 创建一个渐变图形对象。
     * 该方法用于根据提供的参数生成一个渐变的 GradientDrawable 对象，该对象可以用于背景绘制或视图渲染。
     *
     * @param colors     渐变颜色数组，定义了渐变序列中的颜色。
     * @param corner     圆角半径，如果大于0，将应用圆角效果。
     * @param type       渐变类型。
     * @param orientation 渐变方向，定义了渐变的方向，如水平或垂直等。
     * @return 返回一个 GradientDrawable 对象，该对象表示渐变效果。
     */
    public static GradientDrawable getGradientDrawable(int[] colors, float corner, int type, GradientDrawable.Orientation orientation) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(colors);
        gradientDrawable.setCornerRadius(corner);
        gradientDrawable.setGradientType(type);
        gradientDrawable.setOrientation(orientation);
        return gradientDrawable;
    }

    /**
     * 根据提供的颜色和圆角大小，创建一个实色的Drawable对象。
     *
     * @param color 这是一个ColorStateList对象，表示背景的主颜色及其可能的交互状态（如正常、点击等）。
     * @param corner 这是一个float类型的值，用于定义圆角的大小。
     * @return 返回一个Drawable对象，这个对象是基于提供的颜色和圆角参数创建的一个实色Drawable。
     */
    public static Drawable getSolidDrawable(ColorStateList color, float corner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(corner);
        return gradientDrawable;
    }

    public static Drawable getDefaultSolidDrawable() {
        // Default solid background: color_EE8F93 with a 10dp corner radius.
        return getSolidDrawable(getColorStateList(R.color.color_EE8F93), DisplayUtils.dip2px(10.0F));
    }

    public static GradientDrawable getDefaultGradientDrawable() {
        // Default gradient: color_EE8F93 to color_F8A984, top to bottom.
        int[] colors = {getColor(R.color.color_EE8F93), getColor(R.color.color_F8A984)};
        return getGradientDrawable(colors, DisplayUtils.dip2px(10.0F),
                GradientDrawable.RECTANGLE, GradientDrawable.Orientation.TOP_BOTTOM);
    }

    public static Drawable getSingerSolidDrawable(SingerStyleConfigEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getBgColor())) {
            // Color.parseColor throws IllegalArgumentException for a value it cannot parse, and
            // nothing here catches it.
            ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(entity.getBgColor()));
            return getSolidDrawable(colorStateList, DisplayUtils.dip2px(10.0F));
        } else {
            return getDefaultSolidDrawable();
        }
    }

    /**
     * 获取歌手渐变绘制资源
     * 根据提供的歌手风格配置实体，生成一个渐变色的 GradientDrawable 对象
     * 该方法用于创建一个渐变的背景，颜色由实体中的渐变颜色列表决定
     *
     * @param entity 歌手风格配置实体，包含渐变颜色列表信息
     * @return 返回一个配置了渐变色彩的 GradientDrawable 对象
     */
    public static GradientDrawable getSingerGradientDrawable(SingerStyleConfigEntity entity) {
        if (entity == null) {
            return getDefaultGradientDrawable();
        } else if (entity.getGColorList() != null && entity.getGColorList().length() != 0) {
            // Comma separated color strings
            List<String> colorList = StringsKt.split(entity.getGColorList(), new String[]{","}, false, 0);
            int[] array = new int[colorList.size()];
            int i = 0;
            Iterator<String> iterator = colorList.iterator();

            while (iterator.hasNext()) {
                String nColor = iterator.next();
                int index = i++;
                array[index] = Color.parseColor(nColor);
            }

            return getGradientDrawable(array, DisplayUtils.dip2px(10.0F), GradientDrawable.RECTANGLE,
                    GradientDrawable.Orientation.TOP_BOTTOM);
        } else {
            return getDefaultGradientDrawable();
        }
    }

    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Alpha is scaled to 0 to 255 and clamped, then shifted into the top byte; for example,
        // 0.5 gives 127, which is 0x7F000000, and 1.5 is clamped to 255.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        // Keeps only the RGB bits of baseColor and drops its own alpha; since the two parts do not
        // overlap, the addition acts as a bitwise OR.
        int rgb = 16777215 & baseColor;
        return a + rgb;
    }
}
