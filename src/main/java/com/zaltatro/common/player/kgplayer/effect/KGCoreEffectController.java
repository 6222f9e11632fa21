/*
 * Manages a fixed set of audio effect objects on behalf of a KGCorePlayer. The constructor creates
 * every effect disabled and registers each one with the base controller. After that, each enable
 * setter records a flag and switches the matching effect, and most other methods pass parameters
 * straight to one effect. Clear voice and dynamic bass share one bass effect, which stays on while
 * either flag is set. V4A commands and VIPER3D speed and distance calls are dropped unless that
 * effect's flag is on. Volume balance is turned into left and right rates and passed to the
 * player.
 */
package com.zaltatro.common.player.kgplayer.effect;

import android.text.TextUtils;

import com.zaltatro.common.player.kgplayer.KGCorePlayer;
import com.zaltatro.common.player.kugouplayer.effect.BassBoostEffect;
import com.zaltatro.common.player.kugouplayer.effect.BassEffect;
import com.zaltatro.common.player.kugouplayer.effect.HearingCalibEffect;
import com.zaltatro.common.player.kugouplayer.effect.HearingCalibStageEffect;
import com.zaltatro.common.player.kugouplayer.effect.IIREqualizer;
import com.zaltatro.common.player.kugouplayer.effect.RtReMixerEffect;
import com.zaltatro.common.player.kugouplayer.effect.SurroundAndVolume;
import com.zaltatro.common.player.kugouplayer.effect.VIPER3DEffect;
import com.zaltatro.common.player.kugouplayer.effect.VIPERIREffect;
import com.zaltatro.common.player.kugouplayer.effect.ViPERAtomsSurroundEffect;
import com.zaltatro.common.player.kugouplayer.effect.VinylEngineEffect;
import com.zaltatro.common.player.kugouplayer.effect.Viper4androidEffect;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.player.kugouplayer.effect.ViperIsolateEffect;
import com.zaltatro.common.player.kugouplayer.effect.Virtualizer;
import com.zaltatro.common.player.kugouplayer.effect.VolumeBoostEffect;
import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.common.player.utils.Utils;

import java.util.Arrays;

public class KGCoreEffectController extends KGBaseEffectController {
	public static final String TAG = "KGCoreEffectController";
	/**
	 * Each enable flag starts false and changes only in its setter, so it holds the last value
	 * passed there; the getters return these flags without asking the effect objects.
	 */
	private boolean isWYFEffectEnable = false;
	private boolean isClearVoiceEnable = false;
	private boolean isDynamicBassEnable = false;
	private boolean isVipeEnable = false;
	private boolean isV4aEnable = false;
	private boolean isViper3DEnable = false;
	private boolean isVirtualizerEnable = false;
	private boolean isViPERAtomsSurroundEnable = false;
	boolean isVinylEngineEffectEnable = false;
	private boolean isHearingCalibStageEnable = false;
	private boolean isHearingCalibEnable = false;
	private boolean isRtReMixerEffectEnable = false;
	private boolean isViperIsolateEffectEnable = false;
	private boolean isViperAREffectEnable = false;

	/**********************SurroundAndVolume**********************/
	private SurroundAndVolume mSurroundAndVolume = new SurroundAndVolume();
	/**
	 * One instance of each effect is created with the controller and kept for its whole life; the
	 * enable setters switch these instances rather than replacing them.
	 */
	private BassEffect mBassEffect = new BassEffect();
	private VolumeBoostEffect mVolumeboostEffect = new VolumeBoostEffect();
	private IIREqualizer mIIREqualizer = new IIREqualizer();
	private BassBoostEffect mBassBoostEffect = new BassBoostEffect();
	private VIPERIREffect mVipe = new VIPERIREffect();
	private Viper4androidEffect mV4a = new Viper4androidEffect();
	private VIPER3DEffect mViper3D = new VIPER3DEffect();
	private Virtualizer mVirtualizer = new Virtualizer();
	private ViPERAtomsSurroundEffect mViPERAtomsSurround = new ViPERAtomsSurroundEffect();
	private HearingCalibStageEffect mHearingCalibStage = new HearingCalibStageEffect();
	private HearingCalibEffect mHearingCalib = new HearingCalibEffect();
	VinylEngineEffect mVinylEngineEffect = new VinylEngineEffect();
	private RtReMixerEffect mRtReMixerEffect = new RtReMixerEffect();
	private ViperIsolateEffect mViperIsolateEffect = new ViperIsolateEffect();
	private ViperAREffect mViperAREffect = new ViperAREffect();

	public KGCoreEffectController(KGCorePlayer kgPlayer) {
		super(kgPlayer);
		// Every effect is switched off before it is registered, so nothing processes audio until a
		// setter turns it on.
		mSurroundAndVolume.setEnabled(false);
		mIIREqualizer.setEnabled(false);
		mBassEffect.setEnabled(false);
		mVolumeboostEffect.setEnabled(false);
		mBassBoostEffect.setEnabled(false);
		mVipe.setEnabled(false);
		mV4a.setEnabled(false);
		mViper3D.setEnabled(false);
		mVirtualizer.setEnabled(false);
		mViPERAtomsSurround.setEnabled(false);
		mVinylEngineEffect.setEnabled(false);
		mHearingCalibStage.setEnabled(false);
		mHearingCalib.setEnabled(false);
		mRtReMixerEffect.setEnabled(false);
		mViperIsolateEffect.setEnabled(false);
		mViperAREffect.setEnabled(false);

		// Effects are passed to addEffect in this fixed sequence; reordering these calls changes
		// the sequence the base controller receives.
		addEffect(mRtReMixerEffect);
		addEffect(mVolumeboostEffect);
		addEffect(mIIREqualizer);
		addEffect(mSurroundAndVolume);
		addEffect(mBassEffect);
		addEffect(mBassBoostEffect);
		addEffect(mVipe);
		addEffect(mV4a);
		addEffect(mViper3D);
		addEffect(mVirtualizer);
		addEffect(mViPERAtomsSurround);
		addEffect(mVinylEngineEffect);
		addEffect(mViperIsolateEffect);
		addEffect(mViperAREffect);
		addEffect(mHearingCalibStage);
		addEffect(mHearingCalib);
	}

	@Override
	public boolean isWYFEffectEnable() {
		return isWYFEffectEnable;
	}

	@Override
	public void setWYFEffectEnable(boolean isEnable) {
		if (KGLog.DEBUG) {
			KGLog.d(TAG, "setWYFEffectEnable:" + isEnable);
		}
		// Turning the effect on first applies fixed parameters (surround 1.0, ratio 2.0, max gain
		// 8.0), overwriting any earlier setWYFEffectParam values; turning it off leaves the
		// parameters as they were.
		if (isEnable) {
			setWYFEffectParam(1.0f, 2.0f, 8.0f);
		}
		mSurroundAndVolume.setEnabled(isEnable);
		isWYFEffectEnable = isEnable;
	}

	@Override
	public void setWYFEffectParam(float surround, float radio, float maxgain) {
		if (KGLog.DEBUG) {
			KGLog.d(TAG, "setWYFEffectEnable:surround=" + surround + ";radio="
					+ radio + ";maxgain=" + maxgain);
		}
		// Only updates the parameters; whether the effect runs is decided by setWYFEffectEnable.
		mSurroundAndVolume.setSurroundValue(surround);
		mSurroundAndVolume.setVolumeRatio(radio);
		mSurroundAndVolume.setVolumeMaxGain(maxgain);
	}

	@Override
	public boolean isDynamicBass() {
		return isDynamicBassEnable;
	}

	@Override
	public void setDynamicBass(boolean isEnable) {
		if (KGLog.DEBUG) {
			KGLog.d(TAG, "setDynamicBass:" + isEnable);
		}
		// The flag must be stored before the enable check, because the shared bass effect is
		// enabled from both flags, e.g. clear voice on and dynamic bass off still leaves it
		// enabled.
		isDynamicBassEnable = isEnable;
		mBassEffect.setEnabled(isClearVoiceEnable || isDynamicBassEnable);
		mBassEffect.enableDynamicBass(isEnable);
	}

	@Override
	public boolean isClearVoice() {
		return isClearVoiceEnable;
	}

	@Override
	public void setClearVoice(boolean isEnable) {
		if (KGLog.DEBUG) {
			KGLog.d(TAG, "setClearVoice:" + isEnable);
		}
		// Same shared-enable rule as setDynamicBass: turning clear voice off only disables the
		// bass effect when dynamic bass is also off.
		isClearVoiceEnable = isEnable;
		mBassEffect.setEnabled(isClearVoiceEnable || isDynamicBassEnable);
		mBassEffect.enableClearVoice(isEnable);
	}

	@Override
	public boolean isVIPEEnabled() {
		return isVipeEnable;
	}

	@Override
	public void setVIPEEnabled(boolean isEnabled) {
		if (KGLog.DEBUG) {
			KGLog.d(TAG, "setVIPE:" + isEnabled);
		}
		isVipeEnable = isEnabled;
		mVipe.setEnabled(isEnabled);
	}

	@Override
	public boolean loadVIPERIREffectFile(String filePath) {
		// Returns the loader's result without touching isVipeEnable, so a kernel can be loaded
		// while the effect is off.
		return mVipe.loadKernelFromeFile(filePath);
	}

	@Override
	public boolean isV4aEnabled() {
		return isV4aEnable;
	}

	@Override
	public void setV4aEnabled(boolean isEnabled) {
		if (KGLog.DEBUG) {
			KGLog.d(TAG, "setV4aEnabled:" + isEnabled);
		}
		isV4aEnable = isEnabled;
		mV4a.setEnabled(isEnabled);
	}

	@Override
	public void setV4AVPFIRS(String vpfFile, String irsFile, int modeId) {
		KGLog.iLF(TAG, "setV4a_VPFIRS"+" isV4aEnable = "+isV4aEnable+", vpf = "
							+(TextUtils.isEmpty(vpfFile)?"null":vpfFile)+", irs = "+
								(TextUtils.isEmpty(irsFile)?"null":irsFile)+", modeId = "+modeId
		);
		// Nothing happens unless V4A is enabled and at least one of the two file paths is
		// non-empty.
		if (isV4aEnable && (!TextUtils.isEmpty(vpfFile) || !TextUtils.isEmpty(irsFile))) {
			// Settings are cleared first and committed last, so the files and mode are applied
			// together.
			mV4a.cleanSetting();
			if (!TextUtils.isEmpty(vpfFile)) {
				mV4a.setVPFFile(vpfFile);
			} else {
				// With no VPF file the caller's mode is replaced by 16, whatever was passed.
				modeId = 16;
			}

			if (!TextUtils.isEmpty(irsFile)) {
				mV4a.setIRSFile(irsFile);
			}

			// Runs after both files are set, so the mode is committed together with them.
			mV4a.setModeID(modeId);
			mV4a.commitSetting();
		}
	}

    /**
     * Unlike the command-set methods, this is not gated by isV4aEnable and returns the effect's
     * own result.
     */
    public int setV4a_Mode(int modeID) {
        return mV4a.setModeID(modeID);
    }

	public void setV4aCommandSet(int cmdSetID, int cmdID, int intValue) {
		KGLog.d(TAG,"setV4aCommandSet:"+cmdSetID+","+cmdID+","+intValue);
		if (isV4aEnable) {
			// -1 means "no value" and selects the two-argument command, so -1 itself can never be
			// sent as a value.
			if (intValue == -1) {
				mV4a.ViPERCommandSet(cmdSetID, cmdID);
			} else {
				mV4a.ViPERCommandSet(cmdSetID, cmdID, intValue);
			}
		}
	}

	/**
	 * Byte-array form of the command; it is dropped while V4A is disabled, like the other
	 * overloads.
	 */
	public void setV4aCommandSet(int cmdSetID, int cmdID, byte[] intValue) {
		KGLog.d(TAG,"setV4aCommandSet:"+cmdSetID+","+cmdID+","+Utils.byteArrayToString(intValue));
		if (isV4aEnable) {
			mV4a.ViPERCommandSet(cmdSetID, cmdID, intValue);
		}
	}

	public void setV4aCommandSet(int cmdSetID, int cmdID, float[] floatValue1, float[] floatValue2) {
		KGLog.d(TAG,"setV4aCommandSet:"+cmdSetID+","+cmdID+","+Utils.floatArrayToString(floatValue1)+","+Utils.floatArrayToString(floatValue2));
		if (isV4aEnable) {
			mV4a.ViPERCommandSet(cmdSetID, cmdID, floatValue1, floatValue2);
		}
	}

	/**
	 * Does nothing while V4A is disabled.
	 */
	public void resetV4aDefault() {
		if (isV4aEnable) {
			mV4a.resetDefault();
		}
	}

	@Override
	public boolean isVIPER3DEnabled() {
		return isViper3DEnable;
	}

	@Override
	public void setVIPER3DEnabled(boolean isEnabled) {
		if (KGLog.DEBUG) {
			KGLog.d(TAG, "setVIPER3DEnabled:" + isEnabled);
		}
		isViper3DEnable = isEnabled;
		mViper3D.setEnabled(isEnabled);
	}

	public void setVIPER3DRotationSpeed(int speed) {
		KGLog.d(TAG, "setVIPER3DRotationSpeed:" + speed);
		// Dropped, not queued, while VIPER3D is off; the value must be sent again after enabling.
		if (isViper3DEnable) {
			mViper3D.setRotationSpeed(speed);
		}
	}

	public void setVIPER3DDistance(int distance) {
		KGLog.d(TAG, "setVIPER3DDistance:" + distance);
		if (isViper3DEnable) {
			mViper3D.setVIPER3DDistance(distance);
		}
	}

	/**
	 * The angle and advance calls below are forwarded whether or not VIPER3D is enabled.
	 */
	public void setAdvanceToTargetAngle(float angle) {
		mViper3D.setAdvanceToTargetAngle(angle);
	}

	public void setToTargetAngle(float angle) {
		mViper3D.setToTargetAngle(angle);
	}

	public void resumeAdvance() {
		mViper3D.resumeAdvance();
	}


	@Override
	public boolean isVirtualizerEnabled() {
		return isVirtualizerEnable;
	}

	@Override
	public void setVirtualizerEnabled(boolean isEnabled) {
		if (KGLog.DEBUG) {
			KGLog.d(TAG, "setVirtualizerEnabled:" + isEnabled);
		}
		isVirtualizerEnable = isEnabled;
		mVirtualizer.setEnabled(isEnabled);
	}

	//HQCalib Start
	public int setLevel(int level) {
		return mHearingCalib.setLevel(level);
	}

	public boolean isHearingCalibEnabled() {
		return isHearingCalibEnable;
	}

	public void setHearingCalibEnabled(boolean isEnabled) {
		isHearingCalibEnable = isEnabled;
		mHearingCalib.setEnabled(isEnabled);
	}

	/**
	 * Loads calibration coefficients from a file, returning the effect's status code.
	 */
	public int loadCoeffs(String filePath) {
		return mHearingCalib.loadCoeffs  (filePath);
	}
	//HQCalib End

	//HQCalibStage Start
	public boolean isHearingCalibStageEnabled() {
		return isHearingCalibStageEnable;
	}

	public void setHearingCalibStageEnabled(boolean isEnabled) {
		isHearingCalibStageEnable = isEnabled;
		mHearingCalibStage.setEnabled(isEnabled);
	}

	/**
	 * Stage calls are forwarded to the staged calibration effect regardless of its enable flag,
	 * and each returns that effect's status.
	 */
	public int enterStage (int stage) {
		return mHearingCalibStage.enterStage(stage);
	}

	public int stageSetValue (int stageValue) {
		return mHearingCalibStage.stageSetValue(stageValue);
	}

	/**
	 * Writes the stage effect's coefficients to a file; loadCoeffs reads a coefficient file into
	 * the separate hearing calibration effect.
	 */
	public int saveCoeffsToFile (String filePath) {
		return mHearingCalibStage.saveCoeffsToFile(filePath);
	}

	public int resetStage () {
		return mHearingCalibStage.resetStage();
	}
	//HQCalibStage End

	public boolean isViPERAtomsSurroundEnable() {
		return isViPERAtomsSurroundEnable;
	}

	public void setViPERAtomsSurroundEnable(boolean isEnabled) {
		isViPERAtomsSurroundEnable = isEnabled;
		mViPERAtomsSurround.setEnabled(isEnabled);
	}

	/**
	 * The surround parameter setters forward directly and return the effect's status, enabled or
	 * not.
	 */
	public int setLFEFrequency(float freq) {
		return mViPERAtomsSurround.setLFEFrequency(freq);
	}

	public int setCenterGain(float gain) {
		return mViPERAtomsSurround.setCenterGain(gain);
	}

	public int setOverallGain(float gain) {
		return mViPERAtomsSurround.setOverallGain(gain);
	}

	public int setFrontWidth(float gain) {
		return mViPERAtomsSurround.setFrontWidth(gain);
	}

	public int setAmbientWidth(float gain) {
		return mViPERAtomsSurround.setAmbientWidth(gain);
	}

	public int setConfigChannel(int p1, int p2, int p3, float p4) {
		return mViPERAtomsSurround.setConfigChannel(p1, p2, p3, p4);
	}

	public boolean isVinylEngineEnable() {
		return isVinylEngineEffectEnable;
	}

	public void setVinylEngineEnable(boolean isEnable) {
		isVinylEngineEffectEnable = isEnable;
		mVinylEngineEffect.setEnabled(isEnable);
	}

	/**
	 * The vinyl setters write to the effect whether or not it is enabled.
	 */
	public void setStyle(float value) {
		mVinylEngineEffect.setStyle(value);
	}

	public void setYear(float value) {
		mVinylEngineEffect.setYear(value);
	}

	public void setDiscYear(float value) {
		mVinylEngineEffect.setDiscYear(value);
	}

	public void setRPM(float value) {
		mVinylEngineEffect.setRPM(value);
	}

	public void setWarp(float value) {
		mVinylEngineEffect.setWarp(value);
	}

	public void setDirt(float value) {
		mVinylEngineEffect.setDirt(value);
	}

	public void setWear(float value) {
		mVinylEngineEffect.setWear(value);
	}

	/**
	 * Resets only the vinyl engine effect; the other effects keep their settings.
	 */
	public void resetToDefault() {
		mVinylEngineEffect.resetToDefault();
	}

	public boolean isRtReMixerEnable() {
		return isRtReMixerEffectEnable;
	}

	public void setRtReMixerEnable(boolean isEnabled) {
		isRtReMixerEffectEnable = isEnabled;
		mRtReMixerEffect.setEnabled(isEnabled);
	}

	/**
	 * The remixer calls forward to the remixer effect without checking isRtReMixerEffectEnable and
	 * return its results.
	 */
	public int setPackInfo(String PackName, String PackPath, String[] TrackArry) {
		return mRtReMixerEffect.setPackInfo(PackName, PackPath, TrackArry);
	}

	public int setTrackInfo(String TrackName, String TrackBPM, String TrackKey, String Timing) {
		return mRtReMixerEffect.setTrackInfo(TrackName, TrackBPM, TrackKey, Timing);
	}

	public int setBPM(int BPM) {
		return mRtReMixerEffect.setBPM(BPM);
	}

	public int setRtReMixerVolume(int index, float volume) {
		return mRtReMixerEffect.setRtReMixerVolume(index, volume);
	}

	public int setSampleTracksVolume(float volume) {
		return mRtReMixerEffect.setSampleTracksVolume(volume);
	}

	public int cleanSetVolume() {
		return mRtReMixerEffect.cleanSetVolume();
	}

	public int getBPM() {
		return mRtReMixerEffect.getBPM();
	}

	public int getTrackBPM() {
		return mRtReMixerEffect.getTrackBPM();
	}

	@Override
	public void setEQ(int[] eq) {
		if (KGLog.DEBUG) {
			KGLog.iLF(TAG, "setEQ:" + Arrays.toString(eq));
		}
		// Values are always stored, but the equalizer runs only when isEmptyEQ judges the array
		// non-empty.
		mIIREqualizer.setEQValue(eq);
		mIIREqualizer.setEnabled(!isEmptyEQ(eq));
	}

	@Override
	public void setVolumeBoost(int percent) {
		if (KGLog.DEBUG) {
			KGLog.iLF(TAG, "setVolumeBoost:" + percent);
		}
		// Any percent of 0 or less disables the boost, though the energy is still written.
		mVolumeboostEffect.setEnabled(percent > 0);
		mVolumeboostEffect.setEnergy(percent);
	}

	@Override
	public void setVolumeBalance(int percent) {
		if (KGLog.DEBUG) {
			KGLog.iLF(TAG, "setVolumeBalance:" + percent);
		}
		float leftRate = 1.0f;
		float rightRate = 1.0f;
		// Out-of-range input is clamped into 0..100 rather than rejected.
		if (percent < 0) {
			percent = 0;
		} else if (percent > 100) {
			percent = 100;
		}

		// Only one side is attenuated: 25 gives right 0.5 and left 1.0, 80 gives left 0.4 and
		// right 1.0, and 50 leaves both at 1.0.
		if (percent < 50) {
			rightRate = percent / 50f;
		} else {
			leftRate = (100 - percent) / 50f;
		}
		if (KGLog.DEBUG) {
			KGLog.iLF(TAG, "setVolumeBalance:leftRate=" + leftRate
					+ "rightRate=" + rightRate);
		}
		// Balance is applied by the player itself, not by a registered effect.
		kgPlayer.setVolumeBalance(leftRate, rightRate);
	}

	@Override
	protected void setBassBoostLevel(int level) {
		if (KGLog.DEBUG) {
			KGLog.iLF(TAG, "setBassBoostLevel:" + level);
		}
		// Integer scaling to a fifth: 50 becomes 10 and 100 becomes 20, while 0 to 4 become 0, so
		// the boost is disabled.
		level = level * 20 / 100;
		mBassBoostEffect.setEnabled(level > 0);
		mBassBoostEffect.setLevel(level);

	}

	public boolean isViperIsolateEnable() {
		return isViperIsolateEffectEnable;
	}

	public void setViperIsolateEnable(boolean isEnabled) {
		isViperIsolateEffectEnable = isEnabled;
		mViperIsolateEffect.setEnabled(isEnabled);
	}

	/**
	 * The isolate configuration calls forward regardless of isViperIsolateEffectEnable.
	 */
	public void viperIsolateConfigBass(int freq, int gain) {
		mViperIsolateEffect.configBass(freq,gain);
	}

	public void viperIsolateSetCenterGain(float frontVal, float rearVal, float nearField) {
		mViperIsolateEffect.setCenterGain(frontVal,rearVal,nearField);
	}

	public void viperIsolateEnableEnv(boolean enable) {
		mViperIsolateEffect.enableEnv(enable);
	}

	public void viperIsolateConfigVirtEnv(float spaciousness, float decayTime) {
		mViperIsolateEffect.configVirtEnv(spaciousness,decayTime);
	}

	public boolean isViperAREnable() {
		return isViperAREffectEnable;
	}

	public void setViperAREnable(boolean isEnable) {
		isViperAREffectEnable = isEnable;
		mViperAREffect.setEnabled(isEnable);
	}

	/**
	 * The AR calls forward regardless of isViperAREffectEnable; the add and query calls return
	 * what the effect reports.
	 */
	public void viperARSetOverallVolume(float gain) {
		mViperAREffect.setOverallVolume(gain);
	}

	public void viperARSetWorld(float dim_x, float dim_y, float dim_z, int unit) {
		mViperAREffect.setWorld(dim_x, dim_y, dim_z, unit);
	}

	public void viperARSetProcessMode(int mode) {
		mViperAREffect.setProcessMode(mode);
	}

	public int viperARAddSpeaker(float x, float y, float z, int type, int definition, float gain) {
		return mViperAREffect.addSpeaker(x, y, z, type, definition, gain);
	}

	public void viperARRemoveSpeaker(int index) {
		mViperAREffect.removeSpeaker(index);
	}

	public void viperARSetSpeakerLocation(int index, float x, float y, float z) {
		mViperAREffect.setSpeakerLocation(index, x, y, z);
	}

	public void viperARSetSpeakerDefine(int index, int type, int definition) {
		mViperAREffect.setSpeakerDefine(index, type, definition);
	}

	public void viperARSetSpeakerVolume(int index, float gain) {
		mViperAREffect.setSpeakerVolume(index, gain);
	}

	public void viperARBatchSetSpeakerLocations(byte[] location) {
		mViperAREffect.batchSetSpeakerLocations(location);
	}

	/**
	 * Adds speakers from packed byte data and returns the effect's int array.
	 */
	public int[] viperARBatchAddSpeaker(byte[] data) {
		return mViperAREffect.batchAddSpeaker(data);
	}

	public void viperARBatchRemoveSpeaker(int[] indexList) {
		mViperAREffect.batchRemoveSpeaker(indexList);
	}

	public byte[] viperARGetAllSpeakersStatus() {
		return mViperAREffect.getAllSpeakersStatus();
	}

	public int[] viperARGetSupportSpeakerTypes(int i) {
		return mViperAREffect.getSupportSpeakerTypes(i);
	}
}
