/*
 * Horizontal bar built once from android:entries, with one equal-width TextView per entry. Each
 * item's click listener captures its own index, and select compares that index with
 * selectedPosition. A repeat tap only reports a click; otherwise the field changes, all children
 * are restyled and the change is reported. Selection starts at 0, so with no entries no child is
 * selected.
 */
package com.zaltatro.composesinger.widgets.switchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of options (android:entries) of which one is selected; tapping another one selects it and
 * tells the listener, tapping the selected one reports a click.
 */
public class SwitchView extends LinearLayout {

    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Index of the highlighted child, changed only by select.
     */
    private int selectedPosition = 0;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Reads only the entries attribute; a view without it gets no items.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            for (CharSequence entry : entries) {
                addItem(entry);
            }
        }
        updateSelection();
    }

    private void addItem(CharSequence text) {
        // The index is fixed when the item is added, taken from the child count before this view
        // joins.
        final int position = getChildCount();
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(v -> select(position));
        // Width 0 with weight 1 splits the bar evenly between the items.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private void select(int position) {
        // On a repeat tap, state and styling stay as they are.
        if (position == selectedPosition) {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemClick();
            }
            return;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        updateSelection();
        if (onItemSelectedListener != null) {
            // The listener runs only after the children have been restyled.
            onItemSelectedListener.onItemSelected(position, previous);
        }
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // The selected state and the color are set together: solid white for the selected
            // item, half-transparent white for the others.
            getChildAt(i).setSelected(i == selectedPosition);
            ((TextView) getChildAt(i)).setTextColor(i == selectedPosition ? Color.WHITE : 0x80FFFFFF);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }
}
