/*
 * Holds one host list and converts it to and from JSON. toJson writes the same keys the String
 * constructor reads, so a saved entry parses back, and toString returns that JSON.
 */
package com.zaltatro.svapm.core.ack.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts the ack server hands out for one host key, with the version of that list.
 */
public class AckHostConfigEntity {
    public String hostKey;
    public int version = -1;
    public List<String> urlHosts;

    public AckHostConfigEntity(String hostKey, int version, List<String> urlHosts) {
        this.hostKey = hostKey;
        this.version = version;
        this.urlHosts = urlHosts;
    }

    /**
     * From {"host_key": .., "version": .., "url_hosts": [..]}; a bad text leaves the fields unset.
     */
    public AckHostConfigEntity(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Missing keys give an empty hostKey, version -1 and an empty list; only unparsable
            // text leaves hostKey and urlHosts null.
            hostKey = obj.optString("host_key");
            version = obj.optInt("version", -1);
            urlHosts = new ArrayList<>();
            JSONArray arr = obj.optJSONArray("url_hosts");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                urlHosts.add(arr.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("host_key", hostKey);
            obj.put("version", version);
            // A null list is written as an empty array, so reading it back yields an empty list
            // rather than null.
            obj.put("url_hosts", new JSONArray(urlHosts == null ? new ArrayList<String>() : urlHosts));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
