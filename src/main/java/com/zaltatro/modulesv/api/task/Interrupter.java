/*
 * Volatile one-way flag: once set it is never cleared, and every thread sees it.
 */
package com.zaltatro.modulesv.api.task;

/**
 * Flag that stops a task before it runs.
 */
public class Interrupter {

    private volatile boolean interrupt;

    public void interrupt() {
        interrupt = true;
    }

    public boolean isInterrupt() {
        return interrupt;
    }
}
