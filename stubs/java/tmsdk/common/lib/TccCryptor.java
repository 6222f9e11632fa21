// Stands in for tmsdk.common.lib.TccCryptor of the Tencent KingCard SDK (not served). The vendor's native cipher is
// not here: encrypt and decrypt hand the bytes back as they are (each undoes the other).
package tmsdk.common.lib;

public final class TccCryptor {
    public static byte[] encrypt(byte[] data, byte[] key) {
        return data == null ? null : data.clone();
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return data == null ? null : data.clone();
    }
}
