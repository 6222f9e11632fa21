// Stands in for tmsdk.common.gourd.GourdEnv of the Tencent KingCard SDK (not served): the host context and the
// services the SDK's parts use. There is no vendor server here: shark requests are answered with an error code and
// reports go to the log only; preferences and the thread pool do their work in the host.
package tmsdk.common.gourd;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tmsdk.common.gourd.vine.IActionReportService;
import tmsdk.common.gourd.vine.IConchManager;
import tmsdk.common.gourd.vine.IPreferenceService;
import tmsdk.common.gourd.vine.ISharkQueue;
import tmsdk.common.gourd.vine.IThreadPool;
import tmsdk.common.gourd.vine.cirrus.ISharkCallBack;

public class GourdEnv {
    private static final String TAG = "GourdEnv";
    /** The shark answer when no server can be reached. */
    private static final int RET_NO_SERVER = -1;
    private static final GourdEnv instance = new GourdEnv();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private Context hostContext;
    private int sharkSeqNo;

    public static GourdEnv getInstance() {
        return instance;
    }

    public void setHostContext(Context context) {
        hostContext = context;
    }

    public Context getHostContext() {
        return hostContext;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        if (service == IThreadPool.class) {
            return (T) new IThreadPool() {
                @Override
                public void addTask(Runnable task) {
                    executor.execute(task);
                }
            };
        }
        if (service == ISharkQueue.class) {
            return (T) new ISharkQueue() {
                @Override
                public void sendShark(final int cmdId, byte[] body, final ISharkCallBack callBack) {
                    final int seqNo = ++sharkSeqNo;
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFinish(seqNo, cmdId, RET_NO_SERVER, 0, null);
                            }
                        }
                    });
                }
            };
        }
        if (service == IPreferenceService.class) {
            final SharedPreferences prefs = hostContext.getSharedPreferences("gourd_prefs", Context.MODE_PRIVATE);
            return (T) new IPreferenceService() {
                @Override
                public String getString(String key, String defValue) {
                    return prefs.getString(key, defValue);
                }

                @Override
                public long getLong(String key, long defValue) {
                    return prefs.getLong(key, defValue);
                }

                @Override
                public void putString(String key, String value) {
                    prefs.edit().putString(key, value).apply();
                }

                @Override
                public void putLong(String key, long value) {
                    prefs.edit().putLong(key, value).apply();
                }

                @Override
                public void putInt(String key, int value) {
                    prefs.edit().putInt(key, value).apply();
                }
            };
        }
        if (service == IActionReportService.class) {
            return (T) new IActionReportService() {
                @Override
                public void rtStrData(int actionId, String data) {
                    Log.i(TAG, "action " + actionId + ": " + data);
                }
            };
        }
        if (service == IConchManager.class) {
            return (T) new IConchManager() {
                @Override
                public void reportConchResult(long pushSeqId, long originalSeqId, int cmdId, int pushCmdId, int phase, int result) {
                    Log.i(TAG, "conch " + cmdId + "/" + pushCmdId + " seq " + pushSeqId + ": " + phase + "," + result);
                }
            };
        }
        return null;
    }
}
