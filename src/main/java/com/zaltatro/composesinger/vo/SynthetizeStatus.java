/*
 * Int codes 1 to 3 for a synthesis state, so an int left at 0 matches none of them.
 */
package com.zaltatro.composesinger.vo;

/**
 * 合成状态
 */
public final class SynthetizeStatus {
    public final static int SYNTHETIZING = 1;
    public final static int SYNTHETIZE_SUCCESS = 2;
    public final static int SYNTHETIZE_FAILED = 3;
    public static final SynthetizeStatus INSTANCE = new SynthetizeStatus();

    private SynthetizeStatus() {
    }
}
