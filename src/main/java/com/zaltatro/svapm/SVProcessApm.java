/*
 * Static helpers that report media processing (merge) events as APM rate records with fixed type
 * ids. The start event uses one id, while success and failure share another and are told apart by
 * the "state" parameter. Each call builds an ApmData, marks it with startRate(true), adds its
 * parameters and ends it immediately. The class keeps no state and cannot be instantiated.
 */
package com.zaltatro.svapm;

import com.zaltatro.svapm.core.apm.ApmConfig;
import com.zaltatro.svapm.core.apm.ApmData;

/**
 * 视频处理相关apm
 */
public class SVProcessApm {

    public static final int ERROR_FILE_NOT_FOUND = 0;
    public static final int ERROR_CREATE_DECODE_FAIL = 1;
    public static final int ERROR_CREATE_MUXER_FAIL = 2;
    public static final int ERROR_CREATE_ENCODER_FAIL = 3;
    public static final int ERROR_CREATE_EXTRACTOR_FAIL = 4;

    private SVProcessApm() {
    }

    /**
     * 合并视频开始
     * @param processState 状态1
     */
    public static void apmMediaProcessStart(String processState) {
            // Only the caller's processState is sent, under state_1.
            ApmData apmData = new ApmData(100035,
                    ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
            apmData.startRate(true);
            apmData.addParams("state_1", processState);
            apmData.end();
    }

     /**
     * 合并视频状况
     * @param isOk      是否成功
     * @param processState 状态1
     * @param tab 耗时
     * @param datetime 执行时间
     */
     public static void apmMediaProcessSuccess(boolean isOk, String processState, float tab, long datetime) {
            ApmData apmData = new ApmData(100034,
                    ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
            // startRate(true) is used for this outcome too; "state" set to "1" is what marks
            // success, and tab and datetime are sent as decimal strings.
            apmData.startRate(true);
            apmData.addParams("state_1", processState);
            apmData.addParams("state", "1");
            apmData.addParams("tab", String.valueOf(tab));
            apmData.addParams("datetime", String.valueOf(datetime));
            apmData.end();
     }

    /**
     * 合并视频失败
     * @param errorMessage 编码异常
     * @param errorKey 业务标识
     * @param fs 错误code
     */
    public static void apmMediaProcessFail(String processState, String errorMessage, String errorKey, int fs) {
        ApmData apmData = new ApmData(100034,
                ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
        // Failure is also sent through startRate(true). "state" set to "0" marks it, with the
        // message in te, the business key in position and the code in fs.
        apmData.startRate(true);
        apmData.addParams("state_1", processState);
        apmData.addParams("state", "0");
        apmData.addParams("te", errorMessage);
        apmData.addParams("position", errorKey);
        apmData.addParams("fs", String.valueOf(fs));
        apmData.end();
    }
}
