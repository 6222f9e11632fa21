/*
 * Carries one network-quality sample: domain, state, delay, server id and IP, action time, fs,
 * para, client IP, os and version. It is built through makNetQualityData, which rejects an empty
 * domain, and no setters exist, so the fields never change after construction. toMap flattens the
 * sample into lower-case keys for upload. writeToParcel writes the superclass part first and then
 * its own fields in a fixed order, and the Parcel constructor reads them back in exactly that
 * order, so the two must always change together.
 */
package com.zaltatro.svapm.core.apm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NetQualityData extends AbsNetQualityData {

  private String domain;
  private int state;
	private long delay;
  private int serId;
  private String serIp;
  private long actTime;
  private int fs;
  private String para;
  private String clientIp;
  private int os;
  private int version;

  /**
   * Returns null when the domain is null or empty, so callers must check the result before
   * wrapping it in a NetQualityEntity.
   */
  public static NetQualityData makNetQualityData(String domain, int state, long delay, int serId, String serIp, long actTime, int fs, String para, String clientIp, int os, int version) {
		if (!TextUtils.isEmpty(domain)) {
			NetQualityData data = new NetQualityData(domain, state, delay, serId, serIp, actTime, fs, para, clientIp, os, version);
			return data;
		}
		return null;
	}

  private NetQualityData(String domain, int state, long delay, int serId, String serIp, long actTime, int fs, String para, String clientIp, int os, int version) {
	// 80025 is the same type number that NetQualityEnum gives BUSINESS and STATISTICS.
	super(80025);
	this.domain = domain;
	this.state = state;
	this.delay = delay;
	this.serId = serId;
	this.serIp = serIp;
	this.actTime = actTime;
	this.fs = fs;
	this.para = para;
	this.clientIp = clientIp;
	this.os = os;
	this.version = version;
  }

  public int getFs() {
		return fs;
	}

  public String getPara() {
		return para;
	}

  public String getDomain(){
	  return this.domain;
  }

  public int getState(){
	  return this.state;
  }

  public long getDelay(){
	  return this.delay;
  }

  public int getSerId(){
	  return this.serId;
  }

  public String getSerIp(){
	  return this.serIp;
  }

  public long getActTime(){
	  return this.actTime;
  }

  public String getClientIp(){
	  return this.clientIp;
  }

  public int getOs(){
	  return this.os;
  }

  public int getVersion(){
	  return this.version;
  }
  
  @Override
  public Map<String, Object> toMap() {
		// A fresh map on each call, so NetQualityEntity.toDataMap can add its "type" entry without
		// touching other results.
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("domain", getDomain());
		result.put("state", getState());
		result.put("delay", getDelay());
		result.put("serid", getSerId());
		result.put("serip", getSerIp());
		result.put("os", getOs());
		result.put("acttime", getActTime());
		result.put("clientip", getClientIp());
		result.put("ver", getVersion());
		result.put("para", getPara());
		result.put("fs", getFs());
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Superclass fields go first so that AbsNetQualityData's own reader finds them at the
		// front of the parcel.
		super.writeToParcel(dest, flags);

		dest.writeString(domain);
		dest.writeInt(state);

		dest.writeLong(delay);
		dest.writeInt(serId);
		dest.writeString(serIp);
		dest.writeLong(actTime);
		dest.writeInt(fs);
		dest.writeString(para);
		dest.writeString(clientIp);
		
		dest.writeInt(os);
		dest.writeInt(version);
	}

	@Override
	public int describeContents() {
		return 0;
	}
  
  public static final Parcelable.Creator<NetQualityData> CREATOR = new Parcelable.Creator<NetQualityData>() {
		@Override
		public NetQualityData createFromParcel(Parcel source) {
			return new NetQualityData(source);
		}

		@Override
		public NetQualityData[] newArray(int size) {
			return new NetQualityData[size];
		}
	};

	/**
	 * Reads the same fields in the same order as writeToParcel; a mismatch shifts every later
	 * value.
	 */
	protected NetQualityData(Parcel source) {
		super(source);
		domain = source.readString();
		state = source.readInt();
		delay = source.readLong();
		serId = source.readInt();
		serIp = source.readString();
		actTime = source.readLong();
		fs = source.readInt();
		para = source.readString();
		clientIp = source.readString();
		os = source.readInt();
		version = source.readInt();
	}
}
