/*
 * Null-tolerant equality: two nulls are equal, and otherwise a's equals decides.
 */
package dualsim.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class StructUtils {

    public static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
