/*
 * Builds a bass boost effect for an audio session by loading the platform BassBoost class
 * reflectively.
 */
package com.zaltatro.common.player.kgplayer.audio;

public class KGBassBoost extends KGAudioEffect {

	public KGBassBoost(int priority, int audioSession) {
		super("android.media.audiofx.BassBoost", priority, audioSession);
	}
}
