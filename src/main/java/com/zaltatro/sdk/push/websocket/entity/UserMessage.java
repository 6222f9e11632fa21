/*
 * Bundles one user's ID with a list of PushMessage objects, plus a marker for which channel
 * delivered them. fromJson builds an instance from a JSON object. Malformed input is tolerated by
 * substituting defaults instead of throwing.
 */
package com.zaltatro.sdk.push.websocket.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMessage {

    /**
     * These values are meant for fromType. The field stays 0 until setFromType is called, and
     * fromJson never sets it.
     */
    public static final int FROM_WEBSOCKET = 1;
    public static final int FROM_POLL = 2;
    public static final String POLL_TYPE_MESSAGE_OFFLINE = "0";

    private int fromType; // 消息来源，1:websocket， 2:poll
    private long uid; // 用户ID
    private List<PushMessage> messages; // 需要推的消息


    /**
     * Leaves uid at 0 and messages at null until the setters are called.
     */
    public UserMessage() {

    }

    public UserMessage(long uid, List<PushMessage> messages) {
        this.uid = uid;
        this.messages = messages;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setMessages(List<PushMessage> messages) {
        this.messages = messages;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<PushMessage> getMessages() {
        return messages;
    }

    public long getUid() {
        return uid;
    }

    /**
     * A missing uid gives -1, and a missing or non-array "messages" gives an empty list, never
     * null. Array entries that are not objects are skipped. For example,
     * {"uid":5,"messages":[{"id":"9","m":"hi"},3]} yields uid 5 and one message with module "",
     * body "hi" and send number "9".
     */
    public static UserMessage fromJson(JSONObject data) {
        long uid = data.optLong("uid", -1L);
        List<PushMessage> msgList = new ArrayList<>();
        JSONArray msgArray = data.optJSONArray("messages");
        if (msgArray != null) {
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject object = msgArray.optJSONObject(i);
                if (object != null) {
                    String id = object.optString("id", "");
                    String md = object.optString("md", "");
                    String m = object.optString("m", "");
                    // The JSON keys map as md to module, m to messageObject and id to sendNumber,
                    // matching the three-argument constructor's order.
                    PushMessage message = new PushMessage(md, m, id);
                    msgList.add(message);
                }
            }
        }
        return new UserMessage(uid, msgList);
    }


    @Override
    public String toString() {
        return "UserMessage{" +
                "fromType=" + fromType +
                ", uid=" + uid +
                ", messages=" + messages +
                '}';
    }
}
