/*
 * Forwards each BizInfo call to the object registered under "BizInfo" plus bizKey, returning an
 * empty string or empty map while none is registered.
 */
package com.ixtatix.star.n;

import com.ixtatix.star.m.DependencyRegistry;
import com.ixtatix.star.shellapi.IDependency;

import java.util.HashMap;
import java.util.Map;

public class LazyBizInfo implements BizInfo {
    public BizInfo cachedInfo;
    public final String bizKey;

    public LazyBizInfo(String bizKey) {
        this.bizKey = bizKey;
    }

    @Override
    public String getBizId() {
        if (getBizInfo() == null) {
            return "";
        }
        return getBizInfo().getBizId();
    }

    @Override
    public Map<String, String> getExtras() {
        if (getBizInfo() == null) {
            return new HashMap<>();
        }
        return getBizInfo().getExtras();
    }

    @Override
    public String getBizName() {
        if (getBizInfo() == null) {
            return "";
        }
        return getBizInfo().getBizName();
    }


    /**
     * Returns the cached target when present. Otherwise it looks one up and caches only a BizInfo
     * hit, so a missing registration is retried on every call; key "a" looks up "BizInfoa". Once a
     * target is cached, a later registration under that name is not seen.
     */
    public final BizInfo getBizInfo() {
        if (cachedInfo != null) {
            return cachedInfo;
        }
        IDependency info = DependencyRegistry
                .getInstance()
                .get("BizInfo" + bizKey);
        if (info instanceof BizInfo) {
            return cachedInfo = (BizInfo) info;
        }
        return null;
    }
}
