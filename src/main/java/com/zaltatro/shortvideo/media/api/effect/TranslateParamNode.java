package com.zaltatro.shortvideo.media.api.effect;

import android.os.Parcel;
import android.os.Parcelable;

/*
* Global translate part of ShortVideo, such as rotate, swipe, shakeup, zoom and scale
* */

public class TranslateParamNode implements Parcelable {

    //filter type of translate, such as rotate/zoom/swipe/shakeup/scale
    public int filterType;
    //effect start time
    public float startTime;
    //effect end time
    public float endTime;

    /**
     * The field order written here is startTime, endTime, filterType, which differs from the
     * declaration order. The Parcel constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
        dest.writeInt(filterType);
    }

    public TranslateParamNode() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected TranslateParamNode(Parcel in) {
        startTime = in.readFloat();
        endTime = in.readFloat();
        filterType = in.readInt();
    }

    public static final Creator<TranslateParamNode> CREATOR = new Creator<TranslateParamNode>() {
        @Override
        public TranslateParamNode createFromParcel(Parcel in) {
            return new TranslateParamNode(in);
        }

        @Override
        public TranslateParamNode[] newArray(int size) {
            return new TranslateParamNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
