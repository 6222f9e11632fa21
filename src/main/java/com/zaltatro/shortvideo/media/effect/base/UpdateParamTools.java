/*
 * Turns caller-supplied effect settings into new param objects and pushes them into a FilterGroup,
 * or a TranscodingFilterGroup for sharpening, with each effect keyed by a fixed integer filter
 * type. Nearly every setter follows one pattern. It asks the group through checkValueIsNull
 * whether its type is present and builds a fresh param from the input. If the input counts as
 * active, it adds a new filter of the matching class when the check returned false, then calls
 * updateParam. If the input counts as inactive, it updates only when the check returned true, so
 * switching an effect off never creates a filter. setStickerParam and setDynamicLyricParam depart
 * from this pattern, and every method does nothing when the group is null.
 */
package com.zaltatro.shortvideo.media.effect.base;

import com.zaltatro.shortvideo.media.AnimationFilter;
import com.zaltatro.shortvideo.media.AnimationParam;
import com.zaltatro.shortvideo.media.ResourceLoad;
import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.CurveAnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.api.effect.MotionParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.BeautyFaceFilter;
import com.zaltatro.shortvideo.media.effect.BeautyFaceParam;
import com.zaltatro.shortvideo.media.effect.BigEyeFilter;
import com.zaltatro.shortvideo.media.effect.BigEyeParam;
import com.zaltatro.shortvideo.media.effect.CurveAnimationFilter;
import com.zaltatro.shortvideo.media.effect.CurveAnimationParam;
import com.zaltatro.shortvideo.media.effect.FilterGroup;
import com.zaltatro.shortvideo.media.effect.GifBackFilter;
import com.zaltatro.shortvideo.media.effect.GifBackParam;
import com.zaltatro.shortvideo.media.effect.LogoParam;
import com.zaltatro.shortvideo.media.effect.LogoStickerFilter;
import com.zaltatro.shortvideo.media.effect.LookupFilter;
import com.zaltatro.shortvideo.media.effect.LookupParam;
import com.zaltatro.shortvideo.media.effect.LyricFilter;
import com.zaltatro.shortvideo.media.effect.LyricParam;
import com.zaltatro.shortvideo.media.effect.MediaEffectContext;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkFilter;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkParam;
import com.zaltatro.shortvideo.media.effect.PictureFilter;
import com.zaltatro.shortvideo.media.effect.PictureParam;
import com.zaltatro.shortvideo.media.effect.SharpenFilter;
import com.zaltatro.shortvideo.media.effect.SharpenParam;
import com.zaltatro.shortvideo.media.effect.SplitScreenFilter;
import com.zaltatro.shortvideo.media.effect.SplitScreenParam;
import com.zaltatro.shortvideo.media.effect.ThinFaceFilter;
import com.zaltatro.shortvideo.media.effect.ThinFaceParam;
import com.zaltatro.shortvideo.media.effect.TranscodingFilterGroup;
import com.zaltatro.shortvideo.media.effect.TranslateFilter;
import com.zaltatro.shortvideo.media.effect.TranslateParam;
import com.zaltatro.shortvideo.media.effect.UnityPictureDynamicFilter;
import com.zaltatro.shortvideo.media.effect.UnityPictureDynamicParam;
import com.zaltatro.shortvideo.media.effect.UnityTimeEffectFilter;
import com.zaltatro.shortvideo.media.effect.UnityTimeEffectParam;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricMoveFilter;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricShakeFilter;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricTools;
import com.zaltatro.shortvideo.media.effect.lyric.LyricLoad;
import com.zaltatro.shortvideo.media.effect.lyric.LyricShelterFilter;
import com.zaltatro.shortvideo.media.effect.lyric.LyricSlideFilter;
import com.zaltatro.shortvideo.media.effect.lyric.LyricTemplateFilter;
import com.zaltatro.shortvideo.media.effect.magic.MotionFilter;
import com.zaltatro.shortvideo.media.effect.magic.TextFilter;
import com.zaltatro.shortvideo.media.effect.map.MapFilter;
import com.zaltatro.shortvideo.media.effect.map.MapParam;
import com.zaltatro.shortvideo.media.effect.mode.HeartModeFilter;
import com.zaltatro.shortvideo.media.effect.mode.HeartModeParam;
import com.zaltatro.shortvideo.media.effect.pictureTemplate.PictureTemplateFilter;
import com.zaltatro.shortvideo.media.effect.pictureTemplate.PictureTemplateParam;
import com.media.magie.Magic;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static setters and one log tag, so there is no per-instance state and calls share
 * nothing except the group and helpers passed in.
 */
public class UpdateParamTools {

    /**
     * Prefix for every MediaEffectLog call below; it is public, static and not final, so other
     * code can reassign it.
     */
    public static String TAG = "UpdateParamTools";

    /**
     * Nothing to set up, since every member is static.
     */
    public UpdateParamTools() {
    }

    /**
     * Unlike the other setters, the caller chooses the type and supplies both the filter and the
     * param. When the presence check returns false and a filter is given, that filter is added.
     * updateParam then runs in every case, even when baseParam is null or no filter was added. The
     * caller's param object is passed directly rather than a copy built here.
     */
    public static void setStickerParam(int filterType, BaseParam baseParam, BaseFilter baseFilter, FilterGroup filterGroup) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(filterType);
            if (!exist && baseFilter != null)
                filterGroup.addFilter(baseFilter);
            filterGroup.updateParam(filterType, baseParam);
            MediaEffectLog.i(TAG, "setStickerParam" + baseParam);
        }
    }

    public static void setBeautyFaceParam(float blur, float white, String path, FilterGroup filterGroup) {
        if (filterGroup != null) {
            // The returned flag is used as presence of a type-14 filter despite the method's name:
            // false leads to addFilter below, and true allows the off update.
            boolean exist = filterGroup.checkValueIsNull(14);
            // A new param carries all three inputs in both branches, so the off update still
            // passes the given path and levels.
            BeautyFaceParam param = new BeautyFaceParam();
            param.blur = blur;
            param.white = white;
            param.lookupImagePath = path;
            // Active when blur or white is positive and the lookup path is non-null and non-empty.
            // For example, blur 0.4, white 0 and a set path adds the filter if missing and updates
            // it. Blur 0 and white 0, or a null path, only reach a filter already present.
            if ((blur > 0 || white > 0) && path != null && !path.equals("")) {
                if (!exist) {
                    filterGroup.addFilter(new BeautyFaceFilter());
                    MediaEffectLog.i(TAG, "setBeautyFaceParam addFilter FILTER_TYPE_BEAUTY_FACEU");
                }
                filterGroup.updateParam(14, param);
                MediaEffectLog.i(TAG, "setBeautyFaceParam" + param.toString());
            } else {
                // Inactive input updates only an existing filter; a missing one is never created
                // just to carry an off setting.
                if (true == exist) {
                    filterGroup.updateParam(14, param);
                    MediaEffectLog.i(TAG, "setBeautyFaceParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 19. Only a range above zero counts as on. For example, range 0.3 adds a BigEyeFilter if
     * needed and updates it, while range 0 or -0.1 only updates a filter already in the group,
     * passing that same range.
     */
    public static void setBigEyeParam(float range, FilterGroup filterGroup) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(19);
            BigEyeParam param = new BigEyeParam();
            param.range = range;
            if (range > 0) {
                if (!exist) {
                    filterGroup.addFilter(new BigEyeFilter());
                    MediaEffectLog.i(TAG, "setBigEyeParam addFilter FILTER_TYPE_BIGEYE");
                }
                filterGroup.updateParam(19, param);
                MediaEffectLog.i(TAG, "setBigEyeParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(19, param);
                    MediaEffectLog.i(TAG, "setBigEyeParam" + param.toString());
                }
            }
        }
    }

    /**
     * Same scheme as setBigEyeParam under type 20 with ThinFaceFilter. A range of zero or below
     * never creates the filter, but it is still sent to one already present.
     */
    public static void setThinFaceParam(float range, FilterGroup filterGroup) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(20);
            ThinFaceParam param = new ThinFaceParam();
            param.range = range;
            if (range > 0) {
                if (!exist) {
                    filterGroup.addFilter(new ThinFaceFilter());
                    MediaEffectLog.i(TAG, "setThinFaceParam addFilter FILTER_TYPE_THINFACE");
                }
                filterGroup.updateParam(20, param);
                MediaEffectLog.i(TAG, "setThinFaceParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(20, param);
                    MediaEffectLog.i(TAG, "setThinFaceParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 18 lookup with two tables and a slide value, all stored on the param whichever branch
     * runs.
     */
    public static void filterSwitch(String path, float range, String path1, float range1, float slide, FilterGroup filterGroup) {
        if (filterGroup != null) {
            // Named isBlank here but used exactly like exist elsewhere: false means a LookupFilter
            // is added when the input is active.
            boolean isBlank = filterGroup.checkValueIsNull(18);
            LookupParam param = new LookupParam();
            param.path = path;
            param.range = range;
            param.path1 = path1;
            param.range1 = range1;
            param.slideValue = slide;
            // Active if either table has a non-null, non-empty path with a positive range. For
            // example, path "a" with range 0 plus path1 "b" with range1 0.3 is active through the
            // second pair alone. The slide value takes no part in the test.
            if ((path != null && !path.equals("") && range > 0)
                    || (path1 != null && !path1.equals("") && range1 > 0)) {
                if (!isBlank) {
                    filterGroup.addFilter(new LookupFilter());
                    MediaEffectLog.i(TAG, "filterSwitch addFilter FILTER_TYPE_LOOKUP");
                }
                filterGroup.updateParam(18, param);
                MediaEffectLog.i(TAG, "filterSwitch" + param.toString());
            } else {
                if (true == isBlank) {
                    filterGroup.updateParam(18, param);
                    MediaEffectLog.i(TAG, "filterSwitch" + param.toString());
                }
            }
        }
    }

    /**
     * Type 102, which setTimeEffectParam also uses, so whichever of the two runs last supplies the
     * param the group holds.
     */
    public static void setTimeEffectType(int type, FilterGroup filterGroup) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(102);
            UnityTimeEffectParam param = new UnityTimeEffectParam();
            // Exactly one entry is built, with start and end both -1f and the given type. It is
            // added before the range test, so even an out-of-range type is carried in the off
            // update.
            UnityTimeEffectParam.UnityTimeEffectInternalParam internalParam = new UnityTimeEffectParam.UnityTimeEffectInternalParam();
            internalParam.startTime = -1f;
            internalParam.endTime = -1f;
            internalParam.filterType = type;
            param.mUnityTimeEffectInternalParams.add(internalParam);
            // Types 0 to 5 inclusive are active. For example, 6 or -1 never adds a
            // UnityTimeEffectFilter and only updates one already present.
            if (type >= 0 && type <= 5) {
                if (!exist) {
                    filterGroup.addFilter(new UnityTimeEffectFilter());
                    MediaEffectLog.i(TAG, "setTimeEffectType addFilter FILTER_TYPE_UNITY_TIMEEFFECT");
                }
                filterGroup.updateParam(102, param);
                MediaEffectLog.i(TAG, "setTimeEffectType" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(102, param);
                    MediaEffectLog.i(TAG, "setTimeEffectType" + param.toString());
                }
            }
        }
    }

    /**
     * Type 100. A null node is the off case and sends a param holding only the surface width and
     * height. The GL context is used only when a PictureFilter has to be created.
     */
    public static void setPictureParam(PictureParamNode pictureParamNode, FilterGroup filterGroup, MediaEffectContext glContext, int width, int height) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(100);
            // Surface size is written before the null check, so it reaches the group in both
            // branches.
            PictureParam param = new PictureParam();
            param.mSurfaceWidth = width;
            param.mSurfaceHeight = height;
            if (pictureParamNode != null) {
                param.pictureEffectMode = pictureParamNode.pictureEffectMode;
                param.pictureShowMode = pictureParamNode.pictureShowMode;
                param.localPicPath = pictureParamNode.localPicPath;
                param.gaussParam = pictureParamNode.gaussParam;
                // The param gets a new three-element array instead of sharing the node's. Because
                // arraycopy copies three values, a non-null node RGB needs at least three entries
                // or the copy throws IndexOutOfBoundsException.
                if (pictureParamNode.RGB != null) {
                    param.RGB = new float[3];
                    System.arraycopy(pictureParamNode.RGB, 0, param.RGB, 0, param.RGB.length);
                }
                if (!exist) {
                    filterGroup.addFilter(new PictureFilter(glContext));
                    MediaEffectLog.i(TAG, "setPictureParam addFilter FILTER_TYPE_PICTURE");
                }
                filterGroup.updateParam(100, param);
                MediaEffectLog.i(TAG, "setPictureParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(100, param);
                    MediaEffectLog.i(TAG, "setPictureParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 107. Each node becomes one entry, in list order, carrying the image path, an optional
     * colour and the source index. A null or empty list is the off case and sends only the surface
     * size with no entries.
     */
    public static void setGifBackParam(List<GifBackParamNode> gifBackParamNodes, FilterGroup filterGroup, int width, int height) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(107);
            GifBackParam param = new GifBackParam();
            param.mSurfaceWidth = width;
            param.mSurfaceHeight = height;
            if (gifBackParamNodes != null && gifBackParamNodes.size() > 0) {
                for (int i = 0; i < gifBackParamNodes.size(); i++) {
                    GifBackParam.GifBackInternalParam internalParam = new GifBackParam.GifBackInternalParam();
                    GifBackParamNode gifBackParamNode = gifBackParamNodes.get(i);
                    internalParam.imagePath = gifBackParamNode.imagePath;
                    if (gifBackParamNode.RGB != null) {
                        // The copy length is the node's own length written into a three-element
                        // array. A node RGB of three values fills it; fewer leaves the remaining
                        // slots at 0; more than three makes arraycopy throw
                        // IndexOutOfBoundsException.
                        internalParam.RGB = new float[3];
                        System.arraycopy(gifBackParamNode.RGB, 0, internalParam.RGB, 0, gifBackParamNode.RGB.length);
                    }
                    internalParam.sourceIndex = gifBackParamNode.sourceIndex;
                    param.mGifBackInternalParamList.add(internalParam);
                }
                if (!exist) {
                    filterGroup.addFilter(new GifBackFilter());
                    MediaEffectLog.i(TAG, "setGifBackParam addFilter FILTER_TYPE_GIFBACK");
                }
                filterGroup.updateParam(107, param);
                MediaEffectLog.i(TAG, "setGifBackParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(107, param);
                    MediaEffectLog.i(TAG, "setGifBackParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 105. Each node's filter type, start time and end time are copied into one entry in list
     * order. A null or empty list updates only an existing filter, and that update carries an
     * empty list.
     */
    public static void setTranslateParam(List<TranslateParamNode> translateParamNodes, FilterGroup filterGroup) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(105);
            TranslateParam param = new TranslateParam();
            // Clearing makes the list empty whatever the constructor put in it, so the entries
            // sent are exactly the nodes given.
            param.mTranslateInternalParamList.clear();
            if (translateParamNodes != null && translateParamNodes.size() > 0) {
                for (int i = 0; i < translateParamNodes.size(); i++) {
                    TranslateParam.TranslateInternalParam internalParam = new TranslateParam.TranslateInternalParam();
                    TranslateParamNode translateParamNode= translateParamNodes.get(i);
                    internalParam.filterType = translateParamNode.filterType;
                    internalParam.startTime = translateParamNode.startTime;
                    internalParam.endTime = translateParamNode.endTime;
                    param.mTranslateInternalParamList.add(internalParam);
                }
                if (!exist) {
                    filterGroup.addFilter(new TranslateFilter());
                    MediaEffectLog.i(TAG, "setTranslateParam addFilter FILTER_TYPE_UNITY_TANSLATE");
                }
                filterGroup.updateParam(105, param);
                MediaEffectLog.i(TAG, "setTranslateParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(105, param);
                    MediaEffectLog.i(TAG, "setTranslateParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 108. Needs a non-null ResourceLoad as well as a group; without the loader, nothing
     * happens, not even the off update. The same loader is handed to a newly created
     * AnimationFilter and also receives each param through AddResource.
     */
    public static void setAnimationParam(List<AnimationParamNode> animationParamNodes, FilterGroup filterGroup, int width, int height, ResourceLoad resourceLoad) {
        if (filterGroup != null && resourceLoad != null) {
            boolean exist = filterGroup.checkValueIsNull(108);

            AnimationParam param = new AnimationParam();
            param.mSurfaceWidth = width;
            param.mSurfaceHeight = height;
            param.mAnimationInternalParamList.clear();
            if (animationParamNodes != null && animationParamNodes.size() > 0) {
                for (int i = 0; i < animationParamNodes.size(); i++) {
                    AnimationParam.AnimationInternalParam internalParam = new AnimationParam.AnimationInternalParam();
                    AnimationParamNode animationParamNode = animationParamNodes.get(i);
                    internalParam.startTime = animationParamNode.startTime;
                    internalParam.endTime = animationParamNode.endTime;
                    internalParam.path = animationParamNode.path;
                    internalParam.sourceIndex = animationParamNode.sourceIndex;
                    param.mAnimationInternalParamList.add(internalParam);
                }
                if (!exist) {
                    filterGroup.addFilter(new AnimationFilter(resourceLoad));
                    MediaEffectLog.i(TAG, "setAnimationParam addFilter FILTER_TYPE_ANIMATION");
                }
                // The loader gets the param before the group does, and the off branch below keeps
                // the same order, registering an empty entry list.
                resourceLoad.AddResource(param);
                filterGroup.updateParam(108, param);
                MediaEffectLog.i(TAG, "setAnimationParam" + param.toString());
            } else {
                if (true == exist) {
                    resourceLoad.AddResource(param);
                    filterGroup.updateParam(108, param);
                    MediaEffectLog.i(TAG, "setAnimationParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 110. Copies type, speed and duration per node in list order. No surface size is set
     * here, unlike the gif, split-screen and animation setters.
     */
    public static void setPictureDynamicParam(List<PictureDynamicParamNode> pictureDynamicParamNodes, FilterGroup filterGroup) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(110);
            UnityPictureDynamicParam param = new UnityPictureDynamicParam();
            param.mUnityPictureDynamicInternalParamList.clear();
            if (pictureDynamicParamNodes != null && pictureDynamicParamNodes.size() > 0) {
                for (int i = 0; i < pictureDynamicParamNodes.size(); i++) {
                    UnityPictureDynamicParam.UnityPictureDynamicInternalParam internalParam = new UnityPictureDynamicParam.UnityPictureDynamicInternalParam();
                    PictureDynamicParamNode pictureDynamicParamNode = pictureDynamicParamNodes.get(i);
                    internalParam.type = pictureDynamicParamNode.type;
                    internalParam.speed = pictureDynamicParamNode.speed;
                    internalParam.duration = pictureDynamicParamNode.duration;
                    param.mUnityPictureDynamicInternalParamList.add(internalParam);
                }
                if (!exist) {
                    filterGroup.addFilter(new UnityPictureDynamicFilter());
                    MediaEffectLog.i(TAG, "setPictureDynamicParam addFilter FILTER_TYPE_UNITY_PICTURE_DYNAMIC");
                }
                filterGroup.updateParam(110, param);
                MediaEffectLog.i(TAG, "setPictureDynamicParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(110, param);
                    MediaEffectLog.i(TAG, "setPictureDynamicParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 111. Each node becomes an entry with part count, anchor point and scale. Width and
     * height are stored on the param whether or not any nodes are given, so the off update still
     * carries them.
     */
    public static void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodes, FilterGroup filterGroup, int width, int height) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(111);
            SplitScreenParam param = new SplitScreenParam();
            param.mSurfaceWidth = width;
            param.mSurfaceHeight = height;
            param.mSplitScreenInternalParamList.clear();
            if (splitScreenParamNodes != null && splitScreenParamNodes.size() > 0) {
                for (int i = 0; i < splitScreenParamNodes.size(); i++) {
                    SplitScreenParam.SplitScreenInternalParam internalParam = new SplitScreenParam.SplitScreenInternalParam();
                    SplitScreenParamNode splitScreenParamNode = splitScreenParamNodes.get(i);
                    internalParam.partCount = splitScreenParamNode.partCount;
                    internalParam.anchorPointX = splitScreenParamNode.anchorPointX;
                    internalParam.anchorPointY = splitScreenParamNode.anchorPointY;
                    internalParam.scale = splitScreenParamNode.scale;
                    param.mSplitScreenInternalParamList.add(internalParam);
                }
                if (!exist) {
                    filterGroup.addFilter(new SplitScreenFilter());
                    MediaEffectLog.i(TAG, "setSplitScreenParam addFilter FILTER_TYPE_SPLIT_SCREEN");
                }
                filterGroup.updateParam(111, param);
                MediaEffectLog.i(TAG, "setSplitScreenParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(111, param);
                    MediaEffectLog.i(TAG, "setSplitScreenParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 102 again, this time built from a list of timed effects. Each EffectParam gives its
     * start time, end time and effect type through its getters, in list order. No range check is
     * applied to the types, unlike setTimeEffectType, so any non-empty list counts as active. A
     * null or empty list sends an entry-less param to an existing filter only.
     */
    public static void setTimeEffectParam(ArrayList<EffectParam> effectParams, FilterGroup filterGroup) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(102);
            UnityTimeEffectParam param = new UnityTimeEffectParam();
            if (effectParams != null && effectParams.size() > 0) {
                for (int i = 0; i < effectParams.size(); i++) {
                    UnityTimeEffectParam.UnityTimeEffectInternalParam internalParam = new UnityTimeEffectParam.UnityTimeEffectInternalParam();
                    internalParam.startTime = effectParams.get(i).getmStartTime();
                    internalParam.endTime = effectParams.get(i).getmEndTime();
                    internalParam.filterType = effectParams.get(i).getmEffectType();
                    param.mUnityTimeEffectInternalParams.add(internalParam);
                }
                if (!exist) {
                    filterGroup.addFilter(new UnityTimeEffectFilter());
                    MediaEffectLog.i(TAG, "setTimeEffectParam addFilter FILTER_TYPE_UNITY_TIMEEFFECT");
                }
                filterGroup.updateParam(102, param);
                MediaEffectLog.i(TAG, "setTimeEffectParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(102, param);
                    MediaEffectLog.i(TAG, "setTimeEffectParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 8. Only mode 1 is active. Any other mode counts as off and sends a LyricParam with none
     * of these fields set, and only to a filter already present.
     */
    public static void setLyric(int mode, String path, int offsettime, FilterGroup filterGroup, int width, int bgHeight) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(8);
            LyricParam lyricParam = new LyricParam();
            if (1 == mode) {
                lyricParam.path = path;
                lyricParam.offsettime = offsettime;
                // Width sets both the lyric box width and the background width, the box height is
                // fixed at 100 and its offsets at 0. For example, width 720 and bgHeight 1280 give
                // a 720 by 100 box at 0,0 on a 720 by 1280 background. offsettime passes through
                // unchanged.
                lyricParam.w = width;
                lyricParam.h = 100;
                lyricParam.ox = 0;
                lyricParam.oy = 0;
                lyricParam.bgWidth = width;
                lyricParam.bgHeight = bgHeight;
                if (!exist) {
                    filterGroup.addFilter(new LyricFilter());
                    MediaEffectLog.i(TAG, "setLyric addFilter FILTER_TYPE_LYRIC");
                }
                filterGroup.updateParam(8, lyricParam);
                MediaEffectLog.i(TAG, "setLyric" + lyricParam.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(8, lyricParam);
                    MediaEffectLog.i(TAG, "setLyric" + lyricParam.toString());
                }
            }
        }
    }

    /**
     * Type 22. Mode 1 stores the path and id and is the only active mode. The off case passes a
     * LogoParam with neither of them set, and only to a filter already present.
     */
    public static void setWaterParam(int mode, String path, String id, FilterGroup filterGroup) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(22);
            LogoParam logoParam = new LogoParam();
            if (1 == mode) {
                logoParam.path = path;
                logoParam.id = id;
                if (!exist) {
                    filterGroup.addFilter(new LogoStickerFilter());
                    MediaEffectLog.i(TAG, "setWaterParam addFilter FILTER_TYPE_LOGOSTICKER");
                }
                filterGroup.updateParam(22, logoParam);
                MediaEffectLog.i(TAG, "setWaterParam" + logoParam.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(22, logoParam);
                    MediaEffectLog.i(TAG, "setWaterParam" + logoParam.toString());
                }
            }
        }
    }

    /**
     * Type 32. Copies duration and the enable flag per node. A node whose isEnable is false still
     * makes the list active, because only the list size is tested.
     */
    public static void setCurveAnimationParam(List<CurveAnimationParamNode> curveAnimationParamNodes, FilterGroup filterGroup) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(32);
            CurveAnimationParam param = new CurveAnimationParam();
            param.mCurveAnimationInternalParamList.clear();
            if (curveAnimationParamNodes != null && curveAnimationParamNodes.size() > 0) {
                for (int i = 0; i < curveAnimationParamNodes.size(); i++) {
                    CurveAnimationParam.CurveAnimationInternalParam internalParam = new CurveAnimationParam.CurveAnimationInternalParam();
                    CurveAnimationParamNode animationParamNode = curveAnimationParamNodes.get(i);
                    internalParam.duration = animationParamNode.duration;
                    internalParam.isEnable = animationParamNode.isEnable;
                    param.mCurveAnimationInternalParamList.add(internalParam);
                }
                if (!exist) {
                    filterGroup.addFilter(new CurveAnimationFilter());
                    MediaEffectLog.i(TAG, "setCurveAnimationParam addFilter FILTER_TYPE_CURVE_ANIMATION");
                }
                filterGroup.updateParam(32, param);
                MediaEffectLog.i(TAG, "setCurveAnimationParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(32, param);
                    MediaEffectLog.i(TAG, "setCurveAnimationParam" + param.toString());
                }
            }
        }
    }

    /**
     * Chooses one of five lyric filters by show mode. All five types are first given a blank
     * param, then the chosen one is created if missing and given the filled param. The GL context
     * and loader are used only when a filter is created, and the loader is also configured here.
     */
    public static void setDynamicLyricParam(DynamicLyricParam dynamicLyricParam, MediaEffectContext glContext, LyricLoad lyricLoad,
                                      FilterGroup filterGroup, int width, int height) {
        if (filterGroup != null) {
            // Reset every dynamic lyric filter before enabling the one for the current show mode
            DynamicLyricParam param = new DynamicLyricParam();
            // One blank instance goes to types 31, 30, 114, 115 and 116 whether or not their
            // filters exist. That same instance is then filled by copyValueFrom below and sent
            // again to the chosen type.
            filterGroup.updateParam(31, param);
            filterGroup.updateParam(30, param);
            filterGroup.updateParam(114, param);
            filterGroup.updateParam(115, param);
            filterGroup.updateParam(116, param);

            // Proceeds only for show modes 0 to 6, a positive width and height, and the show flag
            // set. Failing any of these leaves all five types with the blank param; for example,
            // height 0 or mLyricIsShow false stops here.
            if (dynamicLyricParam != null && dynamicLyricParam.mLyricShowMode >= 0
                    && dynamicLyricParam.mLyricShowMode <= 6
                    && width > 0 && height > 0
                    && dynamicLyricParam.mLyricIsShow) {
                // A null loader skips this configuration but is still passed to any filter created
                // below.
                if (null != lyricLoad) {
                    lyricLoad.setParam(
                            dynamicLyricParam.mLyricShowMode,
                            dynamicLyricParam.mTypefaceFilePath,
                            dynamicLyricParam.mMultiLineMode);
                }
                // The lyric config from show mode and row word count is set before the copy and
                // runs even when no loader is given.
                DynamicLyricTools.setLyricConfig(dynamicLyricParam.mLyricShowMode, dynamicLyricParam.mTaxRowWordCount);
                param.copyValueFrom(dynamicLyricParam);
                param.mSurfaceWidth = width;
                param.mSurfaceHeight = height;
                // Mode 3 maps to the shake filter on 31, modes 0 to 2 to move on 30, 4 to template
                // on 114, 5 to slide on 115 and 6 to shelter on 116. Each case checks its own
                // type, adds the filter if missing and updates it, so only one type receives the
                // filled param per call.
                switch (dynamicLyricParam.mLyricShowMode) {
                    case 3:
                        if (!filterGroup.checkValueIsNull(31)) {
                            filterGroup.addFilter(new DynamicLyricShakeFilter(glContext, lyricLoad));
                            MediaEffectLog.i(TAG, "setDynamicLyricParam addFilter FILTER_TYPE_DYNAMIC_SHAKE_LYRIC");
                        }
                        filterGroup.updateParam(31, param);
                        MediaEffectLog.i(TAG, "setDynamicLyricParam" + param.toString());
                        break;
                    case 0:
                    case 1:
                    case 2:
                        if (!filterGroup.checkValueIsNull(30)) {
                            filterGroup.addFilter(new DynamicLyricMoveFilter(glContext, lyricLoad));
                            MediaEffectLog.i(TAG, "setDynamicLyricParam addFilter FILTER_TYPE_DYNAMIC_MOVE_LYRIC");
                        }
                        filterGroup.updateParam(30, param);
                        MediaEffectLog.i(TAG, "setDynamicLyricParam" + param.toString());
                        break;
                    case 4: {
                        if (!filterGroup.checkValueIsNull(114)) {
                            filterGroup.addFilter(new LyricTemplateFilter(glContext, lyricLoad));
                            MediaEffectLog.i(TAG, "setDynamicLyricParam addFilter FILTER_TYPE_LYRIC_TEMPLATE");
                        }
                        filterGroup.updateParam(114, param);
                        MediaEffectLog.i(TAG, "setDynamicLyricParam" + param.toString());
                        break;
                    }
                    case 5:
                        if (!filterGroup.checkValueIsNull(115)) {
                            filterGroup.addFilter(new LyricSlideFilter(glContext, lyricLoad));
                            MediaEffectLog.i(TAG, "setDynamicLyricParam addFilter FILTER_TYPE_LYRIC_SLIDE");
                        }
                        filterGroup.updateParam(115, param);
                        MediaEffectLog.i(TAG, "setDynamicLyricParam" + param.toString());
                        break;
                    case 6:
                        if (!filterGroup.checkValueIsNull(116)) {
                            filterGroup.addFilter(new LyricShelterFilter(glContext, lyricLoad));
                            MediaEffectLog.i(TAG, "setDynamicLyricParam addFilter FILTER_TYPE_LYRIC_SHELLTER");
                        }
                        filterGroup.updateParam(116, param);
                        MediaEffectLog.i(TAG, "setDynamicLyricParam" + param.toString());
                        break;
                    // No mode that passes the 0 to 6 check above reaches this branch.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Type 113. The caller's param is copied into a new instance and the surface size is set on
     * the copy, so the caller's object is not written to here. A null argument is the off case and
     * sends a default-constructed param.
     */
    public static void setPictureTemplateParam(PictureTemplateParam pictureTemplateParam,
                                               FilterGroup filterGroup, int width, int height) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(113);
            PictureTemplateParam param = new PictureTemplateParam();
            if (pictureTemplateParam != null) {
                param.copyValueFrom(pictureTemplateParam);
                param.mSurfaceWidth = width;
                param.mSurfaceHeight = height;
                if (!exist) {
                    filterGroup.addFilter(new PictureTemplateFilter());
                    MediaEffectLog.i(TAG, "setPictureTemplateParam addFilter FILTER_TYPE_PICTURE_TEMPLATE");
                }
                filterGroup.updateParam(113, param);
                MediaEffectLog.i(TAG, "setPictureTemplateParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(113, param);
                    MediaEffectLog.i(TAG, "setPictureTemplateParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 117, with the same copy-then-size pattern. The GL context is needed only when a
     * NozoomWatermarkFilter has to be created; otherwise it is not used.
     */
    public static void setNozoomWatermarkParam(NozoomWatermarkParam nozoomWatermarkParam,
                                               MediaEffectContext glContext, FilterGroup filterGroup, int width, int height) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(117);
            NozoomWatermarkParam param = new NozoomWatermarkParam();
            if (nozoomWatermarkParam != null) {
                param.copyValueFrom(nozoomWatermarkParam);
                param.mSurfaceWidth = width;
                param.mSurfaceHeight = height;
                if (!exist) {
                    filterGroup.addFilter(new NozoomWatermarkFilter(glContext));
                    MediaEffectLog.i(TAG, "setPictureTemplateParam addFilter FILTER_TYPE_NOZOOM_WATERMARK");
                }
                filterGroup.updateParam(117, param);
                MediaEffectLog.i(TAG, "setNozoomWatermarkParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(117, param);
                    MediaEffectLog.i(TAG, "setNozoomWatermarkParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 122, with the same copy-then-size pattern, except that the size fields here are
     * surfaceWidth and surfaceHeight rather than the m-prefixed ones.
     */
    public static void setHeartModeFilterParam(HeartModeParam heartModeParam, FilterGroup filterGroup, int width, int height) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(122);
            HeartModeParam param = new HeartModeParam();
            if (heartModeParam != null) {
                param.copyValueFrom(heartModeParam);
                param.surfaceWidth = width;
                param.surfaceHeight = height;
                if (!exist) {
                    filterGroup.addFilter(new HeartModeFilter());
                    MediaEffectLog.i(TAG, "setHeartModeFilterParam addFilter FILTER_TYPE_HEART_MODE");
                }
                filterGroup.updateParam(122, param);
                MediaEffectLog.i(TAG, "setHeartModeFilterParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(122, param);
                    MediaEffectLog.i(TAG, "setHeartModeFilterParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 120. The node class itself serves as the param and is copied into a fresh instance, and
     * no surface size is set. The Magic instance and GL context go into a MotionFilter only on
     * first add; later calls leave them unused.
     */
    public static void setMotionParam(MotionParamNode motionParamNode,
                                      FilterGroup filterGroup, Magic magic, MediaEffectContext glContext) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(120);
            MotionParamNode param = new MotionParamNode();
            if (motionParamNode != null) {
                param.copyValueFrom(motionParamNode);
                if (!exist) {
                    filterGroup.addFilter(new MotionFilter(magic, glContext));
                    MediaEffectLog.i(TAG, "setMotionParam addFilter FILTER_TYPE_MAGIE_MOTION");
                }
                filterGroup.updateParam(120, param);
                MediaEffectLog.i(TAG, "setMotionParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(120, param);
                    MediaEffectLog.i(TAG, "setMotionParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 119, shaped like setMotionParam but building a TextFilter. A null argument sends a
     * default MagicTextParam only to a filter already present.
     */
    public static void setMagicTextParam(MagicTextParam magicTextParam,
                                         FilterGroup filterGroup, Magic magic, MediaEffectContext glContext) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(119);
            MagicTextParam param = new MagicTextParam();
            if (magicTextParam != null) {
                param.copyValueFrom(magicTextParam);
                if (!exist) {
                    filterGroup.addFilter(new TextFilter(magic, glContext));
                    MediaEffectLog.i(TAG, "setMagicTextParam addFilter FILTER_TYPE_MAGIE_TEXT");
                }
                filterGroup.updateParam(119, param);
                MediaEffectLog.i(TAG, "setMagicTextParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(119, param);
                    MediaEffectLog.i(TAG, "setMagicTextParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 121. The param is copied, then given the m-prefixed surface size, and a MapFilter is
     * built with the GL context only when the type is absent.
     */
    public static void setMapFilterParam(MapParam mapParam, FilterGroup filterGroup,
                                         MediaEffectContext glContext, int width, int height) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(121);
            MapParam param = new MapParam();
            if (mapParam != null) {
                param.copyValueFrom(mapParam);
                param.mSurfaceWidth = width;
                param.mSurfaceHeight = height;
                if (!exist) {
                    filterGroup.addFilter(new MapFilter(glContext));
                    MediaEffectLog.i(TAG, "setMapFilterParam addFilter FILTER_TYPE_MAP");
                }
                filterGroup.updateParam(121, param);
                MediaEffectLog.i(TAG, "setMapFilterParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(121, param);
                    MediaEffectLog.i(TAG, "setMapFilterParam" + param.toString());
                }
            }
        }
    }

    /**
     * Type 123 and the only setter here that takes a TranscodingFilterGroup. It otherwise follows
     * the same sequence: copy the param, set surfaceWidth and surfaceHeight, add a SharpenFilter
     * if missing, then update; a null argument updates only an existing filter.
     */
    public static void setSharpenFilterParam(SharpenParam sharpenParam, TranscodingFilterGroup filterGroup,
                                             int width, int height) {
        if (filterGroup != null) {
            boolean exist = filterGroup.checkValueIsNull(123);
            SharpenParam param = new SharpenParam();
            if (sharpenParam != null) {
                param.copyValueFrom(sharpenParam);
                param.surfaceWidth = width;
                param.surfaceHeight = height;
                if (!exist) {
                    filterGroup.addFilter(new SharpenFilter());
                    MediaEffectLog.i(TAG, "setSharpenFilterParam addFilter FILTER_TYPE_SHARPEN");
                }
                filterGroup.updateParam(123, param);
                MediaEffectLog.i(TAG, "setSharpenFilterParam" + param.toString());
            } else {
                if (true == exist) {
                    filterGroup.updateParam(123, param);
                    MediaEffectLog.i(TAG, "setSharpenFilterParam" + param.toString());
                }
            }
        }
    }
}
