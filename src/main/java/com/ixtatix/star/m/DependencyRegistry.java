/*
 * Maps string keys to IDependency objects in one static HashMap shared by every instance, reached
 * through the lazily created Holder singleton. Other classes look entries up by prefixed keys such
 * as "SdkInfo" or "BizInfo" plus a key.
 */
package com.ixtatix.star.m;

import com.ixtatix.star.shellapi.IDependency;

import java.util.HashMap;

public class DependencyRegistry {

    public static final HashMap<String, IDependency> dependencies
            = new HashMap<String, IDependency>();

    public DependencyRegistry(RegistryConfig config) {
    }

    private static final class Holder {
        public static final DependencyRegistry INSTANCE =
                new DependencyRegistry(null);
    }

    public static DependencyRegistry getInstance() {
        return Holder.INSTANCE;
    }

    public void register(String key, IDependency dependency) {
        // A repeated key replaces the earlier entry; get returns null for an absent key.
        dependencies.put(key, dependency);
    }

    public IDependency get(String key) {
        return dependencies.get(key);
    }
}
