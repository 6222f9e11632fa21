/*
 * Fetches the dual-SIM adapter configuration from the cloud and blocks the calling thread until it
 * arrives. fetchAdapterInfo throttles by the stored interval and last fetch time, sends a
 * device-description request on command 3010, and waits up to 20 seconds on a latch. The callback
 * decodes and saves the config, clears the CloudBundleProvider cache and records the fetch time.
 * isDualSim wraps the fetch, sets the two static flags and, on a non-empty config, copies both
 * slot IMSIs and the dual-SIM state into SharedSpConfig.
 */
package dualsim.internal;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.config.SharedSpConfig;
import tmsdk.common.gourd.vine.ISharkQueue;
import tmsdk.common.gourd.vine.cirrus.ISharkCallBack;

@SdkMark(code = 58)
public final class DualSimFetchHelper {
    /**
     * Set true once a fetch yields solutions or a SIM card is present; nothing here resets it.
     */
    public static volatile boolean adapterInfoReady;

    /**
     * Set after any isDualSim call that gets past the fetch without an exception, whatever the
     * result.
     */
    public static volatile boolean fetchFinished = false;

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Returns null when throttled, when no queue service exists, when the request fails, or when
     * no reply comes within 20 seconds.
     */
    public static ProtoConfig fetchAdapterInfo() {
        // One-element array so the anonymous callback can hand its result back to this method.
        final ProtoConfig[] rstValue = new ProtoConfig[1];
        SolutionPrefs.getInstance();
        long interval = SolutionPrefs.getFetchInterval();
        // An interval of -1 turns fetching off completely.
        if (interval == -1){
            return rstValue[0];
        }
        // Example: interval 3600000 with the last fetch 600000 ms ago gives 600000 < 3600000, so
        // the call logs a warning and returns null without sending.
        if (System.currentTimeMillis() - SolutionPrefs.getInstance().getLastFetchTime() < interval) {
            String s = "fetchAdapterInfo:: too frequently, ignore:" + interval;
            Logger.warn("DualSimFetchHelper", s);
            return rstValue[0];
        }
        AdapterInfoRequest request = new AdapterInfoRequest();
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "UNKNOWN";
        }
        request.manufacturer = manufacturer;
        request.phoneModel = Build.MODEL;
        request.sdkVersion = Build.VERSION.SDK_INT;
        request.hardware = HardwareInfo.getHardware();
        request.rom = OperatorUtils.getProperty("ro.build.fingerprint");
        request.modelVer = 42003;
        SolutionPrefs.getInstance();
        request.solutionTimestamp = 0;
        String buffer = "CSQueryAdaptInfo [manufacturer=" + request.manufacturer + ", phoneModel=" + request.phoneModel + ", sdkVersion=" + request.sdkVersion + ", hardware=" + request.hardware + ", rom=" + request.rom + ", modelVer=" + request.modelVer + ", solutionTimestamp=" + request.solutionTimestamp + "]";
        Logger.info("DualSimFetchHelper", "rqInfo: time=" + buffer);
        ISharkQueue sharkQueue = GourdEnv.getInstance().getService(ISharkQueue.class);
        if (sharkQueue == null) {
            return null;
        }
        // Count 1: a single countDown from either callback branch releases the waiting thread.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        sharkQueue.sendShark(3010, ProtoCodec.encode(request), new ISharkCallBack() {
            public final void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, byte[] body) {
                try {
                    Logger.info("DualSimFetchHelper", "shark onFinish, retCode:[" + retCode + "],dataRetcode:[" + dataRetCode + "]");
                    // On failure the latch is still released, so the caller does not wait the full
                    // 20 seconds; no fetch time is stored, so the next call is not throttled.
                    if(retCode != 0 || body == null)
                    {
                        DualSimManager duManager = DualSimManager.getInstance();
                        duManager.isDualSim();
                        duManager.isSingleSim();
                        CountDownLatch cdl = countDownLatch;
                        if (cdl != null) {
                            cdl.countDown();
                        }
                        return;
                    }
                    // If decoding or any later step throws, the catch below swallows it before
                    // countDown, so the caller waits the full 20 seconds. It then returns whatever
                    // rstValue holds: null if decoding failed, or the response if a later step
                    // failed.
                    ProtoConfig resp = ProtoCodec.decode(body, new ProtoConfig());
                    Logger.info("DualSimFetchHelper", "onFinish() size=" + (resp.solutions != null ? resp.solutions.size() : "null") + " solutionTimestamp=" + resp.solutionTimestamp);
                    rstValue[0] = resp;
                    SolutionPrefs solutionPrefs = SolutionPrefs.getInstance();
                    solutionPrefs.saveSolutions(resp);
                    CloudBundleProvider cbp = CloudBundleProvider.getInstance();
                    if(cbp.cache != null)
                    {
                        cbp.cache.size();
                        cbp.cache.clear();
                    }
                    SolutionPrefs pref = SolutionPrefs.getInstance();
                    long nowTime = System.currentTimeMillis();
                    // Stored only on success; this is the time the throttle check reads.
                    pref.getPreferences().putLong(ConfigKeys.NumericKeys.FETCH_TIME, nowTime);

                    DualSimManager duManager = DualSimManager.getInstance();
                    duManager.isDualSim();
                    duManager.isSingleSim();
                    CountDownLatch cdl = countDownLatch;
                    if (cdl != null) {
                        cdl.countDown();
                    }

                }
                catch (Throwable e) {
                }
            }
        });
        try {
            // A timeout or an interruption both fall through to return whatever rstValue holds,
            // which may be null.
            countDownLatch.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }

        return rstValue[0];
    }

    public final static boolean isDualSim() {
        boolean flag = false;
        try {
            ProtoConfig request = fetchAdapterInfo();
            // The config counts as dual-SIM only when it has at least one solution.
            if (request != null && request.solutions != null && request.solutions.size() > 0) {
                flag = true;
            }
            if (flag || DualSimManager.getInstance().hasSimCard()) {
                adapterInfoReady = true;
            }
            // An exception before this line leaves fetchFinished unchanged and makes the method
            // return false.
            fetchFinished = true;

            if (flag) {
                Context ctx = GourdEnv.getInstance().getHostContext();
                SharedSpConfig.getInstance().setFirstSlotImsi(DualSimManager.getInstance().getImsi(0, ctx));
                SharedSpConfig.getInstance().setSecondSlotImsi(DualSimManager.getInstance().getImsi(1, ctx));
                SharedSpConfig.getInstance().setIsDualSimi(DualSimManager.getInstance().isDualSim());
            }
        } catch (Exception ignored) {
            flag = false;
        }
        return flag;
    }
}
