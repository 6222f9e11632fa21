/*
 * Process-wide singleton that holds one lazily created UiLibConfig and exposes its style, enabled
 * flag and context. Each accessor calls getConfig first so the config exists before a field is
 * read. A new config has a null style and context, and enabled set to true.
 */
package com.zaltatro.uilib;

import android.content.Context;

public class UiLibManager {
    private static volatile UiLibManager instance;

    /**
     * The volatile field lets the unlocked first check skip locking once the instance exists.
     */
    public static UiLibManager getInstance() {
        if (instance == null) {
            synchronized (UiLibManager.class) {
                if (instance == null) {
                    instance = new UiLibManager();
                }
            }
        }
        return instance;
    }

    private UiLibConfig config;

    public UiLibConfigProvider getConfig() {
        if (getInstance().config == null) {
            getInstance().config = new UiLibConfig();
        }
        return getInstance().config;
    }

    public UiLibConfigProvider.Style getStyle() {
        // config is set only in getConfig, so getConfig is called first.
        getConfig();
        return config.style;
    }

    public boolean isEnabled() {
        getConfig();
        return config.enabled;
    }

    public Context getContext() {
        getConfig();
        return config.context;
    }
}
