/*
 * Int constants for an audio source; the private constructor leaves INSTANCE as the only instance.
 */
package com.zaltatro.composesinger.vo;

/**
 * 音频来源
 */
public final class SourceType {
    public final static int APP = 0;
    public final static int SING = 1;
    public final static int PC = 2;
    public static final SourceType INSTANCE = new SourceType();

    private SourceType() {
    }
}
