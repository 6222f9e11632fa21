/*
 * Gathers the settings a transcode pass may apply: an effect list, lyric and watermark inputs,
 * filter style and strength, picture, template and split-screen nodes, logo motion, multi-line
 * lyric timing and layout, map, heart mode and sharpen. It holds no logic; each public field is
 * set directly by callers and read by whatever stage uses it. Most references start as null and
 * the int flags at 0, so an untouched instance carries no effect data.
 */
package com.zaltatro.shortvideo.media.common;

import android.graphics.Paint;

import com.zaltatro.shortvideo.media.api.effect.CurveAnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.api.effect.MotionParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkParam;
import com.zaltatro.shortvideo.media.effect.SharpenParam;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParamNode;
import com.zaltatro.shortvideo.media.effect.map.MapParam;
import com.zaltatro.shortvideo.media.effect.mode.HeartModeParam;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no explicit constructor, so the implicit no-arg one leaves every field at the default
 * declared below.
 */
public class TranscodingEffectParam {
    public MagicTextParam magicTextParam;
    /**
     * Starts null rather than empty, so a list must be created before any effect can be added.
     */
    public ArrayList<EffectParam> effectList = null;
    public String lyricPath = null;
    public String waterPath = null;
    public String waterid = null;
    public int offset = 0;
    /**
     * These are ints rather than booleans; both start at 0, alongside a null lyricPath and a null
     * waterPath.
     */
    public int hasLyric = 0;
    public int hasWaterMark = 0;

    public String filterStyle = null;
    public float filterStrength = 0.0f;
    public PictureParamNode pictureParamNode = null;
    public List<TranslateParamNode> translateParamNodeList = null;
    public String templateJsonfileParentPath = null;
    public String templateJsonfilePath = null;
    public List<PictureDynamicParamNode> pictureDynamicParamNodeList = null;
    public List<SplitScreenParamNode> splitScreenParamNodeList = null;
    public DynamicLyricParam dynamicLyricParam = null;
    public List<CurveAnimationParamNode> curveAnimationParamNodeList = null;

    //图片拼图参数
    public String pictureTemplateJsonfilePath = null;//存放json文件路径
    public List<String> imgFilePathList = null;//拼图图片列表
    public NozoomWatermarkParam nozoomWatermarkParam = null;//非伸缩水印参数

    //logo 参数
    public MotionParamNode motionParamNode;

    //新添加逐词歌词参数
    public Boolean lyricIsShow = false;                                             //歌词(帧)是否显示
    public List<DynamicLyricParamNode> dynamicLyricParamNodeList = null;  //动态歌词
    public int lyricShowMode = 0;                                                   //0是从上到下显示 ,1 是从下到上显示
    public String lyricTypefaceFilePath = null;                                     //歌词字体
    /**
     * A whole Paint object, so along with the colour it also carries the typeface, text size and
     * other drawing settings.
     */
    public Paint paint = null;                                                      //字体颜色

    //多行歌词
    public int lyricMultiLineMode = 0;                                              //多行歌词类型,0为单行歌词，10为10s模式多行歌词,01为一句多行模式
    public long lyricOffsetPts = 0;                                                 //单个多行歌词的偏移
    public long lyricStartTime = 0;                                                 //单个多行歌词的开始时间
    public long lyricEndTime = 0;                                                   //单个多行歌词的结束时间

    //多行歌词的位置和范围
    public float[] lyricRectPosition = null;
    /**
     * Both start at -1.0 instead of 0, so an edge that was never assigned can be told apart from
     * one placed at 0.
     */
    public float lyricRectLeft = -1.0f;
    public float lyricRectTop = -1.0f;

    public int[] lyricSourceIndexs = null;                                              //单个歌词对应的多多个image的sourceIndex

    public MapParam mMapParam = null;

    public HeartModeParam heartModeParam = null;

    //sharpen
    public SharpenParam sharpenParam = null;


}
