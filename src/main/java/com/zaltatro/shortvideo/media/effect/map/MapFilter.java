/*
 * Draws image and text overlays onto each video frame, with the numbers scaled by playback
 * progress. init compiles a shader that samples a texture unchanged. updateParam validates a
 * MapParam, builds framebuffers at the surface size, and has each helper load its textures.
 * processData copies the incoming frame into framebuffer texture 0, asks each helper to draw, and
 * hands that texture on. The helpers share one ResourceNode and draw by calling back into
 * watermarkProcess, which puts one textured quad into framebuffer 0. init and an accepted
 * updateParam must both happen before processData draws, all on one GL context.
 */
package com.zaltatro.shortvideo.media.effect.map;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.MediaEffectContext;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

public class MapFilter extends BaseFilter{
    private final String TAG = MapFilter.class.getSimpleName();
    // 完整的顶点着色器
    public static final String VERTEX_SHADER =
                    "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";

    // 完整的片段着色器
    public static final String FRAGMENT_SHADER = 
            "precision mediump float; \n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate); \n" +
            "}";
    
    /**
     * Set by init and used by every watermarkProcess draw.
     */
    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;

    /**
     * Both buffers start from the library's default quad, and watermarkProcess overwrites them
     * before each draw.
     */
    private FloatBuffer mVertexCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.VERTEX_COORD);
    private FloatBuffer mTextureCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.TEXTURE_COORD);
    private MediaEffectContext mMediaEffectContext = null;
    /**
     * Starts at 0, and checkParam requires a positive size. So the first accepted update always
     * rebuilds the framebuffers and helper textures.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    
    private ResourceNode mResourceNode = null;
    private DistanceRenderInfo mDistanceRenderInfo = null;
    private TimeRenderInfo mTimeRenderInfo = null;
    private SpeedRenderInfo mSpeedRenderInfo = null;
    private SumStepRenderInfo mSumStepRenderInfo = null;
    private NoteRenderInfo mNoteRenderInfo = null;
    private MusicNameRenderInfo mMusicNameRenderInfo = null;
    
    public MapFilter(MediaEffectContext mediaEffectContext) {
        mFilterType = 121;
        mBaseParam = new MapParam();
        mMediaEffectContext = mediaEffectContext;
        // The four number helpers share one ResourceNode, while the note and name helpers load
        // their own textures. No GL work happens here.
        mResourceNode = new ResourceNode();
        mDistanceRenderInfo = new DistanceRenderInfo(this, mResourceNode);
        mTimeRenderInfo = new TimeRenderInfo(this, mResourceNode);
        mSpeedRenderInfo = new SpeedRenderInfo(this, mResourceNode);
        mSumStepRenderInfo = new SumStepRenderInfo(this, mResourceNode);
        mNoteRenderInfo = new NoteRenderInfo(this);
        mMusicNameRenderInfo = new MusicNameRenderInfo(this);
    }

    private boolean checkParam(MapParam param) {
        // mMusicName, mSpeedContent, mSumStepTime and mTypeface are not checked. mSumVideoTime > 0
        // keeps the progress division in processData defined. The note paths must be non-null
        // because NoteRenderInfo.Init reads their length.
        boolean paramRet = (null != param && param.mSurfaceWidth > 0 && param.mSurfaceHeight > 0
        		&& param.mDurationTimeImgPath != null && param.mSpeedImgPath != null
        		&& param.mStepSpeedImgPath != null
        		&& param.mSumStep > 0 && param.mSumDistance > 0.0f
        		&& param.mSumVideoTime > 0.0f
        		&& param.mNoteImgPathArray != null);

        return paramRet;
    }

    @Override
    public void updateParam(BaseParam param) {
    	if (null != param) {
    		((MapParam)mBaseParam).copyValueFrom((MapParam)param);
    		// A failed check leaves mParamIsSet false, and processData then skips every frame
    		// until a valid update arrives.
    		mParamIsSet = checkParam((MapParam)mBaseParam);
    		if (mParamIsSet) {
            	// GL resources and the image overlays are rebuilt only when the surface size
            	// changes; the values and the music name below are taken on every update.
            	if (mSurfaceWidth != ((MapParam)mBaseParam).mSurfaceWidth
            			|| mSurfaceHeight != ((MapParam)mBaseParam).mSurfaceHeight) {
            		mSurfaceWidth = ((MapParam)mBaseParam).mSurfaceWidth;
            		mSurfaceHeight = ((MapParam)mBaseParam).mSurfaceHeight;
            		
            		if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
        	    		OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
        	    		mFBOLen = 0;
        	    		mFramebuffers = null;
        	    		mFramebufferTextures = null;
        	    	}
        			
        			if (null == mFramebuffers && null == mFramebufferTextures) {
        				mFBOLen = 2;
                		mFramebuffers = new int[mFBOLen];
                		mFramebufferTextures = new int[mFBOLen];

            			// Like the helper Init calls below, this issues GL calls and needs the
            			// context that init and processData use.
            			OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight, mFramebuffers, 
            					mFramebufferTextures, mFBOLen);
        			}
            		
            		mResourceNode.Init(((MapParam)mBaseParam).mTypeface);
            		//distance
            		mDistanceRenderInfo.setSurfaceSize(mSurfaceWidth, mSurfaceHeight);
            		mDistanceRenderInfo.Init();
            		//time
            		mTimeRenderInfo.setSurfaceSize(mSurfaceWidth, mSurfaceHeight);
            		mTimeRenderInfo.Init(((MapParam)mBaseParam).mDurationTimeImgPath);
            		//speed
            		mSpeedRenderInfo.setSurfaceSize(mSurfaceWidth, mSurfaceHeight);
            		mSpeedRenderInfo.Init(((MapParam)mBaseParam).mSpeedImgPath);
            		//sum step
            		mSumStepRenderInfo.setSurfaceSize(mSurfaceWidth, mSurfaceHeight);
            		mSumStepRenderInfo.Init(((MapParam)mBaseParam).mStepSpeedImgPath);
            		//note
            		mNoteRenderInfo.setSurfaceSize(mSurfaceWidth, mSurfaceHeight);
            		mNoteRenderInfo.Init(((MapParam)mBaseParam).mNoteImgPathArray);
            		//music name
            		mMusicNameRenderInfo.setSurfaceSize(mSurfaceWidth, mSurfaceHeight);
            	}
            	mDistanceRenderInfo.setSumDistance(((MapParam)mBaseParam).mSumDistance);
            	mTimeRenderInfo.SetSumStepTime(((MapParam)mBaseParam).mSumStepTime);
            	mSpeedRenderInfo.SetSpeedContent(((MapParam)mBaseParam).mSpeedContent);
            	mSumStepRenderInfo.SetSumStep(((MapParam)mBaseParam).mSumStep);
            	// The name's texture of the last update is freed before the new name is drawn.
            	mMusicNameRenderInfo.Destroy();
            	mMusicNameRenderInfo.Init(((MapParam)mBaseParam).mMusicName);
    		}
    	}
    }

    @Override
    public BaseParam getParam() {
        // Hands out a fresh copy rather than mBaseParam itself.
        MapParam param = new MapParam();
        param.copyValueFrom((MapParam)mBaseParam);
        return param;
    }

    @Override
    public void init(int width, int height, MediaEffectAPI mediaEffectAPI) {
    	// On bad arguments mIsInit stays false, so processData and destroy do nothing.
    	if (width <= 0 || height <= 0 || null == mediaEffectAPI) {
    		return;
    	}
    	this.mTextureWidth = width;
    	this.mTextureHeight = height;
    	this.mMediaEffectAPI = mediaEffectAPI;
        // Only the program is built here. Framebuffers and overlay textures come from updateParam.
        mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
    	mIsInit = true;
    	MediaEffectLog.i(TAG, "init textureWidth=" + width + " textureHeight=" + height);
    }

    @Override
    public void destroy() {
    	if (!mIsInit) {
    		return;
    	}
        // Each resource is freed once and its field nulled. A second destroy returns at the
        // mIsInit check.
        GLES20.glDeleteProgram(mGLProgId);
        
        if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
    		OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
    		mFBOLen = 0;
    		mFramebuffers = null;
    		mFramebufferTextures = null;
    	}
        
        if (null != mResourceNode) {
        	mResourceNode.Destroy();
        	mResourceNode = null;
        }
        
        if (null != mDistanceRenderInfo) {
        	mDistanceRenderInfo.Destroy();
        	mDistanceRenderInfo = null;
        }
        
        if (null != mTimeRenderInfo) {
        	mTimeRenderInfo.Destroy();
        	mTimeRenderInfo = null;
        }
        
        if (null != mSpeedRenderInfo) {
        	mSpeedRenderInfo.Destroy();
        	mSpeedRenderInfo = null;
        }
        
        if (null != mSumStepRenderInfo) {
        	mSumStepRenderInfo.Destroy();
        	mSumStepRenderInfo = null;
        }
        
        if (null != mNoteRenderInfo) {
        	mNoteRenderInfo.Destroy();
        	mNoteRenderInfo = null;
        }
        
        if (null != mMusicNameRenderInfo) {
        	mMusicNameRenderInfo.Destroy();
        	mMusicNameRenderInfo = null;
        }
        
        mIsInit = false;
    }
    
    /**
     * Draws one texture region as an axis-aligned quad into framebuffer 0, blended over its
     * contents. Positions are fractions of the surface from 0 to 1, with y measured upward.
     * caculateStartX..caculateEndX are pixel columns of a texture textureWidth wide, and the full
     * texture height is used.
     */
    public void watermarkProcess(int texture, 
					    		 float renderWatermarkedStartX, 
					    		 float renderWatermarkedEndX, 
					    		 float renderWatermarkedStartY, 
					    		 float renderWatermarkedEndY,
					    		 float textureWidth,
					    		 float textureHeight,
					    		 float caculateStartX,
					    		 float caculateEndX) {
        // Bind the buffer before drawing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glUseProgram(mGLProgId);
        
    	// activate the vertex buffer
    	float[] OUT_VERTEX = new float[8];
    	// Maps 0..1 to clip space with 2x-1, so 0.05 becomes -0.9 and 0.4 becomes -0.2. The
    	// corners are in triangle-strip order: (startX,endY), (endX,endY), (startX,startY),
    	// (endX,startY).
    	OUT_VERTEX[0] = 2 * renderWatermarkedStartX - 1.0f;
		OUT_VERTEX[1] = 2 * renderWatermarkedEndY - 1.0f;
		OUT_VERTEX[2] = 2 * renderWatermarkedEndX - 1.0f;
		OUT_VERTEX[3] = 2 * renderWatermarkedEndY - 1.0f;
		OUT_VERTEX[4] = 2 * renderWatermarkedStartX - 1.0f;
		OUT_VERTEX[5] = 2 * renderWatermarkedStartY - 1.0f;
		OUT_VERTEX[6] = 2 * renderWatermarkedEndX - 1.0f;
		OUT_VERTEX[7] = 2 * renderWatermarkedStartY - 1.0f;
    	OpenGlUtils.updateFloatBuffer(mVertexCoordBuffer, OUT_VERTEX);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        float[] OUT_TEXTCOORD = new float[8];
        // Columns 20..40 of a 200-px texture give u 0.1..0.2. v is 1 at the endY corners and 0 at
        // the startY corners, and callers pass the higher y as startY.
        OUT_TEXTCOORD[0] = caculateStartX / textureWidth;
        OUT_TEXTCOORD[1] = 1.0f;
        OUT_TEXTCOORD[2] = caculateEndX / textureWidth;
        OUT_TEXTCOORD[3] = 1.0f;
        OUT_TEXTCOORD[4] = caculateStartX / textureWidth;
        OUT_TEXTCOORD[5] = 0.0f;
        OUT_TEXTCOORD[6] = caculateEndX / textureWidth;
        OUT_TEXTCOORD[7] = 0.0f;
        OpenGlUtils.updateFloatBuffer(mTextureCoordBuffer, OUT_TEXTCOORD);

        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        
        // bind the texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        
        //blend process
        GLES20.glEnable(GLES20.GL_BLEND);
        // Weights the source by one and the destination by one minus source alpha, which is
        // blending for colors premultiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        //drawing
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        // unbind the vertex buffer, and disable attributes
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        
        //close blend process
        GLES20.glDisable(GLES20.GL_BLEND);
        
        // Restores the default framebuffer so later draws by other code do not land in this
        // buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void processData(MediaData mediaData) {
        // Frames that fail these checks pass through with their texture unchanged.
        if (!mIsInit || null == mediaData || -1 == mediaData.mTextureId) {
        	return;
        }
        if (!mParamIsSet) {
        	return;
        }
        MapParam mapParam = (MapParam)mBaseParam;
        // Leaves frames from the source index mInvalidVideoIndex untouched. A value of -1 turns
        // this check off.
        if (-1 != mapParam.mInvalidVideoIndex && mediaData.mSourceIndex == mapParam.mInvalidVideoIndex) {
			return;
		}
        
        // nothing is drawn while the offset is negative
        if (mapParam.mOffsetTimeMs >= 0) {
        	// A timestamp of 3000 with offset 1000 gives 2000. Frames before the offset pass
        	// through undrawn.
        	float startTime = mediaData.mTimestampMs - mapParam.mOffsetTimeMs;
        	if (startTime < 0) {
        		return;
        	}
        
        	// Copies the frame into the texture that watermarkProcess draws into, so the overlays
        	// land on top of it.
        	mMediaEffectContext.copyTexture(mediaData.mTextureId, mFramebufferTextures[0], 0, 
        			0, mSurfaceWidth, mSurfaceHeight, OpenGlUtils.VERTEXCOORD_BUFFER);
        
        	// With mSumVideoTime 4000, startTime 2000 gives 0.5. Later frames clamp to 1, so the
        	// numbers stop at their totals.
        	float progress = startTime / mapParam.mSumVideoTime;
        	progress = (progress < 0) ? 0 : progress;
        	if (progress > 1.0f) {
        		progress = 1.0f;
        	}
        
        	// Later draws appear over earlier ones where they overlap.
        	mDistanceRenderInfo.Render(progress);
        	mTimeRenderInfo.Render(progress);
        	mSpeedRenderInfo.Render();
        	mSumStepRenderInfo.Render(progress);
        	if (mapParam.mMusicName != null && !mapParam.mMusicName.equals("")) {
        		mNoteRenderInfo.Render();
        		mMusicNameRenderInfo.Render();
        	}
        	// The next processData call overwrites this texture.
        	mediaData.mTextureId = mFramebufferTextures[0];
        }
    }
}
