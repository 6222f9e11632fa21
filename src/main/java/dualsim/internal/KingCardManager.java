/*
 * Singleton that keeps the current ActivationState in StateCache and pushes changes to listeners.
 * A check is requested through notifyCheck, either by broadcast receivers or by callers. In the
 * main process the request is posted as a StateChangeTask on a handler thread; elsewhere it is
 * forwarded through CommandDispatcher. The task may clear the cache on connectivity or SIM
 * changes, then runs StateFactory.check() and passes the outcome to onStateResult. onStateResult
 * updates the cache, publishes results and schedules retries after failures. Results reach
 * OnChangeListeners as OrderCheckResult and shell Handler.Callbacks as JSON strings, and the main
 * process also broadcasts them through EventDispatcher.
 */
package dualsim.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import dualsim.common.DualErrCode;
import dualsim.common.IKcActivationInterface;
import dualsim.common.IKcActivationViewer;
import dualsim.common.IKcApplyInterface;
import dualsim.common.IKcApplyViewer;
import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.OrderCheckResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class KingCardManager implements IKingCardInterface {

    /**
     * Declared volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile KingCardManager instance;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public static KingCardManager getInstance() {
        if (instance == null) {
            synchronized (KingCardManager.class) {
                if (instance == null) {
                    instance = new KingCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Guards registerReceivers so the command provider is registered only once.
     */
    private boolean registered = false;
    /**
     * Set once the event provider, broadcast receiver and subscription are in place, so repeated
     * calls with withReceiver true do not register them again.
     */
    private boolean receiverRegistered = false;

    /**
     * Vectors synchronize single add and remove calls; notifications iterate over a copy, so
     * listeners may register or unregister during a callback.
     */
    private Vector<OnChangeListener> listeners = new Vector<>();
    private Vector<Handler.Callback> shellCallbacks = new Vector<>();

    /**
     * Retry delays in milliseconds: 60000 after the first failure in a row, 300000 after later
     * ones.
     */
    private long shortRetryDelay = 60 * 1000;
    private long longRetryDelay = 5 * 60 * 1000;

    /**
     * Number of consecutive failed checks; reset to 0 on success and kept above 0 when it would
     * reach Integer.MAX_VALUE.
     */
    private int retryCount;
    /**
     * Created lazily by getHandler on the looper from ThreadProvider.
     */
    private Handler handler;

    private KingCardManager() {
    }

    /**
     * Returns true when exactly one state is null, or when the error code, isKingCard, phone
     * number, IMSI or unicom product differ. Any exception while comparing products, such as a
     * missing unicomResult on either side, also counts as a change.
     */
    private static boolean isStateChanged(ActivationState cached, ActivationState latest) {
        if (cached != null && latest == null || cached == null && latest != null) {
            return true;
        } else if (cached.errorCode != latest.errorCode) {
            return true;
        } else if (cached.isKingCard != latest.isKingCard) {
            return true;
        } else if (StringUtils2.isDifferent(cached.phoneNumber, latest.phoneNumber)) {
            return true;
        } else if (StringUtils2.isDifferent(cached.imsi, latest.imsi)) {
            return true;
        } else {
            try {
                if (cached.unicomResult.product != latest.unicomResult.product) {
                    return true;
                } else {
                    return false;
                }
            } catch (Throwable e) {
                return true;
            }
        }
    }

    /**
     * Clears the state cache unless the cache-clear flag is stored as 0. An unset flag reads as
     * -1, so the cache is cleared in that case. Errors while reading settings or clearing are
     * ignored.
     */
    public static void clearStaleCache() {
        try {
            SettingsStore settings = ServiceLocator.get(ConfigProvider.class).getSettings();
            if (settings.getInt(ConfigKeys.NumericKeys.CACHE_CLEAR_FLAG, -1) == 0) {
                return;
            }

            StateCache.getInstance();
            StateCache.clear();
            return;
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Publishes through notifyListeners and broadcasts only when running in the main process.
     */
    private void publishResult(ActivationState state) {
        OrderCheckResult result = toOrderResult(state);
        boolean mainProcess = AppEnv.isMainProcess();
        this.notifyListeners(result, mainProcess);
    }

    public static ActivationState getCurrentState() {
        StateCache.getInstance();
        return StateCache.getCached();
    }

    /**
     * Same as publishResult but on the network channel, which also carries stateTag to shell
     * callbacks.
     */
    private void publishNetworkResult(ActivationState state) {
        OrderCheckResult result = toOrderResult(state);
        boolean mainProcess = AppEnv.isMainProcess();
        this.notifyNetworkListeners(result, mainProcess);
    }

    private Handler getHandler() {
        if (this.handler == null) {
            // Runs only what 1 messages carrying a Runnable in obj. notifyCheck and onStateResult
            // post a StateChangeTask this way and cancel pending ones with removeMessages(1).
            this.handler = new Handler(ServiceLocator.get(ThreadProvider.class).getLooper()) {
                @Override
                public final void handleMessage(Message message) {
                    super.handleMessage(message);
                    switch (message.what) {
                        case 1 :
                            if (message.obj != null && message.obj instanceof Runnable) {
                                ((Runnable) message.obj).run();
                            }
                            break;
                        default :
                            break;
                    }
                }
            };
        }
        return this.handler;
    }

    /**
     * kingcard is 0 for any non-zero error code, even if isKingCard is set. It is 1 when
     * isKingCard is true and -1 otherwise; for example, errorCode 0 with isKingCard false gives
     * -1.
     */
    private static OrderCheckResult toOrderResult(ActivationState state) {
        OrderCheckResult result = new OrderCheckResult();
        if (state.errorCode != 0) {
            result.kingcard = 0;
        } else if (state.isKingCard) {
            result.kingcard = 1;
        } else {
            result.kingcard = -1;
        }

        result.product = state.unicomResult != null ? state.unicomResult.product : 0;
        result.stateTag = state.unicomResult != null ? state.unicomResult.stateTag : null;
        // Only an 11-character number is masked into phoneNum; any other length leaves phoneNum at
        // its default.
        if (state.phoneNumber != null && state.phoneNumber.length() == 11) {
            result.phoneNum = ErrorCodes.maskPhoneNumber(state.phoneNumber);
        }

        // A non-empty phone number sets operator to 1; without one, the operator is derived from
        // the IMSI.
        if (!TextUtils.isEmpty(state.phoneNumber)) {
            result.operator = 1;
        } else {
            result.operator = OperatorUtils.getOperator(state.imsi);
        }

        result.activationUrl = ActivationUrls.getUrl(state, false);
        return result;
    }

    /**
     * With broadcast true, the result is sent through EventDispatcher under 3/17 and then
     * delivered locally. Local delivery also happens when broadcast is false outside the main
     * process, so a main-process call with broadcast false notifies no one.
     */
    public final void notifyListeners(OrderCheckResult result, boolean broadcast) {
        if (broadcast) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("state", result);
            ServiceLocator.get(EventDispatcher.class)
                    .send(3, 17, bundle);
        }

        if (broadcast || !AppEnv.isMainProcess()) {
            if (this.listeners.size() != 0) {
                Iterator<OnChangeListener> listenerIterator = new ArrayList<>(this.listeners).iterator();

                while (listenerIterator.hasNext()) {
                    listenerIterator.next().onChanged(result);
                }
            }

            if (this.shellCallbacks.size() != 0) {
                Iterator<Handler.Callback> callbackIterator = new ArrayList<>(this.shellCallbacks).iterator();

                while (callbackIterator.hasNext()) {
                    Handler.Callback callback = callbackIterator.next();
                    // Shell callbacks receive a JSON string without stateTag, marked with what 0.
                    // If a put fails, the partial object is still sent.
                    JSONObject object = new JSONObject();

                    try {
                        object.put("kingcard", result.kingcard);
                        object.put("activationUrl", result.activationUrl);
                        object.put("phoneNum", result.phoneNum);
                        object.put("operator", result.operator);
                        object.put("product", result.product);
                    } catch (Throwable e) {
                        Logger.logFailure();
                    }

                    Message message = new Message();
                    message.obj = object.toString();
                    message.what = 0;
                    callback.handleMessage(message);
                }
            }
        }
    }

    /**
     * In the main process, pending checks are dropped and a new StateChangeTask is posted. Each
     * call made within 3000 ms of the previous one replaces it, while immediate runs the check
     * with no delay. Removing what 1 also cancels any scheduled NET_RETRY.
     */
    public final void notifyCheck(String msgType, boolean immediate, Intent extra) {
        if (AppEnv.isMainProcess()) {
            Logger.debug("KcState",
                    ContextTag.getProcessName(AppEnv.getContext())
                            + "-- notifyCheck msg: "
                            + msgType
                            + "   immediate: "
                            + immediate);
            this.getHandler().removeMessages(1);
            StateChangeTask task = new StateChangeTask(msgType, extra);
            Message message = Message.obtain(this.getHandler(), 1, task);
            long delay = immediate ? 0 : 3000L;
            this.getHandler().sendMessageDelayed(message, delay);
        } else {
            // Other processes forward the check request
            Bundle bundle = new Bundle();
            bundle.putString("msgType", msgType);
            bundle.putBoolean("immediate", immediate);
            bundle.putParcelable("extra", extra);
            ServiceLocator.get(CommandDispatcher.class).send(3,
                            2, bundle, null);
        }
    }

    /**
     * Logs a one-line summary through ILogPrint, then updates the cache, publishes results and
     * arranges a retry. Logging errors are ignored so they never stop the update.
     */
    public final void onStateResult(final ActivationState state) {
        try {
            ILogPrint print = ServiceLocator.get(ILogPrint.class);
            StringBuffer buffer = new StringBuffer();
            buffer.append("errorCode:").append(state.errorCode).append(", isKingCard:")
                    .append(state.isKingCard).append(", requestParamType:")
                    .append(state.requestParamType).append(", requestParamValue:")
                    .append(state.requestParamValue);
            if (state.unicomResult != null) {
                buffer.append(", unicomRet:").append(state.unicomResult.ret)
                        .append(", Product:").append(state.unicomResult.product);
            }

            if (state.phoneResult != null) {
                buffer.append(", phone-ErrorCode:").append(state.phoneResult.errorCode)
                        .append("[").append(DualErrCode.printCodeName(state.phoneResult.errorCode))
                        .append("]");
                buffer.append(", phone-Source:").append(state.phoneResult.source);
                buffer.append(", phone-subErrCode:").append(state.phoneResult.subErrCode);
                buffer.append(", phone-Ip:").append(state.phoneResult.ip);
                buffer.append(", phone-NetworkCode:").append(state.phoneResult.networkCode);
                buffer.append(", phone-imsi:").append(state.phoneResult.imsi);
            }

            print.print(buffer.toString());
        } catch (Throwable e) {
            ;
        }

        boolean changed = false;
        int errorCode = state.errorCode;
        getInstance();
        StateCache.getInstance();
        // A successful check is always cached, but it is published on the normal channel only when
        // it differs from the previous cached state.
        if (errorCode == 0) {
            changed = isStateChanged(StateCache.getCached(), state);

            StateCache.getInstance();
            StateCache.save(state);

            if (changed) {
                publishResult(state);
            }
        } else {
            boolean cached = false;

            // A failed result only replaces a cached one that is no longer valid
            ActivationState previous = StateCache.getCached();
            if (previous != null) {
                StateCache.getInstance();
                // The cached entry's checkType picks the TTL: 1 uses the primary TTL and any other
                // value the secondary one, both measured from checkTime.
                boolean stillValid = previous.checkType == 1
                        ? StateCache.isWithinPrimaryTtl(previous.checkTime)
                        : StateCache.isWithinSecondaryTtl(previous.checkTime);

                if (!stillValid) {
                    StateCache.getInstance();
                    StateCache.save(state);
                    cached = true;
                }
            } else {
                StateCache.getInstance();
                StateCache.save(state);
                cached = true;
            }

            // A failure is published only when it was stored, either into an empty cache or over
            // an expired entry.
            if (cached) {
                publishResult(state);
            }
        }

        // The network channel is published after every check, successful or not.
        publishNetworkResult(state);
        // Success here is decided by ErrorCodes.isSuccess, not by the errorCode == 0 test used for
        // caching above.
        if (ErrorCodes.isSuccess(state.errorCode)) {
            this.retryCount = 0;
        } else {
            this.getHandler().removeMessages(1);
            StateChangeTask task = new StateChangeTask("NET_RETRY", null);
            Message message = Message.obtain(this.getHandler(), 1, task);
            // The first failure in a row waits shortRetryDelay and later ones wait longRetryDelay.
            // With retryCount 0 the delay is 60000 ms and the count becomes 1, so the next failure
            // waits 300000 ms.
            long delay = this.retryCount == 0
                    ? this.shortRetryDelay
                    : this.longRetryDelay;
            this.getHandler().sendMessageDelayed(message, delay);
            // Wrapping to 2 instead of 0 keeps later failures on the long delay.
            if (++this.retryCount == Integer.MAX_VALUE) {
                this.retryCount = 2;
            }
        }
    }

    /**
     * Runs one check on the handler thread. s is the broadcast action or NET_RETRY, and intent is
     * the broadcast that caused it, if any.
     */
    @SdkMark(code = 58)
    final class StateChangeTask implements Runnable {

        private String s;
        private Intent intent;

        public StateChangeTask(String s, Intent intent) {
            this.s = s;
            this.intent = intent;
        }

        @Override
        public final void run() {
            try {
                // Connectivity changes clear the cache only when the device is connected and the
                // setting allows it, which it does by default. The active data slot must also not
                // be a dual-SIM adapter slot with a readable IMSI.
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(s)) {
                    ILogPrint print = ServiceLocator
                            .get(ILogPrint.class);
                    print.print("[CONNECTIVITY_ACTION]");

                    try {
                        SettingsStore settings = ServiceLocator
                                .get(ConfigProvider.class).getSettings();
                        boolean dualSimAdapter = SimAdapter.getInstance().isDualSimAdapter();
                        if (dualSimAdapter) {
                            int activeSlot = SimAdapter.getInstance()
                                    .getActiveDataTrafficSimSlot(AppEnv.getContext());
                            String slotImsi = SimAdapter.getInstance()
                                    .getSlotIMSI(activeSlot, AppEnv.getContext());
                            // An adapter slot without an IMSI is treated as no adapter, so the
                            // cache may still be cleared.
                            if (TextUtils.isEmpty(slotImsi)) {
                                dualSimAdapter = false;
                            }
                        }

                        if (NetworkUtils2
                                .isConnected(AppEnv.getContext()) && !dualSimAdapter
                                && settings.getBoolean(ConfigKeys.StateKeys.NET_CHANGE_CLEAR_ENABLED, true)) {
                            // -1 means no specific interval is configured, so the default setting
                            // applies instead, which is itself 5000 ms when unset.
                            long minInterval = settings.getLong(ConfigKeys.NumericKeys.NET_CHANGE_MIN_INTERVAL, -1L);
                            if (minInterval == -1L) {
                                minInterval = settings.getLong(ConfigKeys.NumericKeys.NET_CHANGE_DEFAULT_INTERVAL, 5000L);
                            }

                            long lastClearTime = settings.readLong(ConfigKeys.StateKeys.LAST_NET_CHANGE_CLEAR_TIME);
                            // Throttles clearing: with minInterval 5000 and the last clear 2000 ms
                            // ago, the cache is kept and only a message is logged.
                            if (System.currentTimeMillis() - lastClearTime < minInterval) {
                                StringBuilder builder = new StringBuilder();
                                builder.append("[MSG_NET_CHANGE_CLEAR] - Insufficient time interval between changes. min:");
                                builder.append(minInterval);
                                print.print(builder.toString());
                            } else {
                                // Clearing happens inside the settings edit, and the clear time is
                                // recorded before commit.
                                settings.beginEdit();
                                StateCache.getInstance();
                                StateCache.clear();
                                settings.putLong(ConfigKeys.StateKeys.LAST_NET_CHANGE_CLEAR_TIME,
                                        System.currentTimeMillis());
                                settings.commit();
                                print.print("[MSG_NET_CHANGE_CLEAR] - cache cleared.");
                            }
                        }
                    } catch (Throwable e) {
                        Logger.error("kccache", e);
                    }
                } else {
                    Intent simIntent;
                    if ("android.intent.action.SIM_STATE_CHANGED".equals(this.s)) {
                        simIntent = this.intent;
                        try {
                            SettingsStore settings = ServiceLocator
                                    .get(ConfigProvider.class).getSettings();
                            int lastSlot = settings.readInt(ConfigKeys.StateKeys.LAST_SIM_SLOT);
                            // Without an intent or a slot extra the slot reads as -1, which is
                            // compared and stored like any other value.
                            int slot = -1;
                            if (simIntent != null) {
                                slot = simIntent.getIntExtra("slot", -1);
                            }

                            // The cache is cleared only when the reported slot differs from the
                            // one stored last, and the new slot is then stored.
                            if (slot != lastSlot) {
                                settings.beginEdit();
                                StateCache.getInstance();
                                StateCache.clear();
                                settings.putInt(ConfigKeys.StateKeys.LAST_SIM_SLOT, slot);
                                settings.commit();
                                ServiceLocator.get(ILogPrint.class)
                                        .print("[MSG_SIM_CHANGED] - cache cleared.");
                            }
                        } catch (Throwable e) {
                            Logger.error("kccache", e);
                        }
                    }
                }

                // Every action ends in a fresh check whose result goes to onStateResult, including
                // actions that cleared nothing. Any exception is swallowed.
                KingCardManager.this.onStateResult(StateFactory.check());
            } catch (Throwable e) {
                ;
            }
        }
    }

    /**
     * The command provider for 3/17 is registered on the first call. The receiver part runs only
     * when withReceiver is true and it has not yet run, so a later call can still add it.
     */
    public final void registerReceivers(boolean withReceiver) {
        if (!this.registered) {
            ServiceLocator.get(CommandDispatcher.class).register(3,
                    17, new Provider() {
                        @Override
                        public final Object create() {
                            return new ActivationStateProvider();
                        }
                    });

            this.registered = true;
        }

        if (withReceiver && !this.receiverRegistered) {
            ServiceLocator.get(EventDispatcher.class).register(3, new Provider() {
                @Override
                public final Object create() {
                    return new BridgeProvider();
                }
            });

            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    // A null intent yields an empty action, which skips both cache-clearing
                    // branches of StateChangeTask but still runs a check.
                    String action = intent == null ? "" : intent.getAction();
                    // Broadcasts never request an immediate check, so they always go through the
                    // 3000 ms delay.
                    KingCardManager.this.notifyCheck(action, false, intent);
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            filter.addAction("android.intent.action.SIM_STATE_CHANGED");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

            // A failed receiver registration is logged, and the rest of the setup still runs.
            try {
                AppEnv.getContext().registerReceiver(receiver, filter);
            } catch (Throwable e) {
                Logger.error("KcState", e);
            }

            List<Integer> codes = new ArrayList<>();
            codes.add(6032);
            codes.add(6034);
            codes.add(6039);
            codes.add(6040);
            codes.add(2071);
            codes.add(6048);
            codes.add(6200);
            ServiceLocator.get(SubscriptionService.class).subscribe(codes, new ListCallback());
            // Set even when receiver registration failed, so registration is not attempted again.
            this.receiverRegistered = true;
        }
    }

    /**
     * Mirrors notifyListeners using event 18, onNetworkChanged for listeners, and what 1 plus
     * stateTag for shell callbacks.
     */
    public final void notifyNetworkListeners(OrderCheckResult result, boolean broadcast) {
        if (broadcast) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("state", result);
            ServiceLocator.get(EventDispatcher.class)
                    .send(3, 18, bundle);
        }

        if (broadcast || !AppEnv.isMainProcess()) {
            if (this.listeners.size() != 0) {
                Iterator<OnChangeListener> listenerIterator = new ArrayList<>(this.listeners).iterator();

                while (listenerIterator.hasNext()) {
                    listenerIterator.next().onNetworkChanged(result);
                }
            }

            if (this.shellCallbacks.size() != 0) {
                Iterator<Handler.Callback> callbackIterator = new ArrayList<>(this.shellCallbacks).iterator();

                while (callbackIterator.hasNext()) {
                    Handler.Callback callback = callbackIterator.next();
                    JSONObject object = new JSONObject();

                    try {
                        object.put("kingcard", result.kingcard);
                        object.put("activationUrl", result.activationUrl);
                        object.put("phoneNum", result.phoneNum);
                        object.put("operator", result.operator);
                        object.put("product", result.product);
                        object.put("stateTag", result.stateTag);
                    } catch (Throwable e) {
                        Logger.logFailure();
                    }

                    Message message = new Message();
                    message.what = 1;
                    message.obj = object.toString();
                    callback.handleMessage(message);
                }
            }
        }
    }

    @Override
    public IKcActivationInterface generateActivationInterface(Context context) {
        return new ActivationInterfaceImpl(context);
    }

    @Override
    public IKcActivationViewer generateActivationView(Context context) {
        return new ActivationViewer(context);
    }

    @Override
    public IKcApplyInterface generateApplyInterface(Context context) {
        return new ApplyInterfaceImpl(context);
    }

    @Override
    public IKcApplyViewer generateApplyViewer(Context context) {
        return new ApplyViewer(context);
    }

    @Override
    public String getGuid() {
        return ServiceLocator
                .get(DeviceIdProvider.class).getGuid();
    }

    /**
     * Converts the cached state when one exists. Otherwise, or if conversion throws, it returns a
     * default result carrying only the activation URL.
     */
    @Override
    public OrderCheckResult getResult() {
        try {
            ActivationState state = getCurrentState();
            if (state != null) {
                return toOrderResult(state);
            }
        } catch (Throwable e) {
            Logger.error("KcState", e);
        }

        OrderCheckResult result = new OrderCheckResult();
        result.activationUrl = ActivationUrls.getUrl(false);
        return result;
    }

    @Override
    public void registerOnChangeListener(OnChangeListener listener) {
        // Null and already registered listeners are ignored.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void registerShellOnChangeListener(Handler.Callback callback) {
        // A callback already in the list is not added twice.
        if (this.shellCallbacks != null && !this.shellCallbacks.contains(callback)) {
            this.shellCallbacks.add(callback);
        }
    }

    @Override
    public void unRegisterOnChangeListener(OnChangeListener listener) {
        // Removing a listener that is not registered does nothing.
        if (listener != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void unRegisterShellOnChangeListener(Handler.Callback callback) {
        if (this.shellCallbacks != null && this.shellCallbacks.contains(callback)) {
            this.shellCallbacks.remove(callback);
        }
    }
}
