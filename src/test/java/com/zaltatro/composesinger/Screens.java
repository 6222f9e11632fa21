/*
 * Saves a screen for inspection and reads the texts off a view tree for assertions. write draws
 * the root into a bitmap when it has been laid out, and dumps the whole tree as indented text,
 * hidden views included. texts walks only the visible part and joins the TextView texts, and it is
 * what tests compare against.
 */
package com.zaltatro.composesinger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes what a screen shows to target/screens/: a PNG (native graphics mode) and the view tree with its texts. */
public final class Screens {
    private Screens() {
    }

    public static void write(String name, View root) throws IOException {
        // When the screens.dir system property is set, it replaces the default folder.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // A root that has not been laid out has no size to draw, so only the text dump is written.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        StringBuilder tree = new StringBuilder();
        dump(root, 0, tree);
        Files.write(new File(dir, name + ".txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The texts of the visible views under root, in tree order. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree, so the texts inside a
     * gone parent never count. Each text is followed by a newline, so two labels A and B give
     * "A\nB\n".
     */
    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /**
     * Writes one line per view, indented two spaces per level, such as android.widget.TextView
     * #title [0,48 360x56] "Hi". A line holds the class, the id name, any hidden state, left and
     * top within the parent, the size, and then any text.
     */
    private static void dump(View view, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            // An id that is not a resource id, such as a generated one, makes getResourceEntryName
            // throw, so the plain number is written instead.
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            sb.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        sb.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
