/*
 * Keeps one process-wide list of listeners for the five-second tick and calls TimeManage's
 * startTime on every register. The holder class creates the instance on the first getInstance
 * call, and class loading makes that creation happen once.
 */
package com.zaltatro.composesinger.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 时间订阅者管理，有订阅者时启动 TimeManage，每 5 秒回调一次
 */
public class SubscribeTimeManage {
    private final List<OnTimeListener> subscribeList = new ArrayList<>();

    private static class SingletonHolder {
        public static final SubscribeTimeManage instance = new SubscribeTimeManage();
    }

    public static SubscribeTimeManage getInstance() {
        return SingletonHolder.instance;
    }

    public List<OnTimeListener> getSubscribeList() {
        // Returns the live list, not a copy, so changes made through it change the subscribers.
        return subscribeList;
    }

    /**
     * A listener is kept once; the timer starts with the first subscriber and stops by itself when none is left.
     */
    public void register(OnTimeListener listener) {
        if (!subscribeList.contains(listener)) {
            subscribeList.add(listener);
        }
        TimeManage.getInstance().startTime();
    }

    public void unregister(OnTimeListener listener) {
        subscribeList.remove(listener);
    }

    public interface OnTimeListener {
        void fiveSecond();
    }
}
