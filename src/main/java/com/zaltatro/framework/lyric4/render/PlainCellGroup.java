/*
 * Concrete CellGroup with no extra behavior; children draw with the group's own alpha.
 */
package com.zaltatro.framework.lyric4.render;

import android.content.Context;
import android.view.View;

/**
 * 不渐隐的单元组，每个单元都按不透明绘制
 */
public class PlainCellGroup extends CellGroup {

    public PlainCellGroup(Context context, View view) {
        super(context, view);
    }
}
