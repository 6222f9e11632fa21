/*
 * Builds and opens hybrid-encrypted protocol messages. encrypt creates a random AES key and puts
 * it, with a timestamp, under encSecKey through ProtocolRSAUtil and the public key. The payload,
 * with the same timestamp, goes under encSecValue, AES-encrypted with that key string. decrypt
 * recovers the key string from encSecKey with the public key and uses it to decrypt encSecValue.
 */
package com.zaltatro.composesinger.utils.encrypt;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolEncryptUtil {

    public static final String KEY_PARAMS_ENC_SEC_KEY = "encSecKey";
    public static final String KEY_PARAMS_ENC_SEC_VALUE = "encSecValue";

    public static LinkedHashMap<String, String> encrypt(String json, String publicKey) {
        String aesKey = AESUtil.getAESKey();
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        try {
            JSONObject p = new JSONObject();
            long timemills = System.currentTimeMillis();
            p.put("clienttime_ms", timemills);
            p.put("aeskey", aesKey);

            JSONObject v = new JSONObject();
            v.put("data", json);
            v.put("clienttime_ms", timemills);

            // The RSA entry is added first: if it throws, the map comes back empty, and if AES
            // encryption then fails it holds only encSecKey.
            hashMap.put(KEY_PARAMS_ENC_SEC_KEY, ProtocolRSAUtil.getRASEncrypt(p.toString(), publicKey));
            // The hex key string itself goes to AESUtil.encrypt, which derives the real key and IV
            // from its MD5 digest.
            hashMap.put(KEY_PARAMS_ENC_SEC_VALUE, AESUtil.encrypt(v.toString(), aesKey));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return hashMap;
    }

    public static String decrypt(String json, String publicKey) {
        try {
            JSONObject obj = new JSONObject(json);
            // optString returns an empty string for a missing field instead of throwing; any
            // failure in parsing or in either decryption step ends in null.
            String k = obj.optString(KEY_PARAMS_ENC_SEC_KEY);
            String psw = ProtocolRSAUtil.decryptByPublicKey(k, publicKey);
            return AESUtil.decrypt(obj.optString(KEY_PARAMS_ENC_SEC_VALUE), psw);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
