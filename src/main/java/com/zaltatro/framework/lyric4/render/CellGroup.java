/*
 * Stacks child cells vertically and forwards measure, layout and draw to them in insertion order.
 * Its height is the sum of the children's heights, and layout places each child below the previous
 * one using those heights, so measure must run before layout. During a line-change animation it
 * tags each BaseLyricLine as zooming in, zooming out or standard by comparing its row with
 * zoomEndPosition and zoomStartPosition, and hands these positions to nested groups. Before each
 * child draws, it pushes the group's alpha down and paints any pressed highlight.
 */
package com.zaltatro.framework.lyric4.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zaltatro.framework.lyric4.render.view.BaseLyricLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 自上而下排列的一组单元：歌词头、各句歌词、版权、制作团队和歌词尾；
 * 换行动画时zoomStartPosition那一句缩小，zoomEndPosition那一句放大
 */
public abstract class CellGroup extends Cell {
    protected final View view;
    private final List<Cell> cells = new ArrayList<>();
    private final Paint pressedPaint = new Paint();
    public boolean lineZoomAnimating;
    /**
     * The default -1 matches no row assigned from an adapter position.
     */
    public int zoomStartPosition = -1;
    public int zoomEndPosition = -1;

    public CellGroup(Context context, View view) {
        super(context);
        this.view = view;
        // Translucent white painted behind a pressed child.
        pressedPaint.setColor(0x33FFFFFF);
    }

    public void addCell(Cell cell) {
        cells.add(cell);
    }

    public Cell getCell(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < cells.size() ? cells.get(position) : null;
    }

    public int getCellCount() {
        return cells.size();
    }

    public boolean isEmpty() {
        return cells.isEmpty();
    }

    @Override
    public void measure(int width, int height) {
        int total = 0;
        for (Cell cell : cells) {
            cell.measure(width, height);
            total += cell.getHeight();
        }
        setSize(width, total);
    }

    @Override
    public void measureWithHighLight(int width, int height, float zoom) {
        int total = 0;
        for (Cell cell : cells) {
            // Highlight measuring clears any zoom mode left over from a line-change animation.
            setZoomMode(cell, BaseLyricLine.STANDARD);
            cell.measureWithHighLight(width, height, zoom);
            total += cell.getHeight();
        }
        setSize(width, total);
    }

    @Override
    public void measureWithLineZoom(int width, int height, float rate) {
        int total = 0;
        for (Cell cell : cells) {
            if (cell instanceof BaseLyricLine) {
                int row = ((BaseLyricLine) cell).getCurrentLine();
                // ZOOM_IN is checked first, so a row equal to both positions zooms in.
                setZoomMode(cell, row == zoomEndPosition ? BaseLyricLine.ZOOM_IN
                        : row == zoomStartPosition ? BaseLyricLine.ZOOM_OUT : BaseLyricLine.STANDARD);
            } else if (cell instanceof CellGroup) {
                ((CellGroup) cell).zoomStartPosition = zoomStartPosition;
                ((CellGroup) cell).zoomEndPosition = zoomEndPosition;
            }
            cell.measureWithLineZoom(width, height, rate);
            total += cell.getHeight();
        }
        setSize(width, total);
    }

    private void setZoomMode(Cell cell, int mode) {
        if (cell instanceof BaseLyricLine) {
            ((BaseLyricLine) cell).setDisplayMode(mode);
        }
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        int y = top;
        for (Cell cell : cells) {
            // Each child spans the group's full width; child margins are not added here.
            cell.layout(left, y, right, y + cell.getHeight());
            y += cell.getHeight();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (Cell cell : cells) {
            // Preparing first puts the pressed rectangle under the text and sets the alpha the
            // child draws with.
            prepare(canvas, cell);
            cell.draw(canvas);
        }
    }

    @Override
    public void drawWithZoom(Canvas canvas, float rate) {
        for (Cell cell : cells) {
            prepare(canvas, cell);
            cell.drawWithZoom(canvas, rate);
        }
    }

    /**
     * 绘制单元前的准备：透明度和按压背景
     */
    protected void prepare(Canvas canvas, Cell cell) {
        // Children inherit the group's alpha, so a nested group passes its own fade on to its
        // lines.
        cell.setAlpha(alpha);
        if (cell.isPressed()) {
            canvas.drawRect(cell.getBounds(), pressedPaint);
        }
    }

    /**
     * Invalidates the view passed in, not the group's view field; a null cell does nothing.
     */
    public void setCellPressed(Cell cell, boolean pressed, View view) {
        if (cell != null) {
            cell.setPressed(pressed);
            view.invalidate();
        }
    }

    /**
     * 歌词文字的对齐方式
     */
    public void setDrawMode(int drawMode) {
        // Recurses into nested groups so subtitle lines get the same alignment.
        for (Cell cell : cells) {
            if (cell instanceof BaseLyricLine) {
                ((BaseLyricLine) cell).setAlignment(drawMode);
            } else if (cell instanceof CellGroup) {
                ((CellGroup) cell).setDrawMode(drawMode);
            }
        }
    }
}
