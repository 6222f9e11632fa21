package com.zaltatro.shortvideo.media.api.effect;

/**
 * Shared integer codes passed between the effect API and the renderer. Values are only unique
 * within one group, so the same number means different things across groups, and the -1 "no
 * effect" codes must stay distinct from every real type in their group.
 */
public class CommonType {

    // use player mode
    public static final int USE_PLAYER_MODE = 0;
    // use transcode mode
    public static final int USE_TRANSCODE_MODE = 1;

    // seek one frame mode
    public static final int RENDER_MODE_ONE_FRAME = 2;
    // device play mode
    public static final int RENDER_MODE_PLAY = 0;
    // seek mode
    public static final int RENDER_MODE_SEEK = 1;

    // gl video layer type
    public static final int TEXTURE_TYPE_VIDEO = 0;
    // gl picture layer type
    public static final int TEXTURE_TYPE_PICTURE = 1;

    // gl video layer picture show type
    public static final int PICTURE_SHOW_WIDTH_RULE = 0;
    /**
     * Picture fit rules continue the PICTURE_SHOW_ group. Their values must stay 0, 1 and 2
     * because PictureParamNode defaults pictureShowMode to 0, which is the width rule.
     */
    public static final int PICTURE_SHOW_HEIGHT_RULE = 1;
    public static final int PICTURE_SHOW_NO_CUT = 2;

    // no cutto effect
    public static final int CUTTO_EFFECT_NO = -1;
    // cutto effect fade-in, fade-out
    public static final int CUTTO_EFFECT_FADE_TYPE = 0;
    // cutto effect page fold
    public static final int CUTTO_EFFECT_FOLD_TYPE = 1;
    // cutto effect wave graffiti
    public static final int CUTTO_EFFECT_WAVEGRAFFITI_TYPE = 2;
    // cutto effect cross warp
    public static final int CUTTO_EFFECT_CROSSWARP_TYPE = 3;
    // cutto effect radial
    public static final int CUTTO_EFFECT_RADIAL_TYPE = 4;
    // cutto effect pinwheel
    public static final int CUTTO_EFFECT_PINWHEEL_TYPE = 5;

    // no translate effect
    public static final int TRANSLATE_EFFECT_NO = -1;
    // translate effect rotate
    public static final int TRANSLATE_EFFECT_ROTATE = 0;
    // translate effect zoom
    public static final int TRANSLATE_EFFECT_ZOOM = 1;
    // translate effect swipe
    public static final int TRANSLATE_EFFECT_SWIPE = 2;
    // translate effect shakeup
    public static final int TRANSLATE_EFFECT_SHAKEUP = 3;
    // translate effect SWIPE2
    public static final int TRANSLATE_EFFECT_SWIPE2 = 4;
    // translate effect SCALE
    public static final int TRANSLATE_EFFECT_SCALE = 5;

    // global time effect
    public static final int TIME_EFFECT_NO = -1;
    // SOBEL_EDGE
    public static final int TIME_EFFECT_SOBELEDGE = 0;
    // MIRROR
    public static final int TIME_EFFECT_MIRROR = 1;
    // SOULOUT
    public static final int TIME_EFFECT_SOUL = 2;
    // SHAKE
    public static final int TIME_EFFECT_SHAKE = 3;
    // VERTIGO
    public static final int TIME_EFFECT_VERTIGO = 4;
    // 70YEARS
    public static final int TIME_EFFECT_70YEARS = 5;

    // local picture effect
    public static final int PICTURE_EFFECT_NO = -1;
    /**
     * The PICTURE_EFFECT_ codes are what PictureParamNode.pictureEffectMode holds. Its default of
     * -1 matches PICTURE_EFFECT_NO.
     */
    public static final int PICTURE_EFFECT_PURE_COLOR = 0;
    public static final int PICTURE_EFFECT_GAUSS_LOCAL = 1;
    public static final int PICTURE_EFFECT_GAUSS_VIDEO = 2;
    public static final int PICTURE_EFFECT_FULL_SCREEEN = 3;

    // GPU CACHE WIDTH
    public static final int GPU_CACHE_WIDTH = 720;
    // GPU CACHE HEIGHT
    public static final int GPU_CACHE_HEIGHT = 1280 ;

    // BITMAP DESIRED WIDTH
    public static final int BITMAP_DESIRED_WIDTH = 720;
    // BITMAP DESIRED HEIGHT
    public static final int BITMAP_DESIRED_HEIGHT = 1280 ;

    // LRC show mode null
    public static final int DYNAMIC_LYRIC_SHOW_MODE_NO = 0;
    // LRC show mode ZOOM
    public static final int DYNAMIC_LYRIC_SHOW_MODE_ZOOM = 4;
    // LRC show mode TRANSLATION
    public static final int DYNAMIC_LYRIC_SHOW_MODE_TRANSLATION = 2;
    // LRC show mode SLIDE
    public static final int DYNAMIC_LYRIC_SHOW_MODE_SLIDE = 5;
    // LRC show mode invalid
    public static final int DYNAMIC_LYRIC_SHOW_MODE_INVALID = -1;
    // LRC show mode shake
    public static final int DYNAMIC_LYRIC_SHOW_MODE_SHAKE = 3;
    // LRC show mode drop down
    public static final int DYNAMIC_LYRIC_SHOW_MODE_DROP_DOWN = 1;
    // LRC show mode shellter
    public static final int DYNAMIC_LYRIC_SHOW_MODE_SHELLTER = 6;

    // line mode center
    public static final int DYNAMIC_LYRIC_MULTILINE_MODE_CENTER = 0;
    // line mode left
    public static final int DYNAMIC_LYRIC_MULTILINE_MODE_LEFT = 1;

    // do not show lrc
    public static final int DYNAMIC_LYRIC_EFFECT_NO = -1;
    // lrc text slowly appear
    public static final int DYNAMIC_LYRIC_EFFECT_LINEAR_IN = 0;
    // lrc text gradually change
    public static final int DYNAMIC_LYRIC_EFFECT_SMOOTHSTEP = 1;
    // lrc text gradually appear
    public static final int DYNAMIC_LYRIC_EFFECT_SPRING = 2;
    // lrc text into left bound
    public static final int DYNAMIC_LYRIC_EFFECT_ANTICPATE = 4;
    // lrc text go out right bound
    public static final int DYNAMIC_LYRIC_EFFECT_OVERSHOOT = 3;
    // lrc text appear, stay and disappear
    public static final int DYNAMIC_LYRIC_EFFECT_LINEAR_OUT = 6;
    // lrc slowly stay
    public static final int DYNAMIC_LYRIC_EFFECT_LINEAR_STAY = 7;
    // lrc accelerate out
    public static final int DYNAMIC_LYRIC_EFFECT_ACCELERATE = 8;
    // lrc slide in
    public static final int DYNAMIC_LYRIC_EFFECT_SLIDE_IN = 9;
    // lrc slide out
    public static final int DYNAMIC_LYRIC_EFFECT_SLIDE_OUT = 10;
    // lrc random fly in and out
    public static final int DYNAMIC_LYRIC_EFFECT_RANDOM = 5;

    // shellter stay
    public static final int DYNAMIC_LYRIC_EFFECT_SHELTER_STAY = 12;
    // shellter out
    public static final int DYNAMIC_LYRIC_EFFECT_SHELTER_OUT = 13;

    // data coordinate transform type null
    public static final int DATA_COORD_TRANSFORM_TYPE_NO = -1;
    // data coordinate transform type up down
    public static final int DATA_COORD_TRANSFORM_TYPE_UPDWON = 0;
}
