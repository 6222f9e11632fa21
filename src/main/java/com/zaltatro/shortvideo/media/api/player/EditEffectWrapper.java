/*
 * Caches the latest value of each edit effect: time effect, beauty, LUT filters, stickers,
 * template backgrounds, lyrics, motion, magic text, curves, picture template, map, watermark and
 * heart mode. Values set before a renderer exists are therefore not lost. Each setter stores its
 * argument and forwards it to the EditPlayerGLManager only when one is attached, and init attaches
 * the manager and replays the cached values through the same setters. setTemplateJsonfilePath
 * turns a template JSON file into per-source background colours and a timed list of sticker
 * frames, reading the video duration and source list set earlier, so those two must be set before
 * it runs.
 */
package com.zaltatro.shortvideo.media.api.player;

import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.CurveAnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.api.effect.MotionParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureTemplateCallback;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkParam;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParamNode;
import com.zaltatro.shortvideo.media.effect.lyric.edit.EditLyricFilter;
import com.zaltatro.shortvideo.media.effect.lyric.edit.OnEditLyricGetBitmapiListener;
import com.zaltatro.shortvideo.media.effect.map.MapParam;
import com.zaltatro.shortvideo.media.effect.mode.HeartModeParam;
import com.zaltatro.shortvideo.media.effect.pictureTemplate.PictureTemplateParam;
import com.zaltatro.shortvideo.media.json.PictureTemplateJsonParam;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;
import com.zaltatro.shortvideo.media.utils.FileUtils;
import com.zaltatro.shortvideo.media.utils.GsonUtil;
import com.zaltatro.shortvideo.media.utils.Indexs;
import com.zaltatro.shortvideo.media.utils.JsonRootBean;
import com.zaltatro.shortvideo.media.utils.Rgb;
import com.zaltatro.shortvideo.media.utils.Stickers;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存特效
 */
public class EditEffectWrapper
{

    /* 时间特效 */
    private int mTimeEffectType = -1;
    /* 美颜效果 */
    private float mBlur = 0.0f;
    private float mWhite = 0.0f;
    /* 滤镜效果 */
    private String mFirstPath = null;
    private float mFirstStrength;
    private String mSecondPath = null;
    private float mSecondStrength;
    /**
     * Passed as the last filterSwitch argument together with both filters; filterSetOnlyOne resets
     * it to 0.
     */
    private float mSlideValue;
    /* 贴图+GIF背景色 */
    private PictureParamNode mPictureParamNode = null;
    private List<TranslateParamNode> mTranslateParamNodeList = null;
    private List<GifBackParamNode> mGifBackParamNodeList = null;
    private List<AnimationParamNode> mAnimationParamNodeList = null;
    /**
     * Prefix joined straight onto sticker base names with nothing inserted between them, so any
     * path separator must already be part of this string or of the base name.
     */
    private String mTemplateJsonfileParentPath = null;
    private String mTemplateJsonfilePath = null;
    private List<PictureDynamicParamNode> mPictureDynamicParamNodeList = null;
    /* 分屏动画滤镜参数 */
    private List<SplitScreenParamNode> mSplitScreenParamNodeList = null;
    /*歌词参数*/
    private DynamicLyricParam mDynamicLyricParam = null;
    /* mtv缩放特效 */
    private MotionParamNode mMotionParamNode = null;
    /* mtv文字特效 */
    private MagicTextParam mMagicTextParam = null;
    /* 曲线动画 */
    private List<CurveAnimationParamNode> mCurveAnimationParamNodeList = null;


    /**
     * Stays null until init; until then every setter only caches its value.
     */
    private EditPlayerGLManager mEditPlayerGLManager = null;

    /**
     * Movie length in milliseconds, used as the cut-off for the sticker timeline built by
     * setTemplateJsonfilePath.
     */
    private long mVideoDuration = 0;
    /**
     * One template background colour is assigned per entry of this list, in list order.
     */
    private List<SourceInfo> mVideoSourceInfoList = null;

    /* 图集模板滤镜参数 */
    private PictureTemplateParam mPictureTemplateParam = null;


    /* 歌词render的回调函数 */
    private OnEditLyricGetBitmapiListener mOnLyricRenderListener = null;
    /* 歌词是否被绘制出来 */
    private Boolean mLyricIsShow = true;
    /* 歌词信息 */
    private List<DynamicLyricParamNode> mDynamicLyricParamNodeList = null;
    /* 歌词渲染模式 */
    private int mLyricShowMode = 0;
    /* 歌词字体 */
    private String mLyricTypefaceFilePath = null;
    /* 多行显示模式 */
    private int mLyricMultiLineMode = 0;
    private long mLyricOffsetPts = 0;

    /* 不缩放水印参数 */
    private NozoomWatermarkParam mNozoomWatermarkParam = null;

    private MapParam mMapParam = null;

    /**
     * heart filter 爱心滤镜开关
     */
    private HeartModeParam mHeartModeParam = null;


    /**
     * Attaching and replaying happen together, so effects set before init reach the manager
     * exactly when it becomes available.
     */
    public void init(EditPlayerGLManager editPlayerGLManager)
    {
        this.mEditPlayerGLManager = editPlayerGLManager;

        setCacheEffect();
    }

    public void setVideoDuration(long duration)
    {
        mVideoDuration = duration;
    }

    public void setVideoSourceInfoList(List<SourceInfo> videoSourceInfoList)
    {
        mVideoSourceInfoList = videoSourceInfoList;
    }

    /**
     * The default of -1 is also what gets replayed by init if no time effect was ever chosen.
     */
    public void setTimeEffect(int timeEffect)
    {
        mTimeEffectType = timeEffect;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setEffectType(mTimeEffectType);
        }
    }

    /**
     * 设置滤镜（仅带一个滤镜）
     *
     * @param lutPath  滤镜文件路径
     * @param strength 滤镜强度
     */
    public void filterSetOnlyOne(String lutPath, float strength)
    {
        mFirstPath = lutPath;
        mFirstStrength = strength;
        // Clearing the cached second filter keeps a later replay in init from bringing back a
        // stale second LUT.
        mSecondPath = null;
        mSecondStrength = 0.0f;
        mSlideValue = 0.0f;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.filterSwitch(mFirstPath, mFirstStrength, null, 0.0f, 0.0f);
        }
    }

    /**
     * 设置滤镜
     *
     * @param firstLutPath    第一个滤镜的滤镜文件路径
     * @param firstStrength   第一个滤镜强度
     * @param secondLutPath   第二个滤镜的滤镜文件路径
     * @param secondStrength  第二个滤镜强度
     * @param filterSlideMode 滤镜滑动值
     */
    public void filterSwitch(String firstLutPath, float firstStrength, String secondLutPath, float secondStrength, float filterSlideMode)
    {
        mFirstPath = firstLutPath;
        mFirstStrength = firstStrength;
        mSecondPath = secondLutPath;
        mSecondStrength = secondStrength;
        mSlideValue = filterSlideMode;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.filterSwitch(mFirstPath, mFirstStrength, mSecondPath, mSecondStrength, mSlideValue);
        }
    }

    public void setBeautyFace(float level, float brightLevel)
    {
        mBlur = level;
        mWhite = brightLevel;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setBeautyFace(level, brightLevel);
        }
    }

    public void setPictureParam(PictureParamNode paramNode)
    {
        mPictureParamNode = paramNode;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setPictureParam(mPictureParamNode);
        }
    }

    public void setGifBackParam(List<GifBackParamNode> gifBackParamNodeList)
    {
        mGifBackParamNodeList = gifBackParamNodeList;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setGifBackParam(mGifBackParamNodeList);
        }
    }

    public void setAnimationParam(List<AnimationParamNode> animationParamNodeList)
    {
        mAnimationParamNodeList = animationParamNodeList;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setAnimationParam(mAnimationParamNodeList);
        }
    }

    public void setTranslateParam(List<TranslateParamNode> translateParamNodeList)
    {
        mTranslateParamNodeList = translateParamNodeList;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setTranslateParam(mTranslateParamNodeList);
        }
    }

    /**
     * The parent path and the file path are cached even when no manager is attached, so init can
     * rebuild the lists later; the template itself is only parsed while a manager is present.
     */
    public void setTemplateJsonfilePath(String templateJsonfileParentPath, String templateJsonfilePath)
    {
        mTemplateJsonfileParentPath = templateJsonfileParentPath;
        mTemplateJsonfilePath = templateJsonfilePath;
        /* 先清空原来对应的内容 */
        setGifBackParam(null);
        // Both lists are cleared before the manager check, so a template change empties the cached
        // background and sticker lists even before init, and an empty or unreadable template
        // leaves them empty.
        setAnimationParam(null);
        if (mEditPlayerGLManager == null)
        {
            return;
        }
        // Either path missing or empty means no template; the lists stay cleared.
        if (mTemplateJsonfileParentPath == null || mTemplateJsonfileParentPath.equals("") || mTemplateJsonfilePath == null || mTemplateJsonfilePath.equals(""))
        {
            return;
        }
        String tempTemplateJsonParam = FileUtils.getFileString(mTemplateJsonfilePath);
        if (tempTemplateJsonParam != null && !tempTemplateJsonParam.equals(""))
        {
            JsonRootBean jsonRootBean = GsonUtil.jsonToObj(tempTemplateJsonParam, JsonRootBean.class);
            if (jsonRootBean != null)
            {
                List<Rgb> rgbList = jsonRootBean.getRgb();
                if (rgbList != null && rgbList.size() > 0)
                {
                    List<GifBackParamNode> tempGifBackParamNodeList = new ArrayList<>();
                    int rgbCount = rgbList.size();
                    int index = 0;
                    if (mVideoSourceInfoList != null && mVideoSourceInfoList.size() > 0)
                    {
                        GifBackParamNode tempGifBackParamNode = new GifBackParamNode();
                        tempGifBackParamNode.RGB = new float[3];
                        // Template colours are 0–255 integers scaled to 0–1 floats for the
                        // renderer, e.g. 128 becomes about 0.502.
                        tempGifBackParamNode.RGB[0] = rgbList.get(0).getR() / 255.0f;
                        tempGifBackParamNode.RGB[1] = rgbList.get(0).getG() / 255.0f;
                        tempGifBackParamNode.RGB[2] = rgbList.get(0).getB() / 255.0f;
                        // The first source always takes the first template colour, whatever its
                        // cycle flag.
                        tempGifBackParamNode.sourceIndex = rgbList.get(0).getVideoIndex();
                        tempGifBackParamNodeList.add(tempGifBackParamNode);
                        // Only sources whose mIsCyclePlay is false move to the next colour, so
                        // cycle-played sources share the previous one; with colours [c0,c1] and
                        // sources [A, B cyclic, C, D], A and B get c0, C gets c1 and D wraps back
                        // to c0.
                        for (int i = 1; i < mVideoSourceInfoList.size(); i++)
                        {
                            /* 非循环播放的视频使用下一个颜色，颜色用完后从头开始 */
                            if (mVideoSourceInfoList.get(i).mIsCyclePlay == false)
                            {
                                index++;
                            }
                            if (index >= rgbCount)
                            {
                                index = 0;
                            }
                            tempGifBackParamNode = new GifBackParamNode();
                            tempGifBackParamNode.RGB = new float[3];
                            tempGifBackParamNode.RGB[0] = rgbList.get(index).getR() / 255.0f;
                            tempGifBackParamNode.RGB[1] = rgbList.get(index).getG() / 255.0f;
                            tempGifBackParamNode.RGB[2] = rgbList.get(index).getB() / 255.0f;
                            tempGifBackParamNode.sourceIndex = rgbList.get(index).getVideoIndex();
                            tempGifBackParamNodeList.add(tempGifBackParamNode);
                        }
                    }
                    // With no video sources this sets an empty list rather than leaving the
                    // cleared null.
                    setGifBackParam(tempGifBackParamNodeList);


                }

                List<Stickers> stickerList = jsonRootBean.getStickers();
                // A frame rate of 0 gives no frame timing, so stickers are then skipped.
                int fps = jsonRootBean.getFrameRate();
                long startNs = 0;
                // Frame length in whole milliseconds from integer division; fps 30 gives 33, fps
                // 25 gives 40, and fps 0 is avoided by the guard.
                long nextStartNs = fps != 0 ? 1000 / fps : 0;
                // startNs, nextStartNs and curPtsNs live outside the sticker loop, so each
                // sticker's frames continue on the timeline where the previous sticker stopped.
                long curPtsNs = startNs;
                long movieDurationMs = mVideoDuration;
                // Allows frames to run up to two frame lengths past the movie end, e.g. 80 ms at
                // 25 fps.
                long movieDurationLimitMs = fps != 0 ? 2 * (1000 / fps) : 0;
                if (stickerList != null && stickerList.size() > 0 && fps != 0)
                {
                    List<AnimationParamNode> tempAnimationParamNodeList = new ArrayList<>();
                    // Offset added to per-sticker index ranges so sourceIndex values keep growing
                    // across loops and stickers instead of restarting at 0.
                    int totalStartIndex = 0;
                    // Shared across all stickers, so a missing frame file can fall back to a path
                    // from an earlier sticker, or to null if no file has existed yet.
                    String tempLastPath = null;
                    for (int i = 0; i < stickerList.size(); i++)
                    {
                        Stickers curStickerInfo = stickerList.get(i);
                        List<Indexs> indexsList = curStickerInfo.getIndexs();
                        // Stickers with no frames, no base name or type, or a cycle count that is
                        // 0 or below -2 are skipped; -1 and -2 are the only accepted non-positive
                        // counts.
                        if (curStickerInfo == null || curStickerInfo.getCount() <= 0 || curStickerInfo.getBaseName() == null || curStickerInfo.getType() == null
                                || (-1 != curStickerInfo.getCycleNum() && -2 != curStickerInfo.getCycleNum() && curStickerInfo.getCycleNum() <= 0))
                        {
                            continue;
                        }
                        int j = 0;
                        // Counts completed passes over the frames; it only limits stickers with a
                        // positive cycle count.
                        int curLoopNum = 0;
                        while (true)
                        {
                            // Frames are emitted while the next end time stays within duration
                            // plus tolerance; at 25 fps and 1000 ms, a frame ending at 1080 is
                            // still added and one ending at 1120 is not.
                            if (nextStartNs <= (movieDurationMs + movieDurationLimitMs))
                            {
                                // A positive cycle count stops the sticker after that many full
                                // passes, and later stickers start from the current time.
                                if (curStickerInfo.getCycleNum() > 0 && curLoopNum >= curStickerInfo.getCycleNum())
                                {
                                    break;
                                }
                                AnimationParamNode tempAnimationParamNode = new AnimationParamNode();

                                tempAnimationParamNode.startTime = startNs;
                                tempAnimationParamNode.endTime = nextStartNs;
                                // Builds the frame file name from parent path, base name, frame
                                // number and type, e.g. "/t/" + "a_" + 3 + ".png" gives
                                // "/t/a_3.png".
                                tempAnimationParamNode.path = mTemplateJsonfileParentPath + curStickerInfo.getBaseName() + j + curStickerInfo.getType();
                                if (true == FileUtils.isFileExist(tempAnimationParamNode.path))
                                {
                                    /* 文件存在，记录路径 */
                                    tempLastPath = tempAnimationParamNode.path;
                                }
                                else
                                {
                                    /* 文件不存在，沿用上一个存在的路径 */
                                    tempAnimationParamNode.path = tempLastPath;
                                }

                                // Uses the first index range containing frame j; if none contains
                                // it, sourceIndex keeps its default.
                                if (indexsList != null && indexsList.size() > 0)
                                {
                                    for (int k = 0; k < indexsList.size(); k++)
                                    {
                                        if (j >= indexsList.get(k).getStartIndex() && j <= indexsList.get(k).getEndIndex())
                                        {
                                            // With ranges [0–4] and [5–9] and frame 7, k is 1, so
                                            // sourceIndex is 1 on the first pass and 3 on the
                                            // second, after totalStartIndex has grown by 2.
                                            tempAnimationParamNode.sourceIndex = k + totalStartIndex;
                                            break;
                                        }
                                    }
                                }

                                curPtsNs++;
                                /* 可见时长以毫秒计 */
                                startNs = nextStartNs;
                                // The end time is recomputed from the frame counter instead of
                                // adding the frame length each time, which keeps rounding from
                                // drifting; at 30 fps the ends are 33, 66, 100 rather than 33, 66,
                                // 99.
                                nextStartNs = (curPtsNs + 1) * 1000 / fps;
                                j++;
                                // The end of the frame sequence has been reached for this pass.
                                if (j >= curStickerInfo.getCount())
                                {
                                    // For cycle count -2, j is not reset, so later frames use
                                    // numbers beyond the count and fall back to the last existing
                                    // file while the timeline runs to the movie end.
                                    if (-2 == curStickerInfo.getCycleNum())
                                    {
                                        tempAnimationParamNode.path = mTemplateJsonfileParentPath + curStickerInfo.getBaseName() + (curStickerInfo.getCount() - 1) + curStickerInfo.getType();
                                    }
                                    else
                                    {
                                        // Cycle counts -1 and positive restart at frame 0; -1 has
                                        // no pass limit and runs until the duration check stops
                                        // it.
                                        curLoopNum++;
                                        j = 0;
                                    }
                                    if (indexsList != null && indexsList.size() > 0)
                                    {
                                        totalStartIndex += indexsList.size();
                                    }
                                }
                                // The node is added after the end-of-sequence handling so a
                                // rewritten path on the last frame is kept.
                                tempAnimationParamNodeList.add(tempAnimationParamNode);
                            }
                            else
                            {
                                break;
                            }
                        }

                    }
                    // Only reached with a non-zero frame rate and at least one sticker; otherwise
                    // the list stays cleared from the start of the method.
                    setAnimationParam(tempAnimationParamNodeList);
                }


            }


        }

    }

    public void setPictureDynamicParam(List<PictureDynamicParamNode> pictureDynamicParamNodeList)
    {
        mPictureDynamicParamNodeList = pictureDynamicParamNodeList;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setPictureDynamicParam(mPictureDynamicParamNodeList);
        }
    }

    public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodeList)
    {
        mSplitScreenParamNodeList = splitScreenParamNodeList;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setSplitScreenParam(mSplitScreenParamNodeList);
        }
    }

    public void setlyricParam(DynamicLyricParam dynamicLyricParam)
    {
        this.mDynamicLyricParam = dynamicLyricParam;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setlyricParam(mDynamicLyricParam);
        }
    }

    public void setMotionParam(MotionParamNode param)
    {
        mMotionParamNode = param;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setMotionParam(mMotionParamNode);
        }
    }

    public void setMagicTextParam(MagicTextParam param)
    {
        mMagicTextParam = param;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setMagicTextParam(mMagicTextParam);
        }
    }

    public DynamicLyricParam getCurrentLyricParam()
    {
        return mDynamicLyricParam;
    }

    public MotionParamNode getMotionParamNode()
    {
        return mMotionParamNode;
    }

    public MagicTextParam getMagicTextParam()
    {
        return mMagicTextParam;
    }


    public EditLyricFilter getEditLyricFilterInterface()
    {
        if (mEditPlayerGLManager != null)
        {
            return mEditPlayerGLManager.getEditLyricFilterInterface();
        }
        return null;
    }

    public void setCurveAnimationParam(List<CurveAnimationParamNode> param)
    {
        mCurveAnimationParamNodeList = param;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setCurveAnimationParam(mCurveAnimationParamNodeList);
        }
    }

    /**
     * Returns the duration read from the JSON, or 0 when the JSON is null or empty; in that case a
     * fresh, mostly empty parameter is still cached and sent.
     */
    public float setPictureTemplateParam(String jsonParam, List<String> pictureTemplateImgFilePathList, PictureTemplateCallback callback)
    {
        float jsonDuration = 0.0f;
        // A new object replaces the cached one on every call, so data from a previous template
        // never carries over.
        mPictureTemplateParam = new PictureTemplateParam();
        if (jsonParam != null && !jsonParam.equals(""))
        {
            PictureTemplateJsonParam pictureTemplateJsonParam = new PictureTemplateJsonParam(jsonParam);
            mPictureTemplateParam.pictureTemplateFrameParamNodeList = pictureTemplateJsonParam.getPictureTemplateFrameParamNodeList();
            jsonDuration = pictureTemplateJsonParam.getDuration();
            mPictureTemplateParam.mFrameRate = pictureTemplateJsonParam.frameRate;
            mPictureTemplateParam.pictureTemplateImgFilePathList = pictureTemplateImgFilePathList;
        }
        // The callback is attached even without JSON, so it reaches the manager in both cases.
        mPictureTemplateParam.mPictureTemplateCallback = callback;

        setPictureTemplateParamInternal(mPictureTemplateParam);
        return jsonDuration;
    }

    /**
     * Kept separate so init can resend the cached parameter without parsing the JSON again.
     */
    private void setPictureTemplateParamInternal(PictureTemplateParam pictureTemplateParam)
    {
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setPictureTemplateParam(pictureTemplateParam);
        }
    }


    public void setMapFilterParam(MapParam mapParam)
    {
        mMapParam = mapParam;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setMapFilterParam(mapParam);
        }
    }

    public void setNozoomWatermarkParam(NozoomWatermarkParam nozoomWatermarkParam)
    {
        mNozoomWatermarkParam = nozoomWatermarkParam;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setNozoomWatermarkParam(nozoomWatermarkParam);
        }
    }

    /**
     * 爱心滤镜
     */
    public void setHeartModeParam(HeartModeParam param)
    {
        mHeartModeParam = param;
        if (mEditPlayerGLManager != null)
        {
            mEditPlayerGLManager.setHeartModeParam(mHeartModeParam);
        }
    }


    /**
     * Replays cached values in a fixed order; no setter here is guarded, so default values such as
     * the -1 time effect or null lists are sent too.
     */
    private void setCacheEffect()
    {

        setTimeEffect(mTimeEffectType);

        setBeautyFace(mBlur, mWhite);

        filterSwitch(mFirstPath, mFirstStrength, mSecondPath, mSecondStrength, mSlideValue);

        setPictureParam(mPictureParamNode);

        setGifBackParam(mGifBackParamNodeList);

        setTranslateParam(mTranslateParamNodeList);

        setAnimationParam(mAnimationParamNodeList);

        // The template is rebuilt from its file after the cached background and sticker lists have
        // been sent, so lists built from the template replace them, using the duration and sources
        // current at init time.
        if (mTemplateJsonfileParentPath != null && !mTemplateJsonfileParentPath.equals("") && mTemplateJsonfilePath != null && !mTemplateJsonfilePath.equals(""))
        {
            setTemplateJsonfilePath(mTemplateJsonfileParentPath, mTemplateJsonfilePath);
        }

        setPictureDynamicParam(mPictureDynamicParamNodeList);

        setSplitScreenParam(mSplitScreenParamNodeList);

        setlyricParam(mDynamicLyricParam);

        setMotionParam(mMotionParamNode);

        setMagicTextParam(mMagicTextParam);

        setCurveAnimationParam(mCurveAnimationParamNodeList);

        // Calls the internal method because the public one needs the raw JSON string, which is not
        // cached.
        setPictureTemplateParamInternal(mPictureTemplateParam);

        setMapFilterParam(mMapParam);

        setNozoomWatermarkParam(mNozoomWatermarkParam);

        setHeartModeParam(mHeartModeParam);
    }

}
