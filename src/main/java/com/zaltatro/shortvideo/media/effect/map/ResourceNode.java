/*
 * Renders the characters "0" to "9", ".", ":" and "'" once into a single white, bold bitmap,
 * uploads it as one GL texture, and records where each character sits horizontally inside it. The
 * render-info classes look up one ContentRenderNode per character of a string and draw the span
 * from left to right of that shared texture, so all glyphs share one texture id. Init must run
 * before any lookup, and Destroy releases the texture.
 */
package com.zaltatro.shortvideo.media.effect.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricTools;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.HashMap;

public class ResourceNode {

    private String TAG = ResourceNode.class.getSimpleName();
    //单字符之间以空格分隔，每个非空格字符对应一个渲染节点
    private String mContent = "0 1 2 3 4 5 6 7 8 9 . : '";

    private TextureInfo mTextureInfo = null;

    /**
     * Keyed by a one-character string; each glyph appears once in mContent, so no entry is
     * overwritten.
     */
    private HashMap<String, ContentRenderNode> mContentRenderNodeHashMap = null;
    private Paint mPaint = null;

    public void Init(Typeface typeface) {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(8);
        mPaint.setTextSize(80);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setFakeBoldText(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTypeface(typeface);

        //获取位图
        Bitmap bmp = DynamicLyricTools.convertString2Bitmap(mContent, mPaint, Color.WHITE);
        mTextureInfo = new TextureInfo();
        OpenGlUtils.loadTexture(bmp, mTextureInfo);

        mContentRenderNodeHashMap = new HashMap<String, ContentRenderNode>();

        // Holds the measured width of one space, added to the running origin for each separator.
        float[] sep_out = new float[1];
        DynamicLyricTools.getStringLocation(" ", mPaint, sep_out);
        float[] width_out = new float[1];
        float origin = 0.0f;
        int startPos = 0;
        int length = 1;
        // Each pass takes exactly one character, so startPos always equals i.
        for (int i = 0; i < mContent.length(); i++) {
            String contentNode = mContent.substring(startPos, startPos + length);
            startPos = startPos + length;

            if (contentNode.equals(" ")) {
                origin = origin + sep_out[0];
            } else {
                DynamicLyricTools.getStringLocation(contentNode, mPaint, width_out);

                ContentRenderNode contentRenderNode = new ContentRenderNode();
                contentRenderNode.texture = mTextureInfo.mTextureID;
                contentRenderNode.width = mTextureInfo.mTextureWidth;
                contentRenderNode.height = mTextureInfo.mTextureHeight;
                // Spans are cumulative pixel offsets: if "0" measures w0 and a space measures s,
                // "0" covers [0, w0) and "1" starts at w0 + s.
                contentRenderNode.left = origin;
                contentRenderNode.right = width_out[0] + origin;
                origin += width_out[0];
                Log.i(TAG, "Init left="+contentRenderNode.left+" right="+contentRenderNode.right+" width="+contentRenderNode.width+" height="+contentRenderNode.height +
                        " contentNode="+contentNode);
                mContentRenderNodeHashMap.put(contentNode, contentRenderNode);
            }
        }
    }

    public void Destroy() {
        if (mTextureInfo != null && mTextureInfo.mTextureID != -1) {
            OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
            mTextureInfo = null;
        }
    }

    /**
     * Returns null for any character not in the atlas, and requires Init to have built the map.
     */
    public ContentRenderNode GetContentRenderNode(String content) {
        return mContentRenderNodeHashMap.get(content);
    }

    /**
     * width and height are the whole atlas texture's size, while left and right are this glyph's
     * pixel span within it.
     */
    public static class ContentRenderNode {
        public int texture;
        public float width = 0;
        public float height = 0;
        public float left = 0;
        public float right = 0;
    }
}
