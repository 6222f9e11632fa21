/*
 * Base for the tone-view renderers. init takes the canvas, copies references to config values and
 * paints into protected fields, lets the subclass set up its own paints, then draws once. Later
 * draw calls reuse these fields, and RenderChain.refresh only calls draw, so they keep what was
 * read at init.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.gesture;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaltatro.composesinger.vo.model.MusicalTone;

import java.util.List;

/**
 * describe 渲染器基类，从配置中取出公共的画笔和参数
 */
public abstract class ToneRenderer implements RenderStage {
    protected Canvas canvas;
    protected MusicalToneState config;
    protected List<Integer> noteIndices;

    protected List<MusicalTone> tones;

    /**
     * Horizontal origin added to every column's screen x.
     */
    protected int offsetX = 0;
    protected int labelInterval =0; // 每小节的列数

    protected int endIndex = 0;

    protected int pivotIndex = 0;

    protected Paint idleFillPaint;      // 未启用时的音符填充画笔

    protected Paint outlinePaint;       // 轮廓线画笔

    protected Paint inRangeFillPaint;   // 范围内格子的画笔

    protected Paint activeFillPaint;    // 启用时选中音符的填充画笔

    protected Paint activeStrokePaint;  // 占位区间内格子的画笔

    protected Paint activeAltPaint;     // 启用时音符的填充画笔

    protected Paint idleAltPaint;       // 未启用时选中音符的填充画笔

    protected Paint accentPaint;        // 强调画笔

    protected Paint accentStrokePaint;  // 强调描边画笔
    protected Paint pinyinFillPaint ;
    protected Paint labelPaint;
    protected Paint rowLinePaint;       // 行线画笔

    @Override
    public void init(RenderContext context) {
        this.canvas = context.getCanvas();
        bindContext(context);
        setupPaints();
        draw();
    }

    protected void bindContext(RenderContext context) {
        this.config = context.getConfig();
        this.tones = config.tones;
        this.offsetX = config.originX;
        this.noteIndices = config.columnBounds;
        this.labelInterval = config.columnsPerMeasure;

        // Both idle paints are config.selectPaint, so idle notes look the same whether chosen or
        // not.
        this.idleAltPaint = config.selectPaint;

        this.idleFillPaint = config.selectPaint;

        this.rowLinePaint = config.rowLinePaint;

        this.activeStrokePaint = config.gridPaint;
        this.activeFillPaint = config.tonePaint;

        this.accentPaint = config.shadowPaint; // 强调
        this.accentStrokePaint = config.cursorPaint; // 描边

        this.activeAltPaint = config.linePaint;
        this.inRangeFillPaint = config.textPaint;

        // Subclasses compare pivotIndex and endIndex with row numbers.
        this.pivotIndex = config.maxRow;

        this.pinyinFillPaint = config.fillPaint;

        this.outlinePaint = config.highlightPaint;

        this.labelPaint = config.borderPaint;

        this.endIndex =config.initialColumn;
    }

    /**
     * Runs after bindContext and before the first draw, so subclasses can read config and the
     * fields above.
     */
    protected abstract void setupPaints();

}
