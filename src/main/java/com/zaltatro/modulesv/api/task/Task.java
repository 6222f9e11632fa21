/*
 * Base class for a unit of work whose body a subclass supplies in run(). start() drives one pass:
 * it marks the task waiting, then running, resets the error info and tells listeners. It then runs
 * the body unless the interrupter says stop, and on completion records the cost time and tells
 * listeners the result. Listeners added with addOnTaskStatusListener also receive progress through
 * onTaskProgress, and a Future set by the executor lets stop() cancel the work.
 */
package com.zaltatro.modulesv.api.task;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 所有任务的基类 封装了阻止，链接网络异常等情况的任务处理
 */

public abstract class Task {

  /**
   * State codes: a task passes through WAIT, then RUNNING, then FINISHED during start(); IDLE
   * holds only until the first start.
   */
  public static final int STATE_IDLE = 0;
  public static final int STATE_RUNNING = 1;
  public static final int STATE_FINISHED = 2;
  public static final int STATE_WAIT = 3;

  private ExecuteMonitor mTaskExecuteMonitor;

  protected String mName;
  protected int packetId;
  protected int type;// 标志

  private int mTaskId;

  private int mThreadPriority = android.os.Process.THREAD_PRIORITY_DEFAULT;// 线程优先级
  protected Interrupter interrupter = new Interrupter();// 是否阻止

  private List<OnTaskStatusListener> mTaskStatusListeners;
  private int mCurrentState;
  public static final int DEFAULT_EXECUTE_PRIORITY = 0;

  protected boolean hadRetry = false;
  private long startTime;
  private long mCostTime;
  private Bundle mInfo;
  private int errorCode;
  private String errorMsg;
  private Future<?> future;

  private boolean success;
  private boolean isNetworkError;

  public Task(String name) {
    mName = name;
    mTaskStatusListeners = new ArrayList<>();
    mCurrentState = STATE_IDLE;
    mInfo = new Bundle();
  }

  public Task(String name,int taskID) {
    mName = name;
    mTaskId = taskID;
    mTaskStatusListeners = new ArrayList<>();
    mCurrentState = STATE_IDLE;
    mInfo = new Bundle();
  }

  /**
   * Zero when the one-argument constructor was used.
   */
  public int getTaskId() {
    return mTaskId;
  }

  public abstract boolean run();    // 子类需要实现任务的内容

  public boolean isSuccess() {
    return this.success;
  }

  public boolean isEnabled() {
    return true;
  }

  /**
   * Synchronized, so calls to start() on the same task run one after another. An exception thrown
   * by run() is logged and counts as failure instead of escaping.
   */
  public synchronized void start() {

    switchState(STATE_WAIT);

    notifyStart();

    // An interrupted task still goes through notifyStart and onComplete, so listeners see a start
    // and a failed finish.
    if (interrupter.isInterrupt()) {

      Log.d(mName, "task log--> start isInterrupt");
      success = false;

    } else {
      try {

        Log.d(mName, "task log--> run");
        success = run();
      } catch (Exception e) {
        Log.e(mName, "start: " + e.getMessage());
        success = false;
      }
    }

    onComplete(success);
  }

  /**
   * The cost time is measured from the startTime stamped at the end of notifyStart.
   */
  private void onComplete(boolean success) {
    long nowTime = System.currentTimeMillis();
    if (mCurrentState == STATE_RUNNING) {
      switchState(STATE_FINISHED);
      recordTime(nowTime - startTime);
      notifyFinished(success);
    }
  }

  //数据统计
  protected void checkTaskFailCallBack(boolean success, int errorcode,
      ITaskFailListener taskFailCallback) {
    // Reports only failures. The bundle carries the error code, message and network flag last
    // stored on this task.
    if (!success) {
      Bundle info = new Bundle();
      info.putBoolean("Failed", true);
      info.putInt("error_code", getErrorCode());
      info.putString("error_msg", getErrorMsg());
      info.putBoolean("isNetError", isNetworkError());
      if (taskFailCallback != null) {
        taskFailCallback.onFail(info);
      }
    }
  }

  //数据统计
  public void setExecuteMonitor(ExecuteMonitor monitor) {
    this.mTaskExecuteMonitor = monitor;
  }

  public void addOnTaskStatusListener(OnTaskStatusListener lisener) {
    // Duplicates, judged by equals, are skipped, so each listener is told once per event.
    if (!this.mTaskStatusListeners.contains(lisener)) {
      this.mTaskStatusListeners.add(lisener);
    }
  }

  void notifyFinished(boolean result) {
    if (!mTaskStatusListeners.isEmpty()) {
      for (OnTaskStatusListener r : mTaskStatusListeners) {
        r.onTaskFinish(this, result);
      }
    }
  }

  void notifyStart() {
    // The priority is set on the thread that calls start() and stays on that thread after the task
    // ends.
    android.os.Process.setThreadPriority(mThreadPriority);
    switchState(STATE_RUNNING);
    // Clears the code and message for this run. The network-error flag keeps its old value because
    // this two-argument overload does not touch it.
    setErrorInfo(0, "0");
    if (!mTaskStatusListeners.isEmpty()) {
      for (OnTaskStatusListener r : mTaskStatusListeners) {
        r.onTaskStart(this);
      }
    }
    startTime = System.currentTimeMillis();
  }

  public int getCurrentState() {
    return mCurrentState;
  }

  public boolean isRunning() {
    return mCurrentState == STATE_RUNNING;
  }

  public boolean isFinished() {
    return mCurrentState == STATE_FINISHED;
  }

  public String getName() {
    return mName;
  }

  void setName(String n) {
    mName = n;
  }

  public long getCostTime() {
    return mCostTime;
  }

  public int getType() {
    return type;
  }

  public void setType(int atype) {
    type = atype;
  }

  public int getPacketId() {
    return packetId;
  }

  public void setPacketId(int aTaskLoginId) {
    packetId = aTaskLoginId;
  }

  public void setThreadPriority(int p) {
    mThreadPriority = p;
  }

  public Interrupter getInterrupter() {
    return interrupter;
  }

  @Override
  public String toString() {

    return getClass().getSimpleName();
  }

  public void stop() {
    Log.d("==TaskLog==", " stop  " + mName);
    if (future != null) {

      // Passing true interrupts the running thread if the work has begun; without a Future set
      // through setFuture, stop() only logs.
      boolean isCancel = future.cancel(true);
      Log.d("==TaskLog==", " stop isCancel = " + isCancel);
    }
  }

  /**
   * Stores the duration, logs it, and forwards it to the monitor when one is set.
   */
  protected void recordTime(long costTime) {
    this.mCostTime = costTime;
    TaskLog.costTime(mName, costTime);
    if (mTaskExecuteMonitor != null) {
      mTaskExecuteMonitor.record(mName, costTime);
    }
  }

  private void switchState(int state) {
    mCurrentState = state;
    TaskLog.switchState(mName, state);
  }

  public void setFuture(Future<?> future) {
    this.future = future;
  }

  public Future<?> getFuture() {
    return future;
  }

  /**
   * 进度更新
   * @param precent
   */
  public void onTaskProgress(int precent) {

    if (!mTaskStatusListeners.isEmpty()) {
      for (OnTaskStatusListener r : mTaskStatusListeners) {
        r.onTaskProgress(this, precent);
      }
    }
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public boolean isNetworkError() {
    return isNetworkError;
  }

  public Bundle getInfo() {
    return mInfo;
  }

  public void setErrorInfo(int code, String msg) {
    errorCode = code;
    errorMsg = msg;
  }

  public void setErrorInfo(boolean isNetError, int code, String msg) {
    isNetworkError = isNetError;
    errorCode = code;
    errorMsg = msg;
  }

  public void setInfo(Bundle info) {
    // Replaces the whole content with the given bundle's entries; null leaves the current info
    // untouched.
    if (info != null) {
      mInfo.clear();
      mInfo.putAll(info);
    }
  }

  public interface OnTaskStatusListener {

    void onTaskStart(Task task);

    void onTaskFinish(Task task, boolean success);

    void onTaskProgress(Task task, int precent);
  }

  public interface ITaskFailListener {

    void onFail(Bundle info);
  }
}
