package com.zaltatro.svapm.core.apm;

/**
 * 用于搜集性能数据
 *
 */

public class ApmPerformanceData {

    /**
     * 首次打开app到注册开始
     */
    public static final int APM_PERFORM_START_RES = 45001;

}
