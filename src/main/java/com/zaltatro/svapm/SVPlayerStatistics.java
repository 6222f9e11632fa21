/*
 * Turns player and download events into sampled APM rate reports. Each method first resolves a
 * module's report type through ModuleUtils, using getApmTypes for player types and getP2PStatics
 * for P2P types. If no module is found or its type id fails the method's check, the method only
 * logs. Otherwise it creates an ApmData with that type, RATE_TYPE and ApmConfig.SAMPLE_PRECENT,
 * calls startRate with a success flag, adds string parameters and calls end. Methods that return
 * this can be chained, and the class keeps no state between calls.
 */
package com.zaltatro.svapm;

import com.zaltatro.svapm.common.utils.FxLog;
import com.zaltatro.svapm.core.apm.ApmConfig;
import com.zaltatro.svapm.core.apm.ApmData;
import com.zaltatro.svapm.module.IP2PStatisticType;
import com.zaltatro.svapm.module.IPlayerStatisticType;
import com.zaltatro.svapm.module.ModuleUtils;

public class SVPlayerStatistics {

    public static final String TAG = "SVPlayerStatistics";

    public SVPlayerStatistics() {
    }

    /**
     * These are the decoder fallback states; apmDecoderState also handles states 3 and 4 as
     * literal values.
     */
    private static final int H265_HARD_TO_H264_HARD = 1;
    private static final int H264_HARD_TO_H264_SOFT = 2;

    /**
     * Used only as a holder of int constants: getVideoType returns one of these values and
     * apmBitRate sends it as para1.
     */
    public @interface PlayerVideoType {
        int VIDEO_TYPE_IOS_IMPORT = 1;
        int VIDEO_TYPE_ANDROID_IMPORT = 2;
        int VIDEO_TYPE_IOS_RECORD = 3;
        int VIDEO_TYPE_ANDROID_RECORD = 4;
        int VIDEO_TYPE_UNKNOWN = 5;
    }

    public void apmDecoderState(int moduleId, int decodeState) {
        IPlayerStatisticType module = ModuleUtils.getApmTypes(moduleId);
        if (module != null && module.getDecoderStateType() > 0) {
            ApmData apmData = new ApmData(module.getDecoderStateType(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
            FxLog.d(TAG, " SVApmStatistics apmDecoderState  moduleId:" + moduleId + " getPickupPercent:" + apmData.getPickupPercent());

            // States 1 and 2 are reported as failures and states 3 and 4 as successes. para pairs
            // 1 with 3 and 2 with 4, so it carries the codec family while the success flag tells
            // whether a fallback happened. Any other state builds the ApmData and logs, but never
            // calls startRate or end.
            switch (decodeState) {
                case H265_HARD_TO_H264_HARD:
                    FxLog.d(TAG, " SVApmStatistics apmDecoderState H265_HARD_TO_H264_HARD moduleId:" + moduleId);
                    apmData.startRate(false);
                    apmData.addParams("para", H265_HARD_TO_H264_HARD + "");
                    apmData.end();
                    break;

                case H264_HARD_TO_H264_SOFT:
                    FxLog.d(TAG, " SVApmStatistics apmDecoderState H264_HARD_TO_H264_SOFT moduleId:" + moduleId);
                    apmData.startRate(false);
                    apmData.addParams("para", H264_HARD_TO_H264_SOFT + "");
                    apmData.end();
                    break;
                case 3:
                    FxLog.d(TAG, " SVApmStatistics apmDecoderState H265_HARD moduleId:" + moduleId);
                    apmData.startRate(true);
                    apmData.addParams("para", "1");
                    apmData.end();
                    break;

                case 4:
                    FxLog.d(TAG, " SVApmStatistics apmDecoderState H264_HARD moduleId:" + moduleId);
                    apmData.startRate(true);
                    apmData.addParams("para", "2");
                    apmData.end();
                    break;
            }
        } else {
            FxLog.d(TAG, " SVApmStatistics apmDecoderState module is null or module.getDecoderStateType()<=0 moduleId:" + moduleId);
        }
    }

    public void apmBitRate(int moduleId, long bitrate, String encodeComment) {
        IPlayerStatisticType module = ModuleUtils.getApmTypes(moduleId);

        if (module != null && module.getBitRateType() > 0) {
            // The encoder comment is reduced to a PlayerVideoType value; a null comment gives
            // VIDEO_TYPE_UNKNOWN.
            int mVideoType = getVideoType(encodeComment);
            ApmData apmData = new ApmData(module.getBitRateType(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
            apmData.startRate(true);
            // frame carries the bitrate, para1 the video type and para2 the module id.
            apmData.addParams("frame", bitrate + "");
            apmData.addParams("para1", mVideoType + "");
            apmData.addParams("para2", moduleId + "");
            apmData.end();
            FxLog.d(TAG, " SVApmStatistics apmBitRate moduleId:" + moduleId + " bitRate:" + bitrate
                    + " comment:" + encodeComment + " mVideoType:" + mVideoType + " :" + apmData.getPickupPercent());
        } else {
            FxLog.d(TAG, "SVApmStatistics apmBitRate module is null or module.getBitRateType()<=0 moduleId:" + moduleId);
        }
    }

    public void apmRenderRate(int moduleId, float renderRate) {
        IPlayerStatisticType module = ModuleUtils.getApmTypes(moduleId);

        if (module != null && module.getRenderRateType() > 0) {
            ApmData apmData = new ApmData(module.getRenderRateType(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
            apmData.startRate(true);
            apmData.addParams("frame", renderRate + "");
            apmData.end();
            // Unlike the other report methods, a successful render-rate report is logged only in
            // debug mode.
            if (SVApmEntry.isDebug()) {
                FxLog.i(TAG, "apmRenderRate report "
                        + " moduleId:" + moduleId + " renderRate:" + renderRate + " type:" +
                        module.getRenderRateType() + " PickupPercent:" + apmData.getPickupPercent());
            }
        } else {
            FxLog.d(TAG, "apmRenderRate renderRate module is null or module.getBitRateType()<=0 moduleId:" + moduleId);
        }
    }

    /**
     * CDN下载性能
     *
     * @param moduleId 模块id
     * @param isOk     是否成功
     * @param fileSize 文件size
     * @param dateTime 下载时长
     */
    public SVPlayerStatistics apmCDNDownSpeedRate(int moduleId, boolean isOk, long fileSize, long dateTime) {
        // A success needs a positive size, while a failure may report a size of 0; in both cases
        // the duration must be positive. Example: isOk true, size 0 and 500 ms is rejected and
        // logged as an error, while isOk false, size 0 and 500 ms is reported as a failure.
        if ((!isOk || fileSize > 0) && dateTime > 0) {
            IPlayerStatisticType module = ModuleUtils.getApmTypes(moduleId);
            if (module != null && module.getDownloadSpeedType() > 0) {
                ApmData apmData = new ApmData(module.getDownloadSpeedType(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
                apmData.startRate(isOk);
                apmData.addParams("ss", fileSize + "");
                apmData.addParams("datetime", dateTime + "");
                apmData.addParams("state_1", moduleId + "");
                apmData.end();
                // The logged speed is size divided by duration, so a size of 2048 over a duration
                // of 1000 logs 2.048.
                FxLog.i(TAG, " SVApmStatistics apmCDNDownSpeedRate moduleId:" + moduleId + " fileSize:" + fileSize
                        + " datetime:" + dateTime + " " + (fileSize / (float) dateTime) + "KB/s"
                        + " downloadSpeedType:" + module.getDownloadSpeedType()
                        + " :" + apmData.getPickupPercent());
            } else {
                FxLog.e(TAG, "SVApmStatistics apmCDNDownSpeedRate module is null or module.getDownloadSpeedType()<=0 moduleId:" + moduleId);
            }

        } else {
            FxLog.e(TAG, " SVApmStatistics apmCDNDownSpeedRate moduleId:" + moduleId +
                    " fileSize:" + fileSize + " datetime:" + dateTime + " isOk:" + isOk);
        }
        return this;
    }

    /**
     * P2P下载性能
     *
     * @param moduleId     模块id
     * @param isOk         是否成功
     * @param fileSize     文件size
     * @param downloadSize 已经下载好的文件size
     * @param datetime     下载时长
     * @param errCode      P2P下载失败码
     */
    public SVPlayerStatistics apmP2PDownSpeedRate(int moduleId, boolean isOk, long fileSize, long downloadSize, long datetime, int errCode) {
        // This uses the same guard as the CDN report: the duration must be positive, and the file
        // size must also be positive when the download succeeded.
        if ((!isOk || fileSize > 0) && datetime > 0) {
            IP2PStatisticType module = ModuleUtils.getP2PStatics(moduleId);

            if (module != null && module.getP2PDownSpeedType() > 0) {
                ApmData apmData = new ApmData(module.getP2PDownSpeedType(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
                apmData.startRate(isOk);
                // Here ss carries the bytes actually downloaded rather than the total file size.
                apmData.addParams("ss", downloadSize + "");
                apmData.addParams("datetime", datetime + "");
                apmData.addParams("state_1", moduleId + "");
                // frame is the downloaded fraction, so 300 of 1200 gives 0.25. A non-positive file
                // size yields 0, which avoids dividing by zero.
                float downloadPrecent = fileSize > 0 ? downloadSize / (float) fileSize : 0;
                apmData.addParams("frame", downloadPrecent + "");
                // The P2P error code is attached only to failed downloads.
                if (!isOk) {
                    apmData.addError("E1", "", errCode);
                }
                apmData.end();
                FxLog.i(TAG, " SVApmStatistics apmP2PDownSpeedRate moduleId:" + moduleId + " fileSize:" + fileSize
                        + " downloadSize:" + downloadSize + " downloadProgress:" + downloadPrecent
                        + " datetime:" + datetime + " " + (fileSize / (float) datetime) + "KB/s"
                        + " P2PDownSpeedType:" + module.getP2PDownSpeedType() + " :" + apmData.getPickupPercent() + " errorCode:" + errCode);
            } else {
                FxLog.e(TAG, "SVApmStatistics apmP2PDownSpeedRate module is null or module.getP2PDownSpeedType()<=0 moduleId:" + moduleId);
            }
        } else {
            FxLog.e(TAG, " SVApmStatistics apmP2PDownSpeedRate moduleId:" + moduleId + " fileSize:"
                    + fileSize + " datetime:" + datetime + " isOk:" + isOk);
        }
        return this;
    }

    /**
     * P2P下载失败率
     *
     * @param moduleId 模块id
     * @param isOk     是否成功
     * @param errCode  P2P下载失败码
     */
    public SVPlayerStatistics apmP2PDownFailedRate(int moduleId, boolean isOk, int errCode) {
        // Unlike the speed report, no size or duration guard applies, so every call with a
        // configured type is reported.
        IP2PStatisticType module = ModuleUtils.getP2PStatics(moduleId);

        if (module != null && module.getP2PDownFailedType() > 0) {
            ApmData apmData = new ApmData(module.getP2PDownFailedType(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
            apmData.startRate(isOk);
            if (!isOk) {
                apmData.addError("E1", "", errCode);
            }
            apmData.end();
            FxLog.i(TAG, " SVApmStatistics apmP2PDownFailedRate moduleId:" + moduleId + " isOk:" + isOk + " errorCode:" + errCode);
        } else {
            FxLog.e(TAG, "SVApmStatistics apmP2PDownFailedRate module is null or module.getP2PDownFailedType()<=0 moduleId:" + moduleId);
        }
        return this;
    }


    /**
     * 是否走了P2P下载
     *
     * @param moduleId      模块id
     * @param isP2PMode     是否为P2P模式：true；false 传统cdn直拉模式
     * @param notUsingP2PCode 未走P2P下载的error码
     */
    public SVPlayerStatistics apmDownloadMode(int moduleId, boolean isP2PMode, int notUsingP2PCode) {
        IP2PStatisticType module = ModuleUtils.getP2PStatics(moduleId);
        if (module != null && module.getDownlaodModeType() > 0) {
            ApmData apmData = new ApmData(module.getDownlaodModeType(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
            // Success here means the P2P path, so falling back to CDN counts as a failure.
            // The code is attached only in that case.
            apmData.startRate(isP2PMode);
            if (!isP2PMode) {
                apmData.addError("E1", "", notUsingP2PCode);
            }
            apmData.end();
            FxLog.i(TAG, " SVApmStatistics apmP2PDownFailedRate moduleId:" + moduleId + " isP2PMode:" + isP2PMode + " notUsingP2PCode:" + notUsingP2PCode);
        } else {
            FxLog.e(TAG, "SVApmStatistics apmDownloadMode module is null or module.getBitRateType()<=0 moduleId:" + moduleId);
        }
        return this;
    }


    /**
     * 播放时下载内容总长度
     * 统计耗流量
     *
     * @param moduleId   模块id
     * @param isP2PMode  是否为P2P模式
     * @param contentLen 下载长度
     * @param datetime   下载耗时
     */
    public void apmDownloadContentLen(int moduleId, boolean isP2PMode, long contentLen, long datetime) {
        IP2PStatisticType module = ModuleUtils.getP2PStatics(moduleId);

        // This check accepts a type id of 0, whereas most other methods here require a positive
        // id.
        if (module != null && module.getDownloadContentLen() >= 0) {
            ApmData apmData = new ApmData(module.getDownloadContentLen(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
            // Always reported as a success. state_1 encodes the path: 2 for P2P and 1 for direct
            // CDN.
            apmData.startRate(true);
            apmData.addParams("frame", contentLen + "");
            apmData.addParams("state_1", String.valueOf(isP2PMode ? 2 : 1));
            apmData.addParams("datetime", datetime + "");
            apmData.end();
            FxLog.i(TAG, " SVApmStatistics apmDownloadContentLen moduleId:" + moduleId + " contentLen:" + contentLen + " isP2PMode:" + isP2PMode + " :" + apmData.getPickupPercent());
        } else {
            FxLog.e(TAG, "SVApmStatistics apmDownloadContentLen module is null or module.getDownloadContentLen()<0 moduleId:" + moduleId);
        }
    }


    /**
     * 播放卡顿率
     *
     * @param moduleId 模块id
     * @param bufCount 断播次数
     */
    public void apmLoadingBlocked(int moduleId, int bufCount) {
        IPlayerStatisticType module = ModuleUtils.getApmTypes(moduleId);

        if (module != null && module.getLoadingBlockedType() > 0) {
            ApmData apmData = new ApmData(module.getLoadingBlockedType(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
            // Always reported as a success; the stall count goes in as buf_cnt.
            apmData.startRate(true);
            apmData.addParams("buf_cnt", bufCount + "");
            apmData.end();
            FxLog.i(TAG, " SVApmStatistics apmLoadingBlocked moduleId:" + moduleId + " bufCount:" + bufCount + " loadingBlockedType:" + module.getLoadingBlockedType() + " :" + apmData.getPickupPercent());
        } else {
            FxLog.e(TAG, "SVApmStatistics apmLoadingBlocked module is null or module.getLoadingBlockedType()<=0 moduleId:" + moduleId);
        }
    }

    public static int getVideoType(String videoComment) {
        int videoType = PlayerVideoType.VIDEO_TYPE_UNKNOWN;
        if (null == videoComment) {
            return videoType;
        }
        // Matching is case-insensitive, and "[r]" is checked before "[i]", so a comment containing
        // both counts as recorded. In either branch, "iphone" anywhere selects the iOS value and
        // its absence selects Android. Example: "[R]abc" lowercases to "[r]abc", contains no
        // "iphone", and returns VIDEO_TYPE_ANDROID_RECORD (4). A comment with neither tag keeps
        // VIDEO_TYPE_UNKNOWN.
        videoComment = videoComment.toLowerCase();
        if (videoComment.contains("[r]")) {
            //录制视频
            if (videoComment.contains("iphone")) {
                videoType = PlayerVideoType.VIDEO_TYPE_IOS_RECORD;
            } else {
                videoType = PlayerVideoType.VIDEO_TYPE_ANDROID_RECORD;
            }
        } else if (videoComment.contains("[i]")) {
            //导入视频
            if (videoComment.contains("iphone")) {
                videoType = PlayerVideoType.VIDEO_TYPE_IOS_IMPORT;
            } else {
                videoType = PlayerVideoType.VIDEO_TYPE_ANDROID_IMPORT;
            }
        }
        return videoType;
    }

    public SVPlayerStatistics apmP2PConnectedTime(int moduleId, boolean isOk, long fileSize, long downloadSize, long datetime) {
        // A duration of zero is accepted here; only negative values are rejected and logged.
        if (datetime >= 0) {
            IP2PStatisticType module = ModuleUtils.getP2PStatics(moduleId);

            if (module != null && module.getApmP2PConnectedTime() > 0) {
                ApmData apmData = new ApmData(module.getApmP2PConnectedTime(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
                // Always reported as a success. para carries the downloaded size and ss the file
                // size, whereas in the P2P speed report ss carries the downloaded size.
                apmData.startRate(true);
                apmData.addParams("para", downloadSize + "");
                apmData.addParams("ss", fileSize + "");
                apmData.addParams("datetime", datetime + "");
                apmData.addParams("state_1", moduleId + "");
                apmData.end();
                FxLog.i(TAG, " SVApmStatistics apmP2PConnectedTime moduleId:" + moduleId + " datetime:" + datetime);
            } else {
                FxLog.e(TAG, "SVApmStatistics apmP2PConnectedTime module is null or module.getApmP2PConnectedTime()<=0 moduleId:" + moduleId);
            }
        } else {
            FxLog.e(TAG, "SVApmStatistics apmP2PConnectedTime datetime:" + datetime);
        }
        return this;
    }

    public void apmP2PSwitchCDNTime(int moduleId, long datetime) {
        IP2PStatisticType module = ModuleUtils.getP2PStatics(moduleId);

        // As in apmDownloadContentLen, a type id of 0 still passes this check.
        if (module != null && module.getP2PSwitchCDNTime() >= 0) {
            ApmData apmData = new ApmData(module.getP2PSwitchCDNTime(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
            apmData.startRate(true);
            apmData.addParams("datetime", datetime + "");
            apmData.end();
            FxLog.i(TAG, " SVApmStatistics apmP2PSwitchCDNTime moduleId:" + moduleId + " duration:" + datetime + " pickupPercent:" + apmData.getPickupPercent());
        } else {
            FxLog.e(TAG, "SVApmStatistics apmP2PSwitchCDNTime module is null or module.getP2PSwitchCDNTime()<0 moduleId:" + moduleId);
        }
    }

    public SVPlayerStatistics apmFetchContentInfoTime(int moduleId, boolean isOk, long datetime, int errorCode, int httpCode) {
        IP2PStatisticType module = ModuleUtils.getP2PStatics(moduleId);

        if (module != null && module.getFetchContentInfoTime() > 0) {
            ApmData apmData = new ApmData(module.getFetchContentInfoTime(), ApmData.APM_REQUEST.RATE_TYPE, ApmConfig.SAMPLE_PRECENT);
            apmData.startRate(isOk);
            apmData.addParams("state_1", moduleId + "");
            // On failure the error code goes in as the string argument and the HTTP code as the
            // numeric one.
            if (!isOk) {
                apmData.addError("E1", errorCode + "", httpCode);
            }
            // datetime is added after any error, whatever the outcome.
            apmData.addParams("datetime", datetime + "");
            apmData.end();

            FxLog.i(TAG, " SVApmStatistics apmFetchContentInfoTime moduleId:" + moduleId + " duration:" + datetime + " pickupPercent:" + apmData.getPickupPercent());
        } else {
            FxLog.e(TAG, "SVApmStatistics apmFetchContentInfoTime module is null or module.getFetchContentInfoTime()<=0 moduleId:" + moduleId + " duration：" + datetime);
        }
        return this;
    }

}
