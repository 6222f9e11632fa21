/*
 * Converts structures to and from UTF-8 JSON bytes with one shared Gson instance; both directions
 * turn any failure into null.
 */
package dualsim.internal;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import sdk.SdkMark;

/**
 * Packs the SDK's request and record structures for the shark queue and unpacks the answers, as
 * JSON text of their fields.
 */
@SdkMark(code = 58)
public final class ProtoCodec {
    private static final Gson gson = new Gson();

    public static byte[] encode(Object struct) {
        try {
            return gson.toJson(struct).getBytes(StandardCharsets.UTF_8);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Reads data into a structure of the template's class; null when it cannot be read. */
    @SuppressWarnings("unchecked")
    public static <T> T decode(byte[] data, T template) {
        try {
            // The template serves only for its runtime class; null data or a null template throws
            // inside the try and so yields null.
            return (T) gson.fromJson(new String(data, StandardCharsets.UTF_8), template.getClass());
        } catch (Throwable e) {
            return null;
        }
    }
}
