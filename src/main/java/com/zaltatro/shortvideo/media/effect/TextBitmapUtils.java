/*
 * Draws a list of strings side by side as one bold, anti-aliased line into an ARGB_8888 bitmap,
 * and reports what fraction of the total width each piece takes. The text size comes from the
 * shared static sTextSize, which starts at 24 and can be replaced by the default text size of a
 * TextView.
 */
package com.zaltatro.shortvideo.media.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextBitmapUtils {
    private static final String TAG = "TextBitmapUtils";

    public static float sTextSize = 24;

    public static void fetchSystemTextSizeConfig(Context context){

        // TextView.getTextSize is in pixels, so the bitmap size follows screen density once this
        // runs.
        sTextSize = new TextView(context).getTextSize();

    }

    /**
     * 把文字转换为位图
     *
     * @param strings
     *            文字片段
     * @param percent
     *            输出每段文字所占宽度的百分比
     * @param color
     *            颜色
     * @return 位图，参数为空时返回null
     */
    public static Bitmap convertString2Bitmap(String[] strings, float[] percent,
                                              int color) {
        // percent is an output array: its contents are overwritten, and its length must match
        // strings.
        if (null == strings || null == percent) {
            return null;
        }

        if (strings.length != percent.length) {
            throw new IllegalArgumentException(
                    "ss'length and returnPercent's length should be the same");
        }

        // 获取画笔
        Paint paint = new Paint();
        // 设置画笔类型
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 抗锯齿
        paint.setAntiAlias(true);
        // 设置字体
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // 设置画笔颜色
        paint.setColor(color);
        // 设置字号
        paint.setTextSize(sTextSize);
        // 内容的宽
        float width = 0;
        // 内容的高
        float height = 0;
        // 获取到的位图
        Bitmap bitmap = null;

        // 拼接文字
        StringBuilder sb = new StringBuilder();
        // Each entry first holds its piece's width in pixels and is divided by the total below.
        // Widths of 30 and 70 with a total of 100 give 0.3 and 0.7; if every piece is empty the
        // total is 0 and each entry becomes NaN.
        for (int i = 0; i < strings.length; ++i) {
            percent[i] = paint.measureText(strings[i]);
            sb.append(strings[i]);
        }
        String s = sb.toString();
        // The joined string is measured as a whole, so its width can differ slightly from the sum
        // of the pieces. It is truncated to int for the bitmap, with a minimum of 1 pixel.
        width = paint.measureText(s);
        for (int i = 0; i < strings.length; ++i) {
            percent[i] /= width;
        }
        // 获取文字的高度
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height spans the font's top to bottom, with a minimum of 1 pixel. The drawText baseline
        // works out to height/2 + height/2 - bottom = -top, so the tallest glyph tops touch y = 0.
        height = fm.bottom - fm.top;
        // 获得位图
        bitmap = Bitmap.createBitmap(width > 0 ? (int) width : 1,
                height > 0 ? (int) height : 1, Bitmap.Config.ARGB_8888);

        // 获取画布
        Canvas canvas = new Canvas(bitmap);
        // 在画布上绘制拼接后的文字
        canvas.drawText(s, 0, height / 2
                + ((fm.bottom - fm.top) / 2 - fm.bottom), paint);

        return bitmap;
    }

}
