/*
 * Minimal contract for running a Runnable; threading and queuing are left to each implementation.
 */
package com.zaltatro.module.log;

public interface TaskExecutor {
    void execute(Runnable runnable);
}
