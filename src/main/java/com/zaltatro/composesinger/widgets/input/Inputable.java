/*
 * Callback contract a screen gives InputAreaController to supply the edit field's hint texts and
 * to rearrange the plugins after the default emoji plugin is added.
 */
package com.zaltatro.composesinger.widgets.input;

import java.util.List;

/**
 * 返回输入内容String
 */
public interface Inputable {

    void onSend(CharSequence charSequence);

    /**
     * 获取EditText的Hint提示文字
     *
     * @return
     */
    String getHintWhileSingleLine();

    /**
     * 获取EditText的Hint提示文字
     *
     * @return
     */
    String getHintWhileMultipleLines();

    /**
     * 自己加入自定义的Plugins后，处理的方法
     *
     * @param defaultPlugins 之前添加的默认Plugins
     */
    void afterArrangedDefaultPlugins(List<InputPlugin> defaultPlugins);
}
