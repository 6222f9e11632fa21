/*
 * Source of lyric cells, addressed by positions 0 to getCount() - 1.
 */
package com.zaltatro.framework.lyric4.adapter;

import com.zaltatro.framework.lyric4.render.Cell;

/**
 * 为歌词列表提供每一句歌词的单元
 */
public interface CellAdapter {

    int getCount();

    Cell getCell(int position);
}
