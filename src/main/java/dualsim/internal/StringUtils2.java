/*
 * Small null-tolerant string helpers: isDifferent treats two nulls as equal, and normalize turns
 * null into "".
 */
package dualsim.internal;

import android.text.TextUtils;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class StringUtils2 {

    public static boolean isDifferent(String a, String b) {
        return !TextUtils.equals(a, b);
    }

    /** "" for null. */
    public static String normalize(String s) {
        return s == null ? "" : s;
    }
}
