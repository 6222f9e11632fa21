/*
 * Selects the drawing strategy for lyric cells; CUSTOM pairs with a CellDrawer implementation.
 */
package com.zaltatro.framework.lyric3.mode;

/**
 * 歌词条目的绘制方式：按行拆分、单行跑马灯、自定义drawer
 */
public enum DrawerMode {
    NORMAL,
    MARQUEE,
    CUSTOM
}
