/*
 * Waiting connection state, whose getState returns 3, carrying a reason code and whether a connect
 * should be started.
 */
package com.zaltatro.sdk.push.websocket.retry;

public class WaittingState extends AbsConnectState {

	public static final int STATE = 3;
	/**
	 * These codes are chosen by SwitchServerRetryMode.onFailed from the failure code and the retry
	 * flag.
	 */
	public static final int CODE_CONNECT = 0;
	public static final int CODE_NO_NETWORK = 1;
	public static final int CODE_OFFLINE = 2;
	public static final int CODE_TOKEN_ERROR = 3;
	private int code;
	private boolean connect;
	
	public WaittingState(int code, boolean connect) {
		this.code = code;
		this.connect = connect;
	}

	@Override
	public int getState() {
		return STATE;
	}

	public int getCode() {
		return code;
	}
	
	public boolean isConnect() {
		return connect;
	}

}
