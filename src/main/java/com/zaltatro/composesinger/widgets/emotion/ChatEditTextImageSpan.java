/*
 * Builds an emoticon image span whose square size comes from font metrics, and draws it with its
 * lower edge on the text's descent line instead of the line bottom.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.zaltatro.composesinger.utils.BitmapUtil;

public class ChatEditTextImageSpan extends ImageSpan {

	public static ChatEditTextImageSpan createInstance(Context context, int resId, Paint.FontMetricsInt fontMetricsInt) {
		Bitmap oldBM = BitmapFactory.decodeResource(context.getResources(), resId);
		// Example: with top -30, ascent -25, descent 7 and bottom 9, the extra space is 2 below
		// and 5 above, so fuheight is 7. newHeight is 32 - 7 = 25, and the bitmap becomes 25 by
		// 25.
		int fuheight = (fontMetricsInt.bottom - fontMetricsInt.descent) - (fontMetricsInt.top - fontMetricsInt.ascent);
		int newHeight = fontMetricsInt.descent - fontMetricsInt.ascent - fuheight;
		int newWidth = newHeight;
		Bitmap newB = BitmapUtil.zoomBitmap(oldBM, newWidth, newHeight);

		return new ChatEditTextImageSpan(context, newB);
	}

	public ChatEditTextImageSpan(Context context, Bitmap b) {
		super(context, b);
	}

	/**
	 * 覆盖draw，按行底部减去字体下方留白的位置绘制表情图片。
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable b = getDrawable(); // 获取表情图片
		canvas.save();
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		// Example: with a line bottom of 100, a drawable 25 tall and 2 between descent and bottom,
		// the canvas moves to 73, so the image ends at 98.
		int translateY = bottom - b.getBounds().bottom - (fontMetricsInt.bottom - fontMetricsInt.descent);
		canvas.translate(x, translateY);
		b.draw(canvas);
		canvas.restore();
	}

}
