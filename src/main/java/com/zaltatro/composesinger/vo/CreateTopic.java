/*
 * Wraps one optional Integer id for a topic.
 */
package com.zaltatro.composesinger.vo;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CreateTopic {

    private final Integer id;

    public CreateTopic(Integer id) {
        this.id = id;
    }

    public final Integer getId() {
        return this.id;
    }

    public CreateTopic() {
        this( null, 1, null );
    }

    /**
     * Bit 1 of i swaps num for 0, so the no-argument constructor gives id 0 rather than null.
     */
    public CreateTopic(Integer num, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this( (i & 1) != 0 ? Integer.valueOf( 0 ) : num );
    }
}
