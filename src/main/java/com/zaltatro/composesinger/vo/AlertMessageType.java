package com.zaltatro.composesinger.vo;

public final class AlertMessageType {

    private AlertMessageType() {
    }

    /**
     * 作品审核结果 1
     */
    public static final int PRODUCTION_REVIEW_RESULT = 1;
    /**
     * 作品生成审核结果 2
     */
    public static final int PRODUCTION_GENERATE_REVIEW_RESULT = 2;
    /**
     * 申请虚拟歌手审核结果 3
     */
    public static final int APPLY_VIRTUAL_SINGER_RESULT = 3;
    /**
     * 一键创作生成审核结果 4
     */
    public static final int ONE_KEY_CREATION_GENERATE_REVIEW_RESULT = 4;
    /**
     * 一键创作审核结果 5
     */
    public static final int ONE_KEY_CREATION_REVIEW_RESULT = 5;
    /**
     * 节日量产歌曲上线 6
     */
    public static final int FESTIVAL_SONGS_ARE_ONLINE = 6;

    public static final AlertMessageType INSTANCE = new AlertMessageType();
}
