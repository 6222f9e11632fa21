/*
 * Draws the note grid for the current scroll state. Each pass may start playback of the selected
 * row, pins and clamps config.scrollOffset, and writes config.padding. It then picks the window of
 * noteIndices segments near the visible area. For each row it draws a row line and background
 * cells between neighbouring boundaries, then any visible tone from ToneCalculator with its text,
 * a caret and, on long press, a pinyin bubble whose bounds go into config.touchArea. A fading
 * playhead is drawn last while locked.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.gesture;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.zaltatro.composesinger.ui.edit.musicaltone.ToneCalculator;
import com.zaltatro.composesinger.ui.edit.musicaltone.ToneInstrument;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.vo.model.MusicalTone;

import java.util.HashMap;
import java.util.List;

/**
 * describe 音符绘制器
 */
public class NoteRenderer extends ToneRenderer {
    private List<Integer> skipIndices;  // 不绘制背景格的列
    private float inset;                // 边距
    private float cornerRadius;         // 圆角半径
    /**
     * setupPaints replaces this 16dp default with config.baseTextSize.
     */
    private float labelOffset = DisplayUtils.dip2px(16f); // 拼音框额外宽度
    private Paint textPaint;            // 文字画笔
    private HashMap<Integer, Boolean> noteFlags;

    private final int[] noteColors = new int[]{Color.parseColor("#00ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#00ffffff")};

    private final float[] noteStops = new float[]{0.0f, 0.5f, 1.0f};
    private Paint playheadPaint; // 播放线画笔

    private ToneCalculator gridRenderer;

    @Override
    protected void setupPaints() {
        skipIndices = config.blockedColumns;
        inset = config.strokeWidth;
        cornerRadius = config.dividerWidth;
        textPaint = config.dividerPaint;
        noteFlags = config.displayedFlags;
        labelOffset = config.baseTextSize;
        playheadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        playheadPaint.setStrokeWidth(4f);
        LinearGradient test9 = new LinearGradient(0, 0, 0, config.viewHeight, noteColors, noteStops, Shader.TileMode.CLAMP);
        playheadPaint.setShader(test9);

        gridRenderer = new ToneCalculator(config);
    }

    @Override
    public void draw() {
        drawNotes();
    }

    private void drawNotes() {
        int targetRow = gridRenderer.getSelectedIndex();
        // This is the number of whole columns scrolled past, plus one. For example, scrollOffset
        // 250 with columnWidth 100 gives 3.
        config.padding = (int) Math.abs(config.scrollOffset / config.columnWidth) + 1;
        // A tone plays only when a redraw is pending, a row is selected (not -1), the instrument
        // is PIANO and the view is locked. Each qualifying pass starts its own thread, so drawing
        // does not wait for playback.
        if (config.redrawPending && targetRow != -1 && config.instrument == ToneInstrument.PIANO && config.locked) {
            // 在子线程中播放该行的音
            new Thread(new Runnable() {
                @Override
                public void run() {
                    gridRenderer.playTone(targetRow);
                }
            }).start();
        }
        if (config.frozen) {
            config.scrollOffset = config.frozenScrollOffset;
        }
        // Clamps the scroll to [0, columnWidth * (lastColumn - 1)]. The upper test reduces to
        // scrollOffset exceeding that value, for example 1900 when columnWidth is 100 and
        // lastColumn is 20.
        if (config.scrollOffset < 0) {
            config.scrollOffset = 0;
        } else if ((config.cursorWidth + config.columnWidth * (config.lastColumn - 1)) - config.scrollOffset < config.cursorWidth) {
            config.scrollOffset = (config.columnWidth * (config.lastColumn - 1)); // 不超过最后一列的位置
        }

        // 滚动位置对应的起始列
        int baseIndex = (int) ((config.scrollOffset - config.originX) < 0 ? 0 : (config.scrollOffset - config.originX) * 1.0f / config.columnWidth);
        int startIndex = baseIndex;

        // From here on, startIndex is a position in noteIndices (the first entry that is at least
        // baseIndex), not a column number.
        for (int i = 0; i < noteIndices.size(); i++) {
            if (noteIndices.get(i) >= startIndex) {
                startIndex = i;
                break;
            }
        }
        // 可见区域的列数
        int visibleColumns = config.cursorWidth / config.columnWidth;
        int stopIndex = startIndex;
        // stopIndex becomes five positions past the first boundary that lies at least
        // visibleColumns beyond the start boundary, capped at the last position. Example:
        // boundaries [0, 4, ..., 28], baseIndex 5 and visibleColumns 10 give start position 2
        // (boundary 8) and boundary 20 at position 5, so 10 is capped to 7.
        for (int i = 0; i < noteIndices.size(); i++) {
            if (noteIndices.get(i) >= noteIndices.get(startIndex) + visibleColumns) {
                stopIndex = i + 5;
                break;
            }
        }
        if (stopIndex == startIndex) {
            stopIndex = noteIndices.size() - 1;
        }
        if (stopIndex > noteIndices.size() - 1) {
            stopIndex = noteIndices.size() - 1;
        }
        // Two extra segments before the visible start are drawn too, floored at position 0.
        startIndex =startIndex- 2;
        if (startIndex < 0) {
            startIndex = 0;
        }

        // The scroll clamping, the padding update and the tone playback above still run when there
        // is no canvas.
        if (null == canvas) {
            return;
        }

        for (int rows = 1; rows <= config.paddingLeft; rows++) {
            // 行线
            canvas.drawLine(0, (rows - 1) * config.rowHeight - config.scrollY, config.columnWidth * config.lastColumn * config.columnWidth, (rows - 1) * config.rowHeight - config.scrollY, rowLinePaint);
            // j stops before stopIndex because each cell's right edge comes from position j + 1,
            // and stopIndex never exceeds the last position.
            for (int j = startIndex; j < stopIndex; j++) {

                float left = noteIndices.get(j) * (config.columnWidth) - config.scrollOffset + config.originX;
                int top = (int) ((rows - 1) * config.rowHeight - config.scrollY);

                float right = noteIndices.get(j + 1) * (config.columnWidth) - config.scrollOffset + config.originX;
                int bottom = (int) (rows * config.rowHeight - config.scrollY);
                // 背景格
                if (config.enabled) {
                    // When enabled, cells are drawn only in rows pivotIndex - 1 through endIndex,
                    // in columns that are not in skipIndices and that ToneCalculator reports as
                    // available. Cells whose column falls in the placeholder tone's [startColumn,
                    // endColumn) range use activeStrokePaint. When disabled, every cell gets
                    // pinyinFillPaint.
                    if (rows >= pivotIndex - 1 && rows <= endIndex) {
                        if (!skipIndices.contains(noteIndices.get(j)) && gridRenderer.isRowAvailable(rows, noteIndices.get(j)))
                            if (config.placeholderTone.startColumn <= noteIndices.get(j) && config.placeholderTone.endColumn > noteIndices.get(j)) {
                                // 处于占位音符的列区间内
                                canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, activeStrokePaint);
                            } else {
                                canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, inRangeFillPaint);
                            }
                    }
                } else {
                    canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, pinyinFillPaint);
                }

                if (gridRenderer.hasTone(rows, noteIndices.get(j))) {
                    if (gridRenderer.isToneVisible(rows, noteIndices.get(j))) {
                        MusicalTone target = gridRenderer.getToneAt(rows, noteIndices.get(j));
                        // A tone spans from column startColumn - 1 to endColumn. For example,
                        // startColumn 3 and endColumn 5 with columnWidth 100, no scroll and
                        // originX 0 give 200 to 500.
                        float rightBound = (target.endColumn ) * (config.columnWidth) - config.scrollOffset + config.originX;
                        float leftBound = ( target.startColumn  - 1) * (config.columnWidth) - config.scrollOffset + config.originX;
                        // 当前选中的音符：行相同且选中列在音符范围内
                        boolean chooseFlag = rows == config.selectedRow && target.startColumn <= config.selectedColumn && target.endColumn >= config.selectedColumn;
                        // inputActive takes priority and uses inRangeFillPaint. Otherwise, enabled
                        // picks activeFillPaint or activeAltPaint by chooseFlag, and disabled
                        // picks idleAltPaint or idleFillPaint, which both hold config.selectPaint.
                        canvas.drawRoundRect(leftBound + inset, top + inset, rightBound - inset, bottom - inset,
                                cornerRadius, cornerRadius, config.inputActive ?
                                        inRangeFillPaint :
                                        (config.enabled ? (chooseFlag ? activeFillPaint : activeAltPaint) :
                                                (chooseFlag ? idleAltPaint : idleFillPaint)));
                        canvas.drawRoundRect(leftBound + inset, top + inset, rightBound - inset, bottom - inset,
                                cornerRadius, cornerRadius, config.inputActive ||
                                        config.enabled ? accentPaint : outlinePaint);  // 矩形边框
                        float rectWidth = rightBound - leftBound;
                        float textPx = leftBound + rectWidth / 2 - textPaint.measureText(target.text) / 2;
                        float textPy = top + config.rowHeight / 2f  + textPaint.measureText(target.text) / 2;

                        canvas.drawText(target.text, textPx, textPy, textPaint);

                        if (chooseFlag && config.selectionActive) {
                            // 文字后的光标线
                            outlinePaint.setAlpha(config.bottomMargin);
                            outlinePaint.setStrokeWidth(DisplayUtils.dip2px(2f));
                            canvas.drawLine(textPx + textPaint.measureText(target.text) + DisplayUtils.dip2px(3f),
                                    textPy - textPaint.measureText(target.text),
                                    textPx + textPaint.measureText(target.text) + DisplayUtils.dip2px(3f),
                                    textPy, outlinePaint);
                        }
                        if (config.longPressActive && chooseFlag) {
                            float extra;    // 超过尾部的宽度
                            float pinyinWidth = textPaint.measureText(target.pinyin);
                            // The inner width is rectWidth - 2 * inset. For example, rectWidth
                            // 100, inset 2, a pinyin 80 wide and labelOffset 30 give extra 14, so
                            // the bubble's right edge moves 14px past the tone.
                            boolean extend = pinyinWidth + labelOffset - (rectWidth - 2 * inset) > 0;
                            extra = (pinyinWidth + labelOffset - (rectWidth - 2 * inset));
                            float fixedRightBound = extend ? (rightBound - inset + extra) : (rightBound - inset); // 拼音超出音符宽度时向右延伸
                            // 拼音背景
                            canvas.drawRoundRect(leftBound + inset, top - DisplayUtils.dip2px(24f), fixedRightBound, top,
                                    cornerRadius, cornerRadius, config.inputActive ? activeAltPaint : pinyinFillPaint);
                            // 描边
                            canvas.drawRoundRect(leftBound + inset, top - DisplayUtils.dip2px(24f), fixedRightBound, top,
                                    cornerRadius, cornerRadius, config.inputActive ? accentPaint : accentStrokePaint);

                            // 记录拼音框的触摸区域
                            config.touchArea.set(leftBound + inset, top - DisplayUtils.dip2px(24f), fixedRightBound, top);

                            // 拼音居中
                            float textSpaceWidth = extend ? (rightBound - inset + extra - leftBound - inset) : (rightBound - inset - (leftBound + inset));
                            // Continuing the example, the text space is 96 + 14 = 110 and span is
                            // (110 - 80) / 2 = 15, which centres the pinyin. Its baseline sits 6dp
                            // above the row top, inside the 24dp bubble.
                            float span = textSpaceWidth / 2 - pinyinWidth / 2;
                            canvas.drawText(target.pinyin, leftBound + inset + span, top - DisplayUtils.dip2px(6f), textPaint);
                            if (config.inputActive) {
                                outlinePaint.setAlpha(config.bottomMargin);
                                // 拼音后的光标线
                                canvas.drawLine(leftBound + inset + span + textPaint.measureText(target.pinyin) + DisplayUtils.dip2px(3f),
                                        top - DisplayUtils.dip2px(4f),
                                        leftBound + inset + span + textPaint.measureText(target.pinyin) + DisplayUtils.dip2px(3f),
                                        top - DisplayUtils.dip2px(20f),
                                        outlinePaint);
                            }
                        }
                    }
                }

            }
        }
        if (config.locked && canvas != null) {
            // The playhead stays at the fixed screen x of offsetX while the content scrolls
            // beneath it.
            canvas.drawLine(offsetX, 0, offsetX, config.viewHeight, playheadPaint);
        }
    }

}
