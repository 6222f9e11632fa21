/*
 * Holds shared integer constants for the effect layer: result codes, filter-type codes and
 * face-tracking limits. It has no methods and no state. Other code passes these values around as
 * plain ints, for example as the filterType argument to MediaEffectAPI.createFilter, so a value
 * here must match the number the native side expects.
 */
package com.zaltatro.shortvideo.media.effect.base;

public class FilterCommon {
    /**
     * Zero is the value named as the invalid handle, and it equals API_RESULT_SUCCESS. A returned
     * 0 therefore reads as failure when the int is a handle but as success when it is a result
     * code, so a caller must know which kind a method returns.
     */
    public static final int INVALID_API_HANDLE = 0;
    public static final int MAX_PARAM_LEN = 10;

    // API_RESULT
    public static final int API_RESULT_SUCCESS = 0;
    /**
     * The error codes run from 1 to 3 and are all nonzero, so among these results one comparison
     * with API_RESULT_SUCCESS tells success apart from each error.
     */
    public static final int API_RESULT_PARAM_ERROR = 1;
    public static final int API_RESULT_NULL_POINTER = 2;
    public static final int API_RESULT_INTERNAL_ERROR = 3;


    /**
     * This is the only negative type code, so "no filter" can never collide with a real filter
     * type.
     */
    public static final int FILTER_TYPE_NO = -1;

    // 大脸滤镜
    public static final int FILTER_TYPE_BIGFACE = 0;
    // 出泡泡滤镜
    public static final int FILTER_TYPE_SAUCER_MAN = 1;
    public static final int FILTER_TYPE_SOBELEDGE = 2;
    // 镜像滤镜
    public static final int FILTER_TYPE_MIRROR = 3;
    // 抖动滤镜
    public static final int FILTER_TYPE_SHAKE = 4;
    // 眩晕滤镜
    public static final int FILTER_TYPE_VERTIGO = 5;
    // 灵魂出窍滤镜
    public static final int FILTER_TYPE_SOUL = 6;
    public static final int FILTER_TYPE_70YEARS = 7;
    //歌词滤镜
    public static final int FILTER_TYPE_LYRIC = 8;
    //水印滤镜
    public static final int FILTER_TYPE_WATERMARK = 9;
    //YUV数据转RGB基础滤镜
    public static final int FILTER_TYPE_YUVDATATORGBTEXTURE = 10;
    // Display基础滤镜
    public static final int FILTER_TYPE_DISPLAY = 11;
    // OutPut基础滤镜
    public static final int FILTER_TYPE_OUTPUT = 12;
    // 抖音美颜
    public static final int FILTER_TYPE_BEAUTY_DOUYIN = 13;
    // FACE U美颜
    public static final int FILTER_TYPE_BEAUTY_FACEU = 14;
    // 外国美颜
    public static final int FILTER_TYPE_BEAUTY_WAI = 15;
    //映射滤镜
    public static final int FILTER_TYPE_4X4LOOKUP = 16;
    public static final int FILTER_TYPE_CUTTO = 17;
    //映射滤镜
    public static final int FILTER_TYPE_LOOKUP = 18;
    //大眼滤镜
    public static final int FILTER_TYPE_BIGEYE = 19;
    //瘦脸滤镜
    public static final int FILTER_TYPE_THINFACE = 20;
    
    // 贴纸滤镜
    public static final int FILTER_TYPE_2DSTICKER = 21;
    // logo标志滤镜
    public static final int FILTER_TYPE_LOGOSTICKER = 22;
    // 新贴纸滤镜
    public static final int FILTER_TYPE_3DSTICKER = 23;
    //动态高斯模糊滤镜
    public static final int FILTER_TYPE_GAUSS = 24;
    //旋转+动态动态转场+动态滤镜平移
    public static final int FILTER_TYPE_TRANSLATE_ROTATE = 25;
  //转场+ 缩放
    public static final int FILTER_TYPE_TRANSLATE_ZOOM = 26;
    /**
     * The first block of type codes runs from 0 to 37 with each value used once. Codes 38 through
     * 99 are unused, and a second block starts at 100.
     */
    public static final int FILTER_TYPE_TRANSLATE_SWIPE = 27;
    public static final int FILTER_TYPE_DYNAMIC_PICTURE8 = 28;
    public static final int FILTER_TYPE_DYNAMIC_PICTURE4 = 29;
    public static final int FILTER_TYPE_DYNAMIC_MOVE_LYRIC = 30;
    public static final int FILTER_TYPE_DYNAMIC_SHAKE_LYRIC = 31;
    public static final int FILTER_TYPE_CURVE_ANIMATION = 32;
    public static final int FILTER_TYPE_SCALE = 33;
    public static final int FILTER_TYPE_BLUR = 34;
    public static final int FILTER_TYPE_TRANSLATE_SHAKEUP = 35;
    public static final int FILTER_TYPE_TRANSLATE_SWIPE2 = 36;
    public static final int FILTER_TYPE_EDIT_LYRIC = 37;
    /**
     * These codes, 113 to 123, continue the second block whose lower part is declared further
     * down. Together the two groups cover 100 to 123 with each value used once, so a new code must
     * be checked against both groups.
     */
    public static final int FILTER_TYPE_PICTURE_TEMPLATE = 113;
    public static final int FILTER_TYPE_LYRIC_TEMPLATE = 114;
    public static final int FILTER_TYPE_LYRIC_SLIDE = 115;
    public static final int FILTER_TYPE_LYRIC_SHELLTER = 116;
    public static final int FILTER_TYPE_NOZOOM_WATERMARK = 117;
    public static final int FILTER_TYPE_TRANSCODE_SWAP = 118;
    public static final int FILTER_TYPE_MAGIE_TEXT = 119;
    public static final int FILTER_TYPE_MAGIE_MOTION = 120;
    public static final int FILTER_TYPE_MAP = 121;
    public static final int FILTER_TYPE_HEART_MODE = 122;
    public static final int FILTER_TYPE_SHARPEN=123;

    /**
     * The 100 to 112 range is declared out of numeric order (103 comes before 101, and 105 before
     * 104), so find a code by its value, not by its position in the file.
     */
    public static final int FILTER_TYPE_PICTURE = 100;                    // 图片
    public static final int FILTER_TYPE_READPIXELS  = 103;                // ReadPixels
    public static final int FILTER_TYPE_OESTEXTURE_TRANSFORM = 101;                //OES 2D 变换
    public static final int FILTER_TYPE_UNITY_TIMEEFFECT = 102;                //视频回放滤镜
    public static final int FILTER_TYPE_UNITY_TANSLATE = 105;

    public static final int FILTER_TYPE_COPY = 104;

    public static final int FILTER_TYPE_SCREEN = 106;
    public static final int FILTER_TYPE_GIFBACK = 107;
    public static final int FILTER_TYPE_ANIMATION = 108;
    public static final int FILTER_TYPE_UP_DOWN = 109;                    //上下
    public static final int FILTER_TYPE_UNITY_PICTURE_DYNAMIC = 110;
    public static final int FILTER_TYPE_SPLIT_SCREEN = 111;                    //分屏+旋转    
    public static final int FILTER_TYPE_POINT = 112;
  
    /**
     * Together these limits allow at most 5 faces of 106 points each, 530 points in total. The
     * equal value of FILTER_TYPE_SCREEN is a coincidence of numbers, not a link the code makes.
     */
    public static final int FACE_POINT_COUNT = 106;
    public static final int MAX_FACE_COUNT = 5;
}
