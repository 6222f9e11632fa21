/*
 * Baseline strategy that carries a fresh DefaultConfig and always reports itself enabled.
 */
package com.ixtatix.star.p;

import com.ixtatix.star.o.Strategy;

public class DefaultStrategy implements Strategy {
    public final DefaultConfig config;

    public DefaultStrategy() {
        this.config = new DefaultConfig();
    }

    public boolean isEnabled() {
        return true;
    }
}
