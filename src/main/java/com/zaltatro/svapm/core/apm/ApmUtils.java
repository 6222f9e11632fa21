/*
 * Helpers for APM reporting: random sampling on a 0 to 100 or a 0 to 1 scale, deterministic
 * sampling keyed by a string's MD5, and URL encoding of field values.
 */
package com.zaltatro.svapm.core.apm;

import android.text.TextUtils;

import com.zaltatro.svapm.common.utils.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class ApmUtils {

    /**
     * Cscc随机抽取缺陷上报 方法
     *
     * @param pickPercent
     * @return
     */
    public static boolean isPicked(float pickPercent) {
        // Percent on a 0 to 100 scale; for example 25 picks when a uniform float in [0,1) falls
        // below 0.25.
        if (pickPercent <= 0) {
            return false;
        } else if (pickPercent >= 100) {
            return true;
        }

        Random random = new Random();
        float nextFloat = random.nextFloat();
        float value = pickPercent / 100f;
        return nextFloat < value;
    }

    /**
     * Same idea on a 0 to 1 scale: 0.25 here matches 25 in isPicked.
     */
    public static boolean isPickUp(float pickupPercent) {
        if(pickupPercent >= 1) {
            return true;
        }

        if(pickupPercent <= 0) {
            return false;
        }

        Random random = new Random();
        float nextFloat = random.nextFloat();
        return nextFloat < pickupPercent;
    }

    public static boolean isPicked(String md5,float percent) {
        if(percent <= 0) {
            return false;
        } else if(percent >= 100) {
            return true;
        }

        // The same input string always hashes the same way, so the decision is stable for that
        // string.
        md5 = MD5Utils.getMd5(md5);

        if (md5.length() == 32) {
            long sum_value = 0L;
            for (int j = 0; j < 4; j++) {
                sum_value = sum_value + Long.parseLong(md5.substring(j * 8, (j + 1) * 8), 16);
            }

            // Each of the four 8-hex-digit chunks fits in 32 bits, so their sum fits in a long,
            // and the sum modulo 1000 gives 0 to 999. count is round(100 / percent), so percent 30
            // gives 3 and picks when rel is a multiple of 3.
            long rel = sum_value % 1000;//0~999      rel    % ((100/p)=个数）
            int count = Math.round(100 / percent);
            if (rel % count == 0) {
               return true;
            } else {
              return false;
            }
        }

        return false;
    }

    /**
     * URl 编码
     * @param src
     */
    public static String encode(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        try {
            // URLEncoder turns spaces into + and a literal + into %2B, so replacing + afterwards
            // turns only spaces into %20.
            return URLEncoder.encode(src, "utf-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 正式包或灰度包
     */
    public static boolean isGrayPackage() {
        return false;
    }
}
