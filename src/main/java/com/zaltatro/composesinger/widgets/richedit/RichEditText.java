/*
 * EditText that inserts colored topic text at the cursor and keeps richInsertList, in insertion
 * order, matched in size to the ForegroundColorSpans in its text. insertSpecialStr adds the model
 * before inserting, so the watcher run by that insert already counts the new span.
 * afterTextChanged then drops models while the list is longer than the span count.
 */
package com.zaltatro.composesinger.widgets.richedit;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 可插入彩色话题的输入框；richInsertList 按插入顺序保存文字里仍有颜色的话题
 */
public class RichEditText extends AppCompatEditText {

    /**
     * getRichInsertList returns this list itself, so callers also see the removals that the text
     * watcher makes.
     */
    private final List<InsertModel> richInsertList = new ArrayList<>();

    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A topic whose coloured text was deleted leaves the list, so the list stays paired
                // with the colour spans in the text; the ones whose text is gone go first.
                int spanCount = s.getSpans(0, s.length(), ForegroundColorSpan.class).length;
                String text = s.toString();
                // The size test runs before every step, so removal stops as soon as the counts
                // match; a model stays while any copy of its show text remains.
                for (Iterator<InsertModel> it = richInsertList.iterator(); richInsertList.size() > spanCount && it.hasNext(); ) {
                    if (!text.contains(it.next().getShowText())) {
                        it.remove();
                    }
                }
                // If every show text is still present but there are fewer spans, the newest models
                // are the ones removed.
                while (richInsertList.size() > spanCount) {
                    richInsertList.remove(richInsertList.size() - 1);
                }
            }
        });
    }

    public List<InsertModel> getRichInsertList() {
        return richInsertList;
    }

    /**
     * 在光标处插入话题，文字用话题的颜色
     */
    public void insertSpecialStr(InsertModel insertModel) {
        // Nothing is inserted for a null model or null content; Color.parseColor throws on a color
        // string it cannot read.
        if (insertModel == null || insertModel.getInsertContent() == null) {
            return;
        }
        SpannableString spannable = new SpannableString(insertModel.getShowText());
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(insertModel.getInsertColor())), 0,
                spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = getText();
        // With no cursor the selection is -1, which is clamped so the text goes in at the start.
        int start = Math.max(getSelectionStart(), 0);
        // Added before the insert so the list already holds the model when the text watcher counts
        // spans.
        richInsertList.add(insertModel);
        editable.insert(start, spannable);
        // Puts the cursor right after the inserted text, kept within the text length by the min.
        setSelection(Math.min(start + spannable.length(), editable.length()));
    }
}
