/*
 * Gives a TextView the shape_text_cursor drawable for its text cursor and its selection handles.
 * On API 28 and below it writes the resource id into TextView's private fields by reflection. On
 * later versions it uses the public setters instead.
 */
package com.zaltatro.composesinger.ui.lyric;

import android.os.Build;
import android.widget.TextView;

import com.zaltatro.composesinger.R;

import java.lang.reflect.Field;

public final class TextViewCursorStyler {
   public static final void applyCursorDrawable(TextView textView) {
      try {
         // Before API 29 the cursor and handle drawables are only reachable through hidden resource fields
         if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // The id is boxed because Field.set takes an Object, which is unboxed when written
            // into the int field.
            Integer cursorRes = R.drawable.shape_text_cursor;
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(textView, cursorRes);
            field = TextView.class.getDeclaredField("mTextSelectHandleRes");
            field.setAccessible(true);
            field.set(textView, cursorRes);
            field = TextView.class.getDeclaredField("mTextSelectHandleLeftRes");
            field.setAccessible(true);
            field.set(textView, cursorRes);
            field = TextView.class.getDeclaredField("mTextSelectHandleRes");
            field.setAccessible(true);
            field.set(textView, cursorRes);
         } else {
            textView.setTextCursorDrawable(R.drawable.shape_text_cursor);
            textView.setTextSelectHandle(R.drawable.shape_text_cursor);
            textView.setTextSelectHandleLeft(R.drawable.shape_text_cursor);
            textView.setTextSelectHandleRight(R.drawable.shape_text_cursor);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows the reflection exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is erased at runtime, so the original throwable is thrown as it is; the RuntimeException
      // return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
