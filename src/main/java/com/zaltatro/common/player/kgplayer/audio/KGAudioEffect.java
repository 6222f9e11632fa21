/*
 * Wraps an Android audio effect class that is loaded by name and reached only through reflection.
 * The constructor builds an instance from a public two-parameter constructor, passing priority and
 * audio session, and sets mIsInitialized when an instance results. Each other method first checks
 * that flag, then looks up the same-named method on the loaded class and invokes it on the stored
 * instance. When the flag is false or the reflective call throws, it returns a fallback instead:
 * false, -1, or nothing.
 */
package com.zaltatro.common.player.kgplayer.audio;

import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class KGAudioEffect {

	private Class<?> mKGAudioEffectClass = null;
	private boolean mIsInitialized = false;
	private Object mKGAudioEffect = null;

	@SuppressWarnings("rawtypes")
	public KGAudioEffect(String name, int priority, int audioSession) {
		// On API levels up to FROYO the constructor returns at once, so the object stays
		// uninitialized and every method returns its fallback.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
			return;
		try {
			mKGAudioEffectClass = Class.forName(name);
			if (mKGAudioEffectClass != null) {
				Constructor[] constructors;
				constructors = mKGAudioEffectClass.getConstructors();
				int length = constructors.length;
				for (int i = 0; i < length; i++) {
					Constructor constructor = constructors[i];
					Class[] parameterTypes = constructor
							.getParameterTypes();
					// Every public two-parameter constructor is tried in turn, and the loop does
					// not stop after a success, so a later success replaces mKGAudioEffect.
					if (parameterTypes.length == 2) {
						Constructor rawConstructor = mKGAudioEffectClass
								.getConstructor(parameterTypes);
						if (rawConstructor == null) {
							continue;
						}
						// Arguments go as (priority, audioSession); a constructor that rejects
						// them throws, which leaves the loop through the empty catch.
						mKGAudioEffect = rawConstructor.newInstance(priority,
								audioSession);
						if (mKGAudioEffect != null) {
							mIsInitialized = true;
						}
						continue;
					}
				}
			}
			return;
		} catch (Exception e) {
		}
	}

	public boolean getEnabled() {
		if (!mIsInitialized)
			return false;
		try {
			Method method = mKGAudioEffectClass.getMethod("getEnabled");
			if (!method.isAccessible())
				method.setAccessible(true);
			return (boolean) (Boolean) method.invoke(mKGAudioEffect);
		} catch (Exception e) {
		}
		return false;
	}

	public int setEnabled(boolean enabled) {

		if (mIsInitialized == false) {
			return -1;
		}

		// Stays -1 if the lookup or invoke throws; otherwise it holds the status code returned by
		// the wrapped effect.
		int result = -1;

		try {
			Method method = mKGAudioEffectClass.getMethod("setEnabled",
					boolean.class);
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			result = (int) (Integer) method.invoke(mKGAudioEffect, enabled);
		} catch (Exception e) {
		}

		return result;
	}

	public short getRoundedStrength() {
		if (mIsInitialized == false) {
			return -1;
		}

		// The same -1 is returned both when uninitialized and when the call fails, so callers
		// cannot tell these cases apart.
		short result = -1;
		try {
			Method method = mKGAudioEffectClass
					.getMethod("getRoundedStrength");
			if (!method.isAccessible())
				method.setAccessible(true);
			result = (short) (Short) method.invoke(mKGAudioEffect);
		} catch (Exception e) {
		}
		return result;
	}

	public boolean getStrengthSupported() {
		if (!mIsInitialized)
			return false;
		try {
			Method method = mKGAudioEffectClass.getMethod("getStrengthSupported");
			if (!method.isAccessible())
				method.setAccessible(true);
			return (boolean)(Boolean)method.invoke(mKGAudioEffect);
		} catch (Exception e) {
		}
		return false;
	}

	public void setStrength(short strength) {

		if (mIsInitialized == false) {
			return;
		}

		try {
			Method method = mKGAudioEffectClass.getMethod("setStrength",
					short.class);
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			method.invoke(mKGAudioEffect, strength);
		} catch (Exception e) {
		}
	}

	public void release() {

		if (mIsInitialized == false) {
			return;
		}

		try {
			Method method = mKGAudioEffectClass.getMethod("release");
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			method.invoke(mKGAudioEffect);
		} catch (Exception e) {
		}
	}
}
