/*
 * Stores a preamp gain and per-band values; the equalizer counts as enabled only when some band
 * differs from zero, whatever the preamp is.
 */
package com.zaltatro.common.player.kgplayer.audio;

public class EqualizerValue {

	private static final String TAG = "Equalizer";
	private final int[] DEFAULT_DATA = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private int preamp = 0; // default no gain
	private int[] eqData = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private boolean isArrayEquals(int[] a, int[] b) {

		// Compares only the first min(a.length, b.length) entries, so a shorter array such as {0,
		// 0} counts as equal to the default.
		for (int i = 0; i != (a.length < b.length ? a.length : b.length); i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}

	public boolean isEnalbe() {
		return isArrayEquals(eqData, DEFAULT_DATA) == false;
	}

	public int getPreamp() {
		return preamp;
	}

	public void setPreamp(int preamp) {
		this.preamp = preamp;
	}

	public int[] getEqData() {
		return eqData;
	}

	public void setEqData(int[] eqData) {
		this.eqData = eqData;
	}
}
