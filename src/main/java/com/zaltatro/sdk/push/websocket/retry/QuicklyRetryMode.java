/*
 * Drives fast reconnection after a drop: the first attempt goes out at once, each later one waits
 * its attempt count times 10 s from the previous attempt, and the round ends after three attempts
 * or, while the 40 s window applies, 40 s after the first retry. onPerClose chooses the next state
 * for each close, onWaitting starts the connect, and onQuicklyRetryFailed either abandons the page
 * or hands over to a SwitchServerRetryMode. onConnected resets the round and starts pinging, and
 * getUrl signs the device, user and page parameters into the URL.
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
import com.zaltatro.sdk.push.websocket.protocol.PingPongPolicy;
import com.zaltatro.sdk.push.websocket.protocol.exception.ConnectionErrorDes;
import com.zaltatro.sdk.push.websocket.protocol.exception.HeartbeatNoResponseException;
import com.zaltatro.sdk.push.websocket.protocol.exception.InvalidStateException;
import com.zaltatro.sdk.push.websocket.protocol.exception.OfflineModeException;
import com.zaltatro.sdk.push.websocket.protocol.exception.SchduleTimeoutException;
import com.zaltatro.sdk.push.websocket.protocol.exception.ServerException;
import com.zaltatro.sdk.push.websocket.protocol.exception.SwitchServerException;
import com.zaltatro.sdk.push.websocket.retry.event.UserState;
import com.zaltatro.sdk.push.websocket.utils.CommonServiceUtil;
import com.zaltatro.sdk.push.websocket.utils.SecretSignKey;
import org.java_websocket.framing.CloseFrame;

import java.util.Hashtable;
import java.util.List;

/**
 * Description 快速重试模式，会重试多次，失败后切换重试模式
 */
public class QuicklyRetryMode extends AbstractRetryMode {

    private final static String TAG = "QuicklyRetryMode";
    private final static int TYPE = 2;
    private PingPongPolicy mPingPongPolicy;//重新建立一个ping pong策略
    //记录重连次数
    private int faildCount = 0;
    /**
     * Cleared by onQuicklyRetryFailed and restored by onConnected; while cleared the 40 s window
     * is ignored, only the three-attempt limit ends a round, and the failure code becomes
     * CODE_NORMAL instead of CODE_40.
     */
    private boolean is40Valid = true;

    public QuicklyRetryMode(String _url, ConnectedCMDParams _params, PushImpl _push) {
        super(_url, _push);
        mCurUrl = _url;
        mPage = _params.page;
        mPingPongPolicy = new PingPongPolicy(_params, NetworkUtil.getServerOfUrl(mOriUrl));
    }

    /**
     * onQuicklyRetryFailed acts on the first three codes; CODE_FORCE reaches its default branch
     * and changes nothing.
     */
    public static class QuickFailCode {
        public final static int CODE_PAGE_ABANDON = 0;//超过重试次数 或者40 无效ping超时 或者服务主动断开
        public final static int CODE_40 = 1;//40s内已经不能重试了
        public final static int CODE_NORMAL = 2;//不包含上面两种情况的迭代不正确
        public final static int CODE_FORCE = 3;//强制切不快速迭代模式
    }

    private long mFirstRetryTime;
    private long mLastConnectTime;
    public final static int PAGE_INVALID = -1;
    /**
     * While PAGE_INVALID, no page goes into the URL and a drop of an established connection goes
     * straight to CODE_PAGE_ABANDON.
     */
    private int mPage = PAGE_INVALID;

    public void updatePage(int _page) {
        mPage = _page;
    }

    @Override
    public void onClosed(int _code, String _reason, boolean _isError) {
        mPage = PAGE_INVALID;
        //onPerClose会正式触发重连,所以只要close就认定page无效
    }

    @Override
    public void onWaitting(boolean connecting) {
        InternalLogUtil.i(TAG, "onWaitting connect=" + connecting + ", persist=" + persistMode);
        // Acts only while connecting outside persist mode; the first call of a round starts the 40
        // s clock and counts as attempt one, and later calls connect again without changing the
        // count.
        if (connecting && !persistMode) {
            InternalLogUtil.i(TAG, "connect 3");
            if (faildCount == 0) {
                InternalLogUtil.i(TAG, "PING 超时  或者  40s快速重试第一次重连  或者 PAGE无效");
                mFirstRetryTime = SystemClock.elapsedRealtime();
                mLastConnectTime = mFirstRetryTime;
                mPushImpl.connect(0);
                faildCount = faildCount + 1;
                InternalLogUtil.i(TAG, "firstRetryTime=" + mFirstRetryTime);
            } else {
                InternalLogUtil.i(TAG, "CONNECT 超时 或者 PAGE无效");
                mPushImpl.connect(0);//连接逻辑由close连接超时 ping不回来统一触发
                InternalLogUtil.i(TAG, "lastRetryTime=" + mLastConnectTime);
            }
        }
    }

    /**
     * Resets the round, adopts the server's page and feeds the server's min, max, suggested and
     * reset values into the ping policy before scheduling the first ping.
     */
    @Override
    public void onConnected(final ConnectedCMDParams _params) {
        //连接成功清除快速重连状态
        faildCount = 0;
        //连接成功清除40是否非法
        is40Valid = true;
        mLastConnectTime = 0;
        mFirstRetryTime = 0;
        mPage = _params.page;//更新最新PAGE.在连接成功时。
        mPingPongPolicy.onConnected(_params.min, _params.max, _params.suggest, _params.reset);
        mPushImpl.delayPing(mPingPongPolicy.getPingInterval());

        // userToConnect is the user written into the URL by getUrlQuery; if update changed
        // mCurUser since then, the newer user is reported.
        if(!mCurUser.equals(userToConnect)){
            mPushImpl.reportUserState(mCurUser);
        }
    }

    public void onPong() {
        mPingPongPolicy.onPong();
    }

    public int getPage() {
        return mPage;
    }

    @Override
    public void onScreenOnOrOff(boolean bool) {
        mPingPongPolicy.onScreenOnOrOff(bool);
    }

    /**
     * 快速重试失败处理
     *
     * @param code        QuickFailCode
     * @param prefServers 可切换的服务地址
     */
    public void onQuicklyRetryFailed(int code, List<String> prefServers) {
        // Clearing is40Valid here means the next round is bounded only by three attempts.
        InternalLogUtil
                .i(TAG, "onQuicklyRetryFailed : code=" + code + ", faildCount=" + faildCount + ", is40Valid=" + is40Valid);
        // 针对有没有下发可用地址情况做不同处理
        is40Valid = false;
        switch (code) {
            case QuickFailCode.CODE_PAGE_ABANDON:
                mPage = PAGE_INVALID;//重连时不加PAGE。不触发后续的分页重试
                mPushImpl.setState(new WaittingState(0, true));
                break;
            case QuickFailCode.CODE_NORMAL:
            case QuickFailCode.CODE_40:
                // With no alternatives, the host of the last built URL is marked unavailable in
                // both ack address lists before the switch mode reads them.
                if (prefServers == null || prefServers.size() <= 0) {
                    if (!TextUtils.isEmpty(mCurUrl)) {
                        //无服务可切换，将当前ack地址标记为不可用
                        InternalLogUtil.i(TAG, "setWSAddressAvailable result=" +
                                CommonServiceUtil.setAckWSAddressAvailable(NetworkUtil.getServerOfUrl(mCurUrl), false));
                        InternalLogUtil.i(TAG, "setAckLCAddressAvailable result=" +
                                CommonServiceUtil.setAckLCAddressAvailable(NetworkUtil.getServerOfUrl(mCurUrl), false));
                    }
                }
                //切换至切服务重试模式
                SwitchServerRetryMode switchServerRetryMode = new SwitchServerRetryMode(
                        CommonServiceUtil.getAckWSAddress(), CommonServiceUtil.getAckLCAddress(), mPushImpl);
                if (prefServers != null && prefServers.size() > 0) {
                    switchServerRetryMode.preRetryTempAddress(prefServers);
                }
                mPushImpl.setCurRetryMode(switchServerRetryMode);
                mPushImpl.setState(new WaittingState(0, true));
                break;
            default:
                break;
        }
    }

    /**
     * Ends the round and drops the page. Without retry, the failure code picks the waiting type: 2
     * gives 2, 4 gives 3, and anything else gives 1.
     */
    @Override
    public void onFailed(int _code, boolean _waittingRetry) {
        InternalLogUtil.i(TAG, "onFailed : enableRetry=" + _waittingRetry);
        mPage = PAGE_INVALID;
        faildCount = 0;
        if (_waittingRetry) {
            mPushImpl.setState(new WaittingState(0, true));
        } else {
            int rebuildType = 1;
            switch (_code) {
                case 2:
                    rebuildType = 2;
                    break;
                case 4:
                    rebuildType = 3;
                    break;
                default:
                    rebuildType = 1;
                    break;
            }
            mPushImpl.setState(new WaittingState(rebuildType, false));
        }
    }

    @Override
    public void onPerClose(int _code, String _reason, boolean _isError, Exception e, long latency) {
        // Closes arriving in any other state are ignored, so a close after failure or quick
        // failure cannot start another round.
        int status = mPushImpl.getStatus();
        if (status != WaittingState.STATE && status != ConnectedState.STATE) {
            return;
        }
        //token error
        if ((_code == ConnectionErrorDes.CODE_NETWORK_UNKOWN) || (e instanceof OfflineModeException)
                || (e instanceof IllegalArgumentException && ConnectionErrorDes.REASON_ERROR_TOKEN
                .equals(e.getMessage())) || (ConnectionErrorDes.REASON_ERROR_TOKEN
                .equals(_reason))) {
            // These closes are final: retry is disabled and ConnectFailedDes derives the code from
            // the close details.
            mPushImpl.setState(new FailedState(ConnectFailedDes
                    .getFailedCode(_code, _reason, _isError, e), false));
        } else if (_code == CloseFrame.NORMAL && "502".equals(_reason)) {
            mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_40));
        } else {
            // The status at close time splits the rest: here an established connection dropped;
            // otherwise the drop happened while connecting.
            if (ConnectedState.STATE == mPushImpl.getStatus()) {
                // Kept so a server-switch close is never reported as a ping timeout, even when its
                // server list was empty.
                boolean useBackServers = (e instanceof SwitchServerException);
                if (e instanceof SwitchServerException) {
                    List<String> preServers = ((SwitchServerException) e).getServers();
                    if (preServers != null && preServers.size() > 0) {
                        mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_40, preServers));
                        return;
                    }
                }
                // Schedule timeouts with a type other than 0 change no state and skip the ping
                // timeout.
                if (e instanceof SchduleTimeoutException) {
                    int type = ((SchduleTimeoutException) e).getType();
                    //总超时
                    if (type == 0) {
                        mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_PAGE_ABANDON));
                    }
                } else {
                    if (mPage != PAGE_INVALID) {
                        // For example, with a maxPingInterval of 60000, a latency above 70000
                        // abandons the page, while a shorter one retries quickly and keeps the
                        // page.
                        if (latency > getPingPongPolicy().maxPingInterval() + 10 * 1000) {
                            mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_PAGE_ABANDON));
                        } else {
                            //正常断开则快速重试
                            mPushImpl.setState(new WaittingState(0, true));
                        }
                    } else {
                        mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_PAGE_ABANDON));
                    }
                    //服务端主动关闭/引起的异常/切服务 均为非ping timeout
                    if (!(e instanceof HeartbeatNoResponseException) &&
                            !(e instanceof ServerException) &&
                            !(e instanceof InvalidStateException) &&
                            !useBackServers) {
                        // All other connected drops reach the ping policy as timeouts, including
                        // those abandoned above.
                        mPingPongPolicy.onTimeout();
                    }
                }
            } else {
                // A connection-frequency close ends quick retry without the generic connecting
                // handling below.
                if (_code == ConnectionErrorDes.CODE_CONN_FREQ) {
                    mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_40));
                    return;
                }
                if (_code == ConnectionErrorDes.CODE_NETWORK_INVALID) {
                    mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_40));
                    return;
                }
                //此时处于connecting阶段
                InternalLogUtil.i(TAG, "onPerClose : code=" + _code + ", persist=" + persistMode + ", is40Valid=" + is40Valid + ", faildCount=" + faildCount + ", lastConnectTime=" + mLastConnectTime);
                // Checked before any backoff: three counted attempts always end the round, and
                // while is40Valid so do more than 40 s since the first retry.
                if ((is40Valid && SystemClock.elapsedRealtime() - mFirstRetryTime > 40 * 1000) || faildCount >= 3) {
                    //超过最大重试次数或者超过40s
                    if (is40Valid) {
                        mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_40));
                    } else {
                        mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_NORMAL));
                    }
                } else {
                    ///通过等待判断是否符合时间.
                    InternalLogUtil.i(TAG, "connect 1");
                    long delayTime = faildCount * 10 * 1000;
                    long currTime = SystemClock.elapsedRealtime();
                    long realDelayTime = currTime - mLastConnectTime;
                    // For example, with the first retry at 0 and a close at 3000 with faildCount
                    // 1, the 10000 delay exceeds the 3000 elapsed, so the next attempt is planned
                    // for 10000, connect(7000) runs and faildCount becomes 2. A close at 12000
                    // gives 20000 against 2000 elapsed, a plan at 30000, connect(18000) and
                    // faildCount 3; the next close ends the round.
                    if (delayTime >= realDelayTime) {
                        // Set to the planned start of the delayed attempt rather than the present,
                        // so the next gap is measured from when that attempt goes out; the plan is
                        // then checked against the 40 s window.
                        mLastConnectTime = SystemClock.elapsedRealtime() + (delayTime - realDelayTime);
                        //超过40s
                        if ((is40Valid && mLastConnectTime - mFirstRetryTime > 40 * 1000)
                                || faildCount >= 3) {
                            if (is40Valid) {
                                mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_40));
                            } else {
                                mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_NORMAL));
                            }
                        } else {
                            mPushImpl.connect(delayTime - realDelayTime);
                            faildCount = faildCount + 1;
                        }
                    } else {
                        // The gap already exceeds the backoff, so the attempt goes out at once.
                        if (faildCount >= 3) {//已经重试了3次都还没成功
                            if (is40Valid) {
                                mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_40));
                            } else {
                                mPushImpl.setState(new QuicklyFailedState(QuickFailCode.CODE_NORMAL));
                            }
                        } else {
                            mPushImpl.connect(0);
                            faildCount = faildCount + 1;
                            mLastConnectTime = SystemClock.elapsedRealtime();
                        }
                    }
                }
            }
        }
    }

    public PingPongPolicy getPingPongPolicy() {
        return mPingPongPolicy;
    }

    /**
     * Rebuilds the query on every call so the timestamp, sign, user and page are current, and
     * caches the result in mCurUrl, which onQuicklyRetryFailed uses to mark the host unavailable.
     */
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(mOriUrl);
        sb.append(getUrlQuery());
        mCurUrl = sb.toString();
        return mCurUrl;
    }

    @Override
    protected String getUrlQuery() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("appid", KGPushAgent.get().config().KUGOU_APP_ID);
        params.put("chl", KGPushAgent.get().runtime().getChannel());
        params.put("machine", Build.MODEL);
        params.put("mid", KGPushAgent.get().runtime().getDeviceId());
        params.put("uuid", KGPushAgent.get().runtime().getUUID());
        params.put("android_id", KGPushAgent.get().runtime().getAndroidId());
        // Records the user being sent, for onConnected to compare; the user type comes from
        // mCurUser.
        userToConnect =
                new UserState(KGPushAgent.get().runtime().getKuGouId(), KGPushAgent.get()
                        .runtime().getKuGouToken(),mCurUser.userType);
        params.put("uid", userToConnect.uid);
        // With uid 0 or an empty token, utype, token and syt are left out.
        if (userToConnect.uid != 0 && !TextUtils.isEmpty(userToConnect.token)) {
            params.put("utype", userToConnect.userType);
            params.put("token", userToConnect.token);
            params.put("syt", KGPushAgent.get().runtime().getWebSocketSyt());
        }

        if (mPage != PAGE_INVALID) {
            params.put("page", mPage);
        }

        params.put("ver", KGPushAgent.get().runtime().getVersion());
        params.put("_t", String.valueOf(System.currentTimeMillis() / 1000));
        // sign is put last so the map handed to SecretSignKey.token already holds every other
        // parameter, _t included.
        params.put("sign",
                SecretSignKey.token(KGPushAgent.get().config().KUGOU_APP_KEY, params, null));

        return getQueryFromMap(params);
    }

    @Override
    public void update(UserState user) {
        InternalLogUtil.i(TAG, "userid=" + user.uid);
        mCurUser = user;//不需要确保更新完成后才使用，采用常规变量模式即可
    }

    /**
     * RetryMode type
     */
    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public void handleException(int _code, String _reason, Exception e, long latency) {

    }

}
