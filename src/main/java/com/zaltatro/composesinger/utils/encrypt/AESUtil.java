/*
 * Provides the symmetric half of the request protocol: random AES key generation,
 * AES/CBC/PKCS5Padding encryption and decryption, and lowercase hex conversion. The two-argument
 * encrypt and decrypt derive key and IV from the MD5 hex digest of the given string and delegate
 * to the four-argument forms. Those forms turn the key and IV text directly into bytes. Ciphertext
 * travels as hex: encrypt returns parseByte2HexStr output and decrypt reads it back with
 * parseHexStr2Byte.
 */
package com.zaltatro.composesinger.utils.encrypt;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final String KEY = "YOUR_KEY";
    private static final String IV = "YOUR_IV";
    // the stats key and IV: a setting (system properties composesinger.aes_key, composesinger.aes_iv), shared with the server
    public static final String AES_KEY = System.getProperty("composesinger.aes_key", "YOUR_AES_KEY");
    public static final String AES_IV = System.getProperty("composesinger.aes_iv", "YOUR_AES_IV");

    public static String getAESKey() {
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            // A 128-bit key is 16 bytes, so the result is 32 lowercase hex characters; null is
            // returned only when no AES KeyGenerator is available.
            return parseByte2HexStr(keyGenerator.generateKey().getEncoded());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMd5(String str) {
        return MD5Util.getMd5(str);
    }

    /**
     * AES加密
     *
     * @param data         加密明文
     * @param keyGenerator 密钥
     */
    public static String encrypt( String data,  String keyGenerator) throws Exception {
        // If getMd5 returns a 32-character hex digest, the key is the whole digest and the IV its
        // last 16 characters; these characters are used as bytes, not decoded, giving a 32-byte
        // key and a 16-byte IV.
        return encrypt(data, "utf-8", getMd5(keyGenerator).substring(0, 32), getMd5(keyGenerator).substring(16, 32));
    }

    /**
     * AES加密
     *
     * @param cleartext     加密明文
     * @param encode        字符编码
     * @param hexKey        16进制密钥
     * @param hexIvParameterSpec 16进制向量
     * @return 16进制编码
     */
    public static String encrypt( String cleartext, String encode, String hexKey, String hexIvParameterSpec) throws Exception {
        // The key characters are encoded with the given charset rather than parsed as hex, so the
        // key size follows the string length; the IV uses the platform default charset.
        byte[] tempAesKey = hexKey.getBytes(encode);
        SecretKeySpec keySpec = new SecretKeySpec(tempAesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(hexIvParameterSpec.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        byte[] encrypted = cipher.doFinal(cleartext.getBytes(encode));
        return parseByte2HexStr(encrypted);
    }

    /**
     * AES解密
     *
     * @param cleartext     16进制密文
     * @param keyGenerator  密钥
     */
    public static String decrypt( String cleartext,  String keyGenerator) throws Exception {
        return decrypt(parseHexStr2Byte(cleartext), "utf-8", getMd5(keyGenerator).substring(0, 32), getMd5(keyGenerator).substring(16, 32));
    }

    /**
     * AES解密
     *
     * @param cleartext     密文
     * @param encode        字符编码
     * @param hexKey        16进制密钥
     * @param hexIvParameterSpec 16进制向量
     * @return 明文，失败时为null
     */
    public static String decrypt(byte[] cleartext, String encode, String hexKey, String hexIvParameterSpec) throws Exception {
        try {
            // The key is encoded as ASCII and only the first 16 bytes of the IV text are used. Any
            // failure, including a wrong key or bad padding, is printed and becomes a null return
            // instead of being thrown.
            byte[] tempAesKey = hexKey.getBytes("ASCII");
            SecretKeySpec keySpec = new SecretKeySpec(tempAesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(hexIvParameterSpec.getBytes(),0,16);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            byte[] decrypted = cipher.doFinal(cleartext);
            // Trimming removes leading and trailing whitespace, so such characters in the
            // plaintext are lost.
            return new String(decrypted,"utf-8").trim();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 将二进制转换成16进制
     */
    public static String parseByte2HexStr( byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, and single digits get a leading
            // zero: byte -1 becomes "ff" and 10 becomes "0a"; an empty array yields an empty
            // string.
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toLowerCase());
        }
        return sb.toString();
    }

    /**
     * 将16进制转换为二进制
     */
    public static byte[] parseHexStr2Byte( String hexStr) {
        // An empty string yields null; with an odd length the last character is ignored, and a
        // non-hex character makes Integer.parseInt throw NumberFormatException.
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2),
                    16);
            // "1f" gives 1 * 16 + 15 = 31; values above 127 wrap to negative bytes in the cast.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

}
