/*
 * Builds a virtualizer effect for an audio session by loading the platform Virtualizer class
 * reflectively.
 */
package com.zaltatro.common.player.kgplayer.audio;

public class KGVirtualizer extends KGAudioEffect {

	public KGVirtualizer(int priority, int audioSession) {
		super("android.media.audiofx.Virtualizer", priority, audioSession);
	}
}
