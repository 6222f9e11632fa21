package dualsim.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class HashUtil {

    /** MD5 of the text, in hex; keys of per-number preferences. */
    public static String hash(String text) {
        try {
            return HexCodec.encode(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
