/*
 * Carries one pushed message as three strings: module, message body and send number. It can cross
 * process boundaries as a Parcelable. writeToParcel writes the three strings in a fixed order, and
 * the private Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.zaltatro.sdk.push.websocket.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable {

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel parcel) {
            return new PushMessage(parcel);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
    // md
    private String module;
    // m
    private String messageObject;
    // id
    private String sendNumber;

    /**
     * The module field stays null here, and a null string is parcelled and restored as null.
     */
    public PushMessage(String messageObject, String sendNumber) {
        this.messageObject = messageObject;
        this.sendNumber = sendNumber;
    }

    public PushMessage(String module, String messageObject, String sendNumber) {
        this.module = module;
        this.messageObject = messageObject;
        this.sendNumber = sendNumber;
    }

    public String getModule() {
        return module;
    }

    public String getMessageObject() {
        return messageObject;
    }

    public String getSendNumber() {
        return sendNumber;
    }

    @Override
    public String toString() {
        return "PushMessage{" + "module='" + module + '\'' + ", messageObject='" + messageObject + '\'' + ", sendNumber='" + sendNumber + '\'' + '}';
    }

    /**
     * The read order must mirror writeToParcel: module, messageObject, sendNumber. Reordering
     * either side silently swaps field values.
     */
    private PushMessage(Parcel parcel) {
        module = parcel.readString();
        messageObject = parcel.readString();
        sendNumber = parcel.readString();

    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(module);
        parcel.writeString(messageObject);
        parcel.writeString(sendNumber);

    }
}
