/*
 * Runs a background thread with its own Looper and hands out a handler bound to it, so messages
 * sent to that handler are processed here rather than on the caller's thread. getHandler blocks on
 * a one-shot latch until run has created the handler.
 */
package com.zaltatro.composesinger.ui.scan.decode;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.composesinger.ui.scan.QRCodeScanFragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

    private Handler handler;
    private final CountDownLatch readyLatch;

    WeakReference<QRCodeScanFragment> fragmentRef;

    DecodeThread(QRCodeScanFragment fragment) {
        this.fragmentRef = new WeakReference<QRCodeScanFragment>(fragment);
        this.readyLatch = new CountDownLatch(1);
    }

    Handler getHandler() {
        try {
            readyLatch.await();
        } catch (InterruptedException ie) {
            // interrupted: return the handler as it currently is
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler is created after Looper.prepare so it binds to this thread's looper, and the
        // latch opens only afterwards.
        handler = new QrcodeDecodeHandler(fragmentRef);
        readyLatch.countDown();
        Looper.loop();
    }

}
