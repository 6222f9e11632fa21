/*
 * Names the string keys Song uses in its Bundle holders, grouped by topic into common file and
 * identity data, fees, play-time hints and business data. Play keys are stored in Song's temporary
 * holder; Common and Fees keys go to its persistence holder.
 */
package com.zaltatro.composesinger.utils.player.entity;

/**
 * 这是歌曲信息的一些规定
 * 例如见`getQualityHash`, 并非所有的字段都在当前类中写get/set函数
 */
class SongKeys {

    // 公共的一些字段, 例如hash
    static class Common {
        /**
         * Each constant's value equals its name and is the actual bundle key, so changing a value
         * changes what parcelled data is read back. The constants are package-private, so only
         * this package can name them.
         */
        static final String fileId = "fileId";
        static final String filePath = "filePath";
        static final String fileUserKey = "fileUserKey";

        static final String duration = "duration"; //歌曲的总时长

        // 对应的文件hash，比如是128的hash，就填128的hash，高品质hashHigh，无损hashSuper
        static final String hash = "hash";
        static final String hashHigh = "hashHigh"; // 高品质hash，可为空
        static final String hashSuper = "hashSuper"; // 无损品质hash，可为空

        /**
         * Song.getQualityHash treats -1 and 0 like 1.
         */
        static final String qualityType = "qualityType"; // 0:无品质限制 1:低品质 2:高品质 3:无损

        static final String mixId = "mixId";
        static final String displayName = "displayName";
        static final String extName = "extName";

        static final String audioId = "audioId"; // 可为空
        static final String albumId = "albumId"; // 可为空
    }

    /**
     * Read and written by Song's charge, hasCharged and couponId accessors.
     */
    static class Fees {
        static final String charge = "charge";
        static final String hasCharged = "hasCharged";
        static final String couponId = "couponId"; //用户使用的抵用券id
        static final String maskOfForceDownload = "maskOfForceDownload";
    }

    // 一些音频相关的相关的字段
    static class Play {
        // 指示是否需要检查音质
        static final String needCheckQuality = "needCheckQuality";

        // 期望开始播放的时间
        static final String startMs = "startMs";
        // 期望结束播放的时间
        static final String endMs = "endMs";
    }

    static class Business {
        static final String audioType = "audioType";
    }
}
