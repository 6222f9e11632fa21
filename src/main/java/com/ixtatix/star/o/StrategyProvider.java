/*
 * Stores and fetches strategies in the DependencyRegistry under "StrategyProvider" plus a category
 * name.
 */
package com.ixtatix.star.o;

import com.ixtatix.star.m.DependencyRegistry;
import com.ixtatix.star.p.DefaultStrategy;
import com.ixtatix.star.shellapi.IDependency;

public class StrategyProvider {
    public final static Strategy DEFAULT = new DefaultStrategy();

    public static void register(String category, DefaultStrategy strategy) {
        DependencyRegistry.getInstance()
                .register("StrategyProvider" + category, strategy);
    }

    /**
     * Falls back to the shared DEFAULT when nothing, or something that is not a Strategy, is
     * registered for the category, so callers never get null.
     */
    public static Strategy get(String category) {
        IDependency strategy = DependencyRegistry.getInstance()
                .get("StrategyProvider" + category);
        if (strategy instanceof Strategy) {
            return (Strategy) strategy;
        }
        return DEFAULT;
    }
}
