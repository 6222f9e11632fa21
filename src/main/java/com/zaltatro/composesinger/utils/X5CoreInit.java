/*
 * Builds a map of two boolean loader options and passes it to QbSdk.initTbsSettings in one static
 * call.
 */
package com.zaltatro.composesinger.utils;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class X5CoreInit {

    public static void init() {
        //x5内核初始化接口
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

}
