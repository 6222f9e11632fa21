// Stands in for com.media.magie.a, one motion of the proprietary GPU effect SDK (not served): its type, start and
// duration in seconds.
package com.media.magie;

public class a {
    final int type;
    final float start;
    final float duration;

    public a(int type, float start, float duration) {
        this.type = type;
        this.start = start;
        this.duration = duration;
    }
}
