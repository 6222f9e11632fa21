/*
 * Pairs a NetQualityEnum category with its data payload. The report type and the pick-up flag come
 * from the enum, and toDataMap adds "type" to the payload's map. Parceling writes the enum as a
 * Serializable and then the payload, and the Parcel constructor reads them back in that order.
 */
package com.zaltatro.svapm.core.apm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class NetQualityEntity implements Parcelable {

    private NetQualityEnum netQualityEnum;

    private AbsNetQualityData data;

    public NetQualityEntity(NetQualityEnum netQualityEnum, AbsNetQualityData data) {
        this.netQualityEnum = netQualityEnum;
        this.data = data;
    }

    public int getType() {
        return netQualityEnum.getType();
    }

    public AbsNetQualityData getData() {
        return data;
    }

    public HashMap<String, Object> toDataMap() {
        // The cast needs toMap to return a HashMap, as NetQualityData's does; any other Map
        // implementation throws ClassCastException here.
        HashMap<String, Object> result = (HashMap<String, Object>) getData().toMap();
        result.put("type", getType());
        return result;
    }
    
    public boolean isPickUp() {
    	return netQualityEnum.isPickUp();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(netQualityEnum);
        data.writeToParcel(out, flags);
    }

    public NetQualityEntity(Parcel in) {
        this.netQualityEnum = (NetQualityEnum) in.readSerializable();
        // Must follow the enum read, matching the order used by writeToParcel.
        this.data = AbsNetQualityData.CREATOR.createFromParcel(in);
    }

    public static final Parcelable.Creator<NetQualityEntity> CREATOR = new Parcelable.Creator<NetQualityEntity>() {
        @Override
        public NetQualityEntity createFromParcel(Parcel source) {
            return new NetQualityEntity(source);
        }

        @Override
        public NetQualityEntity[] newArray(int size) {
            return new NetQualityEntity[size];
        }
    };
}
