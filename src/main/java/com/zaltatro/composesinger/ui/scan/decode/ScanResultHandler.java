/*
 * Drives the scan loop on the main thread. The constructor starts the decode thread and requests
 * one preview frame aimed at that thread's handler. Each result comes back here: a code that opens
 * a page ends scanning and routes to it, and anything else requests the next frame while scanning
 * is set. A new request follows each answer, so only one frame is in flight at a time.
 */
package com.zaltatro.composesinger.ui.scan.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltatro.composesinger.ui.scan.QRCodeScanFragment;
import com.zaltatro.composesinger.ui.scan.ScanCameraHelper;
import com.zaltatro.composesinger.utils.ComposeSingerRouterManger;

/**
 * 扫码流程（主线程）：向相机要一帧交给解码线程，解不出或解出的内容打不开页面再要下一帧，解出链接后按链接跳转
 */
public final class ScanResultHandler extends Handler {

    /**
     * These message codes are shared with the decode thread's handler, which reads DECODE and QUIT
     * and answers with the other two.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final int QUIT = 4;

    private final QRCodeScanFragment fragment;
    private final DecodeThread decodeThread;
    /**
     * Controls whether another frame is requested. It is cleared when a page opens and by
     * resumeScan and stopScan, so a late failure does not start the camera again.
     */
    private boolean scanning;

    public ScanResultHandler(QRCodeScanFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        decodeThread = new DecodeThread(fragment);
        decodeThread.start();
        startScan();
    }

    /**
     * The decode thread's handler: a DECODE message (arg1 width, arg2 height, obj NV21 frame) is decoded there.
     */
    public Handler getDecodeHandler() {
        return decodeThread.getHandler();
    }

    public void startScan() {
        scanning = true;
        ScanCameraHelper.INSTANCE.requestPreviewFrame(getDecodeHandler(), DECODE);
    }

    /**
     * Scanning stops until the next startScan (the page went to the background).
     */
    public void resumeScan() {
        scanning = false;
        removeMessages(DECODE_FAILED);
    }

    public void stopScan() {
        scanning = false;
        // QUIT goes to the decode thread to end its looper. removeCallbacksAndMessages(null) then
        // drops everything still queued on this handler.
        Message.obtain(getDecodeHandler(), QUIT).sendToTarget();
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only a success whose text opens a page ends the loop. A scanned plain word falls to the
        // else branch, and another frame is requested.
        if (msg.what == DECODE_SUCCEEDED && opensPage((String) msg.obj)) {
            scanning = false;
            if (fragment.getActivity() instanceof AppCompatActivity) {
                ComposeSingerRouterManger.INSTANCE.navigatorToPage((String) msg.obj, (AppCompatActivity) fragment.getActivity(), null);
            }
        } else if (scanning) {
            // 没解出，或解出的内容打不开任何页面（如纯文本）：接着扫
            ScanCameraHelper.INSTANCE.requestPreviewFrame(getDecodeHandler(), DECODE);
        }
    }

    /**
     * Whether navigatorToPage opens something for the code: a web link or one of the app's routes.
     */
    private static boolean opensPage(String code) {
        // This is a prefix test only. An https address also starts with http, and each route's
        // scheme name is compared the same way.
        if (code.startsWith("http")) {
            return true;
        }
        for (ComposeSingerRouterManger.NavigatorRouter route : ComposeSingerRouterManger.NavigatorRouter.values()) {
            if (code.startsWith(route.getSchemeName())) {
                return true;
            }
        }
        return false;
    }
}
