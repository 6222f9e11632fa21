package dualsim.internal;

import android.util.Base64;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** null for text that is not Base64. */
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
