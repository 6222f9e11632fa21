/*
 * Turns touch gestures on the tone grid into edits of a shared MusicalToneState and the tone list
 * it holds. Taps, double taps and long presses map their pixel position to a one-based grid cell
 * using scrollOffset, scrollY, originX, columnWidth and rowHeight. The handler then selects,
 * moves, splits or creates the tone at that cell, or opens text input for it, while scrolls and
 * flings only change the horizontal offset. Many edits call into ToneCalculator, copy tones into
 * the view's snapshot list and call view.saveSnapshot, and every redraw request goes through
 * invalidateView. With animateScroll on, taps follow a guided path that fills measure ranges and
 * scrolls to the next placeholder range.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.gesture;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.github.promeg.pinyinhelper.Pinyin;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.ui.edit.sound.SoundTable;
import com.zaltatro.composesinger.ui.edit.musicaltone.MusicalToneView;
import com.zaltatro.composesinger.ui.edit.musicaltone.ToneCalculator;
import com.zaltatro.composesinger.ui.edit.musicaltone.callback.ToneCallback;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.vo.model.MusicalTone;
import com.zaltatro.composesinger.vo.model.TonicModel;
import com.zaltatro.composesinger.widgets.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class MusicalToneGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * When true, single taps follow the guided path: blocked or unavailable columns are refused, a
     * tone covering the tap is moved to the tapped row, and taps on empty columns fill a whole
     * measure range.
     */
    public boolean animateScroll = true;
    /**
     * When true, long presses, scrolls and single taps are ignored; double taps and flings do not
     * read it.
     */
    public boolean interactionDisabled = false;
    /**
     * Taken from state.tones in the constructor, so edits here and through state.tones reach the
     * same list unless either field is reassigned.
     */
    public List<MusicalTone> tones;
    private MusicalToneState state;
    private MusicalToneView view;
    /**
     * Measure boundary columns in ascending order; tap handling stops at the first boundary at or
     * past the tapped column, so the order decides which range is picked.
     */
    private List<Integer> columnBounds;
    private int touchRow;
    private int touchColumn;
    /**
     * The view's own list, kept as a copy of tones by clearing and refilling it after guided
     * edits.
     */
    private final List<MusicalTone> tonesSnapshot;
    private InputMethodManager inputMethodManager;
    private ArrayList<TonicModel> tonicModels;
    private int columnCount;
    private boolean flingBlocked = false;
    private int pulseAlpha = 100;
    private boolean multiTouch = false;
    private boolean pendingUpdate = false;
    /**
     * Copied from state.initialColumn but compared against row numbers: a guided tap on an empty
     * column with a row number greater than it is refused, and next-tone row adjustments are
     * measured from it.
     */
    private int anchorColumn = 0;
    //进入编辑时选中音符的拼音
    private String lastPinyin = "";
    private boolean hasToneSelection = false;
    //高亮闪烁动画
    ValueAnimator pulseAnimator = ValueAnimator.ofFloat(1f, 0f);
    private ToneCallback listener;
    private ToneCalculator toneCalculator;

    /**
     * Captures references to the state's lists and the view's snapshot list, tonic models, input
     * manager and callback once, so fields reassigned later on the view or state are not seen
     * here. It also copies the view's chord models into the state and builds the ToneCalculator
     * over the same state.
     */
    public MusicalToneGestureListener(MusicalToneView view, MusicalToneState state) {
        this.state = state;
        this.view = view;
        columnBounds = state.columnBounds;
        tones = state.tones;
        anchorColumn = state.initialColumn;
        tonesSnapshot = view.getOnceForAllMusicalTones();
        inputMethodManager = view.getImm();
        state.chordModelsMap = view.getChordModelsMap();
        state.chordModels = view.getChordModels();
        tonicModels = view.getTonicModels();
        columnCount = state.columnCount;
        listener = view.getOnMusicalToneListener();
        toneCalculator = new ToneCalculator(state);
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (interactionDisabled) {
            super.onLongPress(e);
            return;
        }
        // Set before the empty-cell check, so it stays true even when the press hits no tone;
        // onScroll, onDoubleTap and taps outside touchArea clear it.
        state.longPressActive = true;
        float touchX = e.getX();
        float touchY = e.getY();
        // A press left of the grid origin maps to column 0, which the tap handler treats as no
        // column.
        if (state.scrollOffset + touchX < state.originX) {
            state.selectedColumn = 0;
        } else {
            // Cells are one-based: with originX 50, columnWidth 100 and no scroll, x 250 gives
            // (250 - 50) / 100 = 2, so column 3.
            touchColumn = (int) Math.abs((touchX + state.scrollOffset - state.originX) / state.columnWidth) + 1;
            state.selectedColumn = touchColumn;
        }

        // Dropping focus here keeps the soft keyboard from targeting the view; showKeyboard turns
        // focus back on.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        // Rows use the vertical offset the same way: y 320 with rowHeight 150 and scrollY 0 gives
        // 2.13, truncated to 2, so row 3.
        touchRow = (int) Math.abs((touchY + state.scrollY) / state.rowHeight) + 1;
        state.selectedRow = touchRow;

        if (isCellFree(state.selectedRow, state.selectedColumn)) {
            return;
        }
        // The pressed cell may lie inside a longer tone, so the selection snaps to that tone's
        // start cell and the reported rectangle spans the tone's whole width in screen
        // coordinates.
        MusicalTone musicalTone = toneCalculator.getToneAt(state.selectedRow, state.selectedColumn);
        float left = state.columnWidth * (musicalTone.startColumn - 1) - state.scrollOffset + state.originX;
        float right = state.columnWidth * (musicalTone.endColumn - 1) - state.scrollOffset + state.originX + state.columnWidth;
        int rowTop = (int) ((state.rowHeight * (musicalTone.startRow - 1)) - state.scrollY);
        state.selectedRow = musicalTone.startRow;
        state.selectedColumn = musicalTone.startColumn;
        if (listener != null) {
            // Top and bottom are both the tone's top edge, so the rectangle carries the horizontal
            // span and the vertical position only.
            RectF oldRect = new RectF(left, rowTop, right, rowTop);
            listener.onRectChanged(oldRect, true);
        }
        invalidateView();
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (interactionDisabled) {
            return true;
        }
        // Scrolling cancels any selection or text input: the keyboard is hidden only if one of
        // them was active, and the callback is told the highlight rectangle is gone.
        if (listener != null) {
            if (inputMethodManager.isActive()) {
                if (state.selectionActive || state.inputActive) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            listener.onRectChanged(null, false);
        }
        state.selectionActive = false;
        state.longPressActive = false;
        // distanceX is positive when the finger moves left, so the offset grows and the content
        // shifts left. The offset changes before the two-pointer check, so multi-finger scrolls
        // still move it but return without requesting a redraw.
        state.scrollOffset = state.scrollOffset + distanceX;
        if (e1 != null && e2 != null) {
            if (multiTouch || e1.getPointerCount() == 2 || e2.getPointerCount() == 2) {
                return true;
            }
        }

        invalidateView();
        return true;
    }

    //滑屏时的加速度变化
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are ignored while flingBlocked, locked or frozen is set; flingBlocked is cleared
        // once the first guided tone is added.
        if (flingBlocked) {
            return true;
        }
        if (state.locked) {
            return true;
        }
        if (state.frozen) {
            return true;
        }
        state.selectionActive = false;
        if (view != null && view.getScroller() != null) {
            // The scroller starts from the current offset; velocity is negated because a rightward
            // fling must reduce the offset, the range 0 to Integer.MAX_VALUE keeps it
            // non-negative, and Y stays fixed at 0.
            view.getScroller().fling((int) state.scrollOffset, 0, (int) (-velocityX), 0, 0, Integer.MAX_VALUE, 0, 0);

        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        super.onShowPress(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Only the locked flag gates double taps.
        if (state.locked) {
            return super.onDoubleTap(e);
        }
        // A double tap while text input is open only closes the input and hides the keyboard;
        // nothing is selected.
        if (state.inputActive) {
            state.inputActive = false;
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            invalidateView();
            return super.onDoubleTap(e);
        }
        if (listener != null) {
            listener.onRectChanged(null, false);
        }
        float x = e.getX();
        float y = e.getY();

        // Same cell mapping as in onLongPress, but without the column 0 case for positions left of
        // the origin.
        int column = (int) Math.abs((x + state.scrollOffset - state.originX) / state.columnWidth) + 1;
        int row = (int) Math.abs((y + state.scrollY) / state.rowHeight) + 1;
        if (isCellFree(row, column)) {
            return super.onDoubleTap(e);
        }
        // Selecting a tone records its row, column, list index and object, then starts the cursor
        // animation and opens the keyboard for text entry.
        state.selectionActive = true;
        state.longPressActive = false;
        state.selectedColumn = column;
        state.selectedRow = row;
        state.selectionIndex = toneCalculator.findToneIndex(row, column);
        state.selectedTone = toneCalculator.getToneAt(row, column);
        view.startCursorAnimation();
        toneCalculator.animateView(view, 1f, 0);
        showKeyboard();
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (interactionDisabled) {
            return super.onSingleTapConfirmed(e);
        }
        if (listener != null) {
            listener.onRectChanged(null, false);
        }
        // A tap inside touchArea opens text editing for the current selection and ends there; any
        // other tap first drops the selection and marks a redraw.
        if (state.touchArea.contains(e.getX(), e.getY())) {
            enterEditMode();
            return super.onSingleTapConfirmed(e);
        } else {
            state.selectionActive = false;
            state.longPressActive = false;
            state.redrawPending = true;
        }

        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (multiTouch || e.getPointerCount() == 2) {
            return super.onSingleTapConfirmed(e);
        }
        int scrollRange = 0;
        float touchX = e.getX();
        float touchY = e.getY();
        if (state.scrollOffset + touchX < state.originX) {
            state.selectedColumn = 0;
        } else {
            touchColumn = (int) Math.abs((touchX + state.scrollOffset - state.originX) / state.columnWidth) + 1;
            state.selectedColumn = touchColumn;
        }
        touchRow = (int) Math.abs((touchY + state.scrollY) / state.rowHeight) + 1;
        state.selectedRow = touchRow;
        // Runs after the tapped cell is stored in state and before any calculator query below.
        toneCalculator.refresh();
        //点击在第一列时不处理
        if (state.selectedColumn == 0) {
            hasToneSelection = false;
            return super.onSingleTapConfirmed(e);
        }
        //点击在最后一列时不处理
        if (state.selectedColumn == state.lastColumn) {
            return super.onSingleTapConfirmed(e);
        }
        if (animateScroll) {
            // A guided tap is refused when the column just before it is blocked or the calculator
            // reports the row unavailable there; only the toast is shown and the stored cell
            // remains.
            boolean isContinue = toneCalculator.isRowAvailable(state.selectedRow, state.selectedColumn - 1);
            if (state.blockedColumns.contains(state.selectedColumn - 1) || !isContinue) {
                CustomToast.customToast(ComposeSingerApp.Companion.getAppContext(), R.string.edit_can_click_toast, 0);
                invalidateView();
                return super.onSingleTapConfirmed(e);
            }
            state.selectedTone = toneCalculator.getToneAt(state.selectedRow, state.selectedColumn);
            // If a tone already covers the tapped column, it is replaced by a copy on the tapped
            // row with the same column span; empty text becomes the default syllable, and pinyin
            // is regenerated from the text when the stored value is not pinyin.
            for (int i = 0; i < tones.size(); i++) {
                if (tones.get(i).startColumn <= state.selectedColumn && tones.get(i).endColumn >= state.selectedColumn) {
                    MusicalTone musicalTone = new MusicalTone(i);
                    musicalTone.startColumn = tones.get(i).startColumn;
                    musicalTone.endColumn = tones.get(i).endColumn;
                    musicalTone.startRow = state.selectedRow;
                    musicalTone.endRow = state.selectedRow;
                    musicalTone.text = tones.get(i).text;
                    if (tones.get(i).text.isEmpty()) {
                        musicalTone.text = "啦";
                    }
                    if (!toneCalculator.isPinyin(tones.get(i).pinyin)) {
                        musicalTone.pinyin = Pinyin.toPinyin(musicalTone.text, "").toLowerCase();
                    } else {
                        musicalTone.pinyin = tones.get(i).pinyin;
                    }
                    // The boundary range containing the tone's end gives columnStart; when a
                    // following boundary exists, that range is re-applied and later used as the
                    // scroll target.
                    int columnPosition = toneCalculator.findGroupIndex(tones.get(i).endColumn);
                    int columnStart = columnBounds.get(columnPosition);
                    if (columnPosition + 1 < columnBounds.size()) {
                        scrollRange = columnBounds.get(columnPosition + 1);
                        toneCalculator.applyRange(columnStart, scrollRange, false);
                    }
                    // The next tone's row is recomputed by the calculator from the distances of
                    // the new row and of the next tone's current row to anchorColumn, for example
                    // 10 - 3 = 7 and 10 - 5 = 5.
                    if (i + 1 < tones.size()) {
                        int newRow = anchorColumn - state.selectedRow;
                        int oldRow = anchorColumn - tones.get(i + 1).startRow;
                        state.tones.get(i + 1).startRow = toneCalculator.adjustRow(columnStart, newRow, oldRow);
                        state.tones.get(i + 1).endRow = toneCalculator.adjustRow(columnStart, newRow, oldRow);
                    }
                    tones.set(i, musicalTone);
                    tonesSnapshot.clear();
                    tonesSnapshot.addAll(tones);
                    invalidateView();
                    if (scrollRange != 0) {
                        scrollToRange(columnStart, scrollRange);
                    }
                    view.saveSnapshot();
                    return super.onSingleTapConfirmed(e);
                }
            }
            // No tone covers the column, so the tap must hit a tonic cell or lie near the bottom
            // rows; revealTonicAt also updates which tonics are displayed. The test parses as (not
            // tonic and row < maxRow - 1) or row > anchorColumn, so a row number past anchorColumn
            // is always refused.
            boolean isTonicVisible = revealTonicAt(state.selectedRow, state.selectedColumn);
            if (!isTonicVisible && state.selectedRow < state.maxRow - 1 || state.selectedRow > anchorColumn) {
                Toast.makeText(ComposeSingerApp.Companion.getAppContext(), "只能点击高亮方块", Toast.LENGTH_SHORT).show();
                return super.onSingleTapConfirmed(e);
            }
            // Fills the boundary range containing the tapped column with a new tone: with bounds
            // 4, 8, 12 a tap on column 6 stops at 8 and creates a tone over columns 5 to 8, and
            // the placeholder moves to the next unblocked range, 8 to 12 if boundary 8 is not
            // blocked.
            for (int i = 0; i < columnBounds.size(); i++) {
                // A tap before the first boundary creates a tone from column 1 to it, with the
                // placeholder on the first two boundaries.
                if (i == 0 && state.selectedColumn < columnBounds.get(0)) {
                    //点中第一音符竖线左边，创建第一个音
                    addToneRange(1, columnBounds.get(i), columnBounds.get(i), columnBounds.get(i + 1));
                    invalidateView();
                    view.saveSnapshot();
                    return super.onSingleTapConfirmed(e);
                }
                // Relies on ascending bounds: the first boundary not below the tap ends the range.
                if (columnBounds.get(i) < state.selectedColumn) {
                    continue;
                }
                if (state.selectedColumn == columnBounds.get(i)) {
                    if (i == 0) {
                        //点中第一音符竖线，创建第一个音
                        if (i + 1 < columnBounds.size()) {
                            addToneRange(1, columnBounds.get(i), columnBounds.get(i), columnBounds.get(i + 1));
                        }
                    } else {
                        if (i + 1 < columnBounds.size()) {
                            int free = findFreeColumn(i);
                            addToneRange(columnBounds.get(i - 1) + 1, columnBounds.get(i), columnBounds.get(free), columnBounds.get(free + 1));
                        }
                    }
                } else {
                    if (i + 1 < columnBounds.size()) {
                        int free = findFreeColumn(i);
                        addToneRange(columnBounds.get(i - 1) + 1, columnBounds.get(i), columnBounds.get(free), columnBounds.get(free + 1));
                    }
                }
                // Adding the first tone unblocks flinging and reports a height of 1 to the
                // callback.
                if (tones.size() == 1) {
                    if (listener != null) {
                        flingBlocked = false;
                        listener.onHeightChanged(1);
                    }
                }
                // Scrolls so the new placeholder range is centred under the cursor.
                if (columnBounds.size() > i + 1) {
                    invalidateView();
                    scrollToRange(state.placeholderTone.startColumn, state.placeholderTone.endColumn);
                }
                if (listener != null) {
                    listener.onPositionChanged(tones.size(), columnCount);
                }
                tonesSnapshot.clear();
                tonesSnapshot.addAll(tones);
                view.saveSnapshot();
                return super.onSingleTapConfirmed(e);
            }

        }
        //点击已有音符所在的行时，选中该音符的起始列
        for (int i = 0; i < tones.size(); i++) {
            // Non-guided taps: a tap on the row of a tone that covers the column only moves the
            // selection to that tone's start.
            if (tones.get(i).startColumn <= state.selectedColumn && tones.get(i).endColumn >= state.selectedColumn) {
                if (state.selectedRow == tones.get(i).startRow) {
                    state.selectedColumn = tones.get(i).startColumn;
                    invalidateView();
                    return super.onSingleTapConfirmed(e);
                }
            }
        }

        // 在一个区间里面的处理
        for (int i = 0; i < tones.size(); i++) {
            // A tap inside a tone, past its first column and on another row, shortens that tone to
            // end just before the tap; the loop then stops and a new tone is inserted at the tap.
            if (tones.get(i).startColumn < state.selectedColumn && tones.get(i).endColumn >= state.selectedColumn) {
                if (state.selectedRow != tones.get(i).startRow) {
                    //点击了其他音符
                    tones.get(i).endColumn = state.selectedColumn - 1;
                    break;
                }
            }

            // A tap on a tone's first column replaces the whole tone with a one-column tone on the
            // tapped row, keeping its text and regenerating pinyin from it.
            if (tones.get(i).startColumn == state.selectedColumn) {
                MusicalTone musicalTone = new MusicalTone(state.selectedRow, state.selectedColumn, i);
                musicalTone.text = tones.get(i).text;
                musicalTone.pinyin = Pinyin.toPinyin(tones.get(i).text, "").toLowerCase();
                tones.set(i, musicalTone);
                invalidateView();
                view.saveSnapshot();
                return super.onSingleTapConfirmed(e);
            }
        }
        // Otherwise a new one-column tone is inserted at the tapped cell, keeping tones ordered by
        // start column.
        insertToneAt(state.selectedRow, state.selectedColumn);
        view.saveSnapshot();
        invalidateView();
        if (animateScroll) {
            ValueAnimator scrollAnimator = ValueAnimator.ofFloat(0, 1);
            scrollAnimator.setDuration(500);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (view.getScroller().computeScrollOffset()) {
                        view.scrollBy((int) ((state.scrollOffset * animation.getAnimatedFraction() + state.columnWidth)), 0);
                        invalidateView();
                    }
                }
            });
        }
        return super.onSingleTapConfirmed(e);
    }


    /**
     * Every redraw request from this listener and its animations goes through here, delegating to
     * the view's enableDraw.
     */
    public void invalidateView() {
        view.enableDraw();
    }

    /**
     * Animates scrollOffset so the cursor is centred on the middle of the column range: with range
     * 8 to 12, columnWidth 100, originX 50 and cursorWidth 100, the target is 100 * 10 + 50 - 50 =
     * 1000. Any running pulse is cancelled first, and the pulse restarts when the 500 ms scroll
     * ends unless the GUIDE_TWINK preference is set.
     */
    public void scrollToRange(final int scrollRangeStart, final int scrollRangeEnd) {
        final int startX = (int) (state.columnWidth * ((scrollRangeEnd - scrollRangeStart) / 2.0f + scrollRangeStart) + state.originX - state.cursorWidth / 2);
        if (pulseAnimator.isStarted()) {
            pulseAnimator.cancel();
        }

        ValueAnimator scrollAnimator = ValueAnimator.ofFloat(1, 0);
        scrollAnimator.setDuration(500);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidateView();
                // Each frame moves the offset toward the target by the elapsed fraction of the
                // remaining gap, so motion slows near the end and the final frame, at fraction 1,
                // lands exactly on startX.
                state.scrollOffset = +(state.scrollOffset + (startX - state.scrollOffset) * animation.getAnimatedFraction());
                // The value runs from 1 to 0, so 0 marks the last frame.
                if ((float) (animation.getAnimatedValue()) == 0.0f) {
                    //闪烁动画
                    if (!AppPrefsBase.INSTANCE.getSharedBoolean("GUIDE_TWINK", false)) {
                        startPulse();
                    }
                }
            }
        });
        scrollAnimator.start();
    }

    /**
     * Always adds a new tone; the removed path of setToneRange is not reached from here.
     */
    private void addToneRange(int startColumn, int endColumn, int newColumn, int oldColumn) {
        setToneRange(startColumn, endColumn, newColumn, oldColumn, false);
    }

    /**
     * Moves the placeholder to span newColumn to oldColumn, appends a tone over startColumn to
     * endColumn on the selected row unless removed is set, then applies the placeholder range
     * through the calculator variant matching the layout. When removed, the selection jumps to the
     * placeholder start instead.
     */
    private void setToneRange(int startColumn, int endColumn, int newColumn, int oldColumn, boolean removed) {
        state.placeholderTone.startColumn = newColumn;
        state.placeholderTone.endColumn = oldColumn;
        if (!removed) {
            // The new tone takes the next list position as its index.
            MusicalTone musicalTone = new MusicalTone(tones.size());
            musicalTone.startColumn = startColumn;
            musicalTone.endColumn = endColumn;
            musicalTone.startRow = state.selectedRow;
            musicalTone.endRow = state.selectedRow;
            tones.add(musicalTone);
        }
        if (state.simpleLayout) {
            toneCalculator.applyRange(newColumn, oldColumn, false, removed);
        } else {
            toneCalculator.applyRange(newColumn, oldColumn, removed);
        }
        if (removed) {
            state.selectedColumn = newColumn;
        }
    }

    //引导高亮闪烁动画
    private void startPulse() {
        // The animated value falls from 1 to 0 over 3 s and the alpha dips and returns: 100 at 1,
        // down to 25 at 0.5 through (v - 0.5) * 150 + 25, and back to 100 at 0 through 100 - v *
        // 150.
        pulseAnimator.setDuration(3000);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if ((float) animation.getAnimatedValue() <= 0.5) {
                    pulseAlpha = 100 - (int) ((float) (animation.getAnimatedValue()) * 150f);
                } else
                    pulseAlpha = (int) (((float) (animation.getAnimatedValue()) - 0.5) * 150) + 25;
                invalidateView();
            }
        });
        pulseAnimator.start();
    }

    /**
     * A cell is taken only by a tone whose start row matches and whose column span includes it;
     * endRow is not consulted.
     */
    private boolean isCellFree(int row, int column) {
        for (int i = 0; i < tones.size(); i++) {
            if (tones.get(i).startRow == row && tones.get(i).endColumn >= column
                    && tones.get(i).startColumn <= column) {
                return false;
            }
        }
        return true;
    }

    /**
     * Remembers the selected tone's pinyin before editing, then grows the offset so the edit line
     * sits at least 815 px down: with viewHeight 2000, row 8 and rowHeight 150 the line is at 2000
     * - 9 * 150 = 650, so the offset grows by 165.
     */
    private void enterEditMode() {
        state.inputActive = true;
        state.selectedTone = toneCalculator.getToneAt(state.selectedRow, state.selectedColumn);
        lastPinyin = state.selectedTone.pinyin;
        int editLineY = state.viewHeight - (state.selectedRow + 1) * state.rowHeight;
        if (editLineY < 815) {
            state.scrollOffset += (815 - editLineY);   //需要改变的距离
        }
        if (listener != null) {
            listener.onRectChanged(null, false);
        }
        view.startCursorAnimation();
        showKeyboard();

    }

    /**
     * The view has to be focusable and hold focus before the soft input is toggled, since
     * onLongPress clears focusability.
     */
    private void showKeyboard() {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Places a one-column tone by start column: before the first tone if that starts later,
     * between the adjacent pair whose starts bracket the column, or appended. With starts 2, 5, 9,
     * column 7 inserts at index 2 and column 12 appends. A tone found during the scan that already
     * starts at the column is moved to the row in place with a new sound id instead.
     */
    private void insertToneAt(int row, int column) {
        int insertIndex = -1;
        if (!tones.isEmpty() && tones.get(0).startColumn > column) {
            insertIndex = 0;
        } else {
            for (int i = 0; i < tones.size() - 1; i++) {
                if (tones.get(i).startColumn == column) {
                    tones.get(i).startRow = row;
                    tones.get(i).endColumn = row;
                    tones.get(i).startColumn = column;
                    tones.get(i).endColumn = column;
                    // The sound id is read from SoundTable at row + 22, so that sum must be a
                    // valid index into the table.
                    tones.get(i).soundId = SoundTable.soundIds[row + 22] - 20;
                    return;
                }
                if (tones.get(i).startColumn < column && tones.get(i + 1).startColumn > column) {
                    insertIndex = i + 1;
                    break;
                }
            }
        }
        if (insertIndex == -1) {
            tones.add(new MusicalTone(row, column, tones.size()));
        } else {
            tones.add(insertIndex, new MusicalTone(row, column, insertIndex));
        }
    }

    /**
     * Returns the index of the first boundary, from placeholder up to the second-to-last, whose
     * column is not in blockedColumns, or placeholder itself if all are blocked; stopping one
     * short keeps index + 1 valid for the caller.
     */
    private int findFreeColumn(int placeholder) {
        int endColumn = placeholder;
        for (int i = placeholder; i < columnBounds.size() - 1; i++) {
            boolean isBlocked = false;
            for (int j = 0; j < state.blockedColumns.size(); j++) {
                if (columnBounds.get(i).equals(state.blockedColumns.get(j))) {
                    isBlocked = true;
                    break;
                }
            }
            if (!isBlocked) {
                endColumn = i;
                break;
            }
        }
        return endColumn;
    }

    /**
     * Decides whether a tonic cell is shown and reports whether a tonic model exists at the cell.
     * measureIndex comes from the range holding state.selectedColumn, not the column argument:
     * with columnsPerMeasure 16, giving group width 8, and a range ending at 16, it is 2.
     */
    private boolean revealTonicAt(int row, int column) {
        int measureIndex = 0;
        for (int i = 0; i < columnBounds.size() - 1; i++) {
            if (columnBounds.get(i) <= state.selectedColumn && columnBounds.get(i + 1) >= state.selectedColumn) {
                measureIndex = columnBounds.get(i + 1) / (state.columnsPerMeasure / 2);
                break;
            }
        }
        for (int i = 0; i < tonicModels.size(); i++) {
            if (tonicModels.get(i).row == row && tonicModels.get(i).column == column) {
                if (tonicModels.get(i).isDisplay) {
                    return true;
                }
                if (tonicModels.get(i).isTonic) {
                    // A tonic is revealed at the start of the next group (column 24 when
                    // measureIndex is 2) or anywhere in groups up to measureIndex (column 20,
                    // since 20 / 8 = 2), while column 30 stays hidden; the method returns true for
                    // a hidden tonic as well.
                    if (tonicModels.get(i).column % (state.columnsPerMeasure / 2) == 0 && tonicModels.get(i).column / (state.columnsPerMeasure / 2) == measureIndex + 1) {
                        tonicModels.get(i).isDisplay = true;
                    } else {
                        if (tonicModels.get(i).column / (state.columnsPerMeasure / 2) <= measureIndex) {
                            tonicModels.get(i).isDisplay = true;
                        } else {
                            tonicModels.get(i).isDisplay = false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }


}
