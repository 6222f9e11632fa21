/*
 * A single callback that takes a task's name and the time it cost.
 */
package com.zaltatro.modulesv.api.task;

/**
 * Told how long each task took.
 */
public interface ExecuteMonitor {
    void record(String taskName, long costTime);
}
