/*
 * Robolectric tests that build KGUI views from attribute sets and check the results. The image
 * view tints its drawable with a SRC_ATOP filter that follows the pressed state and can still be
 * changed after a draw. The image view also reports new images to a palette listener. The frame
 * and linear layouts take their height from the width by a ratio, set as an attribute or in code,
 * and drop to a pressed alpha.
 */
package com.zaltatro.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.imageview.effect.impl.ColorFilterEffect;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** The KGUI views take their effects and helpers from their attributes. */
@RunWith(RobolectricTestRunner.class)
public class KGUIViewsTest {
    /**
     * One application context serves every view; only the palette part of the first test also
     * needs an activity window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void imageViewTintsByStateAndReportsNewImagesOnce() {
        // colorFilter is the normal-state tint and pressedColorFilter the pressed one, both ARGB
        // hex, here green and red.
        KGUIImageView view = new KGUIImageView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.colorFilter, "#ff00ff00")
                .addAttribute(R.attr.pressedColorFilter, "#ffff0000").build());
        ColorDrawable image = new ColorDrawable(Color.WHITE);
        view.setImageDrawable(image);
        view.setPressed(true);
        // The filter is set on the drawable itself, so it is read back from image;
        // PorterDuffColorFilter compares color and mode, so a filter with another mode fails this
        // check.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
        view.setPressed(false);
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());

        // The view is attached only now and the listener is set after the first image, so that
        // first image is never counted.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        AtomicInteger changes = new AtomicInteger();
        view.setPaletteListener(changes::incrementAndGet);
        view.setImageDrawable(new ColorDrawable(Color.BLUE));
        view.setImageResource(android.R.drawable.ic_delete);
        // Running the main looper's pending work delivers the reports; the two image changes made
        // before it must give one call, not two.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes.get());
    }

    @Test
    public void frameLayoutKeepsItsRatioAndPressedAlpha() {
        KGUIFrameLayout layout = new KGUIFrameLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.kguiWHRatio, "2")
                .addAttribute(R.attr.kguiPressedAlpha, "0.5")
                .addAttribute(R.attr.kguiCornerRadius, "8dp").build());
        // Width is fixed at 400 and height left open, so the ratio alone decides it: 400 / 2 =
        // 200.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, layout.getMeasuredHeight());
        layout.setPressed(true);
        assertEquals(0.5f, layout.getAlpha(), 0f);
        // Changing the corner after the 8dp attribute must still leave an outline provider; only
        // non-null is checked.
        layout.setCorner(4f);
        assertNotEquals(null, layout.getOutlineProvider());
    }

    @Test
    public void imageViewTakesANewTintAfterItWasDrawn() {
        KGUIImageView view = new KGUIImageView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.colorFilter, "#ff00ff00").build());
        ColorDrawable image = new ColorDrawable(Color.WHITE);
        view.setImageDrawable(image);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The effect is changed between two real draws; the second draw must pick up blue, so the
        // tint is not fixed by the first draw.
        view.getEffect(ColorFilterEffect.class).setNormalColor(Color.BLUE);
        view.draw(canvas);
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
    }

    @Test
    public void layoutsTakeARatioSetInCode() {
        KGUIFrameLayout frame = new KGUIFrameLayout(app, Robolectric.buildAttributeSet().build());
        KGUILinearLayout linear = new KGUILinearLayout(app, Robolectric.buildAttributeSet().build());
        // A ratio set in code works like the attribute: 400 / 4 = 100 for both layouts.
        frame.setWHRatio(4f);
        linear.setWHRatio(4f);
        for (View layout : new View[]{frame, linear}) {
            layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertEquals(100, layout.getMeasuredHeight());
        }
    }

    @Test
    public void layoutsTakingStatesFromChildrenDimWhenPressed() {
        // With addStatesFromChildren the layouts take their drawable state from their children,
        // yet a direct setPressed(true) must still give the 0.5 pressed alpha.
        for (View layout : new View[]{
                new KGUIFrameLayout(app, Robolectric.buildAttributeSet()
                        .addAttribute(android.R.attr.addStatesFromChildren, "true")
                        .addAttribute(R.attr.kguiPressedAlpha, "0.5").build()),
                new KGUILinearLayout(app, Robolectric.buildAttributeSet()
                        .addAttribute(android.R.attr.addStatesFromChildren, "true")
                        .addAttribute(R.attr.kguiPressedAlpha, "0.5").build())}) {
            layout.setPressed(true);
            assertEquals(0.5f, layout.getAlpha(), 0f);
        }
    }
}
