/*
 * Keeps a time-limited blacklist of hosts. add records a host with a timestamp, contains tests
 * membership, and checkExpire drops each entry whose age reaches the keepalive given to the
 * constructor. checkExpire also reports whether the current host was among those freed. All state
 * lives in one unsynchronized HashMap.
 */
package com.zaltatro.sdk.push.websocket;

import android.text.TextUtils;

import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostBlack {

    private static final String TAG = "HostBlack";

    private long keepalive;

    private Map<String, Long> blacks = new HashMap<String, Long>();

    public HostBlack(long second) {
        this.keepalive = second;
    }

    public void add(String host, long second) {
        blacks.put(host, second);
    }

    public boolean contains(String host) {
        return blacks.containsKey(host);
    }

    /**
     * Expired hosts are collected first and removed afterwards, because removing inside the keySet
     * loop would throw ConcurrentModificationException. Example: keepalive 300, an entry added at
     * 1000 and current 1300 gives 300 >= 300, so the host is removed; if it equals currentHost,
     * the method returns true.
     */
    public boolean checkExpire(long current, String currentHost) {
        List<String> expiredHost = new ArrayList<String>();
        for (String host : blacks.keySet()) {
            long time = blacks.get(host);
            if (current - time >= keepalive) {
                expiredHost.add(host);
            }
        }
        boolean asynchronous = false;
        for (int i = 0; i < expiredHost.size(); i++) {
            if (!asynchronous && !TextUtils.isEmpty(currentHost)
                    && currentHost.equals(expiredHost.get(i))) {
                asynchronous = true;
            }
            blacks.remove(expiredHost.get(i));
        }
        InternalLogUtil.d(TAG, " expire host=" + expiredHost.toString()
                + ", black=" + blacks.keySet().toString());
        return asynchronous;
    }

    public void clear() {
        blacks.clear();
    }

}
