/*
 * Exposes three fixed integer event ids for performance reporting through getters on a singleton.
 * The values are set once when the class loads and cannot change afterwards.
 */
package com.zaltatro.composesinger.flutter.datareport;

public final class ApmDataEm {
    public static final ApmDataEm INSTANCE = new ApmDataEm();
    private static final int accompanimentList;
    private static final int saveTuningFail;
    private static final int accompanimentDetail;

    private ApmDataEm() {

    }

    public final int getAccompanimentList() {
        return accompanimentList;
    }

    public final int getSaveTuningFail() {
        return saveTuningFail;
    }

    public final int getAccompanimentDetail() {
        return accompanimentDetail;
    }

    static {
        // The ids run in sequence from 110116 to 110118, and every getter returns these same
        // values once the class has loaded.
        accompanimentList = 110116;//作品列表
        saveTuningFail = 110117;//保存录音和调音
        accompanimentDetail = 110118;//作品详情
    }

}
