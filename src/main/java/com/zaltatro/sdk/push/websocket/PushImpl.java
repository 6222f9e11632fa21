/*
 * Keeps one push WebSocket connection per process as a lazily built singleton, with most of its
 * state changed only on a dedicated handler thread. Public calls, WebSocket callbacks and
 * broadcasts are turned into ConnectHandler messages. Start requests, pings and connect attempts
 * become EventTimeToken events that pass through curEvent and are scheduled either on the handler
 * or, while the screen is off, with exact wake-up alarms. Server frames are routed by their "_t"
 * field to the connect, push, tag and control handlers, and closes of a live client come back as
 * ON_CLOSE, which hands the outcome to the current retry mode. setState reports state changes to
 * the registered listener on a thread pool and to the retry mode directly.
 */
package com.zaltatro.sdk.push.websocket;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.util.NetworkUtil;
import com.zaltatro.sdk.push.websocket.entity.ITagOperationCallBack;
import com.zaltatro.sdk.push.websocket.entity.PushMessage;
import com.zaltatro.sdk.push.websocket.entity.TagMessage;
import com.zaltatro.sdk.push.websocket.entity.UserMessage;
import com.zaltatro.sdk.push.websocket.protocol.ConnectedCMDParams;
import com.zaltatro.sdk.push.websocket.protocol.exception.ConnectionErrorDes;
import com.zaltatro.sdk.push.websocket.protocol.exception.ExceptionStatManager;
import com.zaltatro.sdk.push.websocket.protocol.exception.HeartbeatNoResponseException;
import com.zaltatro.sdk.push.websocket.protocol.exception.InvalidStateException;
import com.zaltatro.sdk.push.websocket.protocol.exception.OfflineModeException;
import com.zaltatro.sdk.push.websocket.protocol.exception.SchduleTimeoutException;
import com.zaltatro.sdk.push.websocket.protocol.exception.ServerException;
import com.zaltatro.sdk.push.websocket.protocol.exception.SwitchServerException;
import com.zaltatro.sdk.push.websocket.protocol.exception.TagTimeoutExceptioin;
import com.zaltatro.sdk.push.websocket.retry.AbstractRetryMode;
import com.zaltatro.sdk.push.websocket.retry.CloseAction;
import com.zaltatro.sdk.push.websocket.retry.CloseDetail;
import com.zaltatro.sdk.push.websocket.retry.ClosedState;
import com.zaltatro.sdk.push.websocket.retry.ConnectedDetail;
import com.zaltatro.sdk.push.websocket.retry.ConnectedState;
import com.zaltatro.sdk.push.websocket.retry.FailedState;
import com.zaltatro.sdk.push.websocket.retry.IConnectState;
import com.zaltatro.sdk.push.websocket.retry.IScreenOnOffListener;
import com.zaltatro.sdk.push.websocket.retry.IUserChangeListener;
import com.zaltatro.sdk.push.websocket.retry.InitState;
import com.zaltatro.sdk.push.websocket.retry.QuicklyFailedState;
import com.zaltatro.sdk.push.websocket.retry.QuicklyRetryMode;
import com.zaltatro.sdk.push.websocket.retry.SwitchServerRetryMode;
import com.zaltatro.sdk.push.websocket.retry.WaittingState;
import com.zaltatro.sdk.push.websocket.retry.event.EventTimeToken;
import com.zaltatro.sdk.push.websocket.retry.event.StartEvent;
import com.zaltatro.sdk.push.websocket.retry.event.UserState;
import com.zaltatro.sdk.push.websocket.utils.BroadcastUtil;
import com.zaltatro.sdk.push.websocket.utils.CommonServiceUtil;
import com.zaltatro.sdk.push.websocket.utils.NetModeControler;
import com.zaltatro.sdk.push.websocket.utils.WakeLockManager;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.fork.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.util.Charsetfunctions;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with NetModeControler as an observer, so network-mode changes arrive in
 * update().
 */
public class PushImpl implements Observer{
	private static final String TAG = "PushImpl";

	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile PushImpl mInstance;

	private Context mContext;
	/**
	 * The live client. Handler cases compare the client a callback carries against this reference,
	 * so messages from earlier clients are dropped.
	 */
	private WebSocketClient mClient;
	private AbstractRetryMode mCurRetryMode;
	/**
	 * Volatile because getStatus is read from other threads. Starting in ClosedState means only
	 * INITIATE can begin a session, and a STOP sent before it is refused.
	 */
	private volatile IConnectState mCurState = new ClosedState();

	/**
	 * Error handed on to ON_CLOSE. It is set by close() or taken from the client's onError, then
	 * cleared once the retry mode has seen it.
	 */
	private Exception mError;
	/**
	 * Pings sent since the last pong. handlePing closes the connection when it reaches 3, and
	 * handlePong and ON_CLOSE reset it.
	 */
	private int mPingFailed = 0;
	/**
	 * Holds the start time of a connect request until connectedFirst turns it into the measured
	 * round trip, which handlePong then smooths.
	 */
	private long mPingRTT = 0;
	private long mPingTime;
	private long mPongTime;

	private UserState mCurUser;
	/**
	 * Holds at most one outstanding tag request per tag code. The map is kept across reconnects so
	 * connectedFirst can resend the entries, and it is cleared whenever a user state is reported.
	 */
	private Map<Integer, TagMessage> mLastTagMap = new HashMap<Integer, TagMessage>();

	/**
	 * Send numbers of recently delivered pushes, newest first and capped at MAX_CACHE, used to
	 * suppress duplicates.
	 */
	private List<String> cacheMsgId = new ArrayList<String>(MAX_CACHE);
	/**
	 * Set by a forced network-recover start; it lets one later network-ready broadcast trigger one
	 * more start.
	 */
	private boolean oneMoreChance = false;
	/**
	 * True while a FAIL_CODE_DELAY message is queued, so a repeated failure does not restart the
	 * delay.
	 */
	private boolean failCodeDelaying = false;
	
	private IRealTimePushListener mRealTimePushListener;
	private boolean mInTestEnv;
	private String mUrl;
	private ConnectHandler mConnectHandler;
	private ExceptionStatManager statManager; 
	
	private static final long QUICKLY_DELAY_PULL = 20 * 1000;
	/**
	 * The runtime interval, or 10 minutes when that is zero or negative; it becomes the lifetime
	 * of HostBlack entries.
	 */
	private long pullInterval ;

	private static final int THREAD_MAX_SIZE = 5;
	private ExecutorService executor;

	private long connectRequestTime;
	/**
	 * Monotonic time of the last real connect attempt; isFrequently compares against it to detect
	 * reconnects less than 10 s apart.
	 */
	private long connectRequestElapsedtime;

	/**
	 * Receives the wake-up alarms set by dispatchEvent and forwards ping (0) and connect (4)
	 * events to the handler, whose message codes equal these event types. The wake lock is held
	 * only while onReceive runs.
	 */
	private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				acquireLocked();
				if (ACTION_EVENT.equals(intent.getAction())) {
					// The token is rebuilt from the alarm's extras, and the handler ignores it
					// unless it equals curEvent.
					EventTimeToken token = new EventTimeToken(
							intent.getExtras());
					InternalLogUtil
							.i(TAG,
									"event receiver : type="
											+ token.type
											+ ", thread="
											+ Thread.currentThread()
													.getName());
					switch (token.type) {
					case 0:
					case 4: {
						Message.obtain(mConnectHandler, token.type, token)
								.sendToTarget();
					}
						break;
					default:
						break;
					}
				}
			} finally {
				releaseLocked();
			}
		}
	};

	/**
	 * 记录是否已经 收到 一次 防止
	 */
	private boolean dropStickyBroadcast = false;
	/**
	 * Restarts the connection when connectivity returns, and grants one extra start on the
	 * network-ready broadcast while oneMoreChance is set.
	 */
	private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {

		private static final String TAG = "NetworkChangeReceiver";
		private long mNetworkFlipping = 0;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (context != null) {
					try {
						ConnectivityManager cm = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						if (cm != null) {
							NetworkInfo info = cm.getActiveNetworkInfo();
							if (info != null && info.isConnected()) {
								// This is a forced restart; the start path drops the first such
								// request after each INITIATE.
								start(START_TYPE_NETWORK_RECOVER, true,
										mNetworkFlipping);
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			} else if (action.equals("com.zaltatro.android.action.network_has_ready")
					&& oneMoreChance) {
				InternalLogUtil.d(TAG, "network ready");
				// Cleared before starting, so this flag yields only one start until a forced
				// network recover sets it again.
				oneMoreChance = false;
				start(START_TYPE_ONE_MORE_CHANCE, false, 0);
			}
		}
	};

	/**
	 * Tracks the screen state as the ping mode. When the screen turns on, it pulls a still-pending
	 * event forward to run at once.
	 */
	private BroadcastReceiver mScreenOnOffReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
					|| Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				// Posted so that mPingMode and curEvent are changed only on the handler thread.
				mConnectHandler.post(new Runnable() {

					@Override
					public void run() {
						mPingMode = Intent.ACTION_SCREEN_ON.equals(intent
								.getAction()) ? MODE_ACITVE : MODE_SLEEP;
						InternalLogUtil.d(TAG, "screen on="
								+ (mPingMode == MODE_ACITVE));
						if (screenListener != null) {
							screenListener.onScreenOnOrOff(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
						}
						if (mPingMode == MODE_ACITVE && curEvent != null) {
							if (!curEvent.isHandle()) {
								InternalLogUtil.d(TAG, "event("
										+ curEvent.type
										+ "), quickly dispatch");
								// Cancels the scheduled alarm or message first, then re-dispatches
								// the same kind of event with zero delay. A start event keeps its
								// isFirst, start-type and force values.
								cancelEvent(curEvent);
								EventTimeToken token = null;
								if (curEvent instanceof StartEvent) {
									StartEvent startEvent = (StartEvent) curEvent;
									token = new StartEvent(
											startEvent.isFirst,
											startEvent.startType,
											startEvent.force,
											new EventTimeToken(startEvent.type, 0));
								} else {
									token = new EventTimeToken(curEvent.type, 0);
								}
								// Cleared so canSetCurEvent accepts the replacement without asking
								// the old event whether it may be followed.
								curEvent = null;
								dispatchEvent(token);
							}
						}
					}
				});

			}
		}
	};

	private PendingIntent pendingIntent;
	private AlarmManager mAlarmManager;
	private HandlerThread mKeepConnectThread;
	private WakeLockManager.KGWakeLocker mLock;
	private IScreenOnOffListener screenListener;
	private static final int MODE_ACITVE = 0;
	private static final int MODE_SLEEP = 1;
	/**
	 * Starts active. Only MODE_SLEEP, combined with no held wake lock, makes dispatchEvent use
	 * alarms.
	 */
	private long mPingMode = MODE_ACITVE;
	private IUserChangeListener userChangeListener;
	/**
	 * Start reasons carried by StartEvent. The START handler treats NETWORK_RECOVER specially;
	 * ONE_MORE_CHANCE and TOKEN_RECOVER come from the network receiver and from user changes.
	 */
	public static final int START_TYPE_ONLINE = 2;
	public static final int START_TYPE_NO_EXPECT = 4;
	public static final int START_TYPE_FIRST = 0;
	public static final int START_TYPE_NETWORK_RECOVER = 1;
	public static final int START_TYPE_ONE_MORE_CHANCE = 6;
	public static final int START_TYPE_TOKEN_RECOVER = 5;
	public static final int START_TYPE_USER_CLICK = 7;

	private static final int MAX_FREQUENCE = 4;
	private static final long INTERVAL_DEFAULT_DELAY_PULL = 10 * 60 * 1000;
	private static final int PAGE_INVALID = -1;

	private static final String ACTION_EVENT = "com.zaltatro.android.push.event";
	/**
	 * Values of the "_t" field. The acknowledgements reuse the push and tag values, so one number
	 * names both a server message and the client's reply to it.
	 */
	private static final int CMD_CONNECT_OR_USER_STATE = 1;
	private static final int CMD_PUSH = 2;
	private static final int CMD_TAG = 3;
	private static final int CMD_ACK_TAG = 3;
	private static final int CMD_ACK_PUSH = 2;
	private static final int CMD_CTRL = 4;
	private static final int MAX_CACHE = 50;

	/**
	 * Code returned by getRealTimePushState. It is 0 after a connect or a network recover;
	 * otherwise setState derives it from the failure code.
	 */
	private int mCurRealTimePushState = 0;
	private String mClientIP;
	private int mCheckFreqCount;
	/**
	 * Created in INITIATE, so isFrequently and STOP depend on INITIATE having run first.
	 */
	private HostBlack mHostBlack;
	/**
	 * The single pending event (start, ping or connect); handler cases ignore any event that is
	 * not this object.
	 */
	private EventTimeToken curEvent;
	/**
	 * Creates the worker HandlerThread and the handler that all later messages use, loads the
	 * initial user and pull interval from the runtime, and registers as a network-mode observer.
	 * No connection is made until INITIATE.
	 */
	private PushImpl(Context context) {
		mContext = context;
		mLock = WakeLockManager.getInstance().getLocker();
		long interval = KGPushAgent.get().runtime().getWebSocketInterval();
		pullInterval = interval <=0? INTERVAL_DEFAULT_DELAY_PULL : interval;
		mCurUser = new UserState(KGPushAgent.get().runtime()
				.getKuGouId(), KGPushAgent.get().runtime()
				.getKuGouToken(), 0);
		mKeepConnectThread = new HandlerThread("websocket-workthread");
		mKeepConnectThread.start();
		mConnectHandler = new ConnectHandler(mKeepConnectThread.getLooper());
		statManager = ExceptionStatManager.getInstance(mContext);
		mAlarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		NetModeControler.getInstance().addObserver(this);
		executor = Executors.newFixedThreadPool(THREAD_MAX_SIZE);
		//轮询
		mConnectHandler.sendEmptyMessageDelayed(ConnectHandler.POLL, QUICKLY_DELAY_PULL);
	}

	/**
	 * Double-checked lazy singleton; only the first caller's context is kept, and later arguments
	 * are ignored.
	 */
	public static PushImpl getInstance(Context context) {
		if (mInstance == null) {
			synchronized (PushImpl.class) {
				if (mInstance == null) {
					mInstance = new PushImpl(context);
				}
			}
		}
		return mInstance;
	}

	public ExceptionStatManager getExceptionStaticManager(){
		return this.statManager;
	}
	
	/**
	 * Runs a scheduled ping. Stale events are dropped, and pings are sent only in QuicklyRetryMode
	 * while connected. The connection is closed on the overall timeout or after three unanswered
	 * pings; otherwise the next check is scheduled before the frame is sent.
	 */
	private void handlePing(EventTimeToken event) {
		if (event == null || !event.equals(curEvent)) {
			InternalLogUtil.i(TAG, "handle PING abandon");
			return;
		}
		curEvent.setHandled(true);
		// 只有QuicklyState需求ping pong
		if (getStatus() != ConnectedState.STATE
				|| !(mCurRetryMode instanceof QuicklyRetryMode)) {
			InternalLogUtil.i(TAG, "handle PING abandon : state=" + getStatus()
					+ ", curRetryMode=" + (mCurRetryMode != null? mCurRetryMode.getType() : null));
			return;
		}
		InternalLogUtil.i(TAG, "ping next : failed(" + mPingFailed + ")");
		QuicklyRetryMode retryMode = (QuicklyRetryMode) mCurRetryMode;
		// firstTime is carried across re-scheduled pings, so this measures how long pongs have
		// been missing, with 5 s of slack beyond the policy's maximum interval.
		if (SystemClock.elapsedRealtime() - event.firstTime - 5000L > retryMode
				.getPingPongPolicy().maxPingInterval()) {
			mConnectHandler.removeMessages(ConnectHandler.CLOSE);
			Message
					.obtain(
							mConnectHandler,
							ConnectHandler.CLOSE,
							new CloseAction(
									CloseFrame.ABNORMAL_CLOSE,
									new SchduleTimeoutException(0,
											"ping超时"), null))
					.sendToTarget();
			return;
		}
		// The check runs before the increment below: sends take the count to 1, 2 and 3, and the
		// next run closes the connection instead of sending a fourth ping.
		if (mPingFailed == 3) {
			mConnectHandler.removeMessages(ConnectHandler.CLOSE);
			Message
					.obtain(
							mConnectHandler,
							ConnectHandler.CLOSE,
							new CloseAction(
									CloseFrame.ABNORMAL_CLOSE,
									new HeartbeatNoResponseException(
											"连续3次无法接收到PONG"), null))
					.sendToTarget();
			return;
		}
		// Scheduled before sending, so a missing pong still leads back here. With a smoothed RTT
		// of 350 ms, the next check comes after 2 × 350 + 2000 = 2700 ms. Passing firstTime keeps
		// the timeout window from restarting.
		delayPing(2 * mPingRTT + 2000L, event.firstTime);
		FramedataImpl1 pingFrame = new FramedataImpl1(Framedata.Opcode.PING);
		try {
			// onWebsocketPong parses a pong's payload text as an integer code for handlePong,
			// which treats 501 and 502 specially.
			pingFrame.setPayload(ByteBuffer.wrap(Charsetfunctions.utf8Bytes("200")));
			pingFrame.setFin(true);
			pingFrame.setTransferemasked(true);
		} catch (InvalidDataException e) {
			e.printStackTrace();
		}
		mPingTime = SystemClock.elapsedRealtime();
		try {
			// Send failures on a socket that is not connected are swallowed. The count below still
			// rises, so repeated failures end in the three-strike close.
			mClient.sendFrame(pingFrame);
		} catch (NotYetConnectedException e) {
		} catch (WebsocketNotConnectedException e) {
		}
		mPingFailed++;
	}

	/**
	 * Updates the round-trip estimate, clears the failure count and cancels the pending ping.
	 * Then, in QuicklyRetryMode only, it acts on the code taken from the pong payload.
	 */
	private void handlePong(int code) {
		if (getStatus() != ConnectedState.STATE) {
			InternalLogUtil.i(TAG, "handle PONG abandon : state=" + getStatus());
			return;
		}
		mPongTime = SystemClock.elapsedRealtime();
		long lastPingRTT = mPongTime - mPingTime;
		// A weighted average that favours the newest sample. An old value of 600 ms and a new
		// sample of 300 ms give 600/6 + 5*300/6 = 100 + 250 = 350 ms, using integer division.
		mPingRTT = mPingRTT / 6 + 5 * lastPingRTT / 6;
		mPingFailed = 0;
		cancelEvent(curEvent);
		if (mCurRetryMode instanceof QuicklyRetryMode) {
			QuicklyRetryMode retryMode = (QuicklyRetryMode) (mCurRetryMode);
			InternalLogUtil.i(TAG, "onWebsocketPong ：" + " lastPingRTT("
					+ (lastPingRTT) + "), pingRTT(" + mPingRTT + ")"
					+ ", page=" + retryMode.getPage() + ", code=" + code);
			// 502 closes into QuicklyFailedState(2), which setState does not report to the
			// listener as a quick-retry failure. 501 closes normally and sets no new state.
			if (code == 502) {
				mConnectHandler.removeMessages(ConnectHandler.CLOSE);
				Message.obtain(mConnectHandler, ConnectHandler.CLOSE,
						new CloseAction(CloseFrame.ABNORMAL_CLOSE, null,
								new QuicklyFailedState(2)))
						.sendToTarget();
			} else if (code == 501) {
				mConnectHandler.removeMessages(ConnectHandler.CLOSE);
				// 不在重连
				Message.obtain(mConnectHandler, ConnectHandler.CLOSE,
						new CloseAction(CloseFrame.NORMAL, null,
								null)).sendToTarget();
			} else {
				// Any other code is a healthy pong: the retry mode is told, and the next ping
				// follows the policy's interval as a fresh event.
				retryMode.onPong();
				delayPing(retryMode.getPingPongPolicy()
						.getPingInterval());
			}
		}
	}

	/**
	 * Handles network-mode notifications of type 2. Data 0 restarts, after 3 s, a connection that
	 * is neither closed nor connected. Data 1 closes an open connection with OfflineModeException,
	 * or moves any other non-closed state to FailedState(2, false).
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof NetModeControler) {
			NetModeControler.StateObject stateObject = (NetModeControler.StateObject) arg;
			int type = stateObject.getNotifyType();
			if (type == 2) {
				int newVal = (Integer) stateObject.getData();
				int oldState = getStatus();
				switch (newVal) {
				case 0: {
					InternalLogUtil.i(TAG, "online");
					if (oldState != ClosedState.STATE
							&& oldState != ConnectedState.STATE)
						start(START_TYPE_ONLINE, true, 3000L);
				}
					break;
				case 1: {
					InternalLogUtil.i(TAG, "offline");
					if (oldState == ConnectedState.STATE) {
						// Queued CLOSE messages are dropped first, so only this close request is
						// carried out.
						mConnectHandler.removeMessages(ConnectHandler.CLOSE);
						Message
								.obtain(
										mConnectHandler,
										ConnectHandler.CLOSE,
										new CloseAction(
												CloseFrame.ABNORMAL_CLOSE,
												new OfflineModeException(
														"离线模式"), null))
								.sendToTarget();
					} else if (oldState != ClosedState.STATE) {
						mConnectHandler.removeMessages(ConnectHandler.CLOSE);
						Message
								.obtain(
										mConnectHandler,
										ConnectHandler.CLOSE,
										new CloseAction(
												CloseFrame.ABNORMAL_CLOSE,
												null,
												new FailedState(
														2,
														false)))
								.sendToTarget();
					}
				}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Marks the event handled and removes whatever was scheduled for it: the PING or CONNECT
	 * message plus any alarm, or the START message. The alarm is cancelled through a matching
	 * PendingIntent (same action, request code 0), because PendingIntent matching ignores extras.
	 */
	private void cancelEvent(EventTimeToken event) {
		if (event == null)
			return;
		switch (event.type) {
		case 0: {
			event.setHandled(true);
			mConnectHandler.removeMessages(ConnectHandler.PING);
			if (mAlarmManager != null) {
				try {
					Intent intent = new Intent(ACTION_EVENT);
					pendingIntent = PendingIntent.getBroadcast(mContext,
							0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					mAlarmManager.cancel(pendingIntent);
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}
			break;
		case 4: {
			event.setHandled(true);
			mConnectHandler.removeMessages(ConnectHandler.CONNECT);
			if (mAlarmManager != null) {
				Intent intent = new Intent(ACTION_EVENT);
				pendingIntent = PendingIntent.getBroadcast(mContext, 0,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				if (pendingIntent != null) {
					mAlarmManager.cancel(pendingIntent);
				}
			}
		}
			break;
		case 5: {
			event.setHandled(true);
			mConnectHandler.removeMessages(ConnectHandler.START);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Makes the event current, or drops it if canSetCurEvent refuses, then schedules it so it
	 * reaches the handler with a message code equal to its type. Pings and connects wait on a
	 * wake-up alarm when the screen is off and no wake lock is held, and on a delayed handler
	 * message otherwise. Start events always use the handler.
	 */
	private void dispatchEvent(EventTimeToken event) {
		if(!canSetCurEvent(event)){
			return;
		}
		boolean isWakeLockHeld = WakeLockManager.getInstance().isHeld();
		switch (event.type) {
		case 0: {
			InternalLogUtil.i(TAG, "delayPing : mode=" + mPingMode
					+ ", isWakelockHeld=" + isWakeLockHeld + ", delay="
					+ event.delay);
			if (mPingMode == MODE_SLEEP && !isWakeLockHeld) {
				if (mAlarmManager != null) {
					Intent intent = new Intent(ACTION_EVENT);
					intent.putExtras(event.toBundle());
					pendingIntent = PendingIntent.getBroadcast(mContext, 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
					try {
						// Before KitKat, set() fires at the exact time. From KitKat on it may be
						// batched, so setExact keeps the event on time.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
									SystemClock.elapsedRealtime() + event.delay,
									pendingIntent);
						} else {
							mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
									SystemClock.elapsedRealtime() + event.delay,
									pendingIntent);
						}
					} catch (Exception e) {
						
						// If the alarm cannot be set, the event falls back to the handler timer,
						// which counts uptime and so pauses during deep sleep.
						Message pingMsg = new Message();
						pingMsg.what = event.type;
						pingMsg.obj = event;
						mConnectHandler.sendMessageDelayed(pingMsg, event.delay);
					}
				}
			} else {
				Message pingMsg = new Message();
				pingMsg.what = event.type;
				pingMsg.obj = event;
				mConnectHandler.sendMessageDelayed(pingMsg, event.delay);
			}
			break;
		}
		case 4: {
			if (mPingMode == MODE_SLEEP && !isWakeLockHeld) {
				try {
					// The wake lock covers the scheduling step; with zero delay, the connect goes
					// straight to the handler.
					acquireLocked();
					if(event.delay == 0){
						Message connectMsg = new Message();
						connectMsg.what = event.type;
						connectMsg.obj = event;
						mConnectHandler.sendMessageDelayed(connectMsg, event.delay);
						InternalLogUtil
								.i(TAG, "connect mode=" + mPingMode + ", delay="
										+ event.delay);
					} else if (mAlarmManager != null) {
						Intent intent = new Intent(ACTION_EVENT);
						intent.putExtras(event.toBundle());
						pendingIntent = PendingIntent.getBroadcast(mContext, 0,
								intent, PendingIntent.FLAG_UPDATE_CURRENT);
						try {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
								mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
										SystemClock.elapsedRealtime() + event.delay,
										pendingIntent);
							} else {
								mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
										SystemClock.elapsedRealtime() + event.delay,
										pendingIntent);
							}
						} catch (Exception e) {
							Message connectMsg = new Message();
							connectMsg.what = event.type;
							connectMsg.obj = event;
							mConnectHandler.sendMessageDelayed(connectMsg, event.delay);
						}
						InternalLogUtil
								.i(TAG, "connect mode=" + mPingMode + ", delay="
										+ event.delay);
					}
				} finally {
					releaseLocked();
				}

			} else {
				Message connectMsg = new Message();
				connectMsg.what = event.type;
				connectMsg.obj = event;
				mConnectHandler.sendMessageDelayed(connectMsg, event.delay);
				InternalLogUtil.i(TAG, "connect mode=" + mPingMode
						+ ", isWakeLockHeld=" + isWakeLockHeld + ", delay="
						+ event.delay);
			}
			break;
		}
		// Start events always run through the handler, whatever the screen state.
		case 5: {
			Message startMsg = new Message();
			startMsg.what = event.type;
			startMsg.obj = event;
			mConnectHandler.sendMessageDelayed(startMsg, event.delay);
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Reads the volatile state, so it may be called from any thread.
	 */
	public int getStatus() {
		return mCurState.getState();
	}

	public int getRealTimePushState() {
		InternalLogUtil.i(TAG, "getRealTimePushState : " + mCurRealTimePushState);
		return mCurRealTimePushState;
	}

	/**
	 * Counts rapid reconnects to the same host. Each attempt within 10 s of the previous request
	 * raises the count; at MAX_FREQUENCE (4) the host is blacklisted and the attempt refused. For
	 * example, four attempts, each under 10 s after the one before, raise the count to 1, 2, 3 and
	 * 4, and the fourth returns true. Switching back to a blacklisted host counts as frequent at
	 * once.
	 */
	private boolean isFrequently(String url) {
		String lastHost = NetworkUtil.getHostOfUrl(mUrl);
		String curHost = NetworkUtil.getHostOfUrl(url);
		long curTime = SystemClock.elapsedRealtime();
		boolean expired = mHostBlack.checkExpire(curTime, curHost);
		boolean isFrequently = false;
		// 黑名单host过期，重置计数
		if (expired)
			mCheckFreqCount = 0;
		// If either host is empty, nothing is counted and the attempt is never frequent.
		if (!TextUtils.isEmpty(curHost) && !TextUtils.isEmpty(lastHost)) {
			if (curHost.equals(lastHost)) {
				// Once the count reaches 4 it stops changing, so every later attempt to this host
				// stays frequent until HostBlack reports the entry expired.
				if (mCheckFreqCount < MAX_FREQUENCE) {
					long elapsedtime = SystemClock.elapsedRealtime()
							- connectRequestElapsedtime;
					// 至少10s过去了，重置计数
					if (elapsedtime > 10 * 1000) {
						mCheckFreqCount = 0;
					} else {
						mCheckFreqCount++;
					}
				}
				if (mCheckFreqCount == MAX_FREQUENCE) {
					isFrequently = true;
					if (!mHostBlack.contains(curHost)) {
						mHostBlack.add(curHost, curTime);
					}
				}
			} else {
				// host有切换，重置计数
				if (!mHostBlack.contains((curHost))) {
					mCheckFreqCount = 0;
				} else {
					// host 切换回来了， 并为黑名单host， 判定频繁重连
					isFrequently = true;
				}
			}
		}
		InternalLogUtil.d(TAG, " isFreq="+isFrequently + ", host="+curHost+", lastHost="+lastHost+", count="+mCheckFreqCount);
		return isFrequently;
	}

	/**
	 * Registers the retry mode for user changes and immediately pushes the current user to it.
	 */
	private void setUserChangeListener(IUserChangeListener listener) {
		this.userChangeListener = listener;
		if (userChangeListener != null)
			userChangeListener.update(mCurUser);
	}

	/**
	 * Registers the retry mode for screen changes and immediately tells it whether the screen is
	 * on.
	 */
	private void setScreenListener(IScreenOnOffListener listener) {
		this.screenListener = listener;
		if(screenListener != null){
			screenListener.onScreenOnOrOff(mPingMode == MODE_ACITVE);
		}
	}

	private long curEventSendTime;
	/**
	 * Returns strictly increasing send times even within one millisecond: two calls at 1000 ms
	 * yield 1000 and 1001. It is synchronized so concurrent callers never get the same value.
	 */
	private synchronized long eventSendTime(){
		long now = SystemClock.elapsedRealtime();
		curEventSendTime = now <= curEventSendTime? curEventSendTime+1 : now;
		return curEventSendTime;
	}
	
	/**
	 * An event becomes current only if it accepts the present state and retry mode and, when
	 * another event is pending, that event allows this one to follow. The accepted event is then
	 * stamped with a send time.
	 */
	private boolean canSetCurEvent(EventTimeToken event){
		boolean ret = false;
		if(event != null && event.canHandler(mCurState, mCurRetryMode)){
			if(curEvent == null || curEvent.canFollow(event, mCurState, mCurRetryMode)){
				ret = true;
				curEvent = event;
				event.send(eventSendTime());
			}
		}
		InternalLogUtil.i(TAG, "set Event("+event.type+") : succ="+ret+", curEvent="+ (curEvent != null? curEvent.type : -1));
		
		return ret;
	}
	/**
	 * Schedules a ping as a new type 0 event.
	 */
	public void delayPing(long delay) {
		EventTimeToken event = new EventTimeToken(
				0, delay);
		dispatchEvent(event);
	}

	/**
	 * Keeps the original firstTime, so handlePing's timeout spans the whole chain of re-scheduled
	 * pings.
	 */
	public void delayPing(long delay, long first) {
		EventTimeToken event = new EventTimeToken(
				0, delay, first);
		dispatchEvent(event);
	}

	/**
	 * Open only when the state machine says connected and the socket is open, so a socket that
	 * opened before the server's connect reply still counts as closed.
	 */
	private boolean isOpen() {
		boolean ret = getStatus() == ConnectedState.STATE
				&& mClient != null && mClient.isOpen();
		InternalLogUtil.i(TAG, "Push isOpen(" + ret + ")");
		return ret;
	}

	/**
	 * Posted so that mCurUser is replaced on the handler thread; null states are ignored.
	 */
	public void notifyUserChanged(final UserState state) {
		if (state != null) {
			mConnectHandler.post(new Runnable() {

				@Override
				public void run() {
					handleUserChange(state);
				}
			});
		}
	}

	/**
	 * Applies a different user. If the connection is waiting without connecting and with code 3, a
	 * forced TOKEN_RECOVER restart replaces the report; otherwise the new user is sent to the
	 * server and passed to the retry mode.
	 */
	private void handleUserChange(UserState state) {
		if (!mCurUser.equals(state)) {
			mCurUser = state;
			if (getStatus() == WaittingState.STATE) {
				WaittingState cur = (WaittingState) mCurState;
				if (!cur.isConnect()
						&& cur.getCode() == 3) {
					InternalLogUtil.i(TAG, "user change force start");
					start(START_TYPE_TOKEN_RECOVER, true, 0);
					return;
				}
			}
			reportUserState(mCurUser);
			if (userChangeListener != null) {
				userChangeListener.update(mCurUser);
			}
		}
	}

	/**
	 * Resets per-user state first, even when offline: pending tags are forgotten and the
	 * quick-retry page is invalidated. The user message is sent only on an open connection. The
	 * token, user type and syt fields go only with a non-zero uid, and the server's _t 1 reply is
	 * handled by connectedFirst.
	 */
	public void reportUserState(final UserState user) {
		InternalLogUtil.i(TAG, "user state changed : user=" + user.uid
				+ ", userType=" + user.userType);
		mLastTagMap.clear();
		if(this.mCurRetryMode instanceof  QuicklyRetryMode){
			QuicklyRetryMode mode = (QuicklyRetryMode)mCurRetryMode;
			mode.updatePage(PAGE_INVALID);
		}
		WebSocketClient client = mClient;
		if (client == null || !isOpen()) {
			return;
		}
		if (user != null) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("_t", CMD_CONNECT_OR_USER_STATE);
				obj.put("uid", user.uid);
				if (user.uid != 0) {
					obj.put("utype", (user.userType));
					obj.put("token", user.token);
					obj.put("syt", KGPushAgent.get().runtime()
							.getWebSocketSyt());
				}
				client.send(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NotYetConnectedException ne) {
			} catch (WebsocketNotConnectedException e) {
			}
		}
	}

	/**
	 * Concatenates code, type, data and the monotonic clock without separators: code 1, type 2 and
	 * data "x" at 5000 ms give "12x5000". Because of the time part, a resent tag gets a new ID, so
	 * late replies to the old ID are ignored.
	 */
	private String getTagRequestID(TagMessage tag) {// 生成唯一请求ID
		String requestID = "" + tag.getCode() + tag.getType() + tag.getData()
				+ SystemClock.elapsedRealtime();
		return requestID;
	}

	/**
	 * Type 1 subscribes and type 2 unsubscribes. Each request is posted to the handler thread, so
	 * it runs in order with the other handler work that reads mLastTagMap.
	 */
	public void subscribeTag(int code, String data, ITagOperationCallBack call) {
		final TagMessage tagMsg = new TagMessage(code,
				1, data, call);
		mConnectHandler.post(new Runnable() {

			@Override
			public void run() {
				sendTagMessage(tagMsg);
			}
		});
	}

	public void unsubscribeTag(int code, String data, ITagOperationCallBack call) {
		final TagMessage tagMsg = new TagMessage(code,
				2, data, call);
		mConnectHandler.post(new Runnable() {

			@Override
			public void run() {
				sendTagMessage(tagMsg);
			}
		});
	}

	/**
	 * Uses tag code 0; tagEnterGroup and tagOutGroup use code 1 with the same subscribe and
	 * unsubscribe types.
	 */
	public void tagSub(String tag, ITagOperationCallBack call) {
		final TagMessage tagMsg = new TagMessage(0,
				1, tag, call);
		mConnectHandler.post(new Runnable() {

			@Override
			public void run() {
				sendTagMessage(tagMsg);
			}
		});
	}

	public void tagUnSub(String tag, ITagOperationCallBack call) {
		final TagMessage tagMsg = new TagMessage(0,
				2, tag, call);
		mConnectHandler.post(new Runnable() {

			@Override
			public void run() {
				sendTagMessage(tagMsg);
			}
		});
	}

	public void tagEnterGroup(String data, ITagOperationCallBack call) {
		final TagMessage tagMsg = new TagMessage(1,
				1, data, call);
		mConnectHandler.post(new Runnable() {

			@Override
			public void run() {
				sendTagMessage(tagMsg);
			}
		});
	}

	public void tagOutGroup(String data, ITagOperationCallBack call) {
		final TagMessage tagMsg = new TagMessage(1,
				2, data, call);
		mConnectHandler.post(new Runnable() {

			@Override
			public void run() {
				sendTagMessage(tagMsg);
			}
		});
	}

	/**
	 * Records the tag as the pending request for its code, replacing and cancelling an unanswered
	 * earlier request with a different ID, and sends it only when connected. A sent request arms a
	 * 10 s TAG_TIMEOUT keyed by the TagMessage object, so the timeout can be removed when an
	 * answer or a replacement arrives.
	 */
	private void sendTagMessage(TagMessage tag) {
		TagMessage lastTag = mLastTagMap.get(tag.getCode());
		// A tag that is being resent is the same object as the stored one, so its IDs match and it
		// is not cancelled here.
		if (lastTag != null && !lastTag.getRequestID().equals(tag.getRequestID())
				&& !lastTag.isHandled()) {
			// 有相同订阅标签，取消上一个。
			try {
				InternalLogUtil.d(TAG, "sendTagMessage cannel lastTag="+lastTag);
				mLastTagMap.remove(tag.getCode());
				mConnectHandler.removeMessages(ConnectHandler.TAG_TIMEOUT, lastTag);
				lastTag.getCallBack().onCancelled();
			} catch (RemoteException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String requestID = getTagRequestID(tag);
		tag.setRequestID(requestID);
		tag.setIsHandled(false);
		mLastTagMap.put(tag.getCode(), tag);
		InternalLogUtil.i(TAG, "sendTagMessage : tag requestID(" + requestID + ")");
		// Unsent tags stay in mLastTagMap and are sent by connectedFirst after the next successful
		// connect.
		if (!isOpen()) {
			return;
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("_t", CMD_TAG);
			JSONObject msg = new JSONObject();
			msg.put("id", tag.getRequestID());
			msg.put("code", tag.getCode());
			msg.put("type", tag.getType());
			msg.put("data", tag.getData());

			obj.put("d", msg);
			mClient.send(obj.toString());
			Message timeoutMessage = new Message();
			timeoutMessage.what = ConnectHandler.TAG_TIMEOUT;
			timeoutMessage.arg1 = CMD_TAG;
			timeoutMessage.obj = tag;
			mConnectHandler.sendMessageDelayed(timeoutMessage, 10000L);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NotYetConnectedException e) {
		} catch (WebsocketNotConnectedException e) {
		}

	}

	/**
	 * Acknowledges all listed send numbers in one _t 2 message; nothing is sent or queued when the
	 * connection is not open.
	 */
	private void ackPushMessage(List<String> sendNumbers) {
		InternalLogUtil.i(TAG, "ack push message");
		JSONObject obj = new JSONObject();
		try {
			obj.put("_t", CMD_ACK_PUSH);
			obj.put("ids", new JSONArray(sendNumbers));
			if (isOpen()) {
				InternalLogUtil.i(TAG, obj.toString());
				mClient.send(obj.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NotYetConnectedException e) {
		} catch (WebsocketNotConnectedException e) {
		}
	}

	/**
	 * Reported only while connected; ON_CLOSE clears it.
	 */
	public String getClientIP(){
		return getStatus() == ConnectedState.STATE? mClientIP : null;
	}
	/**
	 * Set on the handler thread; a null listener leaves the previous one in place.
	 */
	public void register(final IRealTimePushListener listener) {
		mConnectHandler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					mRealTimePushListener = listener;
				}
			}
		});
	}

	/**
	 * Handles the server's _t 1 reply, which answers both the first connect and later user-state
	 * reports. A token error or status 0 closes the connection. Otherwise pending tags are resent
	 * and the state decides the rest: WaittingState becomes ConnectedState, ConnectedState only
	 * updates the quick-retry page, and any other state closes as invalid.
	 */
	private void connectedFirst(JSONObject obj, long latency) {
		// json code
		final int status = obj.optInt("status", -1);
		final int page = obj.optInt("page", PAGE_INVALID);
		final String clientip = obj.optString("clientip");
		final String error = obj.optString("error", "");
		final int maxSpeed = obj.optInt("max");
		final int minSpeed = obj.optInt("min");
		final int pingBase = obj.optInt("default");
		final boolean reset = obj.optInt("reset") == 1;
		final ConnectedCMDParams params = new ConnectedCMDParams(reset,
				pingBase, minSpeed, maxSpeed, error, clientip, page, status);
		InternalLogUtil.i(TAG, "connectedFirst & user change response message : "
				+ params + ", curState="+getStatus());
		if ("token error".equals(error)) {
			// 要求重新登录的状态
			mConnectHandler.removeMessages(ConnectHandler.CLOSE);
			Message
					.obtain(
							mConnectHandler,
							ConnectHandler.CLOSE,
							new CloseAction(
									CloseFrame.ABNORMAL_CLOSE,
									new IllegalArgumentException(
											"token error"), null))
					.sendToTarget();
		} else if (status == 0) {
			mConnectHandler.removeMessages(ConnectHandler.CLOSE);
			Message
					.obtain(
							mConnectHandler,
							ConnectHandler.CLOSE,
							new CloseAction(
									CloseFrame.ABNORMAL_CLOSE,
									new ServerException(
											"server 异常"), null))
					.sendToTarget();
		} else {
			// The resends are posted rather than run here because isOpen needs ConnectedState,
			// which is set later in this same handler message. Posting also keeps sendTagMessage
			// from changing the map while it is being iterated.
			InternalLogUtil.d(TAG, "connected need resend tag="
					+ mLastTagMap.size());
			// 这边得发给服务端了，不是getTag来获的了
			for (final TagMessage tagMessage : mLastTagMap.values()) 
				mConnectHandler.post(new Runnable() {
					
					@Override
					public void run() {
						sendTagMessage(tagMessage);	
					}
				});
			
			if (getStatus() == WaittingState.STATE) {
				// 成功连上服务端
				mPingRTT = SystemClock.elapsedRealtime() - mPingRTT;
				InternalLogUtil.i(TAG, "connected : pingRTT=" + mPingRTT + ", latency="+latency);
				mClientIP = params.clientIp;
				setState(new ConnectedState(params));
				mPingFailed = 0;
				mPongTime = SystemClock.elapsedRealtime();
				// The queued POLL message is removed once the connection is up.
				mConnectHandler.removeMessages(ConnectHandler.POLL);
				onNetQuality(mClient, true, latency, null);
			} else if (getStatus() == ConnectedState.STATE) {
				if (mCurRetryMode instanceof QuicklyRetryMode) {
					QuicklyRetryMode retryMode = (QuicklyRetryMode) mCurRetryMode;
					// 同服务器切换
					retryMode.updatePage(page);
				} else {
					InternalLogUtil.i(TAG, "valid retrymode");
				}
			} else {
				mConnectHandler.removeMessages(ConnectHandler.CLOSE);
				Message
						.obtain(
								mConnectHandler,
								ConnectHandler.CLOSE,
								new CloseAction(
										CloseFrame.ABNORMAL_CLOSE,
										new InvalidStateException(
												"invalid state"), null))
						.sendToTarget();

			}
		}

	}

	/**
	 * Delivers server pushes to the listener on the executor after duplicate filtering. Source
	 * type 1, which is set for messages read from this socket, is handled only while open, and
	 * type 2 only while not open. Messages for a uid other than the current user are acknowledged
	 * but not delivered.
	 */
	private void handlePushMessage(final UserMessage msg) {
		if (isOpen() && msg.getFromType() == 2
				|| !isOpen() && msg.getFromType() == 1) {
			InternalLogUtil.i(TAG, "handlePushMessage abandon for type miss");
			return;
		}

		final long uid = msg.getUid();
		int shouldDeliver = 0;
        // A negative uid never matches, so such messages are not delivered.
        if (uid >= 0 && uid == mCurUser.uid) {
            shouldDeliver = 0;
        } else {
            shouldDeliver = 1;
        }
		List<PushMessage> msgList = msg.getMessages();
		final List<PushMessage> pushMessageList = new ArrayList<PushMessage>();
		final List<String> sendNumbers = new ArrayList<String>();
		if (msgList != null && msgList.size() > 0) {
			for (int i = 0; i < msgList.size(); i++) {
				PushMessage temp = msgList.get(i);
				if (shouldDeliver == 0) {
					// Newest entries go in at index 0. When the list already holds 50 ids, the
					// oldest (last) is removed before inserting, so the size stays at MAX_CACHE.
					if (!cacheMsgId.contains(temp.getSendNumber())) {
						if (cacheMsgId.size() == MAX_CACHE) {
							cacheMsgId.remove(MAX_CACHE - 1);
						}
						cacheMsgId.add(0, temp.getSendNumber());
						pushMessageList.add(temp);
					} else if ("0".equals(temp.getSendNumber()) && msg.getFromType() == 2) {
						if (cacheMsgId.size() == MAX_CACHE) {
							cacheMsgId.remove(MAX_CACHE - 1);
						}
						cacheMsgId.add(0, temp.getSendNumber());
						pushMessageList.add(temp);
					}
				}
				// Every message is added to the ack list whether or not it is delivered, but acks
				// go out only for source type 1.
				sendNumbers.add(temp.getSendNumber());
			}
			if (sendNumbers.size() > 0 && msg.getFromType() == 1) {
				ackPushMessage(sendNumbers);
			}
			final boolean canExecute = executor != null && !executor.isShutdown();
			InternalLogUtil.i(TAG, "onPushMessage : msgList=" + pushMessageList
					+ ", canExecute=" + canExecute+ ", type="+msg.getFromType()+",listener:"+mRealTimePushListener);
			if (pushMessageList.size() > 0 && canExecute) {
				// The listener is captured now, so the task uses the one registered at this
				// moment.
				final IRealTimePushListener listener = mRealTimePushListener;
				executor.execute(new Runnable() {
					
					@Override
					public void run() {
						if(listener != null){
							try{
								listener.onPushMessage(pushMessageList, uid, msg.getFromType());
							}catch(Exception e){}
						}
					}
				});
			}
		}
	}

	/**
	 * Matches a _t 3 reply by ID to the pending request for its code, cancels that request's
	 * timeout and marks it handled. It then reports success (status 1) or the error text on the
	 * executor. Replies with unknown or outdated IDs are only logged.
	 */
	private void handleTagResponseMsg(JSONObject res) {
		JSONObject data = res.optJSONObject("d");
		if (data == null) {
			return;
		}
		String id = data.optString("id", "");
		final int code = data.optInt("code", 0);
		final int type = data.optInt("type", 0);
		final int status = data.optInt("status", 0);
		final String error = data.optString("error", "");
		final TagMessage tagMessage = mLastTagMap.get(code);
		if (tagMessage != null && id.equals(tagMessage.getRequestID())) {
			mConnectHandler.removeMessages(ConnectHandler.TAG_TIMEOUT, tagMessage);
			tagMessage.setIsHandled(true);
			InternalLogUtil.d(TAG, "handleTagResponseMsg handle tag="+tagMessage);
			if(executor != null && !executor.isShutdown()){
				executor.execute(new Runnable() {
					
					@Override
					public void run() {
						try {
							tagMessage.getCallBack().onTagResponsed(
									status == 1, status == 1 ? null : error);
						} catch (RemoteException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else {
			InternalLogUtil.d(TAG, "handleTagResponseMsg cannel for tagid="+id);
		}
	}

	/**
	 * Handles control messages, and only type 1 (server switch) acts. The type may arrive as a
	 * number or as a numeric string; anything unreadable stays -1 and is ignored.
	 */
	private void handleServerSwitch(JSONObject obj) {
		JSONObject data = obj.optJSONObject("d");
		if (data == null) {
			return;
		}
		int type = data.optInt("type", -1);
		if (type == -1) {// 兼容老字段类型
			try {
				type = Integer.valueOf(data.optString("type", "-1"));
			} catch (Exception e1) {
			}
		}
		if (type == -1) {
			return;
		}
		if (type == 1) {
			// 切换服务器
			JSONArray arr = data.optJSONArray("data");
			List<String> urls = new ArrayList<String>();
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.optJSONObject(i);
					if (item == null)
						continue;
					String host = item.optString("host", "");
					int port = item.optInt("port", 0);
					// A host h with port 8080 becomes "h:8080"; port 0 or a missing port leaves
					// the host alone.
					host = host + (port == 0 ? "" : (":" + port));
					urls.add(host);
				}
			}
			// The target list travels inside SwitchServerException, so it reaches the retry mode
			// through mError when ON_CLOSE runs.
			mConnectHandler.removeMessages(ConnectHandler.CLOSE);
			Message
					.obtain(
							mConnectHandler,
							ConnectHandler.CLOSE,
							new CloseAction(
									CloseFrame.ABNORMAL_CLOSE,
									new SwitchServerException("切换服务器", urls),
									null)).sendToTarget();
		}
	}

	/**
	 * Every start request passes through here and runs on the handler thread as a StartEvent of
	 * type 5 with the given delay.
	 */
	private void start(final boolean isFirst, final int type,
			final boolean force, final long delay) {
		mConnectHandler.post(new Runnable() {

			@Override
			public void run() {
				// Registering the connectivity receiver in INITIATE replays its current broadcast,
				// so the first recover request after each INITIATE is dropped; STOP resets the
				// flag.
				if (type == START_TYPE_NETWORK_RECOVER && !dropStickyBroadcast) {
					// 启动时会发送粘性广播
					dropStickyBroadcast = true;
					InternalLogUtil.d(TAG, " drop sticky network broadcast");
					return;
				}
				StartEvent event = new StartEvent(isFirst, type, force,
						new EventTimeToken(5, delay));
				dispatchEvent(event);
			}
		});
	}

	public void start(int type, boolean force, long delay) {
		start(false, type, force, delay);
	}

	/**
	 * Public entry point. It cancels a queued STOP and queues INITIATE, so whichever of start and
	 * close is called later wins; INITIATE does nothing unless the state is ClosedState.
	 */
	public synchronized void start(boolean isSwitchIP42) {
		InternalLogUtil.i(TAG, "start call switchIP42="+isSwitchIP42);
		mInTestEnv = isSwitchIP42;
		mConnectHandler.removeMessages(ConnectHandler.STOP);
		mConnectHandler.sendEmptyMessage(ConnectHandler.INITIATE);
	}
	
	/**
	 * Like start, but INITIATE is delayed while a queued STOP is removed at once.
	 */
	public synchronized void delayStart(long delay, boolean isSwitchIP42){
		InternalLogUtil.i(TAG, "start call delay="+delay+" start call switchIP42="+isSwitchIP42);
		mInTestEnv = isSwitchIP42;
		mConnectHandler.removeMessages(ConnectHandler.STOP);
		mConnectHandler.sendEmptyMessageDelayed(ConnectHandler.INITIATE, delay);
	}
	
	public boolean isInTestEnv(){
		return mInTestEnv;
	}
	/**
	 * Installs the retry mode and registers it for user and screen updates, which immediately
	 * pushes the current user and screen state to it. Passing null clears it without notifying
	 * anything.
	 */
	public void setCurRetryMode(AbstractRetryMode retryMode) {
		InternalLogUtil.i(TAG, "Cur RetryMode("+(retryMode != null?retryMode.getType() : null)+")");
		mCurRetryMode = retryMode;
		if (mCurRetryMode != null) {
			setUserChangeListener(mCurRetryMode);
			setScreenListener(mCurRetryMode);
		}
	}

	/**
	 * Schedules a connect attempt as a type 4 event.
	 */
	public void connect(long delay) {
		EventTimeToken event = new EventTimeToken(
				4, delay);
		dispatchEvent(event);
	}

	/**
	 * Runs a scheduled connect. Stale events are dropped, a quick retry that fires late fails, and
	 * a missing URL triggers a restart. Too-frequent reconnects are refused through a synthetic
	 * ON_CLOSE; otherwise a new client is opened whose callbacks post back to the handler.
	 */
	private void connect(EventTimeToken event) {
		if(event == null || !event.equals(curEvent)){
			InternalLogUtil.i(TAG, "handle CONNECT abandon");
			return;
		}
		curEvent.setHandled(true);
		if (mCurRetryMode != null
				&& mCurRetryMode instanceof QuicklyRetryMode) {
			// A quick retry that runs more than 5 s past its due time gives up. Sent at T with a
			// 3000 ms delay and run at T+9000, it gives 9000 − 5000 = 4000 > 3000, so the state
			// becomes QuicklyFailedState(0).
			if (SystemClock.elapsedRealtime() - event.sendTime - 5000L > event.delay) {
				setState(new QuicklyFailedState(0));
				return;
			}
		}
		if (mCurRetryMode == null || TextUtils.isEmpty(mCurRetryMode.getUrl())) {
			InternalLogUtil.i(TAG, "empty url");
			start(START_TYPE_NO_EXPECT, true, 0);
			return;
		}
		try {
			final String url = mCurRetryMode.getUrl();
			boolean isFrequently = isFrequently(url);
			if (isFrequently) {
				// The refusal goes through the normal ON_CLOSE path with the current client, so
				// the retry mode treats it like any other close; mUrl and the request times stay
				// unchanged.
				CloseDetail detail = new CloseDetail(ConnectionErrorDes.CODE_CONN_FREQ, 
						null, false, 0, null, mClient);
				Message msg = Message.obtain(mConnectHandler, ConnectHandler.ON_CLOSE);
				msg.obj = detail;
				msg.sendToTarget();
				return;
			}
			mUrl = url;
			// The request time is kept in mPingRTT until connectedFirst turns it into the connect
			// round trip.
			mPingRTT = SystemClock.elapsedRealtime();
			connectRequestTime = System.currentTimeMillis();
			connectRequestElapsedtime = SystemClock.elapsedRealtime();
			InternalLogUtil.i(TAG, "connect url=" + mUrl);
			// Each attempt gets a new client. Its callbacks run off the handler thread and only
			// post messages that carry this client, so the handler can ignore callbacks from
			// clients that have since been replaced.
			mClient = (new WebSocketClient(new URI(mUrl), new Draft_17(), null, mCurRetryMode.getTimeout()) {

				private Exception error;
				private long latency;

				@Override
				public void onOpen(ServerHandshake handshakedata, long latency) {
					// Only records the handshake latency; the state stays waiting until the
					// server's _t 1 reply arrives.
					this.latency = latency;
					InternalLogUtil.i(TAG, "onOpen : " + handshakedata.getHttpStatusMessage()
							+ ", latency="+latency);
					error = null;
				}

					@Override
					public void onWebsocketPong(WebSocket conn,
							Framedata f) {
	
						if(isRightPong(f)){
							Message msg = Message.obtain(mConnectHandler,
									ConnectHandler.PONG);
							try {
								// The pong payload text must parse as an integer; otherwise the
								// catch logs the failure and the pong is dropped.
								msg.arg1 = Integer.valueOf(new String(f
										.getPayloadData().array()));
								msg.obj = this;
								msg.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							InternalLogUtil.i(TAG, "onWebsocketPong ："+"Pong data error");
						}
					}

				@Override
				public void onMessage(String s) {
					InternalLogUtil.i(TAG, "onMessage : s = " + s);
					try {
						if (!TextUtils.isEmpty(s)) {
							final JSONObject json = new JSONObject(s);
							int type = json.optInt("_t", -1);
							// Routes by "_t". Each known type is handed to the handler thread, and
							// unknown types are ignored.
							switch (type) {
							case CMD_CONNECT_OR_USER_STATE: {
								Message msg = new Message();
								msg.what = ConnectHandler.ON_CONNECTED;
								msg.obj = new ConnectedDetail(json, latency, this);
								mConnectHandler.sendMessage(msg);
							}
								break;
							case CMD_PUSH: {
								final UserMessage pushMsg = UserMessage
										.fromJson(json);
								// Marks the message as coming from this socket, which
								// handlePushMessage requires while the connection is open.
								pushMsg.setFromType(1);
								mConnectHandler.post(new Runnable() {
									public void run() {
										handlePushMessage(pushMsg);
									}
								});
							}
								break;
							case CMD_CTRL: {
								mConnectHandler.post(new Runnable() {
									@Override
									public void run() {
										handleServerSwitch(json);
									}
								});
							}
								break;
							case CMD_TAG: {
								mConnectHandler.post(new Runnable() {
									@Override
									public void run() {
										handleTagResponseMsg(json);
									}
								});
							}
								break;
							default:
								break;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();

					}

				}

				@Override
				public void onClose(int code, String reason,
						boolean remote, long latency) {
					// Carries the error stored by onError, so the handler sees both the close code
					// and any failure that came before it.
					CloseDetail detail = new CloseDetail(code, reason,
							remote, latency, this.error, this);
					Message msg = Message.obtain(mConnectHandler,
							ConnectHandler.ON_CLOSE);
					msg.obj = detail;
					msg.sendToTarget();
				}

				@Override
				public void onError(Exception ex) {
					InternalLogUtil.i(TAG, "onError : " + ex.getMessage());
					// Only stored here; the close that follows reports it.
					this.error = ex;
				}
			});
			mClient.connect();
		} catch (Exception e) {
			InternalLogUtil.e(TAG, Log.getStackTraceString(e));
		}catch(Error e){
			InternalLogUtil.e(TAG, Log.getStackTraceString(e));
		}
	}

	public String getWebsocketRemoteIp() {
		if (mClient != null) {
			return mClient.getRemoteSocketIp();
		} else {
			return null;
		}
	}
	private boolean isRightPong(final Framedata pongdata) {
		return true;
	}

	/**
	 * Applies the new state, when one is given, before closing. It stores the error for ON_CLOSE
	 * and blocks the handler thread for up to 15 s while the client closes.
	 */
	private void close(final int code, final Exception error,
			final IConnectState state) {
		InternalLogUtil.i(TAG, "close : code=" + code + ", error="
				+ (error != null ? error.getMessage() : error)
				+ " , state=" + (state != null ? state.getState() : state));
		if (state != null) {
			setState(state);
		}
		if (mClient == null) {
			return;
		}
		if(error != null){
			mError = error;
		}
		try {
			mClient.closeBlocking(15000L);
		} catch (InterruptedException e) {
			InternalLogUtil.i(TAG, e.getMessage());
		}
	}

	/**
	 * Public entry point. It cancels a queued INITIATE and queues STOP, which is ignored in
	 * ClosedState.
	 */
	public synchronized void close() {
		InternalLogUtil.i(TAG, "close call");
		mConnectHandler.removeMessages(ConnectHandler.INITIATE);
		mConnectHandler.sendEmptyMessage(ConnectHandler.STOP);
	}
	
	public synchronized void delayClose(long delay){
		InternalLogUtil.i(TAG, "close call delay="+delay);
		mConnectHandler.removeMessages(ConnectHandler.INITIATE);
		mConnectHandler.sendEmptyMessageDelayed(ConnectHandler.STOP, delay);
	}

	/**
	 * Can block the calling thread for up to 120 s in total.
	 */
	private void shutdownAndAwaitTermination(ExecutorService pool) {
		pool.shutdown(); // Disable new tasks from being submitted
		try {
			// Wait a while for existing tasks to terminate
			if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
				pool.shutdownNow(); // Cancel currently executing tasks
				// Wait a while for tasks to respond to being cancelled
				if (!pool.awaitTermination(60, TimeUnit.SECONDS))
					InternalLogUtil.e(TAG, "Pool did not terminate");
			}
		} catch (InterruptedException ie) {
			// (Re-)Cancel if current thread also interrupted
			pool.shutdownNow();
			// Preserve interrupt status
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Stores the new state and reports it. Listener callbacks run on the executor with the
	 * listener captured now, while the retry mode is called directly on this thread. The casts tie
	 * codes 4, 1, 5, 6 and 3 to ConnectedState, ClosedState, QuicklyFailedState, FailedState and
	 * WaittingState; code 2 only notifies onConnecting.
	 */
	public void setState(final IConnectState state) {
		InternalLogUtil.i(TAG, "curState=" + state.getState());
		mCurState = state;
		switch (state.getState()) {
		case 4: {
			final ConnectedState connectedState = (ConnectedState) state;
			int lastRealTimePushState = mCurRealTimePushState;
			// A successful connect resets the reported code and cancels any pending delayed
			// failure report.
			mCurRealTimePushState = 0;
			failCodeDelaying = false;
			mConnectHandler.removeMessages(ConnectHandler.FAIL_CODE_DELAY);
			InternalLogUtil.i(TAG, "set FailState : lastRealTimePushState=" + lastRealTimePushState
					+", curRealTimePushState=" + mCurRealTimePushState);
			if(executor != null && !executor.isShutdown()){
				final IRealTimePushListener listener = mRealTimePushListener;
				executor.execute(new Runnable() {
					
					@Override
					public void run() {
						if(listener != null){
							try {
								listener.freshRealTimePushState(-1);
								listener.onConnected();
							} catch (Exception e) {
								e.printStackTrace();
							}
						
						}
					}
				});
			}
			if (mCurRetryMode != null)
				mCurRetryMode.onConnected(connectedState.params);
		}
			break;
		case 1: {
			final ClosedState closedState = (ClosedState) state;
			if(executor != null && !executor.isShutdown()){
				final IRealTimePushListener listener = mRealTimePushListener;
				executor.execute(new Runnable() {
					
					@Override
					public void run() {
						if(listener != null){
							try {
								listener.onStoped(closedState.getCode(), closedState.getReason());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			if(mCurRetryMode != null)
				mCurRetryMode.onClosed(closedState.getCode(), closedState.getReason(), closedState.isRemote());
			// Closing drops the retry mode and the pending event, so events scheduled earlier no
			// longer match curEvent.
			setCurRetryMode(null);
			curEvent = null;
		}
			break;
		case 2: {
			if(executor != null && !executor.isShutdown()){
				final IRealTimePushListener listener = mRealTimePushListener;
				executor.execute(new Runnable() {
					
					@Override
					public void run() {
						if(listener != null){
							try{
								listener.onConnecting();
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
			break;
		case 5: {
			final QuicklyFailedState quicklyFailedState = (QuicklyFailedState) state;
			// Code 2 (from a pong carrying 502) is not reported to the listener but still reaches
			// the quick retry mode.
			if (quicklyFailedState.getCode() != 2) {
				if(executor != null && !executor.isShutdown()){
					final IRealTimePushListener listener = mRealTimePushListener;
					executor.execute(new Runnable() {
						
						@Override
						public void run() {
							if(listener != null){
								try{
									listener.onQuicklyRetryFailed();
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			}
			if (mCurRetryMode != null && mCurRetryMode instanceof QuicklyRetryMode) {
				((QuicklyRetryMode) mCurRetryMode).onQuicklyRetryFailed(
						quicklyFailedState.getCode(), quicklyFailedState.getPrefServers());
			}
		}
			break;
		case 6: {
			final FailedState failedState = (FailedState) state;
			int failCode = failedState.getCode();
			int lastRealTimePushState = mCurRealTimePushState;
			final int curRealTimePushState;
			// Failure codes 2, 3, 5, 1 and 4 map to reported codes 1, 5, 4, 3 and 2; any other
			// code keeps the previous reported code.
			if(failCode == 2){
				curRealTimePushState = 1;
			} else if(failCode == 3){
				curRealTimePushState = 5;
			} else if(failCode == 5){
				curRealTimePushState = 4;
			} else if(failCode == 1){
				curRealTimePushState = 3;
			} else if(failCode == 4){
				curRealTimePushState = 2;
			} else{
				curRealTimePushState = lastRealTimePushState;
			}
			InternalLogUtil.i(TAG, "set FailState : lastRealTimePushState=" + lastRealTimePushState);
			// Reported code 5 is not applied at once. A FAIL_CODE_DELAY carrying it is queued for
			// 20 s × 24 = 480 s, and only when none is already pending. A connect, or a forced
			// network-recover start, before then removes it.
			if(curRealTimePushState == 5){
				if(!mConnectHandler.hasMessages(ConnectHandler.POLL)) 
					mConnectHandler.sendEmptyMessage(ConnectHandler.POLL);
				if(!failCodeDelaying){
					Message msg = new Message();
					msg.what = ConnectHandler.FAIL_CODE_DELAY;
					msg.arg1 = curRealTimePushState;
					failCodeDelaying = true;
					mConnectHandler.sendMessageDelayed(msg, QUICKLY_DELAY_PULL*24);
					InternalLogUtil.i(TAG, "set FailState : delay code="+curRealTimePushState);
				}
				
			}else{
				mCurRealTimePushState = curRealTimePushState;
				InternalLogUtil.i(TAG, "set FailState : curRealTimePushState=" + mCurRealTimePushState);
			}
			// The listener hears about every failure immediately, even when the reported code is
			// delayed.
			if(executor != null && !executor.isShutdown()){
				final IRealTimePushListener listener = mRealTimePushListener;
				executor.execute(new Runnable() {
					
					@Override
					public void run() {
						if(listener != null){
							try{
								listener.freshRealTimePushState(-1);
								listener.onFailed(failedState.getCode(), failedState.isEnableRetry());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			if (mCurRetryMode != null) {
				mCurRetryMode.onFailed(failedState.getCode(),
						failedState.isEnableRetry());
			}
		}
			break;
		case 3: {
			WaittingState waittingState = (WaittingState) state;
			if (mCurRetryMode != null) {
				mCurRetryMode.onWaitting(waittingState.isConnect());
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps the shared wake locker; every acquire here is paired with a release in a finally
	 * block.
	 */
	private void acquireLocked() {
		InternalLogUtil.i(TAG, "ack wake lock");
		mLock.lock();
	}

	private void releaseLocked() {
		InternalLogUtil.i(TAG, "release wake lock");
		mLock.unlock();
	}

	/**
	 * Forgets the singleton, so the next getInstance builds a fresh instance with its own worker
	 * thread.
	 */
	public void releaseInstance() {
		mInstance = null;
	}

	/**
	 * Runs the connection work on the worker thread. PING, CONNECT and START equal the event types
	 * 0, 4 and 5, so dispatchEvent and the alarm receiver use the event type directly as the
	 * message code.
	 */
	public class ConnectHandler extends Handler{
		
		public static final int START = 5; 
		public static final int PING = 0;
		public static final int CONNECT = 4;
		public static final int PONG = 1;
		public static final int CLOSE = 6;
		public static final int ON_CLOSE = 7;
		public static final int ON_CONNECTED = 8;
		public static final int TAG_TIMEOUT = 9;
		public static final int FAIL_CODE_DELAY = 10;
		public static final int POLL = 11;
		public static final int INITIATE = 12;
		public static final int STOP = 13;
		public ConnectHandler(Looper looper) {
			super(looper);
			
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Runs only from ClosedState. It resets the host blacklist and the frequency count,
			// registers the screen, network and alarm receivers, and then queues the first start.
			case INITIATE:{
				if(!(mCurState instanceof ClosedState)){
					InternalLogUtil.i(TAG, "active start refused for !ClosedState");
			
					return ;
				}
				// Each session gets a new blacklist whose entries last pullInterval.
				mHostBlack = new HostBlack(pullInterval);
				mCheckFreqCount = 0;
				IntentFilter screenFilter = new IntentFilter();
				screenFilter.addAction(Intent.ACTION_SCREEN_ON);
				screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
				BroadcastUtil.registerSysReceiver(mScreenOnOffReceiver, screenFilter);
				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				filter.addAction("com.zaltatro.android.action.network_has_ready");
				BroadcastUtil.registerMultiReceiver(mNetworkChangeReceiver, filter);
				IntentFilter mEventFiter = new IntentFilter(ACTION_EVENT);
				BroadcastUtil.registerReceiver(mEventReceiver, mEventFiter);
				start(true,START_TYPE_FIRST, false, 0);
			}
				break;
				//主动关闭websocket client
			case STOP:{
				InternalLogUtil.i(TAG, "active close");
				// Refused in ClosedState, so receivers are unregistered only after INITIATE has
				// registered them.
				if(mCurState != null && mCurState instanceof ClosedState){
					InternalLogUtil.i(TAG, "active close refused for ClosedState");
				
					return ;
				}
				mHostBlack.clear();
				dropStickyBroadcast = false;
				BroadcastUtil.unregisterSysReceiver(mScreenOnOffReceiver);
				BroadcastUtil.unregisterMultiReceiver(mNetworkChangeReceiver);
				BroadcastUtil.unregisterReceiver(mEventReceiver);
				mConnectHandler.removeMessages(ConnectHandler.CLOSE);
				mConnectHandler.removeMessages(ConnectHandler.CONNECT);
				// The normal close moves straight to ClosedState, and setState then drops the
				// retry mode and curEvent.
				Message.obtain(mConnectHandler, ConnectHandler.CLOSE,
						new CloseAction(CloseFrame.NORMAL, null,
								new ClosedState(CloseFrame.NORMAL, ConnectionErrorDes.getDefaultReason(CloseFrame.NORMAL), false)))
						.sendToTarget();
				if(!mConnectHandler.hasMessages(ConnectHandler.POLL))
					mConnectHandler.sendEmptyMessage(ConnectHandler.POLL);
			}
				break;
				// 执行websocket 连接
			case START:
				// Runs a start event that is still current. For a non-first start, the old client
				// is closed and its queued callbacks are flushed. A fresh SwitchServerRetryMode is
				// then installed, and the state becomes waiting or, with no network,
				// FailedState(2, false).
				StartEvent startEvent = (StartEvent) msg.obj;
				InternalLogUtil.i(TAG, "start startEvent="+startEvent + ", curState="+getStatus());
				if(startEvent == null || !startEvent.equals(curEvent)){
					InternalLogUtil.i(TAG, "handle START abandon");
					return;
				}
				curEvent.setHandled(true);
				// Only a forced network-recover start cancels a delayed failure report and arms
				// the one extra start on network-ready.
				if(startEvent.force && startEvent.startType == START_TYPE_NETWORK_RECOVER){
					mConnectHandler.removeMessages(ConnectHandler.FAIL_CODE_DELAY);
					oneMoreChance = true;
				}
				if(startEvent.isFirst){
					setState(new InitState());
				}
				if(startEvent.startType == START_TYPE_NETWORK_RECOVER) {
					mCurRealTimePushState = 0;
					if (executor != null && !executor.isShutdown()) {
						final IRealTimePushListener listener = mRealTimePushListener;
						executor.execute(new Runnable() {

							@Override
							public void run() {
								if (listener != null) {
									try {
										listener.freshRealTimePushState(-1);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
					}
				}
				
				InternalLogUtil.i(TAG, "active start");
				
				if(!startEvent.isFirst){
					removeMessages(ConnectHandler.CLOSE);
					// Cancels the start event itself, which was marked handled above, so no START
					// message remains queued for it.
					cancelEvent(curEvent);
					if (mCurState instanceof WaittingState
							&& mCurRetryMode != null
							&& !mCurRetryMode.getPersisMode()) {
						// The retry mode is cleared before close, so the state that close sets is
						// not passed to the mode being replaced. A non-persistent mode that is
						// still waiting ends in QuicklyFailedState(3).
						setCurRetryMode(null);
						close(CloseFrame.ABNORMAL_CLOSE, null,
								new QuicklyFailedState(3));
					} else {
						setCurRetryMode(null);
						close(CloseFrame.ABNORMAL_CLOSE, null,
								new InitState());
					}
				}
				// Cleared after the blocking close, so callbacks from the old client no longer
				// match mClient.
				mClient = null;
				setCurRetryMode(new SwitchServerRetryMode(CommonServiceUtil
						.getAckWSAddress(), CommonServiceUtil
						.getAckLCAddress(), PushImpl.this));
				if (!NetworkUtil.isNetworkConected(KGPushAgent.get()
						.getApplication())) {
					InternalLogUtil.i(TAG, "is offlinemode=true");
					setState(new FailedState(2, false));
				} else {
					setState(new WaittingState(
							0, true));
				}
				if(!startEvent.isFirst){
					// Drops the old client's callbacks that were queued during the blocking close.
					removeMessages(ConnectHandler.ON_CLOSE);
					removeMessages(ConnectHandler.PONG);
					removeMessages(ConnectHandler.ON_CONNECTED);
					removeMessages(ConnectHandler.START);
				}

				break;
				//执行断开连接逻辑
			case CLOSE:{
				// Ignored once closed. Otherwise the CloseAction is unpacked and the connection is
				// closed, with the state changed first when one is supplied.
				if(getStatus() == ClosedState.STATE){
					InternalLogUtil.i(TAG, "CLOSE abandon for ClsoedState");
					return;
				}
				CloseAction action = (CloseAction) msg.obj;
				int code = action.code;
				Exception e = action.error;
				IConnectState state = action.state;
				close(code, e, state);
			}
				break;
				//建立websocket连接
			case CONNECT:
				connect((EventTimeToken)msg.obj);
				break;
				//处理pong事件（心电机制），防联网状态断开
			case PONG:{
				// Only pongs from the current client count.
				if(mClient == null || msg.obj != mClient){
					return;
				}
				handlePong(msg.arg1);
				break;
			}
			case PING:{
				handlePing((EventTimeToken)msg.obj);
				break;
			}
			case ON_CONNECTED: {
				if(mClient == null || mClient != ((ConnectedDetail)msg.obj).client){
					return;
				}
				ConnectedDetail detail = (ConnectedDetail) msg.obj;
				connectedFirst(detail.json, detail.latency);
			}
				break;
				//连接关闭回调
			case ON_CLOSE:{
				// Handles the close of the current client while waiting or connected. It
				// normalises the code and reason, lets the retry mode decide what happens next,
				// and then resets the per-connection fields.
				CloseDetail detail = (CloseDetail) msg.obj;
				if(mClient != detail.client){
					return;
				}
				if(getStatus() != WaittingState.STATE 
						&& getStatus() != ConnectedState.STATE){
					return;
				}
				int closeCode = detail.code;
				String reason = detail.reason;
				boolean remote = detail.remote;
				mError = detail.e != null? detail.e : mError;
				String netNameLast = NetworkUtil.getCurrentNetworkName(mContext);
                // With no usable network, the code is replaced by CODE_NETWORK_UNKOWN and the
                // error is dropped.
                if (("unknown".equals(netNameLast) || "nonetwork".equals(netNameLast))) {
                	mCheckFreqCount = 0;
					mError = null;
					closeCode = ConnectionErrorDes.CODE_NETWORK_UNKOWN;
                }
                // Reason choice: the default text for the code is used first. A normal close
                // prefers the server's reason, and otherwise a JSON reason's "error" field
                // replaces it. A non-JSON reason containing "html" becomes CODE_NETWORK_INVALID,
                // and the result is cut to 100 characters.
                String defaultReason = ConnectionErrorDes.getDefaultReason(closeCode);
                String closeScene = !TextUtils.isEmpty(defaultReason) ? defaultReason : reason;
                try {
                	if(closeCode == CloseFrame.NORMAL){
                		closeScene = !TextUtils.isEmpty(reason)?reason : defaultReason;
                	}else if(!TextUtils.isEmpty(reason)){
                		JSONObject json = new JSONObject(reason);
                		closeScene = json.optString("error", closeScene);
                	}
                } catch (JSONException e) {
                	InternalLogUtil.i(TAG, "onClose reason is not json");
                	String temp = reason.toLowerCase();
                	if(!TextUtils.isEmpty(temp) && temp.contains("html")){
                		closeCode = ConnectionErrorDes.CODE_NETWORK_INVALID;
                		closeScene = reason;
                	}
				} finally{
					closeScene = !TextUtils.isEmpty(closeScene) && closeScene.length() > 100 ? closeScene.substring(0, 100) : closeScene;
				}
                InternalLogUtil.i(TAG, "onClose code=" + closeCode + ", closeScene="
							+ closeScene + ", remote=" + remote + ", error=" + (mError != null));
                // Whatever event is pending belongs to the closed connection.
                cancelEvent(curEvent);
                if(mClient != null 
                		&& !(mCurState instanceof ConnectedState) 
                		&& (mError != null || (closeCode != CloseFrame.NORMAL 
                										&& closeCode != CloseFrame.NOCODE 
                										&& closeCode != ConnectionErrorDes.CODE_CONN_FREQ 
                										&& closeCode != ConnectionErrorDes.CODE_NETWORK_UNKOWN))
                		&& !(mError instanceof OfflineModeException)){
                	onNetQuality(mClient, false, detail.latency, mError);
                }
				// The time since the last pong is passed only when the close ends a connected
				// session; otherwise 0 is passed.
				if (mCurRetryMode != null) {
					long elapsedtime = SystemClock.elapsedRealtime()
							- mPongTime;
					mCurRetryMode.handleException(closeCode,
							closeScene, mError, getStatus() == ConnectedState.STATE? elapsedtime : 0);
					mCurRetryMode.onPerClose(closeCode,
							closeScene, remote, mError, getStatus() == ConnectedState.STATE? elapsedtime : 0);
				}
				mError = null;
				mPingFailed = 0;
				mClientIP = null;
                if (getStatus() == ClosedState.STATE
                        && (closeCode == CloseFrame.NORMAL || closeCode == CloseFrame.NOCODE)) {
                	InternalLogUtil.i(TAG, "normal closed in protcol");
            	}
			}
				break;
			case TAG_TIMEOUT:{
				// Closes the connection only when the timed-out request is still the pending one
				// for its code, is unanswered, and the connection is open; a replaced or answered
				// request does nothing.
				if(msg.arg1 == CMD_TAG){
					TagMessage tagMessage = (TagMessage)msg.obj;
					TagMessage lastTag = mLastTagMap.get(tagMessage.getCode());
					InternalLogUtil.d(TAG, "tag timeout for "+lastTag);
					if(lastTag != null && lastTag.getRequestID().equals(tagMessage.getRequestID()) 
							&& !lastTag.isHandled() && isOpen()){
						mConnectHandler.removeMessages(ConnectHandler.CLOSE);
						Message
								.obtain(
										mConnectHandler,
										ConnectHandler.CLOSE,
										new CloseAction(
												CloseFrame.ABNORMAL_CLOSE,
												new TagTimeoutExceptioin(
														"Tag订阅超时"), null))
								.sendToTarget();
					}
				}
			}
				break;
			// Applies the delayed reported code (5, from setState) and notifies the listener. The
			// task reads mCurRealTimePushState when it runs, not when it is queued.
			case ConnectHandler.FAIL_CODE_DELAY:
				int lastRealTimePushState = mCurRealTimePushState;
				mCurRealTimePushState = msg.arg1;
				failCodeDelaying = false;
				if(executor != null && !executor.isShutdown()){
					final IRealTimePushListener listener = mRealTimePushListener;
					executor.execute(new Runnable() {

						@Override
						public void run() {
							if(listener != null){
								try{
									listener.freshRealTimePushState(-1);
									listener.onFailed(mCurRealTimePushState, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
				InternalLogUtil.i(TAG, "delay set FailState : lastRealTimePushState=" + lastRealTimePushState
						+", curRealTimePushState=" + mCurRealTimePushState);
				break;
			default:
				break;
			}
		}
		
	}
	
	private void onNetQuality(WebSocketClient client, final boolean connectSucc, final long latency, final Exception error) {
	}
}
