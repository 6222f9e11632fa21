/*
 * Contract for a playback view that exposes its surface holder, a display callback hook and its
 * destroyed state.
 */
package com.zaltatro.common.player.mv;

import android.view.SurfaceHolder;

/**
 * mv 播放窗口
 */
public interface IMVPlayView {

	public SurfaceHolder getSurfaceHolder();
	
	void setSurfaceHolderCallbackForDisplay(SurfaceHolder.Callback callback);
	
	public boolean isDestory();
	
}
