/*
 * publicKey turns the Base64 text into a key, and the other two methods rebuild that key and a new
 * Cipher on every call, converting to and from hex through AESUtil. With PKCS#1 padding,
 * encrypting in one call takes at most the key's size in bytes less 11, so a longer text is
 * refused.
 */
package com.zaltatro.composesinger.utils.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1) with the server's public key (Base64 X.509): encrypts a text to hex, and opens hex
 * that the server encrypted with its private key.
 */
public class ProtocolRSAUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey publicKey(String publicKey) throws Exception {
        byte[] encoded = android.util.Base64.decode(publicKey, android.util.Base64.DEFAULT);
        // X509EncodedKeySpec expects the key in SubjectPublicKeyInfo form.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static String getRASEncrypt(String data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(publicKey));
        return AESUtil.parseByte2HexStr(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decryptByPublicKey(String hexData, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey(publicKey));
        return new String(cipher.doFinal(AESUtil.parseHexStr2Byte(hexData)), StandardCharsets.UTF_8);
    }
}
