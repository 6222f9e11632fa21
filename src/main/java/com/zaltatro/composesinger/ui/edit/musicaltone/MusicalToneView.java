/*
 * Draws and edits a grid of sung tones on a SurfaceView, using its own drawing thread, and handles
 * touch, soft-keyboard text, playback scrolling and undo/redo. loadAccompaniment parses an
 * AccompanimentDetails into several derived values: column and measure timing, rest columns, chord
 * groups and pitch timings. initRenderer then copies paints, layout and the working lists into one
 * shared MusicalToneState, which the renderers in RenderChain, the gesture listener,
 * ToneInputConnection and ToneCalculator all read and change. The thread started in surfaceCreated
 * draws a frame whenever drawEnabled is set, playback is locked on, or the scroller is still
 * moving. Edits end in saveSnapshot, which serializes tones, tonic models and displayed flags to
 * JSON in an undo/redo list that undo and redo restore from. The lyric methods map tones onto the
 * section layout to read or write lyric text and to build timed pitch models.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.ui.edit.musicaltone.callback.StateCallback;
import com.zaltatro.composesinger.ui.edit.musicaltone.callback.ToneCallback;
import com.zaltatro.composesinger.ui.edit.musicaltone.comparator.IntegerComparator;
import com.zaltatro.composesinger.ui.edit.musicaltone.comparator.TonicModelComparator;
import com.zaltatro.composesinger.ui.edit.musicaltone.gesture.ColumnLabelRenderer;
import com.zaltatro.composesinger.ui.edit.musicaltone.gesture.GridRenderer;
import com.zaltatro.composesinger.ui.edit.musicaltone.gesture.MusicalToneGestureListener;
import com.zaltatro.composesinger.ui.edit.musicaltone.gesture.MusicalToneState;
import com.zaltatro.composesinger.ui.edit.musicaltone.gesture.NoteRenderer;
import com.zaltatro.composesinger.ui.edit.musicaltone.gesture.RenderChain;
import com.zaltatro.composesinger.ui.edit.musicaltone.gesture.ToneInputConnection;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.InputVerifyUtil;
import com.zaltatro.composesinger.utils.JsonUtils;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.composesinger.vo.AccompanimentDetails;
import com.zaltatro.composesinger.vo.model.ChordModel;
import com.zaltatro.composesinger.vo.model.MusicalTone;
import com.zaltatro.composesinger.vo.model.PitchModel;
import com.zaltatro.composesinger.vo.model.SnapshotModel;
import com.zaltatro.composesinger.vo.model.SnapshotModelStr;
import com.zaltatro.composesinger.vo.model.TonicModel;
import com.zaltatro.composesinger.vo.model.UndoRedoLinkedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.base.ThreadUtils;

/**
 * Both the UI thread and the drawing thread read and write viewState and the lists it points to.
 * Of the fields below, only drawEnabled is volatile.
 */
public class MusicalToneView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Created at the end of initPaints and filled by initRenderer. Every method that touches it
     * depends on initPaints having run first, which initView guarantees.
     */
    private MusicalToneState viewState;
    private StateCallback undoRedoListener;
    private RectF contentRect;
    private ToneCallback musicalToneListener;

    private Paint backgroundPaint;

    private Paint selectPaint;

    private Paint tonePaint;

    private Paint gridPaint;

    private Paint linePaint;

    private Paint textPaint;
    private Paint chordPaint;
    private Paint hintPaint;
    private Paint lyricPaint;

    private Paint pinyinPaint;

    private Paint shadowPaint;
    private Paint cursorPaint;


    private Paint borderPaint;


    private final float strokeWidth = 3f;  // 笔触宽度

    private final float dividerWidth = DisplayUtils.dip2px(2);


    private float baseTextSize = DisplayUtils.dip2px(16);

    /**
     * After initRenderer, this is the same list object as viewState.tones, so changes made through
     * either name show up in both.
     */
    private final List<MusicalTone> tones = new ArrayList<>();

    /**
     * Holds one list per chord placed by loadAccompaniment. Each list has a TonicModel for every
     * chord degree on every column of that chord's span, sorted with TonicModelComparator.
     */
    private ArrayList<ArrayList<TonicModel>> tonicGroups;

    private boolean hasPendingEdit = false;
    private ArrayList<TonicModel> tonicModels;
    private boolean enabled = true;
    /**
     * Stores the running column position after every section item, rests included. applyGuideState
     * and handleDragTouch use consecutive entries as the start and end of a group.
     */
    List<Integer> chordStartColumns = new ArrayList<>();
    /**
     * Lists every column covered by an item with a negative column count; loadAccompaniment sorts
     * it in place with IntegerComparator.
     */
    List<Integer> restColumns = new ArrayList<>();
    /**
     * Maps the first column of each rest run to the run's length in columns.
     */
    Map<Integer, Integer> columnGapMap = new HashMap<>();
    List<PitchModel> pitchModels = new ArrayList<>();
    /**
     * Length of one column in milliseconds. It keeps 200 until a time signature that splits into
     * exactly two parts is parsed.
     */
    private int columnDuration = 200;
    /**
     * Length of one measure in milliseconds. It stays 0 if the time signature does not split into
     * two parts.
     */
    private int measureDuration = 0;

    private ToneRules toneRuleSet;
    /**
     * Increases once for each section item with a positive column count. initRenderer hands it on
     * as viewState.columnCount, and it is reported as the maximum in onPositionChanged.
     */
    private int progressMax = 0;
    /**
     * Keyed by the first column of the span that a chord covers.
     */
    private HashMap<Integer, ChordModel> chordModelsMap;

    private List<ChordModel> chordModels;

    private List<String> sectionList;

    private List<Integer> sectionLengths = new ArrayList<>();

    private ToneInstrument playMode = ToneInstrument.PIANO;


    /**
     * Marks the slot for the next tone to be entered. loadAccompaniment replaces it and sets it to
     * the first cell of the first tonic group.
     */
    private MusicalTone placeholderTone = new MusicalTone(-1);

    private int pendingAlpha = 100;

    private int cursorAlpha = 100;

    private int frameDuration = 5;

    private boolean guideShown = false;

    private boolean polyphonic = false;
    /**
     * 表示是否已经加载过伴奏
     */
    private boolean accompanimentLoaded = false;

    /**
     * Built-in accompaniment in the JSON shape that AccompanimentDetails parses. drawFrame loads
     * it while accompanimentLoaded is still false.
     */
    private final String defaultAccompanimentJson = "{\"root\":2,\"tonics\":[\"0\",\"4|1,4,6 5|2,5,7\",\"3|3,5,7 6|1,3,6\",\"2|2,4,6 5|2,5,7\",\"1|1,3,5,1+ 5|1,3,5,1+\",\"4|1,4,6,1+ 5|2,5,7\",\"3|3,5,7 6|3,6,1+\",\"2|2,4,6 5|2,5,7\",\"1|1,3,5,1+ 5|1,3,5,1+\",\"1|1,1+\"],\"note\":8,\"sections\":[\"10\",\"8,8,8,8,80,8,8,8\",\"8,8,8,8,80,8,8,8\",\"80,8,8,8,80,8,8,8\",\"8,8,8,8,4,80,8\",\"4,8,8,4,8,80\",\"4,4,4,80,8\",\"4,8,8,4,80,8\",\"4,4,4,4\",\"2,20\"],\"hash\":\"398fb8f2ab5b62a4060c45c4ecb1b2ec\",\"wavhash\":\"ca5e4ffd8643c38aaac1b05ff14fcdb5\",\"speed\":76,\"timesignature\":\"4|4\",\"tone\":\"C\",\"starttime\":3150}";


    /**
     * Runs from 1.0 to 0.0. startCursorAnimation turns its value into viewState.bottomMargin.
     */
    ValueAnimator cursorAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);

    /**
     * Column from which applyGuideState searches for the next chord range. restoreSnapshot sets it
     * back to -1.
     */
    private int pendingColumn = -1;

    /**
     * Tones supplied from outside through setOnceForAllMusicalTones; applyGuideState copies them
     * into the grid.
     */
    private final List<MusicalTone> onceForAllTones = new ArrayList<>();

    private boolean finished = false;

    /**
     * Keys are built by markTonicCell as (row << 16) ^ column. For example, row 10 and column 5
     * give 655360 ^ 5 = 655365.
     */
    private HashMap<Integer, Boolean> tonicMarks = new HashMap<>();

    private final Context context;

    /**
     * Set to 13 in initView. Chord degrees are subtracted from it to get grid rows, so degree 4
     * lands on row 9 and degree 8 on row 5.
     */
    private int baseRow = 0;

    private int topRow = 0;

    /**
     * Set to 6 in initView. initRenderer passes it on as viewState.maxRow, which sets the lower
     * end of the rows a dragged tone may take.
     */
    private int bottomRow = 0;

    private int extraRow = 0;

    private final int defaultStep = 1;

    /**
     * Only stored by setToneRange; nothing in this class reads it.
     */
    private NoteName toneRange;

    public InputMethodManager getImm() {
        return inputMethodManager;
    }

    private InputMethodManager inputMethodManager;

    public HashMap<Integer, ChordModel> getChordModelsMap() {
        return chordModelsMap;
    }

    private boolean ready = false;

    private boolean paused = false;

    public List<ChordModel> getChordModels() {
        return chordModels;
    }

    public ArrayList<TonicModel> getTonicModels() {
        return tonicModels;

    }

    /**
     * Needs initRenderer to have run first, because cursorHelper is created there. The selection
     * index comes from the selected column only, and the keyboard is requested last, once the
     * cursor animation has started.
     */
    public void startEditing() {
        viewState.inputActive = true;
        viewState.selectionIndex = findToneIndex(viewState.selectedRow, viewState.selectedColumn);
        if (musicalToneListener != null) {
            musicalToneListener.onRectChanged(null, false);
        }
        startCursorAnimation();
        cursorHelper.animateView(this, 1.0f, 0.0f);
        showKeyboard();
    }

    /**
     * Returns the first tone whose inclusive range startColumn..endColumn contains the column. The
     * row is not compared, and the method returns 0 when no tone matches.
     */
    public int findToneIndex(int row, int column) {
        for (int i = 0; i < viewState.tones.size(); i++) {
            if (viewState.tones.get(i).endColumn >= column && column >= viewState.tones.get(i).startColumn) {
                return i;
            }
        }
        return 0;
    }
    /**
     * Runs from initView after the cell size is known, because the lyric text size is derived from
     * columnWidth.
     */
    private void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        tonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        chordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        strokePaintDark = new Paint(Paint.ANTI_ALIAS_FLAG);

        pinyinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        strokePaintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);

        strokePaintLight= new Paint(Paint.ANTI_ALIAS_FLAG);

        strokePaintBlue= new Paint(Paint.ANTI_ALIAS_FLAG);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        lyricPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lyricPaint.setTextAlign(Paint.Align.LEFT);    // 左对齐
        //设置每列的字体大小宽度比例
        baseTextSize = columnWidth * 1.0f * 8f / 17f;
        // For example, a 1600 px display gives rowHeight 100 and columnWidth 68, so lyric text is
        // 68 * 8 / 17 = 32 px.
        lyricPaint.setTextSize(baseTextSize);
        lyricPaint.setColor(Color.WHITE);


        pinyinPaint.setColor(Color.parseColor("#A6B0C8"));
        pinyinPaint.setTextSize(SystemUtil.dip2px(context, 12));

        shadowPaint.setTextSize(SystemUtil.dip2px(context, 16));
        shadowPaint.setStrokeWidth(10);
        shadowPaint.setColor(Color.parseColor("#5A5A65"));

        backgroundPaint.setColor(Color.parseColor("#424148"));
        backgroundPaint.setAntiAlias(true); // 抗锯齿
        selectPaint.setColor(Color.parseColor("#4D00D5D2"));
        selectPaint.setAntiAlias(true); // 抗锯齿
        tonePaint.setColor(Color.parseColor("#FFCFA4"));
        tonePaint.setAntiAlias(true); // 抗锯齿

        selectPaint.setAntiAlias(true); // 抗锯齿

        textPaint.setColor(Color.parseColor("#666571"));
        textPaint.setAntiAlias(true); // 抗锯齿

        linePaint.setColor(Color.parseColor("#99FFCFA4"));
        linePaint.setAntiAlias(true); // 抗锯齿

        selectPaint.setAntiAlias(true); // 抗锯齿

        chordPaint.setColor(Color.parseColor("#1AFFFFFF"));
        chordPaint.setAntiAlias(true); // 抗锯齿

        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColor(Color.parseColor("#FFFFFF"));
        cursorPaint.setStrokeWidth(strokeWidth);
        cursorPaint.setAntiAlias(true); // 抗锯齿
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#FFEED3"));
        borderPaint.setStrokeWidth(SystemUtil.dip2px(context, 1));
        borderPaint.setAntiAlias(true);

        strokePaintDark.setStyle(Paint.Style.STROKE);
        strokePaintDark.setColor(Color.parseColor("#787887"));
        strokePaintDark.setStrokeWidth(strokeWidth);
        strokePaintDark.setAntiAlias(true);

        strokePaintBlue.setStyle(Paint.Style.STROKE);
        strokePaintBlue.setColor(Color.parseColor("#99A8B2C9"));
        strokePaintBlue.setStrokeWidth(strokeWidth);
        strokePaintBlue.setAntiAlias(true);


        gridPaint.setColor(Color.parseColor("#80D9B39D"));
        gridPaint.setAntiAlias(true); // 抗锯齿
        strokePaintLight.setStyle(Paint.Style.STROKE);
        strokePaintLight.setColor(Color.parseColor("#A6B0C8"));
        strokePaintLight.setStrokeWidth(strokeWidth);
        strokePaintLight.setAntiAlias(true);

        hintPaint.setColor(context.getResources().getColor(R.color.color_black_30));

        hintPaint.setAntiAlias(true); // 抗锯齿
        hintPaint.setStrokeWidth(SystemUtil.dip2px(context, 1));


        // The state object is created here, so it exists before the surface or any accompaniment
        // does.
        viewState = new MusicalToneState();
    }

    public MusicalToneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs last, after super and the context field are set, because it reads context to
     * size rows and create the input manager.
     */
    public MusicalToneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    boolean initialized = false;

    private float scrollVelocity = 0f;



    private int touchColumn = 0;             // 触摸点转换后的列号
    private int currentColumn = 0; // 当前列
    private int currentRow = 0;    // 当前行
    private int touchRow = 0;    // 触摸点转换后的行号

    /**
     * Null until the first initRenderer call, and replaced on every load. Callers such as
     * isChineseInput and handleDragTouch check it for null.
     */
    private ToneCalculator cursorHelper;  // 光标辅助类实例



    private boolean longPressActive = false; // 是否处于长按状态

    private boolean selectionActive = false; // 是否处于选中状态

    private float pendingOffset = 0f; // 待处理的偏移

    private int minColumnWidth = 100;  // 最小列宽（像素）
    private int minRowHeight = 150;    // 最小行高（像素）



    private int columnWidth = 100;  // 当前列宽（像素）
    private int rowHeight = 150;    // 当前行高（像素）

    // 边距
    private int basePadding = 20;

    private int defaultOffset = 10;


    private int maxWidth = 250;

    // 总列数
    private int totalColumns = 16 * 8;

    private float scrollOffsetX = 0f;  // 当前水平滚动偏移（像素）
    private int scrollY = 0;        // 当前垂直滚动偏移（像素）

    private OverScroller scroller;
    private GestureDetectorCompat gestureDetector;

    private int idleCounter = 36;

    int displayHeight = 0;

    private SurfaceHolder surfaceHolder;
    /**
     * Holds the canvas locked by the frame in progress. When loadAccompaniment runs inside
     * drawFrame, initRenderer hands this same canvas to RenderChain.reset.
     */
    private Canvas canvas;
    private boolean running;
    /**
     * Written by enableDraw and disableDraw from any thread and read by the drawing loop; volatile
     * makes each write visible to the other thread.
     */
    private volatile boolean drawEnabled = true;

    private boolean editingActive = false;

    private boolean scrollEnded = false;

    private boolean dragging = false;

    private boolean loaded = false;

    private boolean pendingUpdate = false;

    /**
     * 设置音域
     */
    public void setToneRange(NoteName toneRange) {
        this.toneRange = toneRange;

    }

    /**
     * The result goes straight into loadAccompaniment. A parse failure surfaces inside drawFrame's
     * try block, where it is printed.
     */
    private AccompanimentDetails getDefaultAccompaniment() {
        return JsonUtils.fromJson(defaultAccompanimentJson, AccompanimentDetails.class);
    }

    /**
     * Rebuilds all derived grid data from one accompaniment. Afterwards initRenderer republishes
     * it to viewState and saveSnapshot records it as the first history entry, so it should only
     * run when the current edits may be discarded.
     */
    public void loadAccompaniment(AccompanimentDetails accompanimentDetails) {
        chordModels = new ArrayList<>();
        tonicModels = new ArrayList<>();
        tonicGroups = new ArrayList<>();
        chordModelsMap = new HashMap<>();
        //如果需要重新更新播放数据，需要清空之前记录的编辑历史记录
        undoRedoList.removeAll();

        finished = false;
        restColumns.clear();
        columnGapMap.clear();


        progressMax = 0; // 进度条最大值
        chordStartColumns.clear();

        pitchModels.clear();
        tones.clear();

        currentRow = 0;
        currentColumn = 0;
        // A fresh object rather than a reset of the old one; initRenderer hands this new instance
        // to viewState.
        placeholderTone = new MusicalTone(-1, -1);
        scrollOffsetX = 0;
        undoRedoList.removeAll();
        sectionList = accompanimentDetails.getSections();
        noteValue = accompanimentDetails.getNote();
        // Total columns are ten measures' worth; for example, noteValue 8 gives 80 columns.
        totalColumns = noteValue * 10;

        toneRuleSet = new ToneRules();

        String signature = accompanimentDetails.getTimesignature();
        signature = signature.trim();
        // The signature is split at the bar (or slash), so "4|4" gives ["4","4"] and "12|8" gives
        // ["12","8"]; times[0] is the beats per measure.
        String[] times = signature.split("[|/]");

        if (times.length == 2) {
            // Beats per measure come from the first part and tempo from getSpeed. For example,
            // speed 120 with "4|4" gives 60 / 120 * 1000 * 4 = 2000 ms per measure, and with
            // noteValue 8 each column lasts 250 ms.
            measureDuration = (int) (60.0f / accompanimentDetails.getSpeed() * 1000.0f * java.lang.Integer.parseInt(times[0].trim()));
            columnDuration = measureDuration / noteValue;
        }
        List<String> list = accompanimentDetails.getTonics();

        // Each tonic entry holds space-separated chords in the form "x|a,b,c". Only the degrees
        // after the bar are kept, and each chord becomes one ChordModel in order.
        for (int tonicIndex = 0; tonicIndex < list.size(); tonicIndex++) {
            // An entry of "0" adds no chord. When it is the first entry, the initial scroll moves
            // one measure in, though that value is replaced later if any tonic group gets built.
            if (list.get(tonicIndex).equals("0")) {
                if (tonicIndex == 0) {

                    scrollOffsetX = noteValue * columnWidth;
                }
                continue;
            }
            String[] chordList = list.get(tonicIndex).split(" ");
            for (String chordItem : chordList) {
                String[] mList = chordItem.split("\\|");
                List<Integer> chord = new ArrayList<>();

                // A chord item without a bar contributes no ChordModel, so the later chord indexes
                // shift down by one.
                if (mList.length > 1) {
                    String[] tonics = mList[1].split(",");
                    for (String tonic : tonics) {
                        // "1+" is stored as degree 8 and "7-" as degree 0; any other token must
                        // parse as an integer. For example, "2|2,4,1+" becomes the chord [2, 4,
                        // 8].
                        if (tonic.equals("1+")) {
                            chord.add(8);
                        } else {
                            if (tonic.equals("7-")) {
                                chord.add(0);
                            } else {
                                chord.add(java.lang.Integer.parseInt(tonic));
                            }
                        }
                    }
                    Integer tmpArray[] = new Integer[chord.size()];
                    chordModels.add(new ChordModel(chord.toArray(tmpArray)));
                }

            }
        }

        // In polyphonic mode, fillPolyphonyRules fills toneRuleSet instead of fillToneRules;
        // initRenderer then publishes the result as viewState.options.
        if (polyphonic) {
            PolyphonyRules.fillPolyphonyRules(toneRuleSet);
        } else {
            PolyphonyRules.fillToneRules(toneRuleSet);
        }
        Log.e("toneRules", toneRuleSet.toString());

        // Lays out the sections column by column. start is the running column count, pitchStart
        // the running time in ms, chordIndex the next unused ChordModel, and tmpIndex flags a
        // chord that was deferred because its position fell inside a rest.
        int start = 0;
        int pitchStart = measureDuration;
        int chordIndex = 0;
        int tmpIndex = 0;
        for (String text : sectionList) {
            String[] items = text.split(",");
            for (String tmpItem : items) {
                int columns = 0;
                String item = tmpItem;
                // An item of "0" ends the items of its section.
                if (java.lang.Integer.parseInt(item) == 0) break;
                columns = ToneCalculator.toColumns(java.lang.Integer.parseInt(item), noteValue);
                start += Math.abs(columns);
                // A negative column count means a rest. For example, with start at 8 and -4
                // columns, start becomes 12, columns 11, 10, 9 and 8 are added to restColumns, and
                // columnGapMap gets 8 -> 4.
                if (columns < 0) {
                    for (int j = 0; j < Math.abs(columns); j++) {
                        this.restColumns.add(start - j - 1);
                    }
                    // Adding the negative count gives the first column of the rest run.
                    columnGapMap.put((start + columns), Math.abs(columns));
                } else {
                    progressMax++;
                    // A chord deferred by the boundary check below is placed on this first
                    // sounding item after the rest, covering this item's columns.
                    if (tmpIndex != 0) {
                        ArrayList<TonicModel> group = new ArrayList<>();
                        for (int j = 0; j < columns; j++) {
                            if (chordModels.size() > chordIndex) {
                                for (int k = 0; k < chordModels.get(chordIndex).chords.length; k++) {
                                    // Row is baseRow minus the degree, so with baseRow 13, degree
                                    // 8 goes to row 5 and degree 0 to row 13.
                                    group.add(new TonicModel(baseRow - chordModels.get(chordIndex).chords[k], start - j - 1, true));
                                }
                            }
                        }
                        if (chordIndex < chordModels.size()) {
                            // Key is the first column of this item's span.
                            chordModelsMap.put(start - Math.abs(columns), chordModels.get(chordIndex));
                            Collections.sort(group, new TonicModelComparator());
                            tonicGroups.add(group);
                            chordIndex++;
                            tmpIndex = 0;
                        }
                    }
                }

                int length = Math.abs(columns);

                // Added for every item, rests included, so consecutive entries bracket each item's
                // columns.
                chordStartColumns.add(start);
                // A "10" item adds a pitch model at time 0 covering its length and then ends the
                // section, skipping the chord check below.
                if (item.equals("10")) {
                    pitchModels.add(new PitchModel(0, length * columnDuration));
                    break;
                }
                // Pitch times start one measure in, because pitchStart is seeded with measureDuration.
                pitchModels.add(new PitchModel(pitchStart, columnDuration * length));
                pitchStart += columnDuration * length;
                // A chord is assigned only when the item starts on a half-measure boundary. With
                // noteValue 8, an item covering columns 4 and 5 (start 6, length 2) qualifies
                // because 4 % 4 == 0. noteValue must be at least 2, or the modulus is by zero.
                if (((start - length) % (noteValue / 2) == 0)) {
                    Collections.sort(restColumns, new IntegerComparator());
                    // When start is no more than one past the last element of the sorted rest
                    // list, the chord is not placed here. tmpIndex is set to 1 so that the next
                    // sounding item takes the chord.
                    if ((restColumns.size() - 1) >= 0 && start <= restColumns.get(restColumns.size() - 1) + 1) {
                        tmpIndex = 1;
                        continue;
                    }
                    // Once all ChordModels are used, later boundary items get no chord group but
                    // still reset tmpIndex.
                    if (chordIndex < chordModels.size()) {
                        chordModelsMap.put(start - length, chordModels.get(chordIndex));
                        ArrayList<TonicModel> group = new ArrayList<>();
                        for (int p = 0; p < length; p++) {
                            if (chordModels.size() > chordIndex) {
                                for (int k = 0; k < chordModels.get(chordIndex).chords.length; k++) {
                                    group.add(new TonicModel(baseRow - chordModels.get(chordIndex).chords[k], start - p - 1, true));
                                }
                            }
                        }
                        Collections.sort(group, new TonicModelComparator());
                        tonicGroups.add(group);
                        chordIndex++;
                    }
                    tmpIndex = 0;
                }


            }
        }



        // Marks only the cells of the first tonic group; later groups are left for the editing
        // code.
        tonicMarks.clear();

        // From the first group this takes three values: the placeholder start (its first sorted
        // element), the last element's column for the guide width, and the smallest row. The
        // smallest row starts from basePadding, so it never rises above 16.
        if (tonicGroups.size() > 0) {
            int mTopRow = basePadding;
            int mEndColumn = 0;
            for (int i = 0; i < tonicGroups.get(0).size(); i++) {
                markTonicCell(tonicGroups.get(0).get(i).row, tonicGroups.get(0).get(i).column);
                if(i == 0){
                    placeholderTone.startColumn = tonicGroups.get(0).get(i).column;
                    placeholderTone.endColumn = tonicGroups.get(0).get(i).column+1;
                    placeholderTone.startRow = tonicGroups.get(0).get(i).row;
                }
                if (i == tonicGroups.get(0).size() - 1) {
                    mEndColumn = tonicGroups.get(0).get(i).column;
                }
                if (mTopRow > tonicGroups.get(0).get(i).row) {
                    mTopRow = tonicGroups.get(0).get(i).row;
                }
            }
            // Editing starts from the first chord column.
            pendingColumn = tonicGroups.get(0).get(0).column;
            // On the very first load (the default from drawFrame), the view stays at the left edge
            // and the marks are dropped. Later loads scroll so the first chord column sits at the
            // view's origin.
            scrollOffsetX = (accompanimentLoaded) ? pendingColumn * columnWidth : 0;
            if (!accompanimentLoaded) tonicMarks.clear();
            // The guide is computed only on loads after the first, and only while the preference
            // flag is unset.
            if (accompanimentLoaded && !AppPrefsBase.INSTANCE.getSharedBoolean("GUIDE_SHOW_EDIT_TONE")) {
                setGuideRect(mTopRow, placeholderTone.startColumn, mEndColumn);
                guideShown = true;
            }
        }


        loaded = true;
        // Must run after all lists are rebuilt, because it publishes references to them and to
        // placeholderTone into viewState.
        initRenderer();
        // The snapshot becomes the base entry of the history cleared above, so undo cannot go past
        // the newly loaded state.
        saveSnapshot();

        enableDraw();


    }

    /**
     * Filled by getLrc, and read by setLrc to pad short lines.
     */
    public List<Integer> getSectionsLength() {
        return sectionLengths;
    }

    /**
     * 启动光标动画
     */
    public void startCursorAnimation() {
        // Cancels any running cycle before restarting. Each start also registers an update
        // listener that maps the value onto bottomMargin; for example, 0.35 becomes 35. Each
        // update then requests a frame.
        if (cursorAnimator.isRunning()) {
            cursorAnimator.cancel(); // 取消当前动画
        }
        cursorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cursorAnimator.setDuration(600); // 动画时长
        cursorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewState.bottomMargin = (int) ((float) animation.getAnimatedValue() * 100);
                Log.e("mCursorPaintAlpha--", "" + cursorAlpha);
                enableDraw();
            }
        });
        cursorAnimator.start();
    }

    /**
     * 停止光标动画
     */
    public void stopCursorAnimation() {
        // Only cancels; bottomMargin keeps the last animated value.
        if (cursorAnimator.isRunning()) {
            cursorAnimator.cancel(); // 取消当前动画
        }
    }

    /**
     * 获取完整的音符列表
     */
    public List<MusicalTone> getOnceForAllMusicalTones() {
        // Returns the live list, so changes made by callers affect later applyGuideState calls.
        return onceForAllTones;
    }

    /**
     * * 初始化音符
     */
    public void setOnceForAllMusicalTones(List<MusicalTone> list) {
        // Appends without clearing, so repeated calls add up.
        onceForAllTones.addAll(list);
    }

    /**
     * * 生成进行下一步操作后生成的音符，快速生成音符内容
     */
    public void applyGuideState() {
        // Replaces the grid's tones with the supplied ones and moves the cursor to the end of the
        // last one. It then opens the chord range that follows the cursor and fills lyrics. When
        // no tones were supplied, tonicGroups must already hold a group, because it is read here
        // before the null check below.
        if (!AppPrefsBase.INSTANCE.getSharedBoolean("GUIDE_SHOW_EDIT_TONE", false)) {
            AppPrefsBase.INSTANCE.putSharedBoolean("GUIDE_SHOW_EDIT_TONE", true);
        }
        guideShown = false;


        viewState.tones.clear();
        viewState.tones.addAll(onceForAllTones);
        if(viewState.tones.size() > 0){
            pendingColumn = viewState.tones.get(tones.size() - 1).endColumn;
            viewState.selectedRow = viewState.tones.get(tones.size() - 1).startRow;
        }else{
            pendingColumn = tonicGroups.get(0).get(0).column;
        }

        if (tonicGroups != null && tonicGroups.size() > 0) {

            for (int i = 0; i < chordStartColumns.size(); i++) {
                // Needs at least two boundaries. When the cursor is still before the first
                // boundary, the first item's span becomes a temporary placeholder range.
                if (i == 0 && pendingColumn < chordStartColumns.get(0)) {
                    applyToneRange(1, chordStartColumns.get(i), chordStartColumns.get(i), chordStartColumns.get(i + 1), true);
                }
                // Skips a boundary whose group index, as reported by findGroupIndex, is one past
                // its own position in the list.
                if (i + 1 == cursorHelper.findGroupIndex(chordStartColumns.get(i))) {
                    continue;
                }
                // At the first boundary at or after the cursor, that boundary's group start and
                // the next boundary become the placeholder span.
                if (chordStartColumns.get(i) >= pendingColumn && ((i + 1) < chordStartColumns.size())) {
                    int mLastCol = cursorHelper.findGroupIndex(chordStartColumns.get(i));
                    int mCol = chordStartColumns.get(mLastCol);
                    if ((mLastCol + 1) < chordStartColumns.size()) {
                        int mCol2 = chordStartColumns.get((mLastCol + 1));
                        viewState.placeholderTone.startColumn = mCol;
                        viewState.placeholderTone.endColumn = mCol2;
                        if (viewState.simpleLayout)
                            cursorHelper.applyRange(mCol, mCol2, true, true);
                        else
                            cursorHelper.applyRange(mCol, mCol2, true);
                        // Only the range right after the cursor is opened for the next tone.
                        break;
                    }
                }
            }
            // Reports the tone count against progressMax.
            if (musicalToneListener != null)
                musicalToneListener.onPositionChanged(tones.size(), progressMax);

            // Starts the "啦" fill at the last supplied tone. For example, with five supplied tones
            // only index 4 is overwritten, and with none the fill starts at 0.
            setRandomLrc(onceForAllTones.size() != 0 ? onceForAllTones.size() - 1 : 0);
            saveSnapshot();
        }

        enableDraw();

    }

    /**
     * 用“啦”填充歌词
     * @param startPos 起始音符下标
     */
    private void setRandomLrc(int startPos) {
        // Overwrites text and pinyin from startPos to the end, then scrolls to the last tone's end
        // column. For example, endColumn 20 with columnWidth 68 scrolls to 1360 px.
        for (int i = startPos; i < tones.size(); i++) {
            tones.get(i).text = "啦";
            tones.get(i).pinyin = "la";
        }
        if (viewState.tones.size() > 0) {
            viewState.scrollOffset = viewState.tones.get(viewState.tones.size() - 1).endColumn * columnWidth;
        }
        enableDraw();
    }

    /**
     * Sets the placeholder to mCol..mCol2. When isTmp is false, it also appends a real tone
     * spanning pos..colseq on currentRow, indexed by the count before the add. The cursor range
     * always runs from pos to mCol2, and a temporary range also moves the selected column to mCol.
     */
    private void applyToneRange(int pos, int colseq, int mCol,
                                int mCol2, boolean isTmp) {
        viewState.placeholderTone.startColumn = mCol;
        viewState.placeholderTone.endColumn = mCol2;
        if (!isTmp) {
            MusicalTone musicalTone = new MusicalTone(viewState.tones.size());
            musicalTone.startColumn = pos;
            musicalTone.endColumn = colseq;
            musicalTone.startRow = currentRow;
            musicalTone.endRow = currentRow;
            viewState.tones.add(musicalTone);
        }
        if (viewState.simpleLayout)
            cursorHelper.applyRange(pos, mCol2, false, isTmp);
        else
            cursorHelper.applyRange(pos, mCol2, isTmp);
        if (isTmp)
            viewState.selectedColumn = mCol;
    }

    /**
     * After this, updateFrame returns before rendering, so each frame shows only the background
     * fill.
     */
    public void finishEditing() {
        finished = true;
        enableDraw();
    }

    private void markTonicCell(int row, int column) {
        // The column occupies the low 16 bits, so columns stay below 65536 to keep clear of the
        // row bits.
        final int key = (row << 16) ^ column;
        tonicMarks.put(key, true);
    }


    public OverScroller getScroller() {
        return scroller;
    }

    /**
     * While playback is locked, touches are consumed and ignored. Row dragging is handled only
     * when there is no vertical scroll. A release to the right of the press, outside a drag,
     * reports the view as visible. The gesture detector is null until the UI thread creates it
     * after initRenderer, and the method always returns true to keep receiving the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewState.locked) {
            return true;
        }
        if (viewState.scrollY == 0.0f) {
            handleDragTouch(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() - downX > 0.0f) {
            if (musicalToneListener != null && !dragging) {
                musicalToneListener.onVisibleChanged(true);
            }
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 拖动已有音符时在上下方向调整它的行
     */
    private void handleDragTouch(MotionEvent event) {
        // On a press, the touch is converted to a 1-based column and row. For example, x 300,
        // scrollOffset 500, originX 360 and columnWidth 68 give 440 / 68 = 6, so column 7. y 250
        // with rowHeight 100 gives row 3. A press on an existing tone freezes scrolling and
        // selects that tone for dragging.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchHistory.clear();
            float x = event.getX();
            float y = event.getY();
            touchColumn = (int) Math.abs((x + viewState.scrollOffset - viewState.originX) / viewState.columnWidth) + 1;
            touchRow = (int) Math.abs((y + viewState.scrollY) / viewState.rowHeight) + 1;
            Log.e("tapColumn--tapRow", touchColumn + "---" + touchRow);
            if (cursorHelper != null && cursorHelper.hasTone(touchRow, touchColumn)) {
                viewState.selectedTone = findToneAt(touchRow, touchColumn);
                Log.e("startRow-----3333", "" + viewState.selectedTone.startRow);
                viewState.frozen = true;
                viewState.frozenScrollOffset = viewState.scrollOffset;
            } else {
                viewState.frozen = false;
            }
        }
        if (viewState.frozen) {
            // While dragging, the row ignores scrollY. Allowed rows run from maxRow - 1 up to
            // activeIndex, which is 5 to 13 with the values initRenderer sets, and are filtered by
            // isRowAvailable at the 0-based column.
            int row = (int) Math.abs(event.getY() / viewState.rowHeight);
            ArrayList<Integer> allowedRows = new ArrayList<>();
            for (int r = viewState.maxRow - 1; r <= viewState.activeIndex; r++) {
                if (cursorHelper.isRowAvailable(r, touchColumn - 1)) {
                    allowedRows.add(r);
                }
            }
            int targetRow = row + 1;
            if (allowedRows.contains(targetRow)) {
                viewState.selectedTone.startRow = targetRow;
                viewState.selectedTone.endRow = targetRow;
            } else if (allowedRows.size() > 0) {
                float x = event.getX();
                float y = event.getY();
                int column = (int) Math.abs((x + viewState.scrollOffset - viewState.originX) / viewState.columnWidth) + 1;
                int currentTapRow = (int) Math.abs((y + viewState.scrollY) / viewState.rowHeight) + 1;
                if (cursorHelper.hasTone(currentTapRow, column)) {
                    if (targetRow > allowedRows.get(allowedRows.size() - 1)) {
                        viewState.selectedTone.startRow = allowedRows.get(allowedRows.size() - 1);
                        viewState.selectedTone.endRow = allowedRows.get(allowedRows.size() - 1);
                        Log.e("startRow-----4444", "" + viewState.selectedTone.startRow);
                    } else if (targetRow < allowedRows.get(0)) {
                        viewState.selectedTone.startRow = allowedRows.get(0);
                        viewState.selectedTone.endRow = allowedRows.get(0);
                        Log.e("startRow-----5555", "" + viewState.selectedTone.startRow);
                    }
                }
            }
            // Once the dragged tone leaves the selected row, the long-press popup is cleared
            // through the listener and long-press mode ends.
            if (viewState.longPressActive && viewState.selectedTone.startRow != viewState.selectedRow) {
                if (musicalToneListener != null) {
                    musicalToneListener.onRectChanged(null, false);
                    viewState.longPressActive = false;
                }
                Log.e("currentTapRow-----", "" + viewState.selectedRow);
            }
            enableDraw();
            // On release, the selection moves to the dropped tone and its chord group's range is
            // reopened. The next tone is then shifted so it keeps its position relative to the
            // moved one, and a snapshot is saved. The tone list must be non-empty here, because
            // findToneIndex falls back to index 0.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                viewState.frozen = false;
                viewState.selectionIndex = findToneIndex(touchRow, touchColumn);
                viewState.selectedRow = viewState.selectedTone.startRow;
                viewState.selectedColumn = touchColumn;
                int groupIndex = cursorHelper.findGroupIndex(tones.get(viewState.selectionIndex).endColumn);
                int groupStart = chordStartColumns.get(groupIndex);
                int nextGroupIndex = groupIndex + 1;
                if (nextGroupIndex < chordStartColumns.size()) {
                    int groupEnd = chordStartColumns.get(nextGroupIndex);
                    if (viewState.simpleLayout) {
                        cursorHelper.applyRange(groupStart, groupEnd, true, false);
                    } else {
                        cursorHelper.applyRange(groupStart, groupEnd, false);
                    }
                }
                if (viewState.selectionIndex + 1 < viewState.tones.size()) {
                    // Offsets are measured down from topRow. For example, with topRow 13, a moved
                    // tone on row 10 gives 3 and a next tone on row 11 gives 2; adjustRow combines
                    // these for the group.
                    int nextOffset = topRow - tones.get(viewState.selectionIndex + 1).startRow;
                    int currentOffset = topRow - viewState.selectedRow;
                    viewState.tones.get(viewState.selectionIndex + 1).startRow = cursorHelper.adjustRow(groupStart, currentOffset, nextOffset);
                    viewState.tones.get(viewState.selectionIndex + 1).endRow = cursorHelper.adjustRow(groupStart, currentOffset, nextOffset);
                }
                enableDraw();
                saveSnapshot();
            }
        }
    }



    /**
     * Starts a new drawing thread every time the surface is created; the loop ends when running
     * turns false.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        new Thread(this).start();  // 启动绘图线程
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The drawing loop exits after its current pass.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
    }

    /**
     * Skips the frame when the surface is not ready. Exceptions are printed so the thread keeps
     * going, and the finally block always posts the locked canvas. If the default load throws,
     * accompanimentLoaded stays false and the next frame tries again.
     */
    private void drawFrame() {
        canvas = surfaceHolder.lockCanvas();
        if (canvas == null) return;

        try {
            if (!accompanimentLoaded) {
                loadAccompaniment(getDefaultAccompaniment());
                accompanimentLoaded = true;
            }
            canvas.drawColor(Color.parseColor("#424148"));
            // While a fling or scroll animation runs, the scroller's x position becomes the
            // horizontal offset.
            if (scroller.computeScrollOffset()) {
                viewState.scrollOffset = scroller.getCurrX();
            }

            updateFrame();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * viewCenterX is recomputed as a third of the width every frame, but viewState.originX takes
     * it only when initRenderer runs.
     */
    private void updateFrame() {
        viewCenterX = getWidth() / 3;
        if (finished) return;
        updateRenderState();
        RenderChain.getInstance().refresh(viewState);
    }

    private int viewCenterX = 0;

    /**
     * A frame is drawn when one was requested, when playback is running, or when the scroller is
     * moving. Outside playback, disableDraw clears the request after each pass, so one enableDraw
     * call yields one frame.
     */
    @Override
    public void run() {
        while (running) {
            long currentTimeMillis = System.currentTimeMillis();
            if (drawEnabled || viewState.locked || scroller.computeScrollOffset()) {
                Log.e("startPointY---", "" + viewState.scrollY);

                drawFrame();
            }
            // During playback, the time spent on this pass becomes frameDuration and the view
            // scrolls by the matching distance. A drag during playback instead ends playback and
            // refreshes the buttons on the UI thread.
            if (viewState.locked) {
                if (!viewState.dragging) {
                    frameDuration = (int) (System.currentTimeMillis() - currentTimeMillis);
                    advanceScroll();
                } else {
                    ThreadUtils.runOnUiThread(() -> {
                        refreshEditButtons();
                    });
                    viewState.locked = false;
                    viewState.redrawPending = false;
                }

            } else {
                disableDraw();
            }
        }
    }

    /**
     * onSecondStateChanged receives isLeftBound and onFirstStateChanged receives isRightBound; the
     * other button-refresh helpers below follow the same pattern.
     */
    private void refreshEditButtons() {
        if (musicalToneListener != null)
            musicalToneListener.onWidthModeChanged(false);
        if (undoRedoListener != null) {
            undoRedoListener.onSecondStateChanged(undoRedoList.isLeftBound());
        }
        if (undoRedoListener != null) {
            undoRedoListener.onFirstStateChanged(undoRedoList.isRightBound());
        }
    }

    public void enableDraw() {
        drawEnabled = true;
    }

    public void disableDraw() {
        drawEnabled = false;
    }


    /**
     * Cell size comes from the display height split into 16 rows. For example, 1600 px gives rows
     * of 100 and columns of 100 * 17 / 25 = 68. The history list and sizes must exist before
     * initPaints and before any snapshot is taken.
     */
    private void initView() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        running = true;
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // 初始化时计算尺寸
        displayHeight = SystemUtil.getDisplayHeight(context);
        rowHeight = SystemUtil.getDisplayHeight(context) / 16;
        columnWidth = rowHeight * 17 / 25;
        baseRow = 16 - 3;
        topRow = baseRow;
        basePadding = 16;
        bottomRow = 16 - 10;
        undoRedoList = new UndoRedoLinkedList<SnapshotModelStr>(null);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        chordModels = new ArrayList<>();
        tonicModels = new ArrayList<>();

        contentRect = new RectF();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        initPaints();  // 初始化画笔参数
        accompanimentLoaded = false;
        scroller = new OverScroller(context, new androidx.interpolator.view.animation.FastOutSlowInInterpolator());

    }

    private RectF firstGuideRect;

    /**
     * Returns an empty rectangle until setGuideRect has run.
     */
    public RectF getFirstGuideRect() {
        if (firstGuideRect == null) return new RectF();
        return firstGuideRect;
    }

    /**
     * Converts grid cells to screen pixels using the scrollOffsetX field. For example, col 4,
     * lastColumn 5, columnWidth 68, scroll 272 and center 360 give left 360 and right 496. Row 9
     * with rowHeight 100 gives top 800 and bottom 900.
     */
    private void setGuideRect(int row, int col, int lastColumn) {
        int mCol = columnWidth;
        float mScroll = scrollOffsetX;
        int mXOffset = viewCenterX;
        int mRow = rowHeight;
        int mScrollY = scrollY;
        firstGuideRect = new RectF(col * mCol - mScroll + mXOffset, (row - 1) * mRow - mScrollY,
                ((lastColumn + 1) * mCol) - mScroll + mXOffset, row * mRow - mScrollY);
        if (musicalToneListener != null)
            musicalToneListener.onOffsetChanged(1);
    }


    private Paint strokePaintDark;
    private Paint strokePaintBlue;

    private Paint strokePaintLight;
    private Paint strokePaintWhite;

    /**
     * Copies the view's settings into viewState. The lists, placeholderTone and touchArea are
     * shared by reference, not copied. The role names do not match the field names one to one; for
     * example, viewState.shadowPaint gets borderPaint and viewState.pinyinPaint gets
     * strokePaintLight.
     */
    private void initRenderer() {
        viewState.inputActive = false;

        viewState.tonicCount = topRow;

        viewState.displayedFlags.clear();
        viewState.displayedFlags.putAll(tonicMarks);
        viewState.shadowPaint = borderPaint;
        viewState.gridPaint = gridPaint;
        viewState.textPaint = textPaint;
        viewState.tonicPaint = strokePaintBlue;
        viewState.borderPaint = pinyinPaint;
        viewState.pinyinPaint = strokePaintLight;
        viewState.columnsPerMeasure = noteValue;
        viewState.columnCount = progressMax;
        viewState.fillPaint = backgroundPaint;
        viewState.selectPaint = selectPaint;
        viewState.chordPaint = chordPaint;
        viewState.dividerPaint = lyricPaint;
        viewState.cursorPaint = strokePaintDark;
        viewState.highlightPaint = cursorPaint;
        viewState.linePaint = linePaint;
        viewState.tonePaint =tonePaint;

        viewState.cursorWidth = getWidth();
        viewState.viewHeight = getHeight();
        viewState.hintPaint = hintPaint;
        viewState.rowLinePaint = shadowPaint;
        viewState.options = toneRuleSet;
        viewState.initialColumn = topRow;
        viewState.activeIndex = baseRow;
        viewState.maxRow = bottomRow;
        viewState.paddingLeft = basePadding;
        // 设置笔触宽度、线条宽度等参数
        viewState.strokeWidth = strokeWidth;
        viewState.dividerWidth = dividerWidth;
        viewState.originX = viewCenterX;
        viewState.scrollOffset = scrollOffsetX;
        viewState.scrollY = scrollY;
        viewState.columnWidth = columnWidth;
        viewState.rowHeight = rowHeight;
        viewState.columnBounds = chordStartColumns;
        viewState.blockedColumns = restColumns;
        viewState.columnMap = columnGapMap;
        viewState.tones = tones;
        viewState.placeholderTone = placeholderTone;
        viewState.longPressActive = longPressActive;
        viewState.selectionActive = selectionActive;
        viewState.enabled = enabled;
        viewState.simpleLayout = polyphonic;
        viewState.lastColumn = totalColumns;
        viewState.touchArea = contentRect;
        // Resets the shared RenderChain with the current canvas and registers the note, grid and
        // column-label renderers in that order.
        RenderChain.getInstance().reset(canvas, viewState)
                .addRenderer(new NoteRenderer())
                .addRenderer(new GridRenderer())
                .addRenderer(new ColumnLabelRenderer())
                .initAll();
        GestureDetector.SimpleOnGestureListener gestureListener = new MusicalToneGestureListener(this, viewState);
        // This may run on the drawing thread, so the detector is built on the UI thread, where
        // GestureDetector has the Looper it needs for its handler.
        ThreadUtils.runOnUiThread(() -> {
            initGestureDetector(gestureListener);
        });

        // A new helper is bound to viewState on every load.
        cursorHelper = new ToneCalculator(viewState);
    }

    private void initGestureDetector(GestureDetector.SimpleOnGestureListener gestureListener) {
        // 初始化手势检测器
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }


    /**
     * 更新绘制状态，传给绘制逻辑类使用
     */
    private void updateRenderState() {
        // Only size, enabled and touch area are refreshed per frame; everything else keeps what
        // initRenderer or the editing code set.
        viewState.cursorWidth = getWidth();
        viewState.viewHeight = getHeight();
        viewState.columnWidth = columnWidth;
        viewState.rowHeight = rowHeight;
        viewState.enabled = enabled;
        viewState.touchArea = contentRect;


    }

    /**
     * Columns per measure; it stays 16 until loadAccompaniment reads the accompaniment's note
     * value.
     */
    private int noteValue = 16;


    private float downX = 0;

    private float edgeOffset = 0f;

    private ArrayList<Integer> touchHistory = new ArrayList<>();


    /**
     * The mode is also pushed into viewState; PERSON mode changes how togglePlayback starts.
     */
    public void setCurrentPlayMode(ToneInstrument playMode) {
        this.playMode = playMode;
        viewState.instrument = playMode;
    }

    public ToneInstrument getCurrentPlayMode() {
        return playMode;
    }


    /**
     * 滚动到最后一个音符的位置
     */
    public void scrollToEnd() {
        // Moves the view to the last tone's end column and sets scrollEnded; the next frame is
        // drawn only if one is requested.
        if (viewState.tones.size() > 0) {
            viewState.scrollOffset = (viewState.tones.get(viewState.tones.size() - 1).endColumn) * viewState.columnWidth;
        }
       this.scrollEnded = true;
    }

    public void stopDrawing() {
        running = false;
    }

    /**
     * Stops the drawing loop and the cursor animation; surfaceCreated starts a new thread if the
     * surface returns.
     */
    public void release() {
        running = false;
        cursorAnimator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;  // 停止绘图线程

    }


    private float scrollStep = 0;

    /**
     * Moves one column per columnDuration ms of elapsed time. For example, 68 px columns, a 16 ms
     * pass and 250 ms columns give 68 * 16 / 250 = 4.352 px.
     */
    private void advanceScroll() {
        scrollStep = 1.0f * columnWidth * frameDuration / columnDuration;
        viewState.scrollOffset += scrollStep;
    }



    /**
     * Returns false until the first initRenderer has created cursorHelper.
     */
    public boolean isChineseInput(String s) {
        //判断是否是中文
        if (cursorHelper != null)
            return InputVerifyUtil.matchesChinese(s);
        return false;
    }

    /**
     * Returning true lets the input method attach to this view.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // No extract UI means the keyboard never opens a full-screen editor, and every keystroke
        // goes to ToneInputConnection, which shares viewState.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        return new ToneInputConnection(this, true, viewState);
    }

    /**
     * 唤起键盘
     */
    private void showKeyboard() {
        // The view takes focus before the keyboard is toggled, so the input method binds to it.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        enableDraw();
    }

    /**
     * Starting playback locks touches and may rewind to the start when padding lies past the last
     * tone. In PERSON mode, it reports the playback start time in ms unless that time equals one
     * measure. Stopping unlocks, resets a drag, refreshes history buttons on the UI thread and
     * ends redraw requests. Returns the new playing state.
     */
    public boolean togglePlayback() {

        if (!viewState.locked) {
            viewState.locked = true;
            if (tones.size() > 0 && viewState.padding > viewState.tones.get(tones.size() - 1).endColumn) {
                viewState.scrollOffset = 0;
            }
            viewState.redrawPending = true;
            viewState.dragging = false;
            viewState.padding = 0;

            if (playMode == ToneInstrument.PERSON) {
                //人声模式

                int column = (int) (viewState.scrollOffset / viewState.columnWidth);
                float offseta = viewState.scrollOffset - column * viewState.columnWidth;

                // Time is whole columns plus the fraction of the current one. For example, scroll
                // 170 with width 68 gives column 2 and offset 34, so 2 * 250 + 0.5 * 250 = 625 ms
                // when columns last 250 ms.
                int position = (int) (column * columnDuration + ((offseta) / viewState.columnWidth) * columnDuration);
                if (position != measureDuration) {
                    if (musicalToneListener != null) musicalToneListener.onIndexChanged(position);
                    enableDraw();
                    return viewState.locked;
                }

            }

                enableDraw();


        } else {
            viewState.locked = false;
            if (viewState.dragging) {
                viewState.dragging = false;
                viewState.scrollOffset = 0;
            }

            ThreadUtils.runOnUiThread(() -> {
                refreshUndoRedoBounds();
            });

            disableDraw();
        }

        return viewState.locked;
    }

    private void refreshUndoRedoBounds() {
        if (undoRedoListener != null)
            undoRedoListener.onSecondStateChanged(undoRedoList.isLeftBound());

        if (undoRedoListener != null)
            undoRedoListener.onFirstStateChanged(undoRedoList.isRightBound());
    }

    /**
     * Ends playback and marks dragging. The view scrolls to 0, or to one column before the first
     * tone when dragging is false; for example, startColumn 5 with width 68 gives 272 px.
     */
    public void resetPlayback(boolean dragging) {
        this.viewState.dragging = true;
        this.viewState.locked = false;
        this.viewState.redrawPending = false;
        this.viewState.padding = 0;
        if(dragging){
            this.viewState.scrollOffset = 0;
        }else{
            this.viewState.scrollOffset = viewState.tones.size() > 0 ? (viewState.tones.get(0).startColumn - 1) * columnWidth : 0;
        }
        enableDraw();
    }

    public boolean isPlaying() {
        return viewState.locked;
    }

    public int getProgressMax() {
        return progressMax;
    }

    /**
     * Stores whole grid states as JSON strings of SnapshotModel, created in initView and cleared
     * by loadAccompaniment.
     */
    private UndoRedoLinkedList<SnapshotModelStr> undoRedoList;


    /**
     * When there is no earlier entry, undo returns null and the grid is left unchanged. The
     * position listener is still called, and directly on the calling thread.
     */
    public void undo() {
        SnapshotModelStr snapshotModelStr = undoRedoList.undo();
        if (snapshotModelStr != null) {
            SnapshotModel snapshotModel = JsonUtils.fromJson(snapshotModelStr.getSnapshotModel(), SnapshotModel.class);
            restoreSnapshot(snapshotModel);
            enableDraw();
            ThreadUtils.runOnUiThread(() -> {
                refreshUndoButtons();
            });
        }
        if (musicalToneListener != null)
            musicalToneListener.onPositionChanged(tones.size(), progressMax);
    }

    private void refreshUndoButtons() {
        if (undoRedoListener != null)
            undoRedoListener.onSecondStateChanged(undoRedoList.isLeftBound());
        if (undoRedoListener != null)
            undoRedoListener.onFirstStateChanged(undoRedoList.isRightBound());
    }

    /**
     * Mirrors undo, except that the position callback is posted to the UI thread.
     */
    public void redo() {
        SnapshotModelStr snapshotModelStr = undoRedoList.redo();
        if (snapshotModelStr != null) {
            SnapshotModel snapshotModel = JsonUtils.fromJson(snapshotModelStr.getSnapshotModel(), SnapshotModel.class);
            restoreSnapshot(snapshotModel);
            enableDraw();
            ThreadUtils.runOnUiThread(() -> {
                refreshRedoButtons();
            });
        }
        if (musicalToneListener != null)
            ThreadUtils.runOnUiThread(() -> {
                refreshLrcListener();
            });
    }

    private void refreshRedoButtons() {
        if (undoRedoListener != null)
            undoRedoListener.onSecondStateChanged(undoRedoList.isLeftBound());
        if (undoRedoListener != null)
            undoRedoListener.onFirstStateChanged(undoRedoList.isRightBound());
    }

    private void refreshLrcListener() {
        musicalToneListener.onPositionChanged(tones.size(), progressMax);
    }

    /**
     * Rebuilds the tones as new objects inside the same list, so every alias of the list sees
     * them. selectedTone and placeholderTone become the deserialized objects, so
     * viewState.placeholderTone is no longer the view's placeholderTone field. The next
     * updateRenderState overwrites the cell size restored here.
     */
    public void restoreSnapshot(SnapshotModel snapshotModel) {
        viewState.scrollY = snapshotModel.startPixelY;
        viewState.scrollOffset = snapshotModel.startPixelX;
        viewState.columnWidth = snapshotModel.currentWidth;
        viewState.rowHeight = snapshotModel.currentHeight;
        viewState.selectedRow = snapshotModel.currentTapRow;
        viewState.selectedColumn = snapshotModel.currentTapColumn;
        viewState.cursorWidth = snapshotModel.width;
        viewState.viewHeight = snapshotModel.height;
        viewState.selectedTone = snapshotModel.currentMusicalTone;
        viewState.longPressActive = snapshotModel.isLongPress;
        viewState.placeholderTone = snapshotModel.nextMusicalTone;
        viewState.selectionActive = snapshotModel.doubleClick;
        viewState.tones.clear();
        for (int i = 0; i < snapshotModel.musicalTones.size(); i++) {
            MusicalTone musicalTone = new MusicalTone(snapshotModel.musicalTones.get(i).index);
            musicalTone.startColumn = snapshotModel.musicalTones.get(i).startColumn;
            musicalTone.endColumn = snapshotModel.musicalTones.get(i).endColumn;
            musicalTone.startRow = snapshotModel.musicalTones.get(i).startRow;
            musicalTone.endRow = snapshotModel.musicalTones.get(i).endRow;
            musicalTone.text = snapshotModel.musicalTones.get(i).text;
            musicalTone.pinyin = snapshotModel.musicalTones.get(i).pinyin;
            viewState.tones.add(musicalTone);
        }

        tonicModels.clear();
        tonicModels.addAll(snapshotModel.tonicModels);
        viewState.displayedFlags.clear();
        viewState.displayedFlags.putAll(snapshotModel.inTonicMap);
        pendingColumn=-1;
    }

    /**
     * Deserializes the entry at the current history position, or returns null when the history is
     * empty.
     */
    public SnapshotModel getSnapshotModel() {
        SnapshotModelStr onceForAllData = undoRedoList.getCurrentData();
        if (onceForAllData != null)
            return JsonUtils.fromJson(onceForAllData.getSnapshotModel(), SnapshotModel.class);
        return null;
    }

    /**
     * Copies each tone field by field into the model before serializing, so later edits cannot
     * change a stored entry. The next tone's start and end columns are copied, but not its rows.
     * Button states are refreshed on the UI thread.
     */
    public void saveSnapshot() {
        SnapshotModel snapshotModel = new SnapshotModel();
        snapshotModel.startPixelY = (int) viewState.scrollY;
        snapshotModel.startPixelX = (int) viewState.scrollOffset;
        snapshotModel.currentWidth = viewState.columnWidth;
        snapshotModel.currentHeight = viewState.rowHeight;
        snapshotModel.currentTapColumn = viewState.selectedColumn;
        snapshotModel.currentTapRow = viewState.selectedRow;
        snapshotModel.width = viewState.cursorWidth;
        snapshotModel.height = viewState.viewHeight;
        snapshotModel.currentMusicalTone = findToneAt(viewState.selectedRow, viewState.selectedColumn);
        snapshotModel.isLongPress = viewState.longPressActive;
        snapshotModel.doubleClick = viewState.selectionActive;
        snapshotModel.nextMusicalTone.startColumn = viewState.placeholderTone.startColumn;
        snapshotModel.nextMusicalTone.endColumn = viewState.placeholderTone.endColumn;
        snapshotModel.musicalTones.clear();
        for (int i = 0; i < tones.size(); i++) {
            MusicalTone musicalTone = new MusicalTone(viewState.tones.get(i).index);
            musicalTone.startColumn = viewState.tones.get(i).startColumn;
            musicalTone.endColumn = viewState.tones.get(i).endColumn;
            musicalTone.startRow = viewState.tones.get(i).startRow;
            musicalTone.endRow = viewState.tones.get(i).endRow;
            musicalTone.text = viewState.tones.get(i).text;
            musicalTone.pinyin = viewState.tones.get(i).pinyin;
            snapshotModel.musicalTones.add(musicalTone);
        }
        snapshotModel.tonicModels.clear();
        snapshotModel.tonicModels.addAll(tonicModels);

        snapshotModel.inTonicMap.clear();
        snapshotModel.inTonicMap.putAll(viewState.displayedFlags);
        String json = JsonUtils.toJson(snapshotModel);
        Log.e("json----", json);
        undoRedoList.put(new SnapshotModelStr(json));
        ThreadUtils.runOnUiThread(() -> {
            refreshUndoRedoButtons();
        });
    }

    private void refreshUndoRedoButtons() {
        if (undoRedoListener != null)
            undoRedoListener.onSecondStateChanged(undoRedoList.isLeftBound());
        if (undoRedoListener != null)
            undoRedoListener.onFirstStateChanged(undoRedoList.isRightBound());
    }

    /**
     * Needs an exact row and an inclusive column match. Otherwise it returns the first tone, or a
     * new MusicalTone(1, 1, 0) when there are none, so it never returns null.
     */
    private MusicalTone findToneAt(int row, int column) {
        for (int i = 0; i < tones.size(); i++) {
            if (tones.get(i).startRow == row && tones.get(i).endColumn >= column && column >= tones.get(i).startColumn) {
                return tones.get(i);
            }
        }
        if (!tones.isEmpty()) {
            return tones.get(0);
        }
        return new MusicalTone(1, 1, 0);
    }

    /**
     * Clears sectionLengths and rebuilds the pitch models first. It skips sections that start with
     * "10", gives each sounding item the next tone's text, and ends a line at each rest while
     * tones remain. For example, texts A and B followed by a rest give the line "AB" and a length
     * of 2.
     */
    public String getLrc() {
        sectionLengths.clear();
        buildPitchModels(0);
        StringBuilder lrc = new StringBuilder();
        StringBuilder tmp = new StringBuilder();
        int toneIndex = 0;

        int lineStart = 0;
        for (String text : sectionList) {
            String[] items = text.split(",");
            int k = 0;
            if (items.length > 0 && items[k].equals("10")) continue;
            for (String item : items) {
                if (java.lang.Integer.parseInt(item) == 0) break;
                int length = java.lang.Integer.parseInt(item);
                int columns = ToneCalculator.toColumns(length, noteValue);

                if (columns > 0) {
                    if (toneIndex < tones.size()) {
                        tmp.append(tones.get(toneIndex).text);
                        toneIndex++;
                    }
                } else {
                    if (lineStart < tones.size()) {
                        lrc.append(tmp);
                        sectionLengths.add(tmp.toString().length());
                        lrc.append("\n");
                        tmp = new StringBuilder();
                        lineStart = toneIndex;
                    }

                }
            }
        }
        Log.e("lrc----", lrc.toString());
        return lrc.toString();
    }

    /**
     * Assigns line characters to tones in order, with pinyin lowercased. A line shorter than the
     * length getLrc recorded for it is padded with "啦", keeping the next line on its own tones.
     * For example, a recorded length of 4 and the line "你好" pad tones 2 and 3.
     */
    public void setLrc(List<String> list) {
        int toneIndex = 0;

        for (int i = 0; i < list.size(); i++) {

            for (int j = 0; j < list.get(i).length(); j++) {
                if (toneIndex < viewState.tones.size()) {
                    viewState.tones.get(toneIndex).text = list.get(i).charAt(j) + "";
                    viewState.tones.get(toneIndex).pinyin = com.github.promeg.pinyinhelper.Pinyin.toPinyin(list.get(i).charAt(j)).toLowerCase();
                    toneIndex++;
                }
            }
            if (i < sectionLengths.size() && sectionLengths.get(i) > list.get(i).length()) {

                for (int j = list.get(i).length(); j < sectionLengths.get(i); j++) {
                    if (toneIndex < viewState.tones.size()) {
                        viewState.tones.get(toneIndex).text = "啦";
                        viewState.tones.get(toneIndex).pinyin = "la";
                        toneIndex++;
                    }
                }
            }


        }
        enableDraw();
        saveSnapshot();
    }

    /**
     * 获取带时间的歌词
     */
    public String getLrcWithPitch() {
        // Uses the same walk as getLrc, but prefixes each line with the time of its first tone.
        // For example, startColumn 9 with 250 ms columns gives (9 - 1) * 250 = 2000 ms.
        buildPitchModels(0);
        StringBuilder lrc = new StringBuilder();
        StringBuilder tmp = new StringBuilder();
        int toneIndex = 0;
        int lineStart = 0;
        for (String text : sectionList) {
            String[] items = text.split(",");
            int k = 0;
            if (items.length > 0 && items[k].equals("10")) continue;
            for (String item : items) {
                if (java.lang.Integer.parseInt(item) == 0) break;
                int length = java.lang.Integer.parseInt(item);
                int columns = ToneCalculator.toColumns(length, noteValue);

                if (columns > 0) {

                    if (toneIndex < tones.size()) {
                        tmp.append(tones.get(toneIndex).text);
                        toneIndex++;
                    }
                } else {
                    if (lineStart < tones.size()) {
                        int millis = ((tones.get(lineStart).startColumn - 1) * columnDuration);
                        String time = ToneCalculator.formatTime(millis);
                        lrc.append(time);
                        lrc.append(tmp);
                        lrc.append("\n");
                        tmp = new StringBuilder();
                        lineStart = toneIndex;
                    }

                }
            }
        }
        Log.e("lrc---", lrc.toString());
        return lrc.toString();

    }

    /**
     * The list returned by buildPitchModels is this shared field, which is cleared on the next
     * call.
     */
    List<PitchModel> pitchModelsOut = new ArrayList<>();
    List<Integer> pitchValues = new ArrayList<>();

    /**
     * * 根据音符生成音高模型列表
     */
    public List<PitchModel> buildPitchModels(int endIndex) {
        // Starts are shifted back one measure of columns and forward by measureDuration. For
        // example, noteValue 8, 250 ms columns, a 2000 ms measure and columns 9..10 give start
        // 2000 and duration 500. The pitch is derived from root 60 and the distance between
        // baseRow and the row.
        pitchModelsOut.clear();
        int startTime = measureDuration;
        int rootTone = 60;
        for (int i = 0; i < tones.size(); i++) {
            int duration = (tones.get(i).endColumn - tones.get(i).startColumn + 1) * columnDuration;
            PitchModel pitchModel = new PitchModel((tones.get(i).startColumn - noteValue - 1) * columnDuration + startTime, duration);
            pitchModel.setID(i);
            pitchModel.setPinyin(tones.get(i).pinyin);
            pitchModel.setText(tones.get(i).text);
            pitchModel.setPitch(ToneCalculator.toPitch(rootTone, baseRow - tones.get(i).startRow));
            pitchValues.add(pitchModel.getPitch());
            pitchModelsOut.add(pitchModel);
        }
        return pitchModelsOut;
    }

    public ToneCallback getOnMusicalToneListener() {
        return musicalToneListener;
    }

    /**
     * The listener may be null; each callback site checks for that before calling.
     */
    public void setOnMusicalToneListener(ToneCallback musicalToneListener) {
        this.musicalToneListener = musicalToneListener;
    }

    public void setOnUndoRedoListener(StateCallback onUndoRedoListener) {
        this.undoRedoListener = onUndoRedoListener;
    }
}
