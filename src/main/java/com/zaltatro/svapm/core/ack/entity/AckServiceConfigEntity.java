/*
 * Parses once in the constructor and keeps the original text. toJson returns that text unchanged,
 * even when parsing failed or fields were changed later, so a cached copy matches what was
 * received.
 */
package com.zaltatro.svapm.core.ack.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The servers of one service the ack server hands out: {"service_id", "version", "duration",
 * "list": [{"address": [{"host", "http_port"}]}]}. The text is kept as given for the cache.
 */
public class AckServiceConfigEntity {
    public int serviceId;
    public int version;
    public long duration;
    public List<AckListItem> list;
    private String mJson;

    public AckServiceConfigEntity(String json) {
        mJson = json;
        // A null text leaves every field at zero or null, and toJson then returns null.
        if (json == null) {
            return;
        }
        // The opt methods never throw, so the catch only covers text that is not a JSON object,
        // and it leaves the defaults in place.
        try {
            JSONObject obj = new JSONObject(json);
            serviceId = obj.optInt("service_id");
            version = obj.optInt("version");
            duration = obj.optLong("duration");
            JSONArray arr = obj.optJSONArray("list");
            // A missing list stays null, while a present one becomes a list even when it is empty.
            if (arr != null) {
                list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject itemObj = arr.optJSONObject(i);
                    // Entries that are not objects are skipped, so list can be shorter than the
                    // array.
                    if (itemObj == null) {
                        continue;
                    }
                    AckListItem item = new AckListItem();
                    // Every kept item gets a non-null address list, which is empty when the key is
                    // missing.
                    item.address = new ArrayList<>();
                    JSONArray addrArr = itemObj.optJSONArray("address");
                    for (int j = 0; addrArr != null && j < addrArr.length(); j++) {
                        JSONObject addrObj = addrArr.optJSONObject(j);
                        if (addrObj != null) {
                            AckAddressItem address = new AckAddressItem();
                            address.host = addrObj.optString("host");
                            // A missing host reads as an empty string and a missing port as 0.
                            address.httpPort = addrObj.optInt("http_port");
                            item.address.add(address);
                        }
                    }
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        return mJson;
    }

    @Override
    public String toString() {
        return "AckServiceConfigEntity" + mJson;
    }

    public static class AckListItem {
        public List<AckAddressItem> address;
    }

    public static class AckAddressItem {
        public String host;
        public int httpPort;
    }
}
