/*
 * Holds split-screen settings: a part count (-1 when unset), an integer anchor point and a scale
 * defaulting to 1.0. Instances pass through a Parcel in the fixed order partCount, anchorPointX,
 * anchorPointY, scale.
 */
package com.zaltatro.shortvideo.media.api.effect;

import android.os.Parcel;
import android.os.Parcelable;

public class SplitScreenParamNode implements Parcelable {

    //split part count
    public int partCount = -1;
    //split anchor x
    public int anchorPointX = 0;
    //split anchor y
    public int anchorPointY = 0;
    //split scale
    public float scale = 1.0f;

    public SplitScreenParamNode() {
    }

    /**
     * Must read fields in the order writeToParcel writes them.
     */
    protected SplitScreenParamNode(Parcel in) {
        partCount = in.readInt();
        anchorPointX = in.readInt();
        anchorPointY = in.readInt();
        scale = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(partCount);
        dest.writeInt(anchorPointX);
        dest.writeInt(anchorPointY);
        dest.writeFloat(scale);
    }

    public static final Creator<SplitScreenParamNode> CREATOR = new Creator<SplitScreenParamNode>() {
        @Override
        public SplitScreenParamNode createFromParcel(Parcel in) {
            return new SplitScreenParamNode(in);
        }

        @Override
        public SplitScreenParamNode[] newArray(int size) {
            return new SplitScreenParamNode[size];
        }
    };

}
