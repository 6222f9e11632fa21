/*
 * Creates native audio effect instances: it maps an integer effect type to the native library that
 * implements it, loads that library when first needed, then calls that library's native factory.
 * Load outcomes are cached per library in a static map, guarded by synchronizing on the map. Once
 * a library has loaded, later calls skip System.loadLibrary. RtReMixerEffect calls loadLibrary
 * directly when it is enabled.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import com.zaltatro.common.player.relinker.KGSO;
import com.zaltatro.common.player.utils.KGLog;

import java.util.HashMap;
import java.util.Map;

public class EffectInstanceCreator {
	/**
	 * Keyed by library. Only a successful entry short-circuits loading, so a library that failed
	 * is tried again on every call.
	 */
	private static final Map<KGSO, LoadLibResult> mMapLibLoadSuccess = new HashMap<KGSO, LoadLibResult>();

	public static class LoadLibResult {
		// 是否加载成功
		boolean loadSuccess = false;
		// 加载失败时有没有上报给服务器
		boolean haveSendFailToSrv = false;
	}

	/**
	 * Returns the native address, or 0 when the type maps to no library or its library fails to
	 * load. For example, type 17 loads viper4android and calls its factory.
	 */
	public static long instance(int effect, byte[] args) {
		long addr = 0;
		if (loadLibrary(effect)) {
			KGSO lib = querySOByEffectType(effect);
			if (lib != null)
				switch (lib) {
				case LIB_EFFECT0:
					addr = createEffectInstance0(effect, args);
					break;
				case LIB_VIPER4ANDROID:
					addr = createEffectInstance_viper4android(effect, args);
					break;
				}
		}
		return addr;
	}

	private static native long createEffectInstance0(int effect, byte[] args);

	private static native long createEffectInstance_viper4android(int effect, byte[] args);

	static boolean loadLibrary(int effectType) {
		boolean res = false;
		KGSO lib = querySOByEffectType(effectType);
		if (lib != null) {
			LoadLibResult loadResult = null;
			synchronized (mMapLibLoadSuccess) {
				loadResult = mMapLibLoadSuccess.get(lib);
				if (loadResult != null && loadResult.loadSuccess == true)
					res = true;
			}
			if (!res) {
				try {
					System.loadLibrary(lib.getName());
					KGLog.d("EffectInstanceCreator", lib.getName() + " loaded!");
					synchronized (mMapLibLoadSuccess) {
						loadResult = new LoadLibResult();
						loadResult.loadSuccess = true;
						mMapLibLoadSuccess.put(lib, loadResult);
						res = true;
					}
				} catch (UnsatisfiedLinkError e) {
					KGLog.uploadException(e);
					if (loadResult == null) {
						synchronized (mMapLibLoadSuccess) {
							loadResult = new LoadLibResult();
							loadResult.loadSuccess = false;
							loadResult.haveSendFailToSrv = false;
							mMapLibLoadSuccess.put(lib, loadResult);
						}
					}

				} catch (Exception e) {
					KGLog.uploadException(e);
					if (loadResult == null) {
						synchronized (mMapLibLoadSuccess) {
							loadResult = new LoadLibResult();
							loadResult.loadSuccess = false;
							loadResult.haveSendFailToSrv = false;
							mMapLibLoadSuccess.put(lib, loadResult);
						}
					}
				}
				// The failure record is flagged as reported on the first failed attempt. A later
				// attempt finds that existing record already flagged and leaves it unchanged.
				if (loadResult.loadSuccess == false && loadResult.haveSendFailToSrv == false) {
					synchronized (mMapLibLoadSuccess) {
						loadResult.haveSendFailToSrv = true;
						mMapLibLoadSuccess.put(lib, loadResult);
					}
				}
			}
		}
		return res;
	}

	/**
	 * Unlisted types return null, so both loadLibrary and instance fail for them.
	 */
	private static KGSO querySOByEffectType(int effectType) {
		switch (effectType) {
		case 0:
		case 1:
		case 2:
		case 6:
		case 8:
		case 16:
		case 18:
		case 19:
		case 20:
		case 21:
		case 23:
		case 24:
		case 25:
		case 26:
			return KGSO.LIB_EFFECT0;

		case 17:
			return KGSO.LIB_VIPER4ANDROID;
		}
		return null;
	}
}
