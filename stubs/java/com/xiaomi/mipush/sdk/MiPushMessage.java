// Stands in for com.xiaomi.mipush.sdk.MiPushMessage of Xiaomi MiPush (not served).
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {
    private final String messageId;
    private final String content;
    private final String title;
    private final String description;
    private final int notifyId;
    private final int passThrough;
    private final Map<String, String> extra;

    MiPushMessage(String messageId, String content, String title, String description, int notifyId, int passThrough,
                  Map<String, String> extra) {
        this.messageId = messageId;
        this.content = content;
        this.title = title;
        this.description = description;
        this.notifyId = notifyId;
        this.passThrough = passThrough;
        this.extra = extra;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},passThrough={" + passThrough + "},title={" + title + "},description={"
                + description + "},notifyId={" + notifyId + "},content={" + content + "},extra={" + extra + "}";
    }
}
