// Stands in for cn.sharesdk.framework.PlatformDb of ShareSDK (not served): the values a platform keeps.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {
    final HashMap<String, Object> values = new HashMap<>();

    public String exportData() {
        return new JSONObject(values).toString();
    }
}
