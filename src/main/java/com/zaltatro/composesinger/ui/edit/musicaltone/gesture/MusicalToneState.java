/*
 * Mutable holder of everything the tone grid shares: paints, layout sizes in pixels, the tone
 * list, measure boundaries, scroll offsets, the selected cell and the interaction flags. The
 * gesture listener and ToneCalculator read and write one instance directly through public fields,
 * with no change notification, so whoever edits a field must request a redraw.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.gesture;

import android.graphics.Paint;
import android.graphics.RectF;

import com.zaltatro.composesinger.ui.edit.musicaltone.ToneInstrument;
import com.zaltatro.composesinger.ui.edit.musicaltone.ToneRules;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.vo.model.ChordModel;
import com.zaltatro.composesinger.vo.model.MusicalTone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicalToneState {
    /**
     * Width of one grid column in pixels; tap positions are divided by it to get the column.
     */
    public int columnWidth = 100;
    public Paint borderPaint;
    public Paint fillPaint;
    public Paint tonePaint;
    public Paint dividerPaint;
    public Paint cursorPaint;
    public Paint selectPaint;
    public int cursorWidth = 100;
    /**
     * Horizontal scroll in pixels; larger values show columns further right, and flings keep it at
     * or above 0.
     */
    public float scrollOffset;
    public int selectionIndex = 0;
    public MusicalTone selectedTone;
    public int viewHeight = 100;
    public int rowHeight = 150;
    public List<MusicalTone> tones= new ArrayList<>();
    /**
     * Ascending measure boundary columns used to size new tones and placeholder ranges.
     */
    public List<Integer> columnBounds = new ArrayList<>();
    public List<Integer> blockedColumns = new ArrayList<>();
    public Map<Integer, Integer> columnMap = new HashMap<>();
    /**
     * One-based; 0 means a tap left of originX.
     */
    public int selectedColumn = 0;
    public int selectedRow = 0;
    public int paddingLeft = 20;
    public int lastColumn = 20;
    public int columnsPerMeasure = 16;
    public float strokeWidth = 3f;
    public float dividerWidth = DisplayUtils.dip2px(2.0f);
    /**
     * Placeholder range for the next guided tone; the listener uses only its start and end
     * columns.
     */
    public MusicalTone placeholderTone = new MusicalTone(-1);
    public HashMap<Integer, Boolean> displayedFlags = new HashMap<>();
    public int bottomMargin = 100;
    public boolean simpleLayout;
    public List<ChordModel> chordModels;
    public HashMap<Integer, ChordModel> chordModelsMap;
    public Paint textPaint;
    public Paint gridPaint;
    public Paint shadowPaint;
    public Paint highlightPaint;
    public Paint hintPaint;
    public int originX;
    /**
     * A tap inside it opens text input for the selected tone.
     */
    public RectF touchArea;
    //是否展开输入
    public boolean inputActive = false;
    //长按的激活
    public boolean longPressActive = false;
    //选中的激活
    public boolean selectionActive = false;
    //是否可用
    public boolean enabled = true;
    //锁定
    public boolean locked = false;
    //是否重绘制
    public boolean redrawPending = false;
    //左右拖动
    public boolean dragging = false;
    //冻结
    public boolean frozen = false;
    public float fadeOffset = 0;
    /**
     * Scroll offset when a tone was pressed; the grid holds it while the tone is dragged.
     */
    public float frozenScrollOffset = 0;
    /**
     * Copied into the listener's anchorColumn.
     */
    public int initialColumn = 0;
    public int maxRow = 0;
    public int tonicCount = 0;
    public ToneRules options;
    public float baseTextSize = 48.0f;
    public int padding = 0;
    public int columnCount;
    public Paint tonicPaint;
    public Paint linePaint;
    public Paint chordPaint;
    public Paint pinyinPaint;
    public Paint rowLinePaint;
    /**
     * Vertical scroll in pixels; volatile, so a write from one thread is visible to others.
     */
    public volatile float scrollY;
    public ToneInstrument instrument = ToneInstrument.PIANO;
    public int activeIndex = 0;
}
