/*
 * Keeps one process-wide key-exchange state. init builds the singleton with the app UUID and a
 * random 32-character client key, then asks the server for its key. A successful reply stores the
 * server key, both clock values and a cookie, and the dynamic key becomes the MD5 of UUID, client
 * time, client key and server key. getInstance and updateDynamicKey throw until init has run, and
 * the stored clock values later shift local times onto the server clock.
 */
package com.zaltatro.svapm.core.statistics.cscc;

import com.zaltatro.svapm.common.base.SVApmAppController;
import com.zaltatro.svapm.common.utils.FxLog;
import com.zaltatro.svapm.common.utils.MD5Utils;
import com.zaltatro.svapm.core.statistics.cscc.protocol.CsccGenProtocol;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

public class CryptManager {

	private static CryptManager mCryptMgr;
	private static final String ALLOWED_CHARACTERS = "1234567890qwertyuiopasdfghjklzxcvbnm";

	public String mUUID;
	public String mServerKey;
	public String mClientKey;
	public String mCookie;
	public long mServerTime;
	public long mClientTime;
	public String mDynamicKey;

	public static CryptManager getInstance() {
		if (mCryptMgr == null) {
			throw new IllegalStateException("you need to call CryptMgr.init first");
		}
		return mCryptMgr;
	}

	public static void init() {
		if (mCryptMgr == null) {
			mCryptMgr = new CryptManager();
			mCryptMgr.fetchDynamicKey();
		}
	}

	public boolean updateDynamicKey() {
		if (mCryptMgr == null) {
			throw new IllegalStateException("you need to call CryptMgr.init first");
		}
		return mCryptMgr.fetchDynamicKey();
	}

	private boolean fetchDynamicKey() {
		boolean result;
		// Sends the current client key; a null or unsuccessful reply gets exactly one retry before
		// the method gives up.
		CsccGenProtocol.CsccGenEntity entity = new CsccGenProtocol().getServerRandomKey(mCryptMgr.mClientKey);
		if (entity == null || !(entity.isSuccess())) {
			entity = new CsccGenProtocol().getServerRandomKey(mCryptMgr.mClientKey);
		}
		if (entity != null && entity.isSuccess()) {
			mCryptMgr.mServerKey = entity.mServerKey;
			mCryptMgr.mServerTime = entity.mServerTime;
			mCryptMgr.mClientTime = entity.mClientTime;
			mCryptMgr.mCookie = entity.mCookie;

			StringBuilder buffer = new StringBuilder();
			buffer.append(mCryptMgr.mUUID);
			buffer.append(mCryptMgr.mClientTime);
			buffer.append(mCryptMgr.mClientKey);
			buffer.append(mCryptMgr.mServerKey);
			String randomStr = buffer.toString();
			try {
				// On an encoding exception mDynamicKey keeps its previous value while result is
				// still set to true.
				mCryptMgr.mDynamicKey = MD5Utils.getMd5(randomStr.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result = true;
		} else {
			result = false;
			FxLog.e("BLUE", "gen key failed, errorCode is "+(entity!=null?entity.errCode:null));
		}
		return result;
	}

	public boolean isGenOk() {
		// True only once an exchange has filled the cookie and the server key and set a positive
		// server time.
		CryptManager cryptMgr = CryptManager.mCryptMgr;
		return cryptMgr.mCookie != null && cryptMgr.mServerKey != null
				&& cryptMgr.mServerTime > 0 && cryptMgr.mClientKey != null;
	}


	public long getAdjustedTime() {
		return getAdjustedTime(System.currentTimeMillis());
	}
	
	
	public long getAdjustedMillies(final long millis){
		// The clock gap is in seconds, so it is scaled by 1000: client time 1000 and server time
		// 990 turn millis 50000 into 40000.
		if (mServerTime > 0 || mClientTime > 0) {
			return millis - (mClientTime - mServerTime) * 1000L;
		} else {
			return millis;
		}
	}

	// Converts local milliseconds to seconds shifted to the server clock
	public long getAdjustedTime(final long millis) {
		// Returns seconds: millis 5000500 with client time 5000 and server time 5030 gives 5000 -
		// 5000 + 5030 = 5030.
		if (mServerTime > 0 || mClientTime > 0) {
			return millis / 1000 - mClientTime + mServerTime;
		} else {
			return millis / 1000;
		}
	}

	private CryptManager() {
		mUUID = SVApmAppController.getUUID();
		// Created once per singleton and reused by every later key fetch.
		mClientKey = getRandomString(32);
	}

	private static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder();
		Random random = new SecureRandom();
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly with SecureRandom from the 36 digits and lowercase
			// letters.
			sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
		}
		return sb.toString();
	}
}
