/*
 * Stand-in for the maker's device-fingerprint cipher (class j over native library "j"), which is
 * not here. A plain stand-in: u() encrypts nothing, it hands the fingerprint on as hex text with a
 * random session key; v() decrypts nothing, it returns the server's answer as its bytes.
 */
package com.zaltatro.common.player.kugouplayer;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class j {

    /** The protocol payload: r is the session key, a the payload as hex text. */
    public static class A {
        public byte[] r;
        public byte[] a;
    }

    public static A u(byte[] data) {
        byte[] key = new byte[8];
        new SecureRandom().nextBytes(key);
        A res = new A();
        res.r = hex(key).getBytes(StandardCharsets.US_ASCII);
        res.a = hex(data).getBytes(StandardCharsets.US_ASCII);
        return res;
    }

    public static byte[] v(byte[] key, String data) {
        return data == null ? null : data.getBytes(StandardCharsets.UTF_8);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
