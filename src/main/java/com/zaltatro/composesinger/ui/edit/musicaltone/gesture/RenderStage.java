/*
 * Contract for one drawing step: init receives a context supplying the canvas and a replaceable
 * config, and draw paints with what init bound.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.gesture;

import android.graphics.Canvas;

/**
 * 渲染器，将内容绘制到画布上
 */
public interface RenderStage {
    /**
     * 绘制上下文，提供画布与配置
     */
    interface RenderContext {
        Canvas getCanvas();     // 获取画布

        MusicalToneState getConfig();  // 获取绘制配置

        void setConfig(MusicalToneState config);

    }


    /**
     * 初始化并绘制
     *
     * @param context 绘制上下文
     */
    void init(RenderContext context);

    /**
     * 执行绘制
     */
    void draw();

}
