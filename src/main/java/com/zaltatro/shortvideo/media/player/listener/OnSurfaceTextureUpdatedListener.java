/*
 * Called with the SurfaceTexture itself, not a player, when that texture is updated.
 */
package com.zaltatro.shortvideo.media.player.listener;

import android.graphics.SurfaceTexture;

public interface OnSurfaceTextureUpdatedListener {
    void onSurfaceTextureUpdated(SurfaceTexture surface);
}
