/*
 * Queries the platform's installed audio effect descriptors through reflection and records in
 * static flags whether the bass boost and virtualizer types appear, and whether either comes from
 * the IMPLEMENTOR_SNAPDRAGON implementor. initAudioSettings must run before the getters; until
 * then they return false. Flags are only ever set to true, never cleared, so repeat calls keep
 * earlier results.
 */
package com.zaltatro.common.player.kgplayer.audio;

import android.media.audiofx.AudioEffect;

import java.util.UUID;

public class KGAudioEffectUtil {

	public static final String EFFECT_TYPE_VIRTUALIZER = "37cc2c00-dddd-11db-8577-0002a5d5c51b";
	public static final String EFFECT_TYPE_BASS_BOOST = "0634f220-ddd4-11db-a0fc-0002a5d5c51b";

	public static final String IMPLEMENTOR_SNAPDRAGON = "Qualcomm Technologies, Inc.";
	
	public static final int TYPE_SUPPORT_BASS_BOOST_COMMON = 1;
	public static final int TYPE_SUPPORT_BASS_BOOST_SNAPDRAGON = 2;
	public static final int TYPE_SUPPORT_VIRTUALIZER_COMMON = 3;
	public static final int TYPE_SUPPORT_VIRTUALIZER_SNAPDRAGON = 4;
	
	private static boolean isSupportBassBoost = false;
	private static boolean isSupportBassBoostSnapdragon = false;
	private static boolean isSupportVirtualizer = false;
	private static boolean isSupportVirtualizerSnapdragon = false;

	@SuppressWarnings("rawtypes")
	public static void initAudioSettings() {
		// Both Exception and Error are swallowed, so a missing class, method or field leaves the
		// flags as set so far and reports nothing to the caller.
		try {
			Class effectClass = Class.forName("android.media.audiofx.AudioEffect");
			// queryEffects is static, so the receiver passed to invoke is ignored; the result is
			// cast to a Descriptor array.
			Object effects = effectClass.getDeclaredMethod("queryEffects", new Class[0]).invoke(effectClass, new Object[0]);	
			for(AudioEffect.Descriptor descriptor : (AudioEffect.Descriptor[])effects)
			{
				Object type = descriptor.getClass().getField("type").get(descriptor);		//type
				UUID uuid = (UUID)type;
				String implementor = (String)descriptor.getClass().getField("implementor").get(descriptor);		//implementor
				
				// The UUID is lowercased before comparison to match the lowercase constants, while
				// the implementor match is exact and case-sensitive.
				if(uuid.toString().toLowerCase().equals(KGAudioEffectUtil.EFFECT_TYPE_BASS_BOOST))
				{
					isSupportBassBoost = true;
					if(implementor.equals(KGAudioEffectUtil.IMPLEMENTOR_SNAPDRAGON))
					{
						isSupportBassBoostSnapdragon = true;
					}
				}
				else if(uuid.toString().toLowerCase().equals(KGAudioEffectUtil.EFFECT_TYPE_VIRTUALIZER))
				{
					isSupportVirtualizer = true;
					if(implementor.equals(KGAudioEffectUtil.IMPLEMENTOR_SNAPDRAGON))
					{
						isSupportVirtualizerSnapdragon = true;
					}
				}
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}
	
	public static boolean isSupportBassBoost()
	{
		return isSupportBassBoost;
	}
	
	public static boolean isSupportVirtualizer()
	{
		return isSupportVirtualizer;
	}
	
	/**
	 * True if a bass boost or virtualizer descriptor came from that implementor.
	 */
	public static boolean isSnapdragonAudio() {
		return isSupportBassBoostSnapdragon || isSupportVirtualizerSnapdragon;
	}
}
