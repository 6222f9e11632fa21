/*
 * Adapts the heartbeat interval for the current network and server. It starts from the server
 * bounds, or from a stable value saved earlier. Each pong moves the interval up by bisection, and
 * each timeout moves it down. Once the search range narrows to one second, the value is saved to
 * SharedPreferences under the network name plus the server. Screen-off pins the interval to the
 * server maximum. After each event, a caller reads getPingInterval in milliseconds.
 */
package com.zaltatro.sdk.push.websocket.protocol;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.util.NetworkUtil;

public class PingPongPolicy {

    private static final String TAG = "PingPongPolicy";

    /**
     * These bounds are in seconds. They replace any bound the server sends as 0.
     */
    public static final int PING_DELAY_MIN = 10;
    public static final int PING_DELAY_MAX = 240;
    private static final int PING_DELAY_SUGGEST = 60;
    /**
     * Names the SharedPreferences file that holds the saved stable intervals.
     */
    private static final String PING_INTERVAL = "ping-interval";

    // 最大间隔时间
    private int mPingDelayMax = PING_DELAY_MAX;
    // 建议状态时的间隔时间
    private int mPingDelaySuggest = PING_DELAY_SUGGEST;
    // 最小情况下的间隔时间
    private int mPingDelayMin = PING_DELAY_MIN;
    //当前时间间隔
    private int mPingInterval;


    // 是否已找到稳定的间隔
    private boolean isStable;
    // 稳定状态下的连续超时次数
    private int stableFailedCount;
    // 是否处于熄屏状态
    private boolean isSleeping;
    // 亮屏后置为true，下一次超时时忽略并置为false
    private boolean hasSleeped;

    // 服务器和网络信息
    private String curNetworkName;
    private String curServer;

    /**
     * Holds the server bounds after zeros have been replaced. onConnected compares against it to
     * detect changes, and reset and onTimeout fall back to its values.
     */
    private PingIntervalData mData;


    /**
     * 服务器下发的间隔值
     */
    public class PingIntervalData {
        /**
         * These are in seconds. equals compares all three values.
         */
        int max;
        int min;
        int suggest;

        public PingIntervalData(int max, int min, int suggest) {
            this.max = max;
            this.min = min;
            this.suggest = suggest;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PingIntervalData that = (PingIntervalData) o;

            if (max != that.max) return false;
            if (min != that.min) return false;
            return suggest == that.suggest;

        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    /**
     * Zero bounds become defaults. With reset set, any saved value is cleared and the server
     * suggestion is used. Otherwise a saved value for this network and server takes priority. For
     * example, all-zero params and nothing saved give bounds 10 to 240 and an interval of 60.
     */
    public PingPongPolicy(ConnectedCMDParams params, String server) {
        curServer = server;
        // The network name is read only once, so the preference key stays fixed for the whole
        // lifetime of this object.
        curNetworkName = NetworkUtil.getCurrentNetworkName(KGPushAgent.get().getApplication());
        InternalLogUtil.d(TAG, "new PingPongPolicy params=" + params + ", server=" + server);
        mData = new PingIntervalData(
                params.max != 0 ? params.max : PING_DELAY_MAX,
                params.min != 0 ? params.min : PING_DELAY_MIN,
                params.suggest != 0 ? params.suggest : PING_DELAY_SUGGEST
        );
        // 重置为默认值并清除历史记录值
        if (params.reset) {
            reset();
        } else {
            //优先使用保存的稳定值
            mPingDelayMin = mData.min;
            mPingDelayMax = mData.max;
            int suggest = getStablePingInterval(curNetworkName, curServer);
            mPingDelaySuggest = suggest == 0 ? mData.suggest : suggest;
            setPingInterval(mPingDelaySuggest);
        }
    }

    /**
     * 最大间隔 单位为毫秒
     */
    public long maxPingInterval() {
        // For example, a max of 240 seconds returns 240000.
        if (mData != null) {
            return mData.max * 1000;
        } else {
            return -1L;
        }
    }

    /**
     * 屏幕关闭时，使用最大值<br>
     * 打开时，使用建议值
     *
     * @param screen 是否屏幕打开，true表示打开，false表示关闭
     */
    public void onScreenOnOrOff(boolean screen) {
        // While the screen is off, onPong stops adjusting the search and onTimeout keeps the
        // maximum. Turning the screen on sets hasSleeped, so the next timeout is ignored.
        InternalLogUtil.d(TAG, "screen isOn=" + screen);
        if (screen) {   //打开
            isSleeping = false;
            hasSleeped = true;
            //设置为建议值
            setPingInterval(mPingDelaySuggest);
        } else {    //关闭
            isSleeping = true;
            hasSleeped = false;
            //设置为最大间隔
            setPingInterval(mData.max);
        }
    }

    /**
     * 认证服务器的回复值收集
     */
    public void onConnected(int min, int max, int suggest, boolean reset) {
        // The search restarts only when the new bounds differ from mData. Either way, a reset flag
        // is applied afterwards, which overwrites the chosen suggestion with the server's and
        // clears the saved value.
        InternalLogUtil.d(TAG, "connected : min=" + min + ", max=" + max + ", suggest=" + suggest + ", reset=" + reset);
        int tempMaxDelay = max == 0 ? PING_DELAY_MAX : max;
        int tempMinDelay = min == 0 ? PING_DELAY_MIN : min;
        int tempSuggestDelay = suggest == 0 ? PING_DELAY_SUGGEST : suggest;
        PingIntervalData tempData = new PingIntervalData(tempMaxDelay, tempMinDelay, tempSuggestDelay);
        // 有变化的值将重新开始收集有效值
        if (!mData.equals(tempData)) {
            mData = tempData;
            mPingDelayMin = tempData.min;
            mPingDelayMax = mData.max;
            int suggestTmp = getStablePingInterval(curNetworkName, curServer);
            mPingDelaySuggest = suggestTmp == 0 ? mData.suggest : suggestTmp;
            setPingInterval(mPingDelaySuggest);
            isStable = false;
            stableFailedCount = 0;
        }
        if (reset) {
            reset();
        }
    }

    /**
     * 应答包到达
     */
    public void onPong() {
        // When the search is not yet stable and the screen is on, each pong raises min to the
        // current suggestion and moves the suggestion to the midpoint. For example, starting from
        // 10, 240 and 60, one pong gives min 60 and suggestion 150, and a second gives min 150 and
        // suggestion 195.
        InternalLogUtil.d(TAG, "onPong isStable=" + isStable + ", min=" + mPingDelayMin + ", max=" + mPingDelayMax + ", suggest=" + mPingDelaySuggest);
        // 收到回复，重置失败次数
        stableFailedCount = 0;
        if (!isStable && !isSleeping) {
            // A gap of one second or less ends the search, and the current suggestion is saved as
            // stable.
            if (mPingDelayMax - mPingDelayMin <= 1) {
                isStable = true;
                setStablePingInterval(curNetworkName, curServer, mPingDelaySuggest);
                setPingInterval(mPingDelaySuggest);
            } else {
                //在建议值与最大值之间取中间
                mPingDelayMin = mPingDelaySuggest;
                mPingDelaySuggest = (mPingDelayMax + mPingDelayMin) / 2;
                setPingInterval(mPingDelaySuggest);
            }
        }
    }

    /**
     * 强制重置以下配置信息<br/>
     */
    public void reset() {
        InternalLogUtil.d(TAG, "reset");
        // 重置为服务器下发的默认值和清除历史记录值
        mPingDelayMin = mData.min;
        mPingDelayMax = mData.max;
        mPingDelaySuggest = mData.suggest;
        setPingInterval(mPingDelaySuggest);
        isStable = false;
        stableFailedCount = 0;
        // Writing 0 counts as "nothing saved", because getStablePingInterval returns 0 for an
        // absent key.
        setStablePingInterval(curNetworkName, curServer, 0);
    }

    /**
     * 一次超时的处理
     */
    public void onTimeout() {
        // The branch order matters. The post-screen-on skip comes first, then sleep, then the
        // minimum floor, then stable failures, and finally the downward bisection.
        InternalLogUtil.d(TAG, "onTimeout stable=" + isStable + ", min=" + mPingDelayMin + ", max=" + mPingDelayMax + ", suggest=" + mPingDelaySuggest);
        InternalLogUtil.d(TAG, "onTimeout sleeping=" + isSleeping + ", hasSleeped=" + hasSleeped);
        // 刚亮屏后的第一次超时不做处理
        if (!isSleeping && hasSleeped) {
            hasSleeped = false;
            return;
        }
        if (isSleeping) {
            setPingInterval(mData.max);
        } else if (mPingDelaySuggest <= mData.min) {
            // 已降到最小值，视为稳定并使用服务器建议值
            isStable = true;
            stableFailedCount = 0;
            setPingInterval(mData.suggest);
        } else if (isStable) {
            // 稳定状态下连续超时3次则认为不稳定
            if (++stableFailedCount >= 3) {
                // This is the third timeout in a row while stable, since a pong clears the count.
                // The bounds widen back to the server range but the suggestion is kept, so the
                // next timeout bisects down from it. Fewer than three timeouts leave the interval
                // unchanged.
                isStable = false;
                stableFailedCount = 0;
                mPingDelayMax = mData.max;
                mPingDelayMin = mData.min;
                InternalLogUtil.d(TAG, "stable=true, fail=3 : ping delay=" + mPingDelaySuggest);
                setPingInterval(mPingDelaySuggest);
            }
        } else {
            // 如果还没有稳定找到一个值，一直二分归约来
            isStable = false;
            //继续二分，继续缩小范围
            if (mPingDelayMax - mPingDelayMin <= 1) {
                // The range has collapsed but timeouts continue, so the search restarts down from
                // the server minimum. For example, max 150, min 149 and suggestion 149 become max
                // 149, min 10 and suggestion 79.
                mPingDelayMax = mPingDelaySuggest;
                mPingDelayMin = mData.min;
                mPingDelaySuggest = (mPingDelayMax + mPingDelayMin) / 2;
                InternalLogUtil.d(TAG, "stable=false, <=1 : ping delay=" + mPingDelaySuggest);
                setPingInterval(mPingDelaySuggest);
            } else {
                // A normal downward step. For example, min 60, max 240 and suggestion 150 become
                // max 150 and suggestion 105.
                mPingDelayMax = mPingDelaySuggest;
                mPingDelaySuggest = (mPingDelayMin + mPingDelayMax) / 2;
                setPingInterval(mPingDelaySuggest);
            }
        }
    }

    /**
     * Takes seconds and is public, so callers can override the value chosen by the policy.
     */
    public void setPingInterval(int interval) {
        this.mPingInterval = interval;
    }

    public long getPingInterval() {
        // Converts seconds to milliseconds; for example, 60 returns 60000.
        return mPingInterval * 1000;
    }

    /**
     * @param interval 秒为单位
     */
    private void setStablePingInterval(String pref, String server, int interval) {
        InternalLogUtil.d(TAG, "set pref : networkName=" + pref + ", server=" + server + ", interval=" + interval);
        // The key is the network name followed by the server, and a null part becomes "null".
        // commit writes synchronously on the calling thread.
        SharedPreferences.Editor edit = KGPushAgent.get().getApplication().getSharedPreferences(PING_INTERVAL, android.content.Context.MODE_PRIVATE).edit();
        edit.putInt(pref + server, interval);
        edit.commit();
    }

    private int getStablePingInterval(String pref, String server) {
        // Returns 0 without reading only when both parts are empty or null. If only one part is
        // empty, the key is built from the other part alone.
        if (TextUtils.isEmpty(pref) && TextUtils.isEmpty(server)) {
            return 0;
        }
        SharedPreferences sp = KGPushAgent.get().getApplication().getSharedPreferences(PING_INTERVAL, android.content.Context.MODE_PRIVATE);
        int value = sp.getInt(pref + server, 0);
        InternalLogUtil.d(TAG, "get pref : networkName=" + pref + ", server=" + server + ", interval=" + value);
        return value;
    }
}
