/*
 * Makes sampling decisions and URL-encodes strings. The float overloads draw a fresh random number
 * on each call, so the same input can give different results. The tag overload derives its answer
 * from the tag's MD5 digest, so a given tag and scale always give the same result.
 */
package com.zaltatro.svapm.core.apm.utils;

import android.text.TextUtils;

import com.zaltatro.svapm.common.utils.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class ApmUtils {

	public static boolean isGrayPackage() {
		return false;
	}

	public static String encode(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try {
			// URLEncoder encodes a space as '+', so the replace turns it into %20. A space in the
			// result is therefore always %20.
			return URLEncoder.encode(str, "utf-8").replace("+", "%20");
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}

	public static boolean isPicked(float scale) {
		if (scale <= 0) {
			return false;
		}
		if (scale >= 100) {
			return true;
		}
		float number = new Random().nextFloat();
		// scale is a percentage: 30 becomes 0.3, so about 30% of calls return true.
		float standard = scale / 100;
		return number < standard;
	}

	// 按 0~1 的概率随机抽中
	public static boolean isPickUp(float probability) {
		if (probability >= 1) {
			return true;
		}
		if (probability <= 0) {
			return false;
		}
		return new Random().nextFloat() < probability;
	}

	public static boolean isPicked(String tag, float scale) {
		if (scale <= 0) {
			return false;
		}
		if (scale >= 100) {
			return true;
		}
		String src = MD5Utils.getMd5(tag);
		if (src.length() == 32) {
			long sum = 0;
			for (int i = 0; i < 4; i++) {
				int begin = i * 8;
				int end = (i + 1) * 8;
				sum += Long.parseLong(src.substring(begin, end), 16);
			}
			long mark = sum % 1000;
			// The four 8-hex-digit chunks are summed and reduced mod 1000, and the tag is picked
			// when that mark is divisible by round(100/scale). For scale 25 the divisor is 4. The
			// range checks above keep the divisor at 1 or more, and any scale above about 66.7
			// rounds it to 1, which picks every tag.
			if (mark % Math.round(100 / scale) == 0) {
				return true;
			}
		}
		return false;
	}
}
