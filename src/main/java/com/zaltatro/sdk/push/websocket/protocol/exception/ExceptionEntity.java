/*
 * Holds one connection error record (network type, time, status, error id, carrier, area, URL and
 * error text) as public fields with no checks, rendered either as a debug string or as a JSON
 * object string.
 */
package com.zaltatro.sdk.push.websocket.protocol.exception;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionEntity {
    
    public int netType;
    
    public long currTime;
    
    public int status;
    
    public int eid;
    
    public int isp;
    
    public int area;
    
    public String url;
    
    public String error;

    @Override
    public String toString() {
        return "ExceptionEntity{" +
                "netType=" + netType +
                ", currTime=" + currTime +
                ", status=" + status +
                ", eid=" + eid +
                ", isp=" + isp +
                ", area=" + area +
                ", url=" + url +
                ", error=" + error +
                '}';
    }
    
    /**
     * Writes every field under its own name; if JSONObject rejects a value the stack trace is
     * printed and an empty string is returned instead of partial JSON.
     */
    public String toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("netType", netType);
            json.put("currTime", currTime);
            json.put("status", status);
            json.put("eid", eid);
            json.put("isp", isp);
            json.put("area", area);
            json.put("url", url);
            json.put("error", error);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
    
}
