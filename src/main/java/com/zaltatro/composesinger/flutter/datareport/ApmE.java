/*
 * Holds the four APM error types as constants; each getAmpE value is the same text as its
 * constant's name, so E3 yields "E3".
 */
package com.zaltatro.composesinger.flutter.datareport;

/**
 * APM error types (te): E1 network, E2 parse or server result, E3 HTTP status, E4 read/write.
 */
public enum ApmE {
    E1("E1"),
    E2("E2"),
    E3("E3"),
    E4("E4");

    private final String ampE;

    ApmE(String ampE) {
        this.ampE = ampE;
    }

    public final String getAmpE() {
        return ampE;
    }
}
