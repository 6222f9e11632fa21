/*
 * Manages audio effects for a KGPlayer. Bass boost and virtualizer requests build platform effect
 * objects bound to an audio session when KGAudioEffectUtil reports both support and Snapdragon
 * audio; otherwise they go to overridable hooks. Each effect instance is created lazily, kept in a
 * field, reused across calls and released when strength drops to zero or a forced rebuild happens.
 * Volume and generic effect calls pass straight to the wrapped player, and the remaining WYF, V4A
 * and VIPER methods are empty defaults for subclasses.
 */
package com.zaltatro.common.player.kgplayer.effect;

import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kgplayer.audio.KGAudioEffectUtil;
import com.zaltatro.common.player.kgplayer.audio.KGBassBoost;
import com.zaltatro.common.player.kgplayer.audio.KGVirtualizer;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

public class KGBaseEffectController extends KGEffectController {
    public static final int BASS_BOOST_MAX_LEVEL = 500;
    public static final int BASS_BOOST_MIN_LEVEL = 0;
    /**
     * Reference pattern for isEmptyEQ: ten zero bands.
     */
    protected final int[] EMPTY_DATA = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final int VIRTUALIZER_MAX_LEVEL = 500;
    public static final int VIRTUALIZER_MIN_LEVEL = 0;

    private KGBassBoost mKGBassBoost;
    private KGVirtualizer mKGVirtualizer;
    protected KGPlayer kgPlayer;

    public KGBaseEffectController(KGPlayer kgPlayer) {
        this.kgPlayer = kgPlayer;
    }

    /**
     * Compares only the first min(length, 10) entries. A null array returns false, while an empty
     * array returns true because the loop never runs. An array of twelve values whose only nonzero
     * entry is at index 11 also counts as empty.
     */
    protected boolean isEmptyEQ(int[] eqArray) {
        if (eqArray == null) {
            return false;
        }
        int range = eqArray.length > EMPTY_DATA.length ? EMPTY_DATA.length : eqArray.length;
        for (int i = 0; i < range; i++) {
            if (eqArray[i] != EMPTY_DATA[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * When the device check fails, the percentage goes unchanged to setBassBoostLevel, which does
     * nothing here. A strength of zero or below fully tears down the instance and nulls the field,
     * so the next positive call builds a fresh one.
     */
    public void setBassBoost(int strength, boolean force) {
        if (!KGAudioEffectUtil.isSupportBassBoost() || !KGAudioEffectUtil.isSnapdragonAudio()) {
            setBassBoostLevel(strength);
            return;
        }
        if (strength <= 0) {
            if (mKGBassBoost != null) {
                mKGBassBoost.setStrength((short) 0);
                mKGBassBoost.setEnabled(false);
                mKGBassBoost.release();
                mKGBassBoost = null;
            }
            return;
        }
        // force rebuilds the effect, releasing the previous instance first. A session id of -1
        // skips creation, and with no prior instance nothing is applied.
        if (force || mKGBassBoost == null) {
            int audiosessionId = getAudioSessionId();
            if (audiosessionId != -1) {
                if (mKGBassBoost != null) {
                    mKGBassBoost.release();
                }
                mKGBassBoost = new KGBassBoost(0, audiosessionId);
                mKGBassBoost.setEnabled(true);
            }
        }

        if (mKGBassBoost != null) {
            // Enabling is reapplied whenever the instance reports disabled, so a strength is only
            // written to an enabled effect.
            if (!mKGBassBoost.getEnabled()) {
                mKGBassBoost.setEnabled(true);
            }
            // strength is a percentage, scaled to the effect's 0..500 range
            int strengthValue = (strength * BASS_BOOST_MAX_LEVEL / 100);
            // For example, 60 percent gives 60 * 500 / 100 = 300. The value is not clamped, so 200
            // percent gives 1000 before the short cast.
            short bassStrength = (short) strengthValue;
            mKGBassBoost.setStrength(bassStrength);
        }
    }

    /**
     * Fallback hook for bass boost on devices that fail the support check; empty in this class.
     */
    protected void setBassBoostLevel(int strength) {

    }

    /**
     * Fallback hook for the virtualizer on devices that fail the support check; empty in this
     * class.
     */
    protected void setSurroundSound(int strength) {

    }

    /**
     * Follows the same steps as setBassBoost, using KGVirtualizer and falling back to
     * setSurroundSound.
     */
    public void setVirtualizer(int strength, boolean force) {
        if (!KGAudioEffectUtil.isSupportVirtualizer() || !KGAudioEffectUtil.isSnapdragonAudio()) {
            setSurroundSound(strength);
            return;
        }
        if (strength <= 0) {
            if (mKGVirtualizer != null) {
                mKGVirtualizer.setStrength((short) 0);
                mKGVirtualizer.setEnabled(false);
                mKGVirtualizer.release();
                mKGVirtualizer = null;
            }
            return;
        }

        if (force || mKGVirtualizer == null) {
            int audiosessionid = getAudioSessionId();
            if (audiosessionid != -1) {
                if (mKGVirtualizer != null) {
                    mKGVirtualizer.release();
                }
                mKGVirtualizer = new KGVirtualizer(0, audiosessionid);
                mKGVirtualizer.setEnabled(true);
            }
        }

        if (mKGVirtualizer != null) {
            if (!mKGVirtualizer.getEnabled()) {
                mKGVirtualizer.setEnabled(true);
            }

            // strength is a percentage, scaled to the effect's 0..500 range
            int strengthValue = (strength * VIRTUALIZER_MAX_LEVEL / 100);
            short virtualizerStrength = (short) strengthValue;
            mKGVirtualizer.setStrength(virtualizerStrength);
        }
    }

    /**
     * Returns 0 here, which passes the -1 check, so effects attach to session 0 unless a subclass
     * supplies the real session.
     */
    protected int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean addEffect(AudioEffect effect, int priority) {
        return kgPlayer.addEffect(effect,priority);
    }

    @Override
    public boolean addEffect(AudioEffect effect) {
        return kgPlayer.addEffect(effect);
    }

    @Override
    public void setVolume(float volume) {
        kgPlayer.setVolume(volume);
    }

    @Override
    public void setVolume(int leftVolume, int rightVolume) {
        kgPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setVolumeRate(float rate1, float rate2) {
        kgPlayer.setVolumeRate(rate1, rate2);
    }

    /*WYF interfaces*/

    public boolean isWYFEffectEnable() {
        // The WYF methods are defaults that report disabled and ignore their arguments.
        return false;
    }

    public void setWYFEffectEnable(boolean enable) {

    }

    public void setWYFEffectParam(float deepth, float rate, float depth) {

    }

    /*V4A APIs*/

    public void setEQ(int[] coefficients) {

    }

    public void setVolumeBoost(int value) {

    }

    public void setVolumeBalance(int vale) {

    }

    public void setDynamicBass(boolean enable) {

    }

    public void setClearVoice(boolean enable) {

    }

    public void setVirtualizerEnabled(boolean enable) {

    }

    public boolean isDynamicBass() {
        return false;
    }

    public boolean isClearVoice() {
        return false;
    }

    public boolean isVirtualizerEnabled() {
        return false;
    }

    public boolean isV4aEnabled() {
        return false;
    }

    public void setV4aEnabled(boolean enable) {

    }

    /*VIPER APIs*/
    public boolean isVIPEEnabled() {
        return false;
    }

    public void setVIPEEnabled(boolean enable) {

    }

    public void setV4AVPFIRS(String pathfirst, String pathsecond, int mode) {

    }

    public boolean loadVIPERIREffectFile(String fileName) {
        // Reports success without loading anything.
        return true;
    }

    public boolean isVIPER3DEnabled() {
        return false;
    }

    public void setVIPER3DEnabled(boolean enable) {

    }
}
