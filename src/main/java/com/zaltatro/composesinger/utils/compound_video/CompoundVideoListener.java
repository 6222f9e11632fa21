/*
 * Extends the video compounding callbacks with onCancel, which CompoundVideoThread calls when
 * compounding is stopped.
 */
package com.zaltatro.composesinger.utils.compound_video;

import com.zaltatro.modulesv.lyricvideoeffect.ICompoundVideoListener;

public interface CompoundVideoListener extends ICompoundVideoListener {
    /**
     * 停止合成
     */
    void onCancel();
}
