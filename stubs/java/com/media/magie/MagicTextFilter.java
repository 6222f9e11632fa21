// Stands in for com.media.magie.MagicTextFilter of a proprietary GPU effect SDK (not served; obfuscated member names
// as the callers use them). A renderer: the stand-in keeps what it is given and draws no animated text, so the
// frame passes through unchanged.
package com.media.magie;

public class MagicTextFilter {
    private long magic;
    private int width;
    private int height;
    private int alignment;
    private float anchorX;
    private int textTexture;
    private float[] linePixels;

    /** Binds the filter to the Magic context. */
    public void a(long magicHandle) {
        magic = magicHandle;
    }

    public void a(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void a(int alignment, float anchorX) {
        this.alignment = alignment;
        this.anchorX = anchorX;
    }

    /** The texture of the current lyric line, its size and the width of each piece of text. */
    public void a(int texture, int width, int height, float[] pixels) {
        textTexture = texture;
        linePixels = pixels;
    }

    /** Renders the text animation of the given type and stage at progress: nothing is drawn here. */
    public void a(int type, int stage, float progress) {
    }

    /** Releases the filter. */
    public void a() {
        magic = 0;
    }
}
