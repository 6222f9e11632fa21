/*
 * Chooses which push server the websocket connects to, and when, before a connection is
 * established or after one fails. The constructor builds an ordered address list: the given
 * addresses, the server of the original URL, a domain-derived server, then disaster addresses.
 * getUrl turns the entry at index into a ws URL with a signed query. onPerClose walks that list,
 * trying each address twice with at least 15 seconds between attempts, and fails once the last one
 * is used up. onFailed and onWaitting then switch to a persistent mode with growing delays, and
 * onConnected resets everything and hands control to QuicklyRetryMode.
 */
package com.zaltatro.sdk.push.websocket.retry;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.util.NetworkUtil;
import com.zaltatro.sdk.push.websocket.ConnectFailedDes;
import com.zaltatro.sdk.push.websocket.PushImpl;
import com.zaltatro.sdk.push.websocket.protocol.ConnectedCMDParams;
import com.zaltatro.sdk.push.websocket.protocol.exception.ConnectionErrorDes;
import com.zaltatro.sdk.push.websocket.protocol.exception.OfflineModeException;
import com.zaltatro.sdk.push.websocket.retry.event.UserState;
import com.zaltatro.sdk.push.websocket.utils.CommonServiceUtil;
import com.zaltatro.sdk.push.websocket.utils.SecretSignKey;
import org.java_websocket.framing.CloseFrame;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SwitchServerRetryMode extends AbstractRetryMode {

	/**
	 * Bounds for the persistent-mode backoff in increaseTime: at least 2 minutes, capped at 30
	 * minutes.
	 */
	private static long MAX = 30 * 60 * 1000;
	private static long MIN = 2 * 60 * 1000;
	private static final String TAG = "SwitchServerRetryMode"; 
	private static final int TYPE = 1;
    /**
     * 测试环境临时使用
     */
    public static boolean sOutNetIp;
    /**
     * Read only when mPushImpl reports a test environment; when non-empty it replaces the fixed
     * test host in getUrl.
     */
    public static String sIpCustom;
	
    /**
     * Kept by reference to the caller's list so that the temporary-address methods can rebuild
     * mAddressGroup from it.
     */
    private List<String> mInitAddressGroup;
    private List<String> mAddressGroup;
    private List<String> mTempAddressGroup;
    /**
     * True while mAddressGroup was built by preRetryTempAddress; onFailed uses it to drop those
     * addresses once retries become persistent.
     */
    private boolean isPreRetryTemp;
    /**
     * Position in mAddressGroup that getUrl connects to; onPerClose advances it, and it goes back
     * to 0 on success, on failure and on list rebuilds.
     */
    private int index;
    private int retryCountOnlyOneAddress;
	/**
	 * Elapsed-realtime start of the latest scheduled attempt, meaning now plus its delay, used to
	 * keep attempts RETRY_INTERVAL_MILLIS apart.
	 */
	private long connectingTime;
    /**
     * Backoff steps taken by increaseTime since the last successful connection.
     */
    private int count;
    /**
     * Connection timeout in milliseconds, set to 30 seconds here and returned by getTimeout.
     */
    private int timeout;
    private static final long RETRY_INTERVAL_MILLIS = 15 * 1000;
    /**
     * True while the address at index still has its second attempt to come; index moves on only
     * after both attempts.
     */
    private boolean doubleTry;
	
	public SwitchServerRetryMode(List<String> addressGroup, List<String> disasterAddressGroup, PushImpl pushImpl) {
		super(CommonServiceUtil.host("ws://online.push.example:1028/mobile"), pushImpl);
        mInitAddressGroup = new ArrayList<>();
        mAddressGroup = new ArrayList<>();
        mTempAddressGroup = new ArrayList<>();
        isPreRetryTemp = false;
        retryCountOnlyOneAddress = 0;
        count = 0;
        timeout = 30 * 1000;
        doubleTry = true;
        
        if (addressGroup != null && addressGroup.size() > 0) {
        	mInitAddressGroup = addressGroup;
            mAddressGroup.addAll(addressGroup);
        }
        // 添加原地址和域名地址
        enhanceAddressGroup();
        // Disaster addresses go last, after the origin and domain servers, so they are reached
        // only when every earlier address has failed.
        InternalLogUtil.d(TAG, "disaster addressSize : " + (disasterAddressGroup == null ? 0 : disasterAddressGroup.size()));
        if (disasterAddressGroup != null && disasterAddressGroup.size() > 0) {
            mAddressGroup.addAll(disasterAddressGroup);
            for (int i = 0; i < disasterAddressGroup.size(); i++) {
                InternalLogUtil.d(TAG, "disaster address : " + disasterAddressGroup.get(i));
            }
        }
        index = 0;
	}
	
    private void enhanceAddressGroup() {
        String originAddress = NetworkUtil.getServerOfUrl(mOriUrl);
        if (!mAddressGroup.contains(originAddress)) {  // 保证原地址肯定在链接列表中
        	mAddressGroup.add(originAddress);
        }
    	if (mAddressGroup.size() == 1) {	// 只有一个地址时，按 retryCountOnlyOneAddress 重复添加原地址
    		for (int i = 0; i < retryCountOnlyOneAddress; i++) {
    			mAddressGroup.add(originAddress);
    		}
    	}
        String addressByDomain = NetworkUtil.getServerOfUrl(CommonServiceUtil.host("ws://online.push.example/mobile"));
        if (!TextUtils.isEmpty(addressByDomain) && !mAddressGroup.contains(addressByDomain)) {
		    mAddressGroup.add(addressByDomain);
		}
    }

	@Override
	public String getUrl() {
		try {
			URI original = new URI(mOriUrl);
			String originalPath = original.getPath();
			String url = mOriUrl;
			if (index <= mAddressGroup.size() - 1 && !TextUtils.isEmpty(mAddressGroup.get(index))) {
				url = "ws://" + mAddressGroup.get(index) + ( TextUtils.isEmpty(originalPath) ? "" : originalPath);
			}

            // In a test environment the chosen address is replaced entirely by the fixed test
            // host, or by sIpCustom when it is set.
            if (mPushImpl.isInTestEnv()) {
                String host = !TextUtils.isEmpty(sIpCustom) ? sIpCustom : "10.16.4.147";
                String TEST_HOST_PORT = CommonServiceUtil.host(String.format("ws://%s:1028/mobile", host));
                String TEST_OUT_HOST_PORT = CommonServiceUtil.host("ws://203.0.113.10:8028/mobile");
                if (sOutNetIp) {
                    TEST_HOST_PORT = TEST_OUT_HOST_PORT;
                }

                if (TEST_HOST_PORT.indexOf("?") != -1) {  // 因为TEST_HOST_PORT 可能带了参数， 所以只替换URL的非参数部分
                    url = TEST_HOST_PORT.substring(0, TEST_HOST_PORT.indexOf("?"));
                } else {
                    url = TEST_HOST_PORT;
                }
                InternalLogUtil.d(TAG, "Websocket in Test url=" + url);
            }

			// The query is rebuilt on every call, so each attempt carries a fresh timestamp and
			// signature; mCurUrl keeps the result for onPerClose and onConnected.
			mCurUrl = url + this.getUrlQuery();
			return mCurUrl;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// Null is returned only when mOriUrl cannot be parsed as a URI.
		return null;
	}

	@Override
	public void onPerClose(int code, String reason,
			boolean remote, Exception e, long failCount) {
		// 当前状态不是等待连接或正在连接时， 直接忽略断开
		int status = mPushImpl.getStatus();
		if (status != WaittingState.STATE && status != ConnectedState.STATE) { 
			return;
		}
		
		// Unknown network errors, offline mode and token errors fail with retry false, so onFailed
		// maps them to a waiting code instead of cycling through addresses.
		if (code == ConnectionErrorDes.CODE_NETWORK_UNKOWN || e instanceof OfflineModeException || 
				(e instanceof IllegalArgumentException && "token error".equals(e.getMessage())) ||
				"token error".equals(reason)) {
			mPushImpl.setState(new FailedState(ConnectFailedDes.getFailedCode(code, reason, remote, e), false));
			return;
		} else if (code == ConnectionErrorDes.CODE_NETWORK_INVALID) {
			// ip ban
			mPushImpl.setState(new FailedState(5, true));
			return;
		}

        // The server just tried is marked unavailable in both address stores before the next
        // attempt.
        if (!TextUtils.isEmpty(mCurUrl)) {
            InternalLogUtil.i(TAG, "setWSAddressAvailable result=" + CommonServiceUtil.setAckWSAddressAvailable(NetworkUtil.getServerOfUrl(mCurUrl), false));
            InternalLogUtil.i(TAG, "setAckLCAddressAvailable result=" + CommonServiceUtil.setAckLCAddressAvailable(NetworkUtil.getServerOfUrl(mCurUrl), false));
        }
		InternalLogUtil.i(TAG, "onPerClose : code=" + code + ", persist=" + persistMode + ", index=" + index);
		if (!persistMode) {
            // With three addresses the attempts go to index 0, 0, 1, 1, 2, 2; the sixth close
            // finds index 2 with doubleTry false and fails with code 3 and retry true.
            if (index >= mAddressGroup.size() - 1 && !doubleTry) {
            	mPushImpl.setState(new FailedState(3, true));
            	return;
            }

			long delay = 0;
            boolean doubleTryNow = doubleTry;
			// 当DoubleTry时不更新index， 重连两次，  还不行就更新index
			if (doubleTryNow) {
				doubleTry = !doubleTryNow;
			} else {
				index = index + 1;
				doubleTry = !doubleTryNow;
			}
			long now = SystemClock.elapsedRealtime();
			// The delay is the rest of the 15-second spacing: if the last attempt started 4000 ms
			// ago the delay is 11000 ms, and after 15000 ms or more it is 0.
			delay = now - connectingTime < RETRY_INTERVAL_MILLIS ? (RETRY_INTERVAL_MILLIS - (now - connectingTime)) : delay;
			mPushImpl.connect(delay);
			InternalLogUtil.i(TAG, "connect 1 delay="+delay);
			// Stored as the moment the next attempt actually starts, so the next spacing check
			// measures from that start.
			connectingTime = now + delay; 
        } else {
        	// This is the same two-attempts-per-address walk, except that index is reset to 0
        	// before failing so the next round starts at the first address.
        	if (index >= mAddressGroup.size() - 1 && !doubleTry) {
        		index = 0;
        		mPushImpl.setState(new FailedState(3, true));  // 最后一个IP也double try， 进入失败状态
        	} else {
                boolean doubleTryNow = doubleTry;
    			// 当DoubleTry时不更新index， 重连两次，  还不行就更新index
    			if (doubleTryNow) {
    				doubleTry = !doubleTryNow;
    			} else {
        			index = index + 1;
        			doubleTry = !doubleTryNow;
        		}
    			long now = SystemClock.elapsedRealtime();
    			long delay = 0;
    			delay = now - connectingTime < RETRY_INTERVAL_MILLIS ? (RETRY_INTERVAL_MILLIS - (now - connectingTime)) : delay;
    			mPushImpl.connect(delay);
    			InternalLogUtil.i(TAG, "connect persist retry loop : delay=" + delay);
    			connectingTime = now + delay;
        	}
        }
	}
	
	@Override
	public void handleException(int code, String reason, Exception e, long failCount) {
		int status = mPushImpl.getStatus();
		if (status != WaittingState.STATE && status != ConnectedState.STATE) { 
			return;
		}
		// Normal or codeless closes, unknown network errors, connection-frequency errors and
		// offline mode are only logged here; switching addresses is left to onPerClose.
		if (e == null && (CloseFrame.NORMAL == code || CloseFrame.NOCODE == code || ConnectionErrorDes.CODE_NETWORK_UNKOWN == code || ConnectionErrorDes.CODE_CONN_FREQ == code)
				|| e instanceof OfflineModeException) {
			InternalLogUtil.i("websocket_push", "retry=" + getType() + ", code=" + code + ", error=" + (e == null ? e : e.getMessage()));
			return;
		}
		if (mAddressGroup.size() < 1) {
			return;
		}
	}

	@Override
	public void onWaitting(boolean isConnect) {
		InternalLogUtil.i(TAG, "onWaitting connect=" + isConnect + ", persist=" + persistMode);
		if (isConnect) {
			// Outside persistent mode the attempt starts at once; in persistent mode it waits for
			// the next backoff step from increaseTime.
			if (!persistMode) {
				mPushImpl.connect(0);
				InternalLogUtil.i(TAG, "connect 4 delay=0");
				connectingTime = SystemClock.elapsedRealtime();
			} else {
				long delay = increaseTime();
				mPushImpl.connect(delay);
				InternalLogUtil.i(TAG, "connect 4 delay=" + delay);
				connectingTime = SystemClock.elapsedRealtime() + delay;
			}
		}
	}

	@Override
	public void onConnected(ConnectedCMDParams params) {
		// The connected server is marked available again in both stores, undoing the marks set in
		// onPerClose.
		InternalLogUtil.i(TAG, "onConnected setWSAddressAvailable result=" + CommonServiceUtil.setAckWSAddressAvailable(NetworkUtil.getServerOfUrl(mCurUrl), true));
		InternalLogUtil.i(TAG, "onConnected setAckLCAddressAvailable result=" + CommonServiceUtil.setAckLCAddressAvailable(NetworkUtil.getServerOfUrl(mCurUrl), true));
		// All retry state is reset, so a later disconnect starts again from the first address,
		// with two attempts each and the shortest backoff.
		index = 0;
		persistMode = false;
		doubleTry = true;
		count = 0;
		// Control passes to QuicklyRetryMode on the same URL, and its ping interval sets when the
		// first ping is sent.
		QuicklyRetryMode mode = new QuicklyRetryMode(mCurUrl, params, mPushImpl);
		mPushImpl.setCurRetryMode(mode);
		mPushImpl.delayPing(mode.getPingPongPolicy().getPingInterval());
        if (!mCurUser.equals(userToConnect)) {    //  用户状态与连接时不同， 上报当前用户
        	mPushImpl.reportUserState(mCurUser);
        }
	}

	@Override
	public void onFailed(int code, boolean retry) {
		index = 0;
		int waitCode = WaittingState.CODE_NO_NETWORK;
		doubleTry = true;
		// A retrying failure enters persistent mode; code 5, set for an ip ban in onPerClose,
		// waits as no-network and every other code waits as a plain connect, both with connect
		// true.
		if (retry) {
			persistMode = true;
			if (isPreRetryTemp) {
				clearTempAddress();
			}
			if (code == 5) {
				mPushImpl.setState(new WaittingState(WaittingState.CODE_NO_NETWORK, true));
			} else {
				mPushImpl.setState(new WaittingState(WaittingState.CODE_CONNECT, true));
			}
		} else {
			// 将失败码转换为等待状态码
			if (code != 1) {
				// Failure code 2 maps to CODE_OFFLINE and 4 maps to CODE_TOKEN_ERROR; 1 or any
				// other code stays CODE_NO_NETWORK, and connect is false.
				if (code != 2) {
					if (code == 4) {
						waitCode = WaittingState.CODE_TOKEN_ERROR;
					}
				} else {
					waitCode = WaittingState.CODE_OFFLINE;
				}
			}
			mPushImpl.setState(new WaittingState(waitCode, false));
		}
	}
	
	@Override
	public void onClosed(int code, String reason, boolean remote) {
		// 不需要实现连接成功后，马上Close的逻辑
	}

	@Override
	public void update(UserState user) {
		mCurUser = user;
	}

	@Override
	public String getUrlQuery() {
		// Every value put here must be non-null, because Hashtable rejects null values.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("appid", KGPushAgent.get().config().KUGOU_APP_ID);
        params.put("chl", KGPushAgent.get().runtime().getChannel());
        params.put("machine", android.os.Build.MODEL);
        params.put("mid", KGPushAgent.get().runtime().getDeviceId());
        params.put("uuid", KGPushAgent.get().runtime().getUUID());
        params.put("android_id", KGPushAgent.get().runtime().getAndroidId());
        
        // The identity sent is recorded so that onConnected can report mCurUser if it changed
        // while connecting.
        userToConnect = new UserState(KGPushAgent.get().runtime().getKuGouId(), KGPushAgent.get().runtime().getKuGouToken(), mCurUser.userType);
        params.put("uid", userToConnect.uid);
        // Token, user type and syt are sent only for a non-zero uid that has a non-empty token.
        if(userToConnect.uid != 0 && !TextUtils.isEmpty(userToConnect.token)){
        	params.put("utype", userToConnect.userType);
        	params.put("token", userToConnect.token);
        	params.put("syt", KGPushAgent.get().runtime().getWebSocketSyt());
        }
        params.put("ver", KGPushAgent.get().runtime().getVersion());
        params.put("_t", String.valueOf((System.currentTimeMillis()/1000)));
        // The signature covers every parameter added above; sign itself is added afterwards, so it
        // is not part of what is signed.
        String sign = SecretSignKey.token(KGPushAgent.get().config().KUGOU_APP_KEY, params, null);
        
        params.put("sign", sign);
        
        return getQueryFromMap(params);
	}
	
	@Override
	public long increaseTime() {
		// When isOpen() is false the delay is 0 and count does not advance.
		if(isOpen()){
	        // Counts 0 to 5 give 2, 3, 6, 11, 18 and 27 minutes; count 6 would give 38 minutes and
	        // is capped at 30.
	        long delay = MIN + (long)(60 * 1000 * Math.pow(count, 2));   // 延时按次数平方分钟递增， 最大为MAX
	        if (delay >= MAX) {
	        	delay = MAX;
	        }
	        
	        count = count + 1;
	        return delay;
		}
		return 0;
    }

	@Override
	public int getType() {
		return TYPE;
	}

	@Override
	public void onScreenOnOrOff(boolean screenOn) {
		// 切换重连策略不监听锁屏事件
	}

	/**
	 * Puts the given temporary addresses first, then initial addresses not already present, then
	 * the origin and domain servers, and restarts at index 0.
	 */
	public void preRetryTempAddress(List<String> address) {
		mAddressGroup.clear();
		mTempAddressGroup = address;
		mAddressGroup.addAll(address);
		if (mInitAddressGroup != null) {
			for (int i = 0; i < mInitAddressGroup.size(); i++) {
				if (!TextUtils.isEmpty(mInitAddressGroup.get(i)) && !mAddressGroup.contains(mInitAddressGroup.get(i))) {
					mAddressGroup.add(mInitAddressGroup.get(i));
				}
			}
		}
		enhanceAddressGroup();
		index = 0;
		isPreRetryTemp = true;    // 用于区分是否是重置的临时地址
		InternalLogUtil.i(TAG, "preRetryTempAddress : address="+mAddressGroup);
	}
	
	private void clearTempAddress() {   // 当使用了临时地址的情况下， 切换到切换服务器时需要剔除临时地址
		InternalLogUtil.i(TAG, "clear temmp address");
		mAddressGroup.clear();
		mTempAddressGroup = null;
		if (mInitAddressGroup != null && mInitAddressGroup.size() > 0) {
			mAddressGroup.addAll(mInitAddressGroup);
		}
		// The rebuilt list holds the initial addresses followed by the origin server; the domain
		// server and disaster addresses are not added back here.
		mAddressGroup.add(NetworkUtil.getServerOfUrl(mOriUrl));
		index = 0;
		isPreRetryTemp = false;
	}

	@Override
	public int getTimeout() {
		return timeout;
	}
}
