/*
 * Stand-in for the maker's request signing of the websocket push (SecretSignKey of the push SDK),
 * which is not here. A plain stand-in: the sign is the MD5 of the key and the parameters sorted by
 * name, so only a server that does not check the maker's sign (the local push server) accepts it.
 */
package com.zaltatro.sdk.push.websocket.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SecretSignKey {

    public static String token(String key, Map<String, Object> params, String body) {
        StringBuilder sb = new StringBuilder(String.valueOf(key));
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        if (body != null) {
            sb.append(body);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
