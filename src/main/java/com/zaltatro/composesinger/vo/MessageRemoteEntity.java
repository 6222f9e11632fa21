/*
 * Gson model of one message record, with nested models for body kinds that are decoded later from
 * the message text. Gson builds this type's adapter from the factory in JsonAdapter, and
 * AlertMessage's from its own factory, so the SerializedName keys apply as far as those factories
 * use them.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.composesinger.network.factory.MessageRemoteResultTypeAdapterFactory;

import java.util.List;

/**
 * One message pulled from the message server and kept for its owner (tUserId). message holds the
 * message body as JSON text; its shape depends on tag.
 */
@JsonAdapter(MessageRemoteResultTypeAdapterFactory.class)
public class MessageRemoteEntity {

    /**
     * The keys msgid, addtime and isread differ from the field names: a field may be renamed, but
     * the annotation values must stay.
     */
    @SerializedName("msgid")
    private String msgId;
    private String tag;
    private String message;
    @SerializedName("addtime")
    private long addTime;
    @SerializedName("isread")
    private boolean isRead;
    private String tUserId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getTUserId() {
        return tUserId;
    }

    public void setTUserId(String tUserId) {
        this.tUserId = tUserId;
    }

    /** The body of a system command (tag "syscmd"): cmd 1 marks the tags read up to a message. */
    public static class Message {
        /**
         * There are no setters or constructor, so only reflective parsing fills cmd and data, and
         * an absent data key leaves data null.
         */
        private int cmd;
        private List<SysCmdData> data;

        public int getCmd() {
            return cmd;
        }

        public List<SysCmdData> getData() {
            return data;
        }

        public static class SysCmdData {
            private String tag;
            /**
             * Read from the key msgid, the same key as the outer message's id.
             */
            @SerializedName("msgid")
            private String msgId;

            public String getTag() {
                return tag;
            }

            public String getMsgId() {
                return msgId;
            }
        }
    }

    /** The body of an alert: its type and data, data kept as JSON text. */
    @JsonAdapter(com.zaltatro.composesinger.network.factory.AlertMessageRemoteResultTypeAdapterFactory.class)
    public static class AlertMessage {
        private int type;
        /**
         * convertAlert parses this text a second time into the model chosen by type, so it holds
         * JSON text rather than an object.
         */
        private String data;

        public int getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }
}
