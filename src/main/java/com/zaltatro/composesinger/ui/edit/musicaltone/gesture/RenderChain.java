/*
 * Holds one shared, lazily created list of renderers and the context they draw into. Callers reset
 * it with a canvas and config, add renderers, and call initAll so each one binds and draws once.
 * They then call refresh with each new config to redraw all renderers in insertion order, with
 * later ones painting over earlier ones.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.gesture;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * describe,音符绘制链
 */
public class RenderChain {
    private static volatile RenderChain instance;
    private final List<RenderStage> renderers = new ArrayList<>();
    private RenderStage.RenderContext context;

    private RenderChain() {
    }

    /**
     * Double-checked locking on the volatile field creates the single instance at most once across
     * threads.
     */
    public static RenderChain getInstance() {
        if (null == instance) {
            synchronized (RenderChain.class) {
                if (null == instance) {
                    instance = new RenderChain();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the context and drops every renderer added before. Calling refresh before any reset
     * throws NullPointerException at setConfig.
     */
    public RenderChain reset(Canvas canvas, MusicalToneState config) {
        this.context = new DrawStateHolder(canvas, config);
        renderers.clear();
        return this;
    }

    public RenderChain addRenderer(RenderStage renderer) {
        renderers.add(renderer);
        return this;
    }

    /**
     * 依次初始化绘图器
     */
    public void initAll() {
        Objects.requireNonNull(context, "musicToneChain cannot null");
        for (int i = 0; i < renderers.size(); i++) {
            renderers.get(i).init(context);
        }
    }

    /**
     * 依次渲染绘制
     */
    private void drawAll() {
        Objects.requireNonNull(context, "musicToneChain cannot null");
        for (int i = 0; i < renderers.size(); i++) {
            renderers.get(i).draw();
        }
    }

    /**
     * 重新绘制
     *
     * @param config 新的绘制配置
     */
    public void refresh(MusicalToneState config) {
        context.setConfig(config);
        drawAll();
    }

}
