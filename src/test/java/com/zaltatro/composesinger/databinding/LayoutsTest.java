/*
 * Inflates each XML file of the layout folder into a fresh FrameLayout under the app theme. The
 * folder is found through the working directory. Failures are gathered rather than thrown, so one
 * run reports every broken layout in the final assertion.
 */
package com.zaltatro.composesinger.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.composesinger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout of the app (src/main/res/layout) inflates under the app's theme; a layout the mapper knows (its root tagged
 * layout/NAME_0) comes back as its binding class.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesAndBindsThroughTheMapper() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set on the activity before setup runs its lifecycle, so it is in place from
        // onCreate on.
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failed = new ArrayList<>();
        int bound = 0;
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            ViewGroup parent = new FrameLayout(activity);
            // A file with no matching R.layout field throws NoSuchFieldException here, outside the
            // try, and fails the test at once.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // A merge root has no view of its own to bind, so it must be inflated into a
                // parent with attachToRoot true, as the null branch does.
                boolean merge = new String(Files.readAllBytes(new File("src/main/res/layout", file).toPath())).contains("<merge");
                ViewDataBinding binding = merge ? null : DataBindingUtil.inflate(inflater, id, parent, false);
                if (binding == null) {
                    inflater.inflate(id, parent, true);
                } else if (!binding.getClass().getSimpleName().endsWith("BindingImpl")) {
                    failed.add(name + ": " + binding.getClass().getSimpleName());
                } else {
                    bound++;
                }
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
        // At least 119 layouts must come back bound, so a mapper that returns null for many of
        // them still fails.
        assertEquals(true, bound >= 119);
    }
}
