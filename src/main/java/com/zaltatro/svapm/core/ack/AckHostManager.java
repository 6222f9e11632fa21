/*
 * Keeps, for each host key, a list of third-party hosts pushed through AckManager's dynamic host
 * update callback, and the last host reported as working for that key. The host lists are filled
 * only after registerUpdateListener has been called. An update replaces a key's list and forgets
 * its remembered host. getHostList builds a fresh list with the remembered host first and the
 * pushed hosts after it, and setHostAvailable sets or clears the remembered host. All map access
 * happens under mLock.
 */
package com.zaltatro.svapm.core.ack;

import android.text.TextUtils;

import com.zaltatro.svapm.common.utils.FxLog;
import com.zaltatro.svapm.core.ack.entity.AckHostConfigEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: AckHostManager
 * @Description: ack第三方host管理器
 */
public class AckHostManager
{
    private static final String TAG = "AckHostManager";

    /**
     * Lists stored here are new copies that hold only non-empty hosts, and they are never empty,
     * because an update that yields no hosts removes the key instead.
     */
    private Map<String, List<String>> mHostMap = new HashMap<>();
    /**
     * Holds at most one host per key, and setHostAvailable stores a host here only if it is in
     * that key's pushed list at the time.
     */
    private Map<String, String> mLastAvailableHostMap = new HashMap<>();

    private final Object mLock = new Object();

    private AckHostManager()
    {
    }

    private static class SingletonHolder
    {
        private static final AckHostManager sInstance = new AckHostManager();
    }

    public static AckHostManager getInstance()
    {
        return SingletonHolder.sInstance;
    }

    public void registerUpdateListener()
    {
        // The callback updates the maps while holding mLock, so readers never see a key half
        // updated.
        AckManager.getInstance().registerAckDynamicHostUpdateCallback(new AckManager.AckDynamicHostUpdateCallback()
        {
            @Override
            public void onUpdate(List<AckHostConfigEntity> hostConfigs)
            {
                synchronized (mLock)
                {
                    // A null or empty update returns early and leaves every existing entry as it
                    // was.
                    if (hostConfigs == null || hostConfigs.isEmpty()) {
                        return;
                    }

                    for (int i = 0, size = hostConfigs.size(); i < size; i++)
                    {
                        AckHostConfigEntity config = hostConfigs.get(i);
                        if (config == null || TextUtils.isEmpty(config.hostKey)) {
                            continue;
                        }

                        List<String> hostList = null;
                        if (config.urlHosts != null) {
                            hostList = new ArrayList<>();
                            for (int j = 0, size2 = config.urlHosts.size(); j < size2; j++) {
                                String host = config.urlHosts.get(j);
                                if (!TextUtils.isEmpty(host)) {
                                    hostList.add(host);
                                }
                            }
                        }

                        FxLog.d(TAG, "onUpdateHost : hostKey=" + config.hostKey
                                + ", urlHosts=" + (hostList == null ? "" : hostList.size())
                        );

                        // The remembered host is forgotten on every update, so a host dropped from
                        // the new list can't stay first in getHostList.
                        mLastAvailableHostMap.remove(config.hostKey);
                        // A null urlHosts list, or one whose hosts are all empty, removes the key
                        // instead of storing an empty list.
                        if (hostList == null || hostList.isEmpty()) {
                            mHostMap.remove(config.hostKey);
                        } else {
                            mHostMap.put(config.hostKey, hostList);
                        }
                    }
                }
            }
        });
    }


    /**
     * 获取可用host，返回所有可用host
     * @param hostKey hostKey
     * @return null:hostKey为空
     */
    public List<String> getHostList(String hostKey)
    {
        List<String> hostList = null;

        // An empty key returns null; any other key returns a new list, which may be empty.
        if (!TextUtils.isEmpty(hostKey)) {
            hostList = new ArrayList<>();
            synchronized (mLock) {
                if (mLastAvailableHostMap.containsKey(hostKey)) {
                    hostList.add(mLastAvailableHostMap.get(hostKey));
                }

                List<String> originHostList = mHostMap.get(hostKey);
                if (originHostList != null && !originHostList.isEmpty()) {
                    boolean exist = false;
                    for (int i = 0, size = originHostList.size(); i < size; i++) {
                        String host = originHostList.get(i);
                        if (!TextUtils.isEmpty(host)) {
                            // Only the first copy of the remembered host is skipped, because it
                            // was already added at the front. For example, with remembered "b" and
                            // pushed [a, b, c], the result is [b, a, c].
                            if (host.equals(mLastAvailableHostMap.get(hostKey)) && !exist) {
                                exist = true;
                            } else {
                                hostList.add(host);
                            }
                        }
                    }
                }
            }
        }

        FxLog.d(TAG, "get host list(" + (hostList == null ? null : hostList.size()) + ")");
        return hostList;
    }


    /**
     * 设置第三方host是否可用
     */
    public boolean setHostAvailable(String hostKey, String host, boolean isAvailable)
    {
        FxLog.d(TAG, "Save ACK HOST : hostKey(" + hostKey + "), host(" + host + "), " + isAvailable);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(hostKey)) {
            return false;
        }

        synchronized (mLock) {
            List<String> originHostList = mHostMap.get(hostKey);
            // Marking a host available succeeds only if it is in the pushed list; it then replaces
            // any earlier remembered host.
            if (isAvailable && originHostList != null && !originHostList.isEmpty()) { // 主机可用，并且有下发的host列表
                for (int i = 0, size = originHostList.size(); i < size; i++) {
                    if (host.equals(originHostList.get(i))) {
                        mLastAvailableHostMap.put(hostKey, host);
                        return true;
                    }
                }
                // 下发的host列表中,没有当前请求的host，丢弃
                return false;

            } else {
                // This branch runs when the host is marked unavailable, or when no list has been
                // pushed for the key. If a different host is remembered, the call returns false
                // and keeps that host. If the same host is remembered, it is forgotten. For
                // example, with remembered "a" and list [a, b], marking "a" unavailable clears it
                // and returns true.
                String lastAvaliable = mLastAvailableHostMap.get(hostKey);
                if (!TextUtils.isEmpty(lastAvaliable)) {
                    if (host.equals(lastAvaliable)) {
                        mLastAvailableHostMap.remove(hostKey);
                    } else {
                        return false;
                    }
                }

                // The result is true only if the host is in the pushed list.
                if (originHostList != null && !originHostList.isEmpty()) {
                    for (int i = 0, size = originHostList.size(); i < size; i++) {
                        if (host.equals(originHostList.get(i))) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * 重置host
     */
    public void reset()
    {
        FxLog.d(TAG, "start reset");
        synchronized (mLock) {
            // Only the remembered hosts are cleared; the pushed host lists stay in place.
            mLastAvailableHostMap.clear();
        }
    }
}
