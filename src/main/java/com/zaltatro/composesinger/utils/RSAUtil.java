/*
 * Funnels RSA encryption through ProtocolRSAUtil, turning any exception into a printed stack trace
 * and a null result.
 */
package com.zaltatro.composesinger.utils;

import com.zaltatro.composesinger.utils.encrypt.ProtocolRSAUtil;

/**
 * RSA with a server's public key for the fields that go out encrypted: the "p" parameters and the
 * token handed to web pages.
 */
public final class RSAUtil {

    private RSAUtil() {
    }

    /** The text encrypted with the public key, as hex; null when the key is unusable. */
    public static String getRASEncrypt(String data, String publicKey) {
        try {
            return ProtocolRSAUtil.getRASEncrypt(data, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The token encrypted with the page's public key; empty when there is no token. */
    public static String encryptToken(String publicKey, String token) {
        // So "" stands for no token and null for a failed encryption; publicKey comes first here
        // but second in getRASEncrypt.
        if (token == null || token.isEmpty()) {
            return "";
        }
        return getRASEncrypt(token, publicKey);
    }
}
