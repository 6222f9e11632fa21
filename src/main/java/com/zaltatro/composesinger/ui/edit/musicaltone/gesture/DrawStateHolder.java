/*
 * Adapts a Canvas and a MusicalToneState to RenderStage.RenderContext, so render stages get the
 * canvas and can read or replace the state object it holds.
 */
package com.zaltatro.composesinger.ui.edit.musicaltone.gesture;

import android.graphics.Canvas;

public class DrawStateHolder implements RenderStage.RenderContext {

    private MusicalToneState state;
    private Canvas canvas;

    public DrawStateHolder(Canvas canvas, MusicalToneState state) {
        this.canvas = canvas;
        this.state = state;
    }

    @Override
    public Canvas getCanvas() {
        return canvas;
    }

    @Override
    public MusicalToneState getConfig() {
        return state;
    }

    @Override
    public void setConfig(MusicalToneState config) {
        this.state = config;
    }
}
