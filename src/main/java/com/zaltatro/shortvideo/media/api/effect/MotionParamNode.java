/*
 * Carries motion-effect settings as arrays: a type code, start and duration per entry, plus zoom
 * start, zoom duration and zoom parameter values. The values move either by copy through
 * copyValueFrom or across an Android Parcel. A Parcel is read back by position, so writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.zaltatro.shortvideo.media.api.effect;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.media.effect.BaseParam;

/*
* MotionEffect part of ShortVideo.
* */

public class MotionParamNode extends BaseParam implements Parcelable {
    public int[] type;
    public float[] start;
    public float[] duration;
    public float[] zoomStartTime;
    public float[] zoomDurationTime;
    public float[] zooomParam;

    public MotionParamNode() {
    }

    /**
     * An array is copied only when the source array is non-null and non-empty; otherwise the
     * current array is kept, not cleared. A null node leaves this object unchanged.
     */
    public void copyValueFrom(MotionParamNode node) {
        if (node != null) {
            if (node.type != null && node.type.length > 0) {
                type = new int[node.type.length];
                System.arraycopy(node.type, 0, type, 0, node.type.length);
            }
            if (node.start != null && node.start.length > 0) {
                start = new float[node.start.length];
                System.arraycopy(node.start, 0, start, 0, node.start.length);
            }
            if (node.duration != null && node.duration.length > 0) {
                duration = new float[node.duration.length];
                System.arraycopy(node.duration, 0, duration, 0, node.duration.length);
            }
            if (node.zoomStartTime != null && node.zoomStartTime.length > 0) {
                zoomStartTime = new float[node.zoomStartTime.length];
                System.arraycopy(node.zoomStartTime, 0, zoomStartTime, 0,
                        node.zoomStartTime.length);
            }
            if (node.zoomDurationTime != null && node.zoomDurationTime.length > 0) {
                zoomDurationTime = new float[node.zoomDurationTime.length];
                System.arraycopy(node.zoomDurationTime, 0, zoomDurationTime, 0,
                        node.zoomDurationTime.length);
            }
            if (node.zooomParam != null && node.zooomParam.length > 0) {
                zooomParam = new float[node.zooomParam.length];
                System.arraycopy(node.zooomParam, 0, zooomParam, 0, node.zooomParam.length);
            }
        }
    }

    /**
     * Writes type, start, duration, zoomStartTime, zoomDurationTime and zooomParam in this order.
     * A null array is written as a -1 length and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(type);
        dest.writeFloatArray(start);
        dest.writeFloatArray(duration);
        dest.writeFloatArray(zoomStartTime);
        dest.writeFloatArray(zoomDurationTime);
        dest.writeFloatArray(zooomParam);
    }

    /**
     * Reads in the same order writeToParcel writes; swapping two float arrays would load values
     * into the wrong fields with no error.
     */
    protected MotionParamNode(Parcel in) {
        type = in.createIntArray();
        start = in.createFloatArray();
        duration = in.createFloatArray();
        zoomStartTime = in.createFloatArray();
        zoomDurationTime = in.createFloatArray();
        zooomParam = in.createFloatArray();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; newArray returns an array of
     * nulls.
     */
    public static final Creator<MotionParamNode> CREATOR = new Creator<MotionParamNode>() {
        @Override
        public MotionParamNode createFromParcel(Parcel in) {
            return new MotionParamNode(in);
        }

        @Override
        public MotionParamNode[] newArray(int size) {
            return new MotionParamNode[size];
        }
    };

    /**
     * 0 means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
