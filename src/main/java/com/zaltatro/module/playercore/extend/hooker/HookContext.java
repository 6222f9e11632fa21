/*
 * One instance is shared by all hooks of a dispatch, so a before-step can set result for an early
 * return.
 */
package com.zaltatro.module.playercore.extend.hooker;

/**
 * The argument of one hooked action and the result its implementation gave.
 */
public class HookContext<A, R> {

    public final A arg;
    public R result;

    public HookContext(A arg) {
        this.arg = arg;
    }
}
