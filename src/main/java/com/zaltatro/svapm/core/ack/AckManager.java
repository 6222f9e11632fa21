/*
 * Periodically fetches remote service and dynamic-host configuration on a dedicated HandlerThread
 * and passes the results to registered callbacks. The singleton constructor starts the thread,
 * registers a connectivity receiver and subscribes its own callback for service id 10000, which
 * rebuilds the ordered server list. startWork must then be called to create the handler and post
 * MSG_INIT_ACK. Initialization and network changes first replay cached configuration to the
 * callbacks, then post a prepare message that leads through a per-network throttling check to the
 * actual request. A request uses the head of the server list; a failure drops that server and
 * schedules a retry one minute later, while a success saves the entries the cache manager reports
 * as newer and dispatches them.
 */
package com.zaltatro.svapm.core.ack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.svapm.common.base.SVApmAppController;
import com.zaltatro.svapm.common.utils.FxLog;
import com.zaltatro.svapm.core.ack.entity.AckConfigEntity;
import com.zaltatro.svapm.core.ack.entity.AckHostConfigEntity;
import com.zaltatro.svapm.core.ack.entity.AckRequestConfig;
import com.zaltatro.svapm.core.ack.entity.AckServiceConfigEntity;
import com.zaltatro.svapm.core.ack.retry.HttpRetryManager;
import com.zaltatro.svapm.core.ack.utils.AckSpUtil;
import com.zaltatro.svapm.core.common.constant.FxConstant;
import com.zaltatro.svapm.core.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AckManager {
	private static final String TAG = "AckManager";
	/**
	 * Read once when the class initializes and used as the floor for the request interval, whereas
	 * isAckForbidden reads FxConstant again on every call.
	 */
	private static final long MIN_INTERVAL_SEC = FxConstant.getAckRequestIntervalSec();
	/**
	 * Retries are posted only while the count is below 3, so after failures one, two and three
	 * only two one-minute retries are queued. Only handleNetworkChange resets the count, not a
	 * successful request.
	 */
	private static final int MAX_FAIL_RETRY_COUNT = 3;
	private static final long ACK_RETRY_INTERVAL_TIME = 60*1000;//one minute

	private final Object mAckHostCallbackLock = new Object();
	private final Object mAckServiceCallbackLock = new Object();
	private final Object mAckServerLock = new Object();
	/**
	 * Ordered candidate servers: handleGetAck always uses index 0 and removes it after a failed
	 * request. mAckUpdateCallback replaces the contents whenever service 10000 is updated.
	 */
	private List<String> mAckServerList = new ArrayList<String>();
	private int mAckFailCount;
	/**
	 * Keyed by network name, holding the wall-clock time of the last request attempt on that
	 * network. It is read and written only from handler messages, which run one at a time on
	 * mWorkThread.
	 */
	private Map<String, Long> mGetAckTimeMillisMap = new HashMap<>();
	private AckProtocol mAckProtocol;
	private AckRequestConfig mAckReqConfig;
	/**
	 * The duration from the service 10000 entry, in seconds; getAckRequestIntervalSec uses it only
	 * when it exceeds MIN_INTERVAL_SEC.
	 */
	private long mAckRequestIntervalFromAck;
	/**
	 * Null until startWork, so the receiver and setLastNetworkActiveMillis only post messages once
	 * it exists.
	 */
	private WorkHandler mWorkHandler;
	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A message is posted only when the reported name is non-null and differs from the
			// stored one, so repeated broadcasts for the same network do not restart the fetch
			// cycle.
			if(intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)){
				String current = NetworkUtils.getCurrentNetworkName(SVApmAppController.getApplication());
				if(current != null && !current.equals(mCurNetworkName)){
					mCurNetworkName = current;
					if (mWorkHandler != null) {
						mWorkHandler.sendEmptyMessage(WorkHandler.MSG_NETWORK_CHANGE);
					}
				}
			}
		}
	};
	private List<AckDynamicHostUpdateCallback> mAckDynamicHostUpdateCallbacks = new ArrayList<>();
	private Map<Integer, List<AckServiceUpdateCallback>> mAckServiceUpdateCallbackMap = new HashMap<>();
	/**
	 * Registered for service id 10000 and builds the server list in this order: hosts from the
	 * entity, then the built-in server URL, then the comma-separated list from FxConstant. For
	 * example, host h1 with httpPort 8080 becomes "h1:8080", while httpPort 80 or 0 leaves just
	 * "h1".
	 */
	private AckServiceUpdateCallback mAckUpdateCallback = new AckServiceUpdateCallback() {

		@Override
		public void onUpdate(AckServiceConfigEntity ackServiceConfigEntity) {
			// 更新ACK服务可用地址列表
			List<String> ackAvailableHost = new ArrayList<String>();
			if (ackServiceConfigEntity != null && ackServiceConfigEntity.list != null) {
				for (AckServiceConfigEntity.AckListItem listItem : ackServiceConfigEntity.list) {
					if (listItem != null && listItem.address != null) {
						for (AckServiceConfigEntity.AckAddressItem addressItem : listItem.address) {
							if (addressItem != null && !TextUtils.isEmpty(addressItem.host)) {
								String host = addressItem.host;
								if (addressItem.httpPort != 80 && addressItem.httpPort > 0) {
									host += ":" + addressItem.httpPort;
								}
								ackAvailableHost.add(host);
							}
						}
					}
				}
			}
			// 本地默认地址（保底）
			ackAvailableHost.add(FxConstant.getAckServerUrl());

			// 增加动态定制的域名
			String fixedHost = FxConstant.getAckServerList();
			// Split entries are added exactly as they are, with no trimming, so a space after a
			// comma stays part of that host string.
			if (!TextUtils.isEmpty(fixedHost)) {
				String[] toAdd = fixedHost.split(",");
				for (String host : toAdd) {
					ackAvailableHost.add(host);
				}
			}
			FxLog.i(TAG, "Ack服务可用地址列表: " + ackAvailableHost);
			synchronized (mAckServerLock) {
				if (!ackAvailableHost.isEmpty()) {
					mAckServerList.clear();
					mAckServerList.addAll(ackAvailableHost);
				}
				// The interval is taken even when it is zero or negative; getAckRequestIntervalSec
				// then falls back to MIN_INTERVAL_SEC.
				if (ackServiceConfigEntity != null && ackServiceConfigEntity.list != null) {
					mAckRequestIntervalFromAck = ackServiceConfigEntity.duration;
				}
			}
		}
	};

	/**
	 * Runs on first getInstance. The receiver is registered here, but mWorkHandler is created only
	 * in startWork. Any network broadcast arriving before startWork only updates the network
	 * name.
	 */
	private AckManager(){
		mWorkThread = new HandlerThread(TAG);
		mWorkThread.start();
		mCurNetworkName = NetworkUtils.getCurrentNetworkName(SVApmAppController.getApplication());
		// The "default" placeholder makes the first non-empty name from the receiver count as a
		// change.
		if (TextUtils.isEmpty(mCurNetworkName)) {
			mCurNetworkName = "default";
		}
		IntentFilter filter =new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		SVApmAppController.getApplication().registerReceiver(mNetworkReceiver, filter);

		// Self-registration means cached or fetched entries for service 10000 refill
		// mAckServerList through the same callback path as external subscribers.
		registerAckServiceUpdateCallback(10000, mAckUpdateCallback);
	}

	private static class SingletonHolder {
		private static final AckManager sInstance = new AckManager();

	}

	public static AckManager getInstance() {
		return SingletonHolder.sInstance;
	}

	public void startWork(){
		// The handler is created before the listeners are registered and before MSG_INIT_ACK is
		// posted, so later messages can be sent to it.
		mWorkHandler = new WorkHandler(mWorkThread.getLooper());
		// 监听动态域名更新消息
		AckHostManager.getInstance().registerUpdateListener();
		AckDnsManager.getInstance().registerUpdateListener();
		NetgateManager.getInstance().registerUpdateListener();
		// ... 一些针对Ack模块的监听消息延后注册
		mWorkHandler.sendEmptyMessage(WorkHandler.MSG_INIT_ACK);
	}

	/**
	 * 不允许从Ack上请求（ack下发间隔不大于0时不允许请求）
	 * @return 不允许请求，返回true，否则返回false
	 */
	public static boolean isAckForbidden() {
		return FxConstant.getAckRequestIntervalSec() <= 0;
	}

	private HandlerThread mWorkThread;
	private volatile String mCurNetworkName;
	private volatile long mLastNetworkActiveMillis = System.currentTimeMillis();

	/**
	 * Every message runs on mWorkThread. This serializes access to mAckFailCount, mAckReqConfig
	 * and the request-time map.
	 */
	private class WorkHandler extends Handler{
		private static final int MSG_PREPARE_GET_ACK = 101;
		private static final int MSG_CHECK_GET_ACK = 102;
		private static final int MSG_DO_GET_ACK = 103;
		private static final int MSG_NETWORK_CHANGE = 104;
		private static final int MSG_INIT_ACK = 105;

		public WorkHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_PREPARE_GET_ACK:
					handlePrepareGetAck();
					break;
				case MSG_CHECK_GET_ACK:
					handleCheckGetAck();
					break;
				case MSG_DO_GET_ACK:
					handleGetAck();
					break;
				case MSG_NETWORK_CHANGE:
					handleNetworkChange();
					break;
				case MSG_INIT_ACK:
					handleInitAck();
					break;
			}
		}

		/**
		 * When there is no connection, the chain stops here until a network change or
		 * setLastNetworkActiveMillis starts it again.
		 */
		private void handlePrepareGetAck(){
			Context context = SVApmAppController.getApplication();
			boolean isNetworkAvailble = NetworkUtils.isNetworkConected(context);
			if(isNetworkAvailble){
				mWorkHandler.sendEmptyMessage(WorkHandler.MSG_CHECK_GET_ACK);
			}
		}

		/**
		 * Each branch removes any pending check before scheduling a new one, so only one delayed
		 * check is queued. For example, with a 300 s interval and a last attempt 100 s ago, the
		 * delay is 300000 − 100000 + 1000 = 201000 ms.
		 */
		private void handleCheckGetAck(){
			long delay = nextGetAckDelay(mCurNetworkName);
			if(delay > 0){
				FxLog.d(TAG, "get ack too soon, wait for " + delay);
				mWorkHandler.removeMessages(MSG_CHECK_GET_ACK);
				mWorkHandler.sendEmptyMessageDelayed(MSG_CHECK_GET_ACK, delay);
			}else{
				mWorkHandler.removeMessages(MSG_CHECK_GET_ACK);
				// When the request goes ahead, the next periodic check is queued one full interval
				// later, which keeps fetches recurring without outside triggers.
				mWorkHandler.sendEmptyMessageDelayed(MSG_CHECK_GET_ACK, getAckRequestIntervalSec() * 1000);
				mWorkHandler.sendEmptyMessage(MSG_DO_GET_ACK);
			}
		}

		private void handleGetAck() {

			Context context = SVApmAppController.getApplication();
			boolean isNetworkAvailble = NetworkUtils.isNetworkConected(context);
			if (!isNetworkAvailble) {
				return;
			}

			if (isAckForbidden()) {
				FxLog.d(TAG, "server stopped ack service");
				mWorkHandler.removeMessages(MSG_DO_GET_ACK);
				return;
			}
			// 检查前后台情况，无依赖方调用则处于后台
			boolean isNetworkAlive = mLastNetworkActiveMillis <= 0 || (System.currentTimeMillis() - mLastNetworkActiveMillis <= getAckRequestIntervalSec() * 1000);
			FxLog.d(TAG, "is network active? " + isNetworkAlive);
			if (isNetworkAlive) {
				// The time is recorded before the request, so a failed attempt also throttles the
				// next check on this network.
				updateGetAckTime(mCurNetworkName);
				// Any queued retry is dropped, because this attempt replaces it; a new retry is
				// queued below if the attempt fails.
				mWorkHandler.removeMessages(MSG_DO_GET_ACK);
				String server = null;
				synchronized (mAckServerLock) {
					if (mAckServerList != null && mAckServerList.size() > 0) {
						server = mAckServerList.get(0);
					}
				}
				FxLog.d(TAG, "getting ack list, mCurNetworkName is " + mCurNetworkName + ", server is " + server);
				boolean result = AckManager.getInstance().requestAckData(mCurNetworkName, server);
				if (!result) {
					mAckFailCount++;
					if (mAckFailCount < MAX_FAIL_RETRY_COUNT) {
						sendEmptyMessageDelayed(MSG_DO_GET_ACK, ACK_RETRY_INTERVAL_TIME);
					}
					// Removing the head makes the next attempt use the next server. Once the list
					// is empty, null is passed as the server.
					synchronized (mAckServerLock) {
						if (mAckServerList != null && mAckServerList.size() > 0) {
							mAckServerList.remove(0);
						}
					}
				}
				HttpRetryManager.getInstance().reset();
			}
		}

		/**
		 * Updates the shared request config that handleInitAck created to the new network, replays
		 * that network's cache, then starts a fresh fetch cycle with the failure count reset.
		 */
		private void handleNetworkChange(){
			HttpRetryManager.getInstance().reset();
			mAckFailCount = 0;

			mAckReqConfig.setNetworkName(mCurNetworkName);
			readAckFromCache(mAckReqConfig, true);

			queryServiceAndHostVersionFromCache(mAckReqConfig);
			queryIspAndAreaFromCache(mAckReqConfig);
			FxLog.d(TAG, "Network Changed , Current Network = " + mCurNetworkName);
			sendEmptyMessageDelayed(MSG_PREPARE_GET_ACK, 2000);
		}

		private void handleInitAck() {
			AckCacheManager.getInstance().prepareCacheFile();

			mAckReqConfig = new AckRequestConfig(mCurNetworkName);
			readAckFromCache(mAckReqConfig, true);

			queryServiceAndHostVersionFromCache(mAckReqConfig);
			queryIspAndAreaFromCache(mAckReqConfig);

			sendEmptyMessageDelayed(MSG_PREPARE_GET_ACK, 2000);
		}

		// 网络切换 or 程序启动时，从缓存中直接读取，并通知分发
		private void readAckFromCache(AckRequestConfig config, boolean needCopy2Sdcard) {
			// 1. 读取缓存的云端配置
			Map<Integer, String> resultMap = AckCacheManager.getInstance().readServiceCache(config, needCopy2Sdcard);
			if (resultMap != null) {
				for (int serviceId : resultMap.keySet()) {
					String result = resultMap.get(serviceId);
					FxLog.i(TAG,  "Network Change to " + config.getNetworkName() + ", Cache service(" + serviceId + ") , cache=" + result);
					// Empty cache entries are skipped, except for service 10000. That entry is
					// still dispatched so mAckUpdateCallback rebuilds the server list from the
					// built-in and FxConstant hosts.
					if (TextUtils.isEmpty(result) && serviceId != 10000) {
						continue;
					}
					final AckServiceConfigEntity cache = new AckServiceConfigEntity(result);
					notifyAckServiceUpdateCallback(serviceId, cache);
				}
			}
			// 2. 读取动态域名缓存，进行更新
			final List<AckHostConfigEntity> dynamicHosts = AckCacheManager.getInstance().readDynamicHostCache(config, needCopy2Sdcard);
			FxLog.i(TAG, "从缓存中读取动态域名配置: " + dynamicHosts);
			if (dynamicHosts != null && dynamicHosts.size() > 0) {
				notifyDynamicHostUpdateCallback(dynamicHosts);
			}

		}
	}

	private void updateGetAckTime(String networkKey){
		mGetAckTimeMillisMap.put(networkKey, System.currentTimeMillis());
	}

	private long getLastGetAckTime(String networkKey){
		Long l = mGetAckTimeMillisMap.get(networkKey);
		return l != null ? l : 0;
	}

    /**
     * 获取下次请求ack的延迟时间（毫秒）
     */
    private long nextGetAckDelay(String networkKey) {
        // Returns 0 when this network was never attempted or the clock reads earlier than the
        // stored time (timeDiff ≤ 0). Otherwise it returns the rest of the interval plus one
        // second.
        long lastRequestAckTime = getLastGetAckTime(networkKey);
        long nextRequestDelay = 0;
        if (lastRequestAckTime > 0) {
            long timeDiff = System.currentTimeMillis() - lastRequestAckTime;
            long requestIntervalTime = getAckRequestIntervalSec() * 1000;
            if (timeDiff > 0 && requestIntervalTime > 0 && timeDiff < requestIntervalTime) {
                nextRequestDelay = requestIntervalTime - timeDiff + 1 * 1000;
            }
        }
        return nextRequestDelay;
    }

    /**
     * 获取下次Ack请求间隔
     */
    private long getAckRequestIntervalSec() {
        // For example, with MIN_INTERVAL_SEC 300 and a duration of 600 from the server, the result
        // is 600; a duration of 120 gives 300.
        if (mAckRequestIntervalFromAck > MIN_INTERVAL_SEC) {
            return mAckRequestIntervalFromAck;
        }
        return MIN_INTERVAL_SEC;
    }

    /**
     * 注册动态域名更新监听器
     */
    public void registerAckDynamicHostUpdateCallback(AckDynamicHostUpdateCallback updateCallback) {
        synchronized (mAckHostCallbackLock) {
            // Adding the same callback twice has no effect, so it is notified once per update.
            if (!mAckDynamicHostUpdateCallbacks.contains(updateCallback)) {
                mAckDynamicHostUpdateCallbacks.add(updateCallback);
            }
        }
    }

    /**
     * 注册ACK动态更新回调接口
     */
    public void registerAckServiceUpdateCallback(int serviceId, AckServiceUpdateCallback ackUpdateCallback) {
        synchronized (mAckServiceCallbackLock) {
            List<AckServiceUpdateCallback> updateCallbacks = mAckServiceUpdateCallbackMap.get(serviceId);
            if (updateCallbacks == null) {
                updateCallbacks = new ArrayList<>();
                mAckServiceUpdateCallbackMap.put(serviceId, updateCallbacks);
            }
            if (!updateCallbacks.contains(ackUpdateCallback)) {
                updateCallbacks.add(ackUpdateCallback);
            }
        }
    }

    /**
     * Callbacks run on the caller's thread while the lock is held, so a callback that registers
     * another host callback from a different thread would wait until notification ends.
     */
    public void notifyDynamicHostUpdateCallback(final List<AckHostConfigEntity> dynamicHosts) {
        synchronized (mAckHostCallbackLock) {
            if (mAckDynamicHostUpdateCallbacks != null) {
                for (AckDynamicHostUpdateCallback updateCallback : mAckDynamicHostUpdateCallbacks) {
                    if (updateCallback != null) {
                        updateCallback.onUpdate(dynamicHosts);
                    }
                }
            }
        }
    }

    public void notifyAckServiceUpdateCallback(int serviceId, final AckServiceConfigEntity serviceConfigEntity) {
        synchronized (mAckServiceCallbackLock) {
            if (mAckServiceUpdateCallbackMap != null) {
                List<AckServiceUpdateCallback> updateCallbacks = mAckServiceUpdateCallbackMap.get(serviceId);
                if (updateCallbacks != null) {
                    for (AckServiceUpdateCallback updateCallback : updateCallbacks) {
                        updateCallback.onUpdate(serviceConfigEntity);
                    }
                }
            }
        }
    }

    /**
     * Runs synchronously on the work thread. It returns true when the server answers with status
     * 1, even if some JSON entries fail to parse, and false when there is no connection or the
     * response is missing or unsuccessful.
     */
    private boolean requestAckData(final String networkName, final String server) {
        Context context = SVApmAppController.getApplication();
        boolean isNetworkAvailable = NetworkUtils.isNetworkConected(context);
        boolean result = false;
        List<AckHostConfigEntity> dynamicHostList = null;
        List<AckServiceConfigEntity> serviceList = null;
        AckConfigEntity ackConfigEntity;
        if (isNetworkAvailable) {
            if (mAckProtocol == null) {
                mAckProtocol = new AckProtocol();
            }
            ackConfigEntity = mAckProtocol.requestAckService(mAckReqConfig, server);
            if (ackConfigEntity != null && ackConfigEntity.status == 1) {
                boolean hasIspOrAreaChanged;
                // A change of ISP or area from the last known values is saved per network, and the
                // flag is passed to the cache manager along with the parsed lists.
                if (ackConfigEntity.isp != mAckReqConfig.getLastIsp() || ackConfigEntity.area != mAckReqConfig.getLastArea()) {
                    hasIspOrAreaChanged = true;
                    mAckReqConfig.setLastIsp(ackConfigEntity.isp);
                    mAckReqConfig.setLastArea(ackConfigEntity.area);
                    AckSpUtil.saveIspArea(mCurNetworkName, ackConfigEntity.isp, ackConfigEntity.area);
                } else {
                    hasIspOrAreaChanged = false;
                }
                // A JSONException stops parsing at the failing point. The entries already added
                // are kept, and a list that was never created stays null when passed to
                // checkVersionAndSave.
                try {

                    if (!TextUtils.isEmpty(ackConfigEntity.data)) {
                        JSONArray serviceArray = new JSONArray(ackConfigEntity.data);
                        serviceList =  new ArrayList<>();
                        for (int i = 0; i < serviceArray.length(); i++) {
                            JSONObject jsonObject = serviceArray.optJSONObject(i);
                            if (jsonObject != null) {
                                FxLog.d(TAG, "request ACK data service : " + jsonObject.toString());
                                serviceList.add(new AckServiceConfigEntity(jsonObject.toString()));
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(ackConfigEntity.urlHostMap)) {
                        JSONArray dynamicHostArray = new JSONArray(ackConfigEntity.urlHostMap);
                        dynamicHostList = new ArrayList<AckHostConfigEntity>();
                        for (int i = 0; i < dynamicHostArray.length(); i++){
                        	JSONObject jsonObject = dynamicHostArray.optJSONObject(i);
                        	if (jsonObject != null) {
                                FxLog.d(TAG, "request ACK dynamic host : " + jsonObject.toString());
                                dynamicHostList.add(new AckHostConfigEntity(jsonObject.toString()));
                            }
                        }
                    }
                } catch (JSONException e) {
                	//可能部分动态域名解析出错导致ack解析挂掉
                    e.printStackTrace();
                }

                List<AckHostConfigEntity> willReplaceHosts = new ArrayList<AckHostConfigEntity>();
                List<AckServiceConfigEntity> willReplaceServices = new ArrayList<AckServiceConfigEntity>();
                // The cache manager fills willReplaceHosts and willReplaceServices with the
                // entries it decides to save. Only those entries update the request config and
                // reach the callbacks below.
                AckCacheManager.getInstance().checkVersionAndSave(networkName, dynamicHostList, serviceList, hasIspOrAreaChanged,
                        willReplaceHosts, willReplaceServices);

                List<AckHostConfigEntity> hostConfigEntities = new ArrayList<AckHostConfigEntity>();
                for (AckHostConfigEntity willReplaceHost : willReplaceHosts) {
                    mAckReqConfig.addDynamicHost(willReplaceHost.hostKey, willReplaceHost.version);
                    hostConfigEntities.add(willReplaceHost);
                }
                // Called even when the list is empty, so host subscribers are notified after every
                // successful request.
                notifyDynamicHostUpdateCallback(hostConfigEntities);
                for (AckServiceConfigEntity willReplaceService : willReplaceServices) {
                    mAckReqConfig.updateServiceId(willReplaceService.serviceId, willReplaceService.version);
                    notifyAckServiceUpdateCallback(willReplaceService.serviceId, willReplaceService);
                }
                result = true;
            } else {
                FxLog.d(TAG, "got ack data failed");
                // A missing or unsuccessful response resets the DNS, netgate and host managers.
                AckDnsManager.getInstance().reset();
                NetgateManager.getInstance().reset();
                AckHostManager.getInstance().reset();
            }

        }
        return result;
    }

    private void queryServiceAndHostVersionFromCache(AckRequestConfig config) {
        if (config == null) {
            return;
        }
        AckCacheManager.getInstance().fetchHostAndServiceVersion(config);
    }

    private void queryIspAndAreaFromCache(AckRequestConfig config) {
        if (config == null) {
            return;
        }
        // Loads the ISP and area saved through AckSpUtil into the shared mAckReqConfig.
        AckSpUtil.getIspArea(mAckReqConfig);
    }

	/**
	 * 设置上次网络活跃时间的毫秒值
	 */
	public void setLastNetworkActiveMillis(long aliveMillis) {
		// Each call also queues a throttled check, so reporting activity can restart a fetch cycle
		// that was skipped while inactive.
		this.mLastNetworkActiveMillis = aliveMillis;
		if (mWorkHandler != null) {
			mWorkHandler.sendEmptyMessage(WorkHandler.MSG_CHECK_GET_ACK);
		}
	}

    public interface AckDynamicHostUpdateCallback {

        public void onUpdate(List<AckHostConfigEntity> hostConfigEntities);

    }

    public interface AckServiceUpdateCallback {

        public void onUpdate(AckServiceConfigEntity serviceConfigEntity);

    }

}
