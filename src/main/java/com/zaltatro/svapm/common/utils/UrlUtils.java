/*
 * Helpers that cut the path out of URL strings, decode them and build a singer image URL.
 */
package com.zaltatro.svapm.common.utils;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    private static String s3BaseUrl = "http://s3.images.example";
    private static String sBaseUrl = "http://p3.images.example";
    /**
     * Volatile so a value set by setBssBaseUrl on one thread is seen by others; an empty argument
     * to the setter leaves it unchanged.
     */
    private static volatile String sBssBaseUrl = "http://bss.download.example";
    private static String V2_TAG = "/v2/";
    private static String BSS_TAG = "/bss/mfx";

    public static void setBssBaseUrl(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl))
            sBssBaseUrl = baseUrl;
    }

    public static String urlSubSuffix(String url) {
        String regular = "[^/-:](/\\D+)";
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find())
            return matcher.group(1);
        else
            return "";
    }

    public static String urlPathWithoutDomain(String url) {
        try {
            URL mUrl = new URL(url);
            return mUrl.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSingerImgPath(String imageName) {
        StringBuffer sbBuffer = new StringBuffer("http://singer-img.example/uploadpic/pass/softhead/120/");
        if (!TextUtils.isEmpty(imageName)) {
            // The name needs at least eight chars or substring throws; "abcdefgh1.jpg" gives
            // ".../120/abcdefgh/abcdefgh1.jpg".
            sbBuffer.append(imageName.substring(0, 8));
            sbBuffer.append("/");
            sbBuffer.append(imageName);
        }
        return sbBuffer.toString();
    }

    public static String decode(String url) {
        // Returns null, not the input, when the text is empty or holds no '%'.
        if (!TextUtils.isEmpty(url) && url.contains("%")) {
            return URLDecoder.decode(url);
        }
        return null;
    }
}
