package com.zaltatro.composesinger.widgets.input;

import android.view.View;

/**
 * 输入栏插件
 * 用于输入栏按钮的实现
 */
public interface InputPlugin {
    /**
     * 获取资源ID
     *
     * @return
     */
    int getIconResource();

    /**
     * 按钮初始化
     */
    void init(InputAreaController inputAreaController);

    /**
     * 当按钮被点击的时候
     *
     * @param icon
     */
    void onIconClick(View icon);
}
