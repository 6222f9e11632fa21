/*
 * Holds one tag request in memory: a code, a type, a data string and the callback that receives
 * the outcome. A request ID is generated at construction. It also carries a handled flag that
 * callers change after creation.
 */
package com.zaltatro.sdk.push.websocket.entity;

import android.os.SystemClock;

public class TagMessage {

	private int code; 	
	private int type;
	private String data;
	
	private String requestID;
	private ITagOperationCallBack callBack;
	private boolean isHandled;

	public TagMessage(int code, int type, String data, ITagOperationCallBack mCallBack) {
		// Because data is a String, type + data is string concatenation, not addition. For
		// example, type 1, data "a,b" and elapsed time 12345 give "1a,b12345". Null data appears
		// as "null". Two requests with the same type and data in the same millisecond get the same
		// ID.
		this.requestID = type + data + SystemClock.elapsedRealtime();
		this.code = code;
		this.type = type;
		this.data = data;
		this.callBack = mCallBack;
	}

	public String getRequestID() {
		return requestID;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	/**
	 * Replaces the generated ID entirely. The callback and the other fields are untouched.
	 */
	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public ITagOperationCallBack getCallBack() {
		return callBack;
	}

	public boolean isHandled() {
		return isHandled;
	}

	public void setIsHandled(boolean b) {
		isHandled = b;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return "TagMessage{" +
				"requestID='" + requestID + '\'' +
				", code=" + code +
				", type=" + type +
				", data='" + data + '\'' +
				'}';
	}
}
