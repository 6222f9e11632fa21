/*
 * Maps each APM error kind to the fixed int sent with a report; getNumE returns that int, never
 * the enum's ordinal.
 */
package com.zaltatro.composesinger.flutter.datareport;

/**
 * The APM error types as the numbers handed to Flutter: 1 network, 2 parse, 3 HTTP status, 4 read/write.
 */
public enum ApmNumE {
    E1(1),
    E2(2),
    E3(3),
    E4(4);

    private final int numE;

    ApmNumE(int numE) {
        this.numE = numE;
    }

    public final int getNumE() {
        return numE;
    }
}
