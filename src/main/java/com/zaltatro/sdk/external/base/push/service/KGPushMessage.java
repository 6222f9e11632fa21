/*
 * Plain serializable holder for one push message: channels fill it through setters, and readers
 * use the few getters, mostly type, content and extra. The extra map is never null, because it
 * starts empty and setExtra replaces null with an empty map. toString prints every field, content
 * included.
 */
package com.zaltatro.sdk.external.base.push.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One push message in the form every channel (vendor or websocket) is translated to before it
 * reaches the host runtime. Serializable, so a notification can carry it in its intent.
 */
public class KGPushMessage implements Serializable {

    private String messageId;
    private int messageType;
    private String title;
    private String description;
    private String content;
    private int passThrough;
    private int notifyId;
    private boolean exceeded;
    /**
     * Initialized so that getExtra never returns null on a fresh message. A HashMap also keeps the
     * object serializable.
     */
    private Map<String, String> extra = new HashMap<>();

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setExceeded(boolean exceeded) {
        this.exceeded = exceeded;
    }

    /**
     * Returns the live map, so changes made through it change this message.
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        // Copies the given map, so later changes to the caller's map do not reach this message;
        // null becomes an empty map.
        this.extra = extra != null ? new HashMap<>(extra) : new HashMap<String, String>();
    }

    @Override
    public String toString() {
        return "KGPushMessage{messageId='" + messageId + "', messageType=" + messageType + ", title='" + title
                + "', description='" + description + "', content='" + content + "', passThrough=" + passThrough
                + ", notifyId=" + notifyId + ", exceeded=" + exceeded + ", extra=" + extra + '}';
    }
}
