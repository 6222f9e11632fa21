/*
 * Lets ExtendManager drive any hooked action without knowing the hook types, by handing each hook
 * and the shared context to these methods.
 */
package com.zaltatro.module.playercore.extend;

import com.zaltatro.module.playercore.extend.hooker.HookContext;

/**
 * One hooked action: the hooks' before and after steps and the action itself.
 */
public interface Invoker {

    /**
     * A result other than 0 stops the dispatch before the action runs.
     */
    int invokeBefore(Object hook, HookContext context);

    Object impl(HookContext context);

    void invokeAfter(Object hook, HookContext context);
}
