/*
 * Every task passed to execute runs one at a time, in submission order, on one shared thread that
 * this class never shuts down.
 */
package com.zaltatro.composesinger.network.dfid.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the SIM and fingerprint work, which blocks on the SDKs.
 */
public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
