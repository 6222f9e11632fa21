/*
 * Encodes and decodes standard Base64 (A-Z, a-z, 0-9, + and /, padded with =) by hand. encode
 * walks its input three bytes at a time through encodeBlock, which maps each 6-bit group with
 * getChar, and decode reverses this four characters at a time with getValue. encodeBase64File
 * instead reads a whole file and encodes it with Android's Base64.
 */
package com.zaltatro.composesinger.utils.encrypt;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;

public class Base64Util {

    public static byte[] decode(String value) {
        // An empty string, or one made only of =, makes charAt reach index -1 and throw.
        int pos = value.length() - 1;
        int sep = 0;
        // 统计末尾的填充字符
        while (value.charAt(pos) == '=') {
            sep++;
            pos--;
        }
        // Each character carries 6 bits, so the byte count is length * 6 / 8 minus the padding;
        // "TWE=" gives 4 * 6 / 8 - 1 = 2 bytes.
        int len = value.length() * 6 / 8 - sep;
        byte[] datum = new byte[len];
        int d = 0;
        int i = 0;
        while (i < value.length()) {
            // Four characters are read per step, so the length must be a multiple of four with no
            // line breaks; = counts as 0, and the datum.length bound below keeps padded bytes from
            // being written.
            int cc = (getValue(value.charAt(i)) << 18) + (getValue(value.charAt(i + 1)) << 12) + (getValue(value.charAt(i + 2)) << 6) + getValue(value.charAt(i + 3));
            for (int j = 0; j < 3 && d + j < datum.length; j++) {
                datum[d + j] = (byte) ((cc >> ((2 - j) * 8)) & 255);
            }
            d += 3;
            i += 4;
        }
        return datum;
    }

    protected static char[] encodeBlock(byte[] raw, int offset) {
        int i;
        // inp counts the bytes after the first, and inp2 caps it at 2 so a block reads at most
        // three bytes. One remaining byte puts = at positions 2 and 3, and two remaining put it
        // only at 3; the single byte 0x4D gives "TQ==".
        int inp = (raw.length - offset) - 1;
        int inp2 = inp >= 2 ? 2 : inp;
        int block = 0;
        for (i = 0; i <= inp2; i++) {
            int by = raw[offset + i];
            // Java bytes are signed, so negatives are shifted into 0..255 before being packed into
            // the 24-bit block.
            if (by < 0) {
                by += 256;
            }
            block += by << ((2 - i) * 8);
        }
        char[] base64 = new char[4];
        for (i = 0; i < 4; i++) {
            // Masking with 63 keeps every value in 0..63, so getChar never reaches its '?'
            // fallback from here.
            base64[i] = getChar((block >>> ((3 - i) * 6)) & 63);
        }
        if (inp < 1) {
            base64[2] = '=';
        }
        if (inp < 2) {
            base64[3] = '=';
        }
        return base64;
    }

    public static String encodeBase64File(String path) throws Exception {
        File  file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int)file.length()];
        // The file goes into one buffer sized to its length; Android's DEFAULT flags wrap the
        // output into lines, unlike encode, which returns a single line.
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    protected static char getChar(int sixBit) {
        if (sixBit >= 0 && sixBit <= 25) {
            return (char) ((sixBit + 65) + 0);
        }
        if (sixBit >= 26 && sixBit <= 51) {
            return (char) ((sixBit - 26) + 97 + 0);
        }
        if (sixBit >= 52 && sixBit <= 61) {
            return (char) ((sixBit - 52) + 48 + 0);
        }
        if (sixBit == 62) {
            return '+';
        }
        if (sixBit == 63) {
            return '/';
        }
        return '?';
    }

    protected static int getValue(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 65;
        }
        if (c >= 'a' && c <= 'z') {
            return (c - 97) + 26;
        }
        if (c >= '0' && c <= '9') {
            return (c - 48) + 52;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        if (c == '=') {
            return 0;
        }
        return -1;
    }


    public static String encode(String value) {
        // The string is turned into bytes with the platform default charset.
        return encode(value.getBytes());
    }

    public static String encode(byte[] value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length; i += 3) {
            sb.append(encodeBlock(value, i));
        }
        return sb.toString();
    }
}
