/*
 * Implements IDebugger by writing the requested flag to the shared static DebugConfig.enabled; the
 * key is ignored.
 */
package com.ixtatix.star.j;

import com.ixtatix.star.f.DebugConfig;
import com.ixtatix.star.sdk.debug.IDebugger;

public class DebuggerImpl implements IDebugger {

    public DebuggerImpl(String key) {
    }

    @Override
    public void setDebug(boolean enabled) {
        DebugConfig.enabled = enabled;
    }
}
