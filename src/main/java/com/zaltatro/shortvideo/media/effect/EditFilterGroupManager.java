/*
 * Owns one EditFilterGroup for video editing and is the editor's entry point for configuring and
 * running it. The constructor reserves numbered filter slots and adds two filter objects that
 * share one MediaEffectContext. init then binds the GL context, sizes the group and pushes the
 * surface dimensions into several filter params. The setters and processData do nothing until init
 * has set mIsInit; after that they pass the group, the shared context and the cached surface size
 * on to UpdateParamTools. destroy releases the loaders and the context, and tears down the group
 * only if init completed.
 */
package com.zaltatro.shortvideo.media.effect;

import android.graphics.Paint;
import android.opengl.EGLContext;

import com.zaltatro.shortvideo.media.ResourceLoad;
import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.CurveAnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.api.effect.MotionParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.UpdateParamTools;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;
import com.zaltatro.shortvideo.media.effect.lyric.LyricInitParam;
import com.zaltatro.shortvideo.media.effect.lyric.LyricLoad;
import com.zaltatro.shortvideo.media.effect.lyric.edit.EditLyricFilter;
import com.zaltatro.shortvideo.media.effect.lyric.edit.EditLyricLoad;
import com.zaltatro.shortvideo.media.effect.map.MapParam;
import com.zaltatro.shortvideo.media.effect.mode.HeartModeParam;
import com.zaltatro.shortvideo.media.effect.pictureTemplate.PictureTemplateParam;
import com.media.magie.Magic;

import java.util.List;

public class EditFilterGroupManager {
	private final String TAG = EditFilterGroupManager.class.getSimpleName();
	
	//滤镜组
	private EditFilterGroup mEditFilterGroup = null;
	//是否被初始化
	private boolean mIsInit = false;
	
	/**
	 * Created in init from the EGLContext and released in destroy, so it exists only between those
	 * two calls; setAnimationParam passes it on.
	 */
	private ResourceLoad mResourceLoad = null;
	/**
	 * Stays null unless the lyric analysis given to the constructor has words, start times and end
	 * times, so every use checks for null first.
	 */
	private LyricLoad mLyricLoad = null;
	private EditLyricLoad mEditLyricLoad = null;
	//编辑状态可用
	private MediaEffectContext mMediaEffectContext = null;
	
	//魔法文字类参数
	private Magic mMagic = null;
	
	/**
	 * Last surface size seen by init or setSurfaceSize, passed to UpdateParamTools by the setters;
	 * setSurfaceSize stores zero or negative values here too, even though it does not push them
	 * into filters.
	 */
	private int mSurfaceWidth = 0;
	private int mSurfaceHeight = 0;
	public EditFilterGroupManager(LyricAnalysisParam lyricAnalysisParam) {
		mEditFilterGroup = new EditFilterGroup();
		mMediaEffectContext = new MediaEffectContext();
		mMagic = new Magic();
		
		// All three arrays must be present, otherwise no lyric loader is built and later lyric
		// sizing is skipped.
		if (null != lyricAnalysisParam && null != lyricAnalysisParam.words
				&& null != lyricAnalysisParam.startTimes
				&& null != lyricAnalysisParam.endTimes) {
			mLyricLoad = new LyricLoad(lyricAnalysisParam);
		}
		
		// The edit lyric loader is always built because the word-effect filter added below takes
		// it at construction. Each numeric addFilter call that follows reserves a slot under that
		// integer, and FilterGroup.addFilter(int) stores null there, so getFilter returns null and
		// updateParam fails for that key until an instance is stored. PictureFilter and
		// EditLyricFilter are stored under their own filter types without being initialised.
		mEditLyricLoad = new EditLyricLoad();
		/*********************************************/
		//目标索引
		mEditFilterGroup.addFilter(18);
		//色值替换
		mEditFilterGroup.addFilter(102);
		//alpha
		mEditFilterGroup.addFilter(110);
		//VisBeat
		mEditFilterGroup.addFilter(32);
		//分屏
		mEditFilterGroup.addFilter(111);
		//gif做背景
		mEditFilterGroup.addFilter(107);
		//画中画、滚动文字、字幕、气泡
		mEditFilterGroup.addFilter(113);
		//涂鸦、贴纸、表情
		mEditFilterGroup.addFilter(122);
		
		//画中画 非floatfilter
		mEditFilterGroup.addFilterWithNoInit(new PictureFilter(mMediaEffectContext));
		//word特效滤镜
		mEditFilterGroup.addFilterWithNoInit(new EditLyricFilter(mMediaEffectContext,mEditLyricLoad));
		
		//GPFilter
		mEditFilterGroup.addFilter(31);
		//深度学习降噪滤镜
		mEditFilterGroup.addFilter(30);
		//咖魔方滤镜
		mEditFilterGroup.addFilter(114);
		
		/*********************************************/
		//调色滤镜
		mEditFilterGroup.addFilter(115);
		//限制滤镜
		mEditFilterGroup.addFilter(116);
		//视网膜增强
		mEditFilterGroup.addFilter(108);
		//动态词编辑
		mEditFilterGroup.addFilter(105);
		
		/*********************************************/
		//人脸口亮区域做特效
		mEditFilterGroup.addFilter(120);
		//spritesheet框架
		mEditFilterGroup.addFilter(119);
		//波光粼粼
		mEditFilterGroup.addFilter(121);
		
	}
	
	/**
	 * Loaders, the effect context and mMagic are set up before the group is sized. mIsInit is set
	 * only after the param pushes, so any setter called before this returns at once. The surface
	 * fields are stored here as well, overwriting whatever setSurfaceSize cached earlier.
	 */
	public void init(EGLContext context, int textureWidth, int textureHeight,
			int surfaceWidth, int surfaceHeight) {
		if (null != mEditFilterGroup) {
			mSurfaceWidth = surfaceWidth;
			mSurfaceHeight = surfaceHeight;
			
			mResourceLoad = new ResourceLoad(context);
			if(null != mLyricLoad){
				mLyricLoad.init(context, surfaceWidth, surfaceHeight);
			}
			mEditLyricLoad.init(context);
			
			mMediaEffectContext.init();
			
			// Runs before the group is initialised; setMotionParam and setMagicTextParam later
			// pass this same object.
			mMagic.a();
			
			// The texture size goes to the group itself, while the surface size goes into the
			// individual params below.
			mEditFilterGroup.init(textureWidth, textureHeight);
			
			//画中画：传入屏幕大小
			PictureParam pictureHightParam = new PictureParam();
			
			pictureHightParam.mSurfaceWidth = surfaceWidth;
			pictureHightParam.mSurfaceHeight = surfaceHeight;
			
			// updateParam only reaches a filter whose map key is 100; if that key is absent or
			// still a null slot, FilterGroup logs it and returns false, and the result is not
			// checked here.
			mEditFilterGroup.updateParam(
					100, pictureHightParam);
			
			//NoZoom Watermark
			ScreenParam screenParam = new ScreenParam();
			screenParam.mSurfaceWidth = surfaceWidth;
			screenParam.mSurfaceHeight = surfaceHeight;
			mEditFilterGroup.updateParam(
					106, screenParam);
			////////////NoZoom Watermark
			
			//动态歌词
			LyricInitParam lyricInitParam = new LyricInitParam();
			lyricInitParam.mSurfaceWidth = surfaceWidth;
			lyricInitParam.mSurfaceHeight = surfaceHeight;
			mEditFilterGroup.updateParam(
					37, lyricInitParam);
			
			// Set last so that no setter or processData runs against a half-built group.
			mIsInit = true;
			MediaEffectLog.i(TAG,"init textureWidth="+textureWidth+
					" textureHeight="+textureHeight+" surfaceWidth="+surfaceWidth+" surfaceHeight="+surfaceHeight);
		}
	}
	
	/**
	 * Not gated on mIsInit, so it forwards the texture size both before and after init.
	 */
	public void setTextureSize(int textureWidth, int textureHeight){
		if(null != mEditFilterGroup){
			mEditFilterGroup.setTextureSize(textureWidth, textureHeight);
		}
	}
	
	/**
	 * Loaders and the context are released and nulled without condition, but the group's destory
	 * runs only when init completed. mEditFilterGroup itself stays non-null, and clearing mIsInit
	 * turns every later setter and processData into a no-op.
	 */
	public void destroy() {
		if (null != mResourceLoad) {
			mResourceLoad.release();
			mResourceLoad = null;
		}
		if (null != mLyricLoad) {
			mLyricLoad.release();
			mLyricLoad = null;
		}
		if(null != mEditLyricLoad){
			mEditLyricLoad.release();
			mEditLyricLoad = null;
		}
		
		if (null != mMediaEffectContext) {
			mMediaEffectContext.destroy();
			mMediaEffectContext = null;
		}
		
		if (null != mEditFilterGroup) {
			if(true == mIsInit){
				mEditFilterGroup.destory();
				mIsInit = false;
				MediaEffectLog.i(TAG,"destroy");
			}
		}
	}
	
	/**
	 * The size is cached first, even before init or when non-positive, so later setters read it.
	 * Filter params are only rewritten once init has run and both sizes are positive; for example
	 * 0x1920 is stored but changes no param.
	 */
	public void setSurfaceSize(int surfaceWidth, int surfaceHeight){
		mSurfaceWidth = surfaceWidth;
		mSurfaceHeight = surfaceHeight;
		if(false == mIsInit){
			return;
		}
		
		if (null == mEditFilterGroup || surfaceWidth<=0 || surfaceHeight<=0) {
			return;
		}
		
		// Existing params are fetched and changed in place so their other fields survive; a new
		// one is built only when getParam returns null for a missing key, a null slot or a filter
		// without a param. For example, going from 1080x1920 to 1920x1080 changes only the two
		// size fields on the current gif-background param.
		GifBackParam gifBackParam = (GifBackParam) mEditFilterGroup.getParam(107);
		if(null == gifBackParam){
			gifBackParam = new GifBackParam();
		}
		
		gifBackParam.mSurfaceWidth = surfaceWidth;
		gifBackParam.mSurfaceHeight = surfaceHeight;
		
		mEditFilterGroup.updateParam(
				107, gifBackParam);
		////////////Gif文件资源
		
		//画中画：传入屏幕大小
		PictureParam pictureParam = (PictureParam) mEditFilterGroup.getParam(100);
		if(null == pictureParam){
			pictureParam = new PictureParam();
		}
		
		pictureParam.mSurfaceWidth = surfaceWidth;
		pictureParam.mSurfaceHeight = surfaceHeight;
		
		mEditFilterGroup.updateParam(
				100, pictureParam);
		
		// Unlike the gif, picture, split-screen and map params, the screen and lyric init params
		// are built fresh on every call rather than read back.
		ScreenParam screenParam = new ScreenParam();
		screenParam.mSurfaceWidth = surfaceWidth;
		screenParam.mSurfaceHeight = surfaceHeight;
		mEditFilterGroup.updateParam(
				106, screenParam);
		////////////NoZoom Watermark
		
		SplitScreenParam splitScreenParam = (SplitScreenParam) mEditFilterGroup.getParam(111);
		if(null == splitScreenParam){
			splitScreenParam = new SplitScreenParam();
		}
		splitScreenParam.mSurfaceWidth = surfaceWidth;
		splitScreenParam.mSurfaceHeight = surfaceHeight;
		
		mEditFilterGroup.updateParam(
				111,splitScreenParam);
		
		//动态歌词
		LyricInitParam lyricInitParam = new LyricInitParam();
		lyricInitParam.mSurfaceWidth = surfaceWidth;
		lyricInitParam.mSurfaceHeight = surfaceHeight;
		mEditFilterGroup.updateParam(
				37, lyricInitParam);
		
		MapParam mapParam = (MapParam)mEditFilterGroup.getParam(121);
		if(null == mapParam){
			mapParam = new MapParam();
		}
		mapParam.mSurfaceWidth = surfaceWidth;
		mapParam.mSurfaceHeight = surfaceHeight;
		mEditFilterGroup.updateParam(
				121, mapParam);
		
		// The lyric loader is resized separately from the lyric param pushed under key 37.
		if(null != mLyricLoad){
			mLyricLoad.setSurfaceSize(surfaceWidth, surfaceHeight);
		}
		
		MediaEffectLog.i(TAG,"setSurfaceSize width="+surfaceWidth+" height="+surfaceHeight);
	}
	
	/**
	 * 时间特效类型
	 * @param timeEffectType
	 */
	public void setTimeEffectType(int timeEffectType){
		// Each setter below follows the same rule: return silently before init, otherwise delegate
		// to UpdateParamTools with the group.
		if(false == mIsInit){
			return;
		}
		UpdateParamTools.setTimeEffectType(timeEffectType, mEditFilterGroup);
	}
	
	/**
	 * 滤镜切换
	 * 
	 * @param effectKey1
	 * @param effectValue1
	 * @param effectKey2
	 * @param effectValue2
	 * @param percentage
	 */
	public void filterSwitch(String effectKey1, float effectValue1,
			String effectKey2, float effectValue2, float percentage) {
		if(false == mIsInit){
			return;
		}
		UpdateParamTools.filterSwitch(effectKey1,effectValue1,effectKey2,effectValue2,percentage,mEditFilterGroup);
	}
	
	/**
	 * 设置画中画参数
	 * @param pictureParamNode
	 */
	public void setPictureParam(PictureParamNode pictureParamNode){
		if(false == mIsInit){
			return;
		}
		// Uses the surface size cached at the time of this call, not the size passed to init if
		// setSurfaceSize changed it since.
		UpdateParamTools.setPictureParam(pictureParamNode, mEditFilterGroup,mMediaEffectContext,mSurfaceWidth,mSurfaceHeight);
	}
	
	/**
	 * 设置gif背景参数
	 * @param gifBackParamNodeList
	 */
	public void setGifBackParam(List<GifBackParamNode> gifBackParamNodeList){
		if(false == mIsInit){
			return;
		}
		UpdateParamTools.setGifBackParam(gifBackParamNodeList,mEditFilterGroup,
				mSurfaceWidth,mSurfaceHeight);
	}
	
	/**
	 * 移动，缩放，旋转
	 */
	public void setTranslateParam(List<TranslateParamNode> translateParamNodeList){
		if(false == mIsInit){
			return;
		}
		UpdateParamTools.setTranslateParam(translateParamNodeList,mEditFilterGroup);
	}
	
	/**
	 * 特效、贴纸、涂鸦、表情,形象特效、转场特效
	 */
	public void setAnimationParam(List<AnimationParamNode> animationParamNodeList){
		if(false == mIsInit){
			return;
		}
		UpdateParamTools.setAnimationParam(animationParamNodeList,mEditFilterGroup,
				mSurfaceWidth,mSurfaceHeight,mResourceLoad);
	}
	
	/**
	 * 图片变化参数
	 */
	public void setPictureDynamicParam(List<PictureDynamicParamNode> pictureDynamicParamNodeList){
		if(false == mIsInit){
			return;
		}
		UpdateParamTools.setPictureDynamicParam(pictureDynamicParamNodeList,mEditFilterGroup);
	}
	
	/**
	 * 分屏
	 */
	public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodeList){
		if(false == mIsInit){
			return;
		}
		UpdateParamTools.setSplitScreenParam(splitScreenParamNodeList,
				mEditFilterGroup,mSurfaceWidth,mSurfaceHeight);
	}
	
	/**
	 * 曲线
	 */
	public void setCurveAnimationParam(List<CurveAnimationParamNode> curveAnimationParamNodeList){
		if(false == mIsInit){
			return;
		}
		UpdateParamTools.setCurveAnimationParam(curveAnimationParamNodeList,
				mEditFilterGroup);
	} 
	
	/**
	 * 滚动文字、字幕、气泡
	 */
	public void setDynamicLyricParam(DynamicLyricParam dynamicLyricParam){
		if(false == mIsInit){
			return;
		}
		// mLyricLoad may be null here when the constructor received incomplete lyric data.
		UpdateParamTools.setDynamicLyricParam(dynamicLyricParam,mMediaEffectContext,
				mLyricLoad,mEditFilterGroup,mSurfaceWidth,mSurfaceHeight);
	}
	
	/**
	 * 花字
	 * 
	 * @param motionParamNode
	 */
	public void setMotionParam(MotionParamNode motionParamNode) {
		if (!mIsInit) {
			return;
		}
		// Motion and magic-text updates share the same Magic instance and the same effect context.
		UpdateParamTools.setMotionParam(motionParamNode,mEditFilterGroup,mMagic,mMediaEffectContext);
	}
	
	/**
	 * 魔法文字
	 * 
	 * @param magicTextParam
	 */
	public void setMagicTextParam(MagicTextParam magicTextParam) {
		if(!mIsInit){
			return;
		}
		UpdateParamTools.setMagicTextParam(magicTextParam,mEditFilterGroup,mMagic,mMediaEffectContext);
	}

	
	/**
	 * 模板
	 * 
	 * @param pictureTemplateParam
	 */
	public void setPictureTemplateParam(
			PictureTemplateParam pictureTemplateParam) {
		if (false == mIsInit) {
			return;
		}
		UpdateParamTools.setPictureTemplateParam(pictureTemplateParam,mEditFilterGroup,
				mSurfaceWidth,mSurfaceHeight);
	}
	
	public void getLyricRectBitmap(){
		if(null != mEditFilterGroup){
			// Looks up key 37 and casts the result; a null slot or a missing key gives null and
			// the call is skipped, while a filter of another class under that key would throw
			// ClassCastException.
			EditLyricFilter editLyricFilter = (EditLyricFilter)mEditFilterGroup.getFilter(37);
			if(null != editLyricFilter){
				editLyricFilter.getLyricRectBitmap();
			}
		}
	}
	
	public void getLyricRectBitmap(int bound_x,String fontFile,Paint mPaint,int mCoverScale){
		if(null != mEditFilterGroup){
			EditLyricFilter editLyricFilter = (EditLyricFilter)mEditFilterGroup.getFilter(37);
			if(null != editLyricFilter){
				editLyricFilter.getLyricRectBitmap(bound_x,fontFile,mPaint,mCoverScale);
			}
		}
	}
	
	/**
	 * Returns null when no instance is stored under key 37, including while the key is only a
	 * reserved null slot.
	 */
	public EditLyricFilter getEditLyricFilterInterface(){
		if(null != mEditFilterGroup){
			EditLyricFilter editLyricFilter = (EditLyricFilter)mEditFilterGroup.getFilter(37);
			if(null != editLyricFilter){
				return editLyricFilter;
			}
		}
		return null;
	}
	
	/**
	 * 波光粼粼
	 * 
	 * @param mapParam
	 */
	public void setMapFilterParam(MapParam mapParam) {
		if(true == mIsInit){
			UpdateParamTools.setMapFilterParam(mapParam,mEditFilterGroup,
					mMediaEffectContext,mSurfaceWidth,mSurfaceHeight);
		}
	}
	
	/**
	 * NoZoom
	 * 
	 * @param nozoomWatermarkParam
	 */
	public void setNozoomWatermarkParam(NozoomWatermarkParam nozoomWatermarkParam) {
		if(true == mIsInit){
			UpdateParamTools.setNozoomWatermarkParam(nozoomWatermarkParam,mMediaEffectContext,mEditFilterGroup,
					mSurfaceWidth,mSurfaceHeight);
		}
	}
	
	/**
	 * 心动模式
	 * 
	 * @param heartModeParam
	 */
	public void setHeartModeFilterParam(HeartModeParam heartModeParam){
		if(true == mIsInit){
			UpdateParamTools.setHeartModeFilterParam(heartModeParam,mEditFilterGroup,mSurfaceWidth,mSurfaceHeight);
		}
	}
	
	/**
	 * Frames pass through only after init and before destroy; at any other time the call does
	 * nothing.
	 */
	public void processData(MediaData mediaData){
		if (null != mEditFilterGroup && true == mIsInit) {
			mEditFilterGroup.processData(mediaData);
		}
	}
}
