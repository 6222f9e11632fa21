/*
 * Stand-in for the maker's ack payload cipher (SoftEncrypt of the svapm library), which is not
 * here. A plain stand-in: Encode3 gives the CRC32 of the key bytes and leaves them as they are,
 * DecodeEx leaves the buffer as it is, so only an ack server that sends its data unciphered (the
 * local stub server) is understood.
 */
package com.zaltatro.svapm.core.ack.utils;

import java.util.zip.CRC32;

public class SoftEncrypt {
    public static long Encode3(byte[] buf, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(buf, offset, length);
        return crc.getValue();
    }

    public static void DecodeEx(byte[] buf, int offset, int length, long seed, int key) {
    }
}
