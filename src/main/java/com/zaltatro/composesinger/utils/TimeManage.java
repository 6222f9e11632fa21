/*
 * A singleton ticker drives time subscribers: every 5 seconds, the Handler calls fiveSecond() on
 * each entry in SubscribeTimeManage's list. startTime begins the loop only when it is not already
 * running. It stops once isRunning becomes false, either through removeHandler or automatically
 * when the subscriber list is found empty. The no-argument Handler is tied to the looper of the
 * thread that first calls getInstance.
 */
package com.zaltatro.composesinger.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * @Description: 多面板订阅及时间分发
 */

public class TimeManage {
    private boolean isRunning = false;
    private long startTime;
    private long endTime;
    private final long DELAY = 5000;//5秒执行一次

    public TimeManage() {
    }

    private static class SingletonHolder {
        public static final TimeManage instance = new TimeManage();
    }

    public static TimeManage getInstance() {
        return SingletonHolder.instance;
    }

    public void removeHandler() {
        isRunning = false;
        // Clearing all pending messages drops the already-scheduled next tick, so the loop ends
        // immediately rather than after one more run.
        getInstance().handleProgress.removeCallbacksAndMessages(null);
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void startTime() {
        if (isRunning == false) {
            isRunning = true;
            handleProgress.sendEmptyMessage(0);
            Log.i("TimeManage", "定时器启动");
        }
    }

    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startTime = System.currentTimeMillis();
            processSubscribe();
            endTime = System.currentTimeMillis();
            if (isRunning) {
                // The work time is subtracted to keep a roughly 5-second cadence; for example, 200
                // ms of processing schedules the next tick after 4800 ms.
                handleProgress.sendEmptyMessageDelayed(0, DELAY - (endTime - startTime));
            }
        }
    };

    private void processSubscribe() {
        // An empty list ends the loop because isRunning is now false, so handleMessage does not
        // reschedule; startTime must be called again after new subscriptions.
        if (SubscribeTimeManage.getInstance().getSubscribeList().size() == 0) {
            isRunning = false;
            Log.i("TimeManage", "没有订阅者，定时器自动关闭");
        } else {
            for (int i = 0; i < SubscribeTimeManage.getInstance().getSubscribeList().size(); i++) {
                SubscribeTimeManage.getInstance().getSubscribeList().get(i).fiveSecond();
            }
        }
    }
}
