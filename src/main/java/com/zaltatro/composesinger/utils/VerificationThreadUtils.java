/*
 * Lets one thread block until another signals, through a single shared one-count latch, with a
 * volatile flag carrying whether verification succeeded. Call createCountDownLatch before
 * awaitCountDownLatch; once releaseCountDownLatch clears the latch, awaiting returns at once and
 * countDown does nothing.
 */
package com.zaltatro.composesinger.utils;

import java.util.concurrent.CountDownLatch;

/**
 * 用于验证流程的线程同步
 */
public class VerificationThreadUtils {
    public final static String FROM="from";
    public final static String From_Verification="From_Verification";
    //表示验证是否成功
    public volatile boolean isVerificationSuccess = false;
    private CountDownLatch cdAll;

    private VerificationThreadUtils() {
    }

    public static VerificationThreadUtils getInstance() {
        return Install.instance;
    }

    //创建计数器
    public void createCountDownLatch() {
        // An existing latch is kept, so after a countDown without a release, later waits pass
        // straight through.
        if (cdAll == null) {
            cdAll = new CountDownLatch(1);
        }
        isVerificationSuccess = false;
    }

    //释放计数器
    public void releaseCountDownLatch() {
        cdAll = null;
    }

    //减法计数器
    public void countDown() {
        CountDownLatch latch = cdAll;
        if (latch != null) {
            latch.countDown();
        }
    }

    //阻塞
    public void awaitCountDownLatch() throws InterruptedException {
        CountDownLatch latch = cdAll;
        if (latch != null) {
            latch.await();
        }
    }

    /**
     * 单例
     */
    private static class Install {
        static VerificationThreadUtils instance = new VerificationThreadUtils();
    }

}
