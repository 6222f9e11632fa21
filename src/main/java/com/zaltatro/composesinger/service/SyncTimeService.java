/*
 * Records in shared preferences whether the app's task was removed. onStartCommand stores false
 * under APP_USE_TIME_EXIT_TASK_APP, and onTaskRemoved stores true. Binding is refused because
 * onBind returns null. onDestroy cancels any pending tickRunnable on the handler.
 */
package com.zaltatro.composesinger.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zaltatro.composesinger.utils.AppPrefsBase;

import kotlin.jvm.internal.Intrinsics;

public final class SyncTimeService extends Service {

  /**
   * 间隔5秒
   */
  private final int intervalMs = 5000;

  private Handler handler = new Handler();

  /**
   * Once posted, it reposts itself every intervalMs, which is 5000 ms, for as long as the handler
   * is non-null.
   */
  private Runnable tickRunnable = new Runnable() {
    @Override
    public void run() {
      if (getHandler() != null) {
        getHandler().postDelayed((Runnable) this, intervalMs);
      }
    }
  };

  public final Handler getHandler() {
    return this.handler;
  }

  @Override
  public void onDestroy() {
    this.handler.removeCallbacks(this.tickRunnable);
    super.onDestroy();
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
    AppPrefsBase.INSTANCE.putSharedBoolean("APP_USE_TIME_EXIT_TASK_APP", true);
    Log.e("task---", "task");
  }


  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Intrinsics.checkNotNullParameter(intent, "intent");
    AppPrefsBase.INSTANCE.putSharedBoolean("APP_USE_TIME_EXIT_TASK_APP", false);
    // 2 is START_NOT_STICKY, so after killing the service the system recreates it only if start
    // intents are pending.
    return 2;
  }

  @Override
  public IBinder onBind(Intent intent) {
    Intrinsics.checkNotNullParameter(intent, "intent");
    return null;
  }
}
