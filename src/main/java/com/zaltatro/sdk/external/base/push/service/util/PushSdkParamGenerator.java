/*
 * Builds a request parameter map and signs it. Callers add their own fields with append, then call
 * appendCommonSignature, which adds device and app fields from KGPushAgent plus a timestamp in
 * seconds. It then joins every parameter as sorted name=value pairs, adds the post body, wraps the
 * result in the app key on both sides, and stores the MD5 hex as "signature". Fields appended
 * after signing are not covered, and toMapParams returns the live map.
 */
package com.zaltatro.sdk.external.base.push.service.util;

import android.text.TextUtils;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PushSdkParamGenerator {

    private PushSdkParamGenerator(){
    }

    private Map<String,String> params = new HashMap<>();
    public static PushSdkParamGenerator getGenerator(){
        return new PushSdkParamGenerator();
    }

    /**
     * Values pass through String.valueOf, so null becomes "null", and a later append with the same
     * name overwrites the earlier value.
     */
    public PushSdkParamGenerator append(String name,Object value){
        params.put(name,String.valueOf(value));
        return this;
    }

    public Map<String,String> toMapParams(){
        return params;
    }

    public PushSdkParamGenerator appendCommonSignature(String postData){
        if(postData == null){
            postData = "";
        }
        params.put("dfid",KGPushAgent.get().runtime().getDfid());
        params.put("appid",KGPushAgent.get().config().KUGOU_APP_ID);
        params.put("mid",KGPushAgent.get().runtime().getDeviceId());
        params.put("uuid",KGPushAgent.get().runtime().getUUID());
        params.put("clientver",String.valueOf(KGPushAgent.get().runtime().getVersion()));
        // The timestamp is in seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
        long timeStamp = System.currentTimeMillis() / 1000;
        params.put("clienttime",String.valueOf(timeStamp));
        //sign使用的原始值
        String signString =  map2SortString(params);
        // The string is built before "signature" is added, so the signature never signs itself.
        // For a map holding only a=1 and b=2 with body "x", the string reads "a=1b=2x", with no
        // separators between pairs.
        signString = signString + postData;
        String sign = getSignature(signString);
        params.put("signature",sign);
        return this;
    }


    public static String map2SortString(final Map<String,?> params){
        if(params==null || params.isEmpty()){
            return "";
        }
        final StringBuilder stringBuilder = new StringBuilder();
        sortParams(params,stringBuilder);
        return stringBuilder.toString();
    }

    private static void sortParams(final Map<String,?> params,
                                   final StringBuilder providedStringBuilder){
        // Keys sort in String natural order, so uppercase names come before lowercase ones. Empty
        // names are skipped.
        final List<String> names = new ArrayList<>(params.keySet());
        Collections.sort(names);
        for(String name:names){
            if(TextUtils.isEmpty(name)){
                // 跳过空的参数名
                continue;
            }
            providedStringBuilder.append(name);
            providedStringBuilder.append("=");
            providedStringBuilder.append(params.get(name));
        }
    }

    public static String getSignature(String query){
        String appkey = KGPushAgent.get().config().KUGOU_APP_KEY;
        String result = getMd5(appkey + query + appkey);
        return result;
    }

    /**
     * Hashes the bytes of the string in the platform default charset. Any failure, including a
     * null argument, is caught and returns null.
     */
    public static synchronized String getMd5(String string) {
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.update(string.getBytes());
            byte[] digest = localMessageDigest.digest();
            return bytesToHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String str = Integer.toHexString(0xFF & bytes[i]);
            if (str.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }
}
