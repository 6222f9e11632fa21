/*
 * Routes soft-keyboard input into the tone list held in a shared MusicalToneState and asks the
 * view to redraw after each change. commitText either appends raw text to the selected tone's
 * pinyin while pinyin editing is active, or spreads committed Chinese characters over successive
 * tones, one character per tone. sendKeyEvent handles delete and enter, and finishComposingText
 * checks the pinyin, fills empty tones, resets the editing flags and saves a snapshot. The
 * ToneCalculator is built from the same state object, so its lookups by index or by row and column
 * see every edit made here.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.gesture;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.github.promeg.pinyinhelper.Pinyin;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.ui.edit.musicaltone.MusicalToneView;
import com.zaltatro.composesinger.ui.edit.musicaltone.ToneCalculator;
import com.zaltatro.composesinger.vo.model.MusicalTone;
import com.zaltatro.composesinger.widgets.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class ToneInputConnection extends BaseInputConnection {
    private final MusicalToneView toneView;
    private ToneCalculator toneHelper;
    private MusicalToneState editState;

    /**
     * Fallback pinyin restored in finishComposingText when the typed pinyin is rejected; it is
     * assigned only there, from the tone's text.
     */
    private String composingText = "";
    private MusicalTone currentTone;
    /**
     * Holds the most recent commit; sendKeyEvent only deletes while this is non-empty, so the
     * non-empty start value lets delete work before any commit.
     */
    private String lastCommittedText = "啦";

    public ToneInputConnection(MusicalToneView targetView, boolean fullEditor, MusicalToneState editState) {
        super(targetView, fullEditor);
        this.toneView = targetView;
        this.editState = editState;
        currentTone = editState.selectedTone;
        toneHelper = new ToneCalculator(editState);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        Log.d("tag", "commitText:" + text + "\t" + newCursorPosition);
        lastCommittedText = text.toString();
        // The target tone is looked up by the selected row and column rather than by
        // selectionIndex, and the index is then synced from it.
        currentTone = toneHelper.getToneAt(editState.selectedRow, editState.selectedColumn);
        editState.selectionIndex = currentTone.index;
        // In pinyin mode the raw keyboard text is appended unchecked; it is validated later in
        // finishComposingText.
        if (editState.inputActive) {
            currentTone.pinyin += text.toString();
            toneView.enableDraw();
            return true;
        }
        List<String> strings = new ArrayList<>();

        // Every character must pass isChinese before any tone is changed; on the first failure a
        // toast is shown and true is returned, so the input is consumed but no text is written.
        for (int i = 0; i < text.length(); ) {
            if (!toneHelper.isChinese(lastCommittedText.substring(i, i + 1))) {
                CustomToast.customToast(ComposeSingerApp.Companion.getInstance(), "请输入中文", Toast.LENGTH_SHORT);
                return true;
            }
            strings.add(lastCommittedText.substring(i, ++i));
        }
        // An empty selected tone takes the first character itself; a filled one keeps its text and
        // filling starts at the next tone. Example: selected tone 3 already has text and "你好" is
        // committed, so tones 4 and 5 receive one character each.
        int toneIndex;
        if (currentTone.text.isEmpty()) {
            toneIndex = currentTone.index;
        } else {
            toneIndex = currentTone.index + 1;
        }
        // Stops at whichever ends first, the characters or the tone list, so characters beyond the
        // last tone are dropped.
        for (int i = 0; toneIndex < editState.tones.size() && strings.size() != i; i++, toneIndex++) {
            editState.selectedRow = editState.tones.get(toneIndex).startRow;
            editState.selectedColumn = editState.tones.get(toneIndex).startColumn;
            // Scrolls so the tone's start column sits one column from the left edge, e.g. column 5
            // with columnWidth 80 gives offset 320.
            editState.scrollOffset = editState.columnWidth * (editState.selectedColumn - 1);
            editState.tones.get(toneIndex).text = strings.get(i);
            editState.tones.get(toneIndex).pinyin = Pinyin.toPinyin(strings.get(i), "").toLowerCase();
            currentTone = toneHelper.getTone(toneIndex);
            editState.selectionIndex = toneIndex;

        }

        // offset is the space below the selected row. Example: viewHeight 1200, selectedRow 5,
        // rowHeight 100 gives 600; with keyboardHeight 800, scrollY becomes 200, lifting the row
        // above the keyboard.
        int offset = editState.viewHeight - (editState.selectedRow + 1) * editState.rowHeight;
        editState.scrollY = toneHelper.keyboardHeight - offset;

        editState.frozen = false;
        toneView.enableDraw();
        return true;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        Log.d("tag", "sendKeyEvent:KeyCode=" + event.getKeyCode());
        // Only key-down events change tones; the redraw below still runs for key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            currentTone = toneHelper.getTone(editState.selectionIndex);
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (lastCommittedText.length() > 0 && currentTone != null) {
                    // In pinyin mode delete trims one trailing pinyin character, leaving an empty
                    // string once one or none is left.
                    if (editState.inputActive) {
                        int pinyinLength = currentTone.pinyin.length();
                        if (pinyinLength > 1) {
                            currentTone.pinyin = currentTone.pinyin.substring(0, pinyinLength - 1);
                        } else {
                            currentTone.pinyin = "";
                        }
                    } else {
                        // Outside pinyin mode the tone is found again by the selected row and
                        // column, and its text is cleared instead of being removed from the list.
                        editState.selectionIndex = toneHelper.findToneIndex(editState.selectedRow, editState.selectedColumn);
                        currentTone = toneHelper.getTone(editState.selectionIndex);
                        currentTone.text = "";
                        editState.tones.set(editState.selectionIndex, currentTone);
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Enter only closes the keyboard; closing it leads the input method to call
                // finishComposingText, where tones are filled and state is reset.
                InputMethodManager imm = toneView.getImm();
                imm.hideSoftInputFromWindow(toneView.getWindowToken(), 0);
            }
        }
        toneView.enableDraw();
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Log.d("tag", "deleteSurroundingText beforeLength=" + beforeLength
                + " afterLength=" + afterLength);
        return true;
    }

    @Override
    public boolean finishComposingText() {//当输入法切换或者输入完成会回调这个方法
        Log.d("tag", "finishComposingText");

        // Invalid pinyin is replaced by composingText; if composingText is not valid pinyin either
        // (it starts empty), it is first rebuilt from the tone's Chinese text.
        if (editState.inputActive && currentTone != null) {
            String inputPinyin = currentTone.pinyin;
            if (!toneHelper.isPinyin(inputPinyin)) {
                CustomToast.customToast(ComposeSingerApp.Companion.getInstance(), "您输入的不是拼音", Toast.LENGTH_SHORT);
                //重来拼音
                if (!toneHelper.isPinyin(composingText)) {
                    String s = Pinyin.toPinyin(currentTone.text, "").toLowerCase();
                    composingText = s;
                }
                currentTone.pinyin = composingText;
            }
        }

        // A tone left empty when the keyboard closes becomes "啦" with pinyin "la", and every other
        // empty tone also gets "啦" with pinyin "la".
        if (currentTone != null && currentTone.text.isEmpty()) {//如果当前音被选择，在没有输入任何值的情况下退出软键盘，这个音变为音符
            currentTone.text = "啦";
            currentTone.pinyin = "la";
        }

        // Leaves both editing modes and drops the keyboard scroll before the tone list is filled.
        editState.inputActive = false;
        editState.selectionActive = false;
        editState.scrollY = 0;
        for (int i = 0; i < editState.tones.size(); i++) {
            if (editState.tones.get(i).text.isEmpty()) {
                editState.tones.get(i).text = "啦";
                editState.tones.get(i).pinyin = "la";
            }
        }
        // The cursor animation is stopped 100 ms later on the view's message queue, not at once.
        toneView.postDelayed(new Runnable() {
            @Override
            public void run() {
                toneView.stopCursorAnimation();
            }
        }, 100);

        // The snapshot is taken after all empty tones are filled.
        toneView.saveSnapshot();
        Log.e("startPointY---", "finishComposingText");
        return true;
    }
}
