/*
 * Lyric view that, on init, installs a fade mode keeping lines fully opaque in the middle and
 * fading them out as they cross the view's top or bottom edge.
 */
package com.zaltatro.composesinger.widgets.lyric;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.KtvBaseLyricView;
import com.zaltatro.framework.lyric3.cell.LyricCell;
import com.zaltatro.framework.lyric3.render.FadeMode;

public class KtvNewLyricView4 extends KtvBaseLyricView {

    public KtvNewLyricView4(Context context) {
        this(context, null);
    }

    public KtvNewLyricView4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public KtvNewLyricView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void onInit() {
    	super.onInit();
    	setFadeModeImpl(new FadeMode() {//淡入淡出效果
    		
			@Override
			public int getAlphaByOffset(float offset, BaseLyricView view, LyricCell cell) {
				// Adds the inherited mStartOffset to get the line's top position relative to the
				// view.
				float realOffset = mStartOffset + offset;
				if(KGLog.isDebug()) KGLog.d("lyric", "setFadeModeImpl offset:" + offset + " index:" + cell.index + " mStartIndex:" + mStartIndex + " mEndIndex:" + mEndIndex);
				float percent = 0f;
				float height = cell.getLineHeight();
				if(realOffset <= 0){//顶部 
					// Alpha reaches zero once 1/1.8 of the line height has passed the edge; e.g.
					// height 50, realOffset -20 gives percent 0.72 and alpha 71.
					percent = (Math.abs(realOffset)/height) * 1.8f;
					if(percent > 1){
						return 0;
					}else{
						return (int) ((1 - percent) * 0xFF);
					} 					
				} else if(realOffset + height >= getHeight()){//底部
					// Measures how far the line's bottom runs past the view height, scaled the
					// same way.
					percent = (Math.abs(realOffset + height - getHeight())/height) * 1.8f;
					if(percent > 1){
						return 0;
					}else{
						return (int) ((1 - percent) * 0xFF);
					}
				} else {//中间区域
					return 0xFF;
				}
			}
		});
    }

}
