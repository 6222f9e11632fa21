/*
 * Checks the comment input's emoji panel by hosting the real fragment_comment_input layout in a
 * bare FragmentActivity and driving InputAreaController on it. Each test adds the fragment with
 * commitNow so its view exists before the controller is built on it. The controller's onCreate is
 * called before any input and its onDestroy at the end. The first test types an emoji from the
 * panel grid and deletes it. The second compares the emoji button's bitmap before and after the
 * panel opens and hides.
 */
package com.zaltatro.composesinger.widgets.input;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.emotion.ChatEditTextImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputAreaControllerTest {

    /**
     * Only inflates the layout, so the controller finds its views exactly as laid out. It is
     * public and static so the fragment manager can instantiate it.
     */
    public static class CommentInputFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_comment_input, container, false);
        }
    }

    /**
     * Depth-first in child order: returns the view itself if it is a GridView, otherwise the first
     * GridView among its descendants, or null when there is none.
     */
    private static GridView firstGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = firstGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void emojiPanelTypesAnEmojiAsOneImageAndItsDeleteKeyTakesItOut() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CommentInputFragment fragment = new CommentInputFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow has already created the view, so requireView does not throw here.
        InputAreaController controller = new InputAreaController(fragment, fragment.requireView());
        controller.onCreate();
        EditText input = fragment.requireView().findViewById(R.id.et_inputable);
        input.setText("ok");
        // The cursor sits after "ok", where the emoji is inserted.
        input.setSelection(2);

        controller.onEmojiClicked();
        // Runs the work posted by opening the panel, so its grid has children to click.
        shadowOf(Looper.getMainLooper()).idle();
        GridView page = firstGrid(fragment.requireView().findViewById(R.id.emoji_bound_wrapper));
        page.getChildAt(0).findViewById(R.id.chat_emoticon_img).performClick();
        assertEquals("ok[微笑]", input.getText().toString());
        // Exactly one image span covers the inserted text, so the emoji is drawn as a single
        // image.
        assertEquals(1, input.getText().getSpans(0, input.length(), ChatEditTextImageSpan.class).length);

        // The last cell of a page is the delete key: it takes the whole emoji, then one letter.
        View delete = page.getChildAt(page.getChildCount() - 1).findViewById(R.id.chat_emoticon_img);
        delete.performClick();
        assertEquals("ok", input.getText().toString());
        // A second press, with no emoji left before the cursor, removes only the letter k.
        delete.performClick();
        assertEquals("o", input.getText().toString());
        controller.onDestroy();
    }

    private static android.graphics.Bitmap iconOf(android.widget.ImageView view) {
        // Assumes the button's drawable is a BitmapDrawable; any other drawable makes the cast
        // throw.
        return ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void emojiButtonShowsTheEmojiIconAgainOnceThePanelIsHidden() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CommentInputFragment fragment = new CommentInputFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        InputAreaController controller = new InputAreaController(fragment, fragment.requireView());
        controller.onCreate();
        android.widget.ImageView button = fragment.requireView().findViewById(R.id.iv_expression_keyboard);
        // Kept so pixels can be compared with sameAs even if the drawable object is replaced.
        android.graphics.Bitmap emoji = iconOf(button);

        controller.onEmojiClicked();
        // Opening the panel must swap the icon for a different picture.
        assertEquals(false, iconOf(button).sameAs(emoji));
        controller.onHideInputMethod();
        // Hiding the input must bring back the same emoji picture seen at the start.
        assertEquals(true, iconOf(button).sameAs(emoji));
        controller.onDestroy();
    }
}
