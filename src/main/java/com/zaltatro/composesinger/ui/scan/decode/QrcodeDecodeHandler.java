/*
 * Runs on the decode thread's looper. A DECODE message carries a landscape frame with its width
 * and height. The frame is turned to portrait, cropped to the fragment's scan box and read by
 * ZXing for QR codes only. Each result goes back to the fragment's getDecoder() handler as
 * DECODE_SUCCEEDED with the text or as DECODE_FAILED, and QUIT ends the looper. The fragment is
 * held weakly, so frames that arrive after it is gone are dropped.
 */
package com.zaltatro.composesinger.ui.scan.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zaltatro.composesinger.ui.scan.QRCodeScanFragment;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 解码线程上的 handler：把竖屏旋转后的预览帧按扫描框裁剪，交给 ZXing 识别二维码
 */
final class QrcodeDecodeHandler extends Handler {

    private final WeakReference<QRCodeScanFragment> fragmentRef;
    private final MultiFormatReader reader = new MultiFormatReader();

    QrcodeDecodeHandler(WeakReference<QRCodeScanFragment> fragmentRef) {
        this.fragmentRef = fragmentRef;
        // The hints are set once and reused by decodeWithState on every frame: QR only, UTF-8
        // text, and the slower, more thorough search.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ScanResultHandler.QUIT) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        } else if (msg.what == ScanResultHandler.DECODE) {
            decode((byte[]) msg.obj, msg.arg1, msg.arg2);
        }
    }

    private void decode(byte[] data, int width, int height) {
        QRCodeScanFragment fragment = fragmentRef.get();
        // Nothing is posted back in this case, so the loop of frame requests stops here.
        if (fragment == null || fragment.getDecoder() == null) {
            return;
        }
        // 预览帧是横屏的，先转成竖屏，扫描框的坐标是竖屏的
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // This turns the image clockwise. Source pixel (x, y) lands in row x, column
                // height-1-y of an image height pixels wide. In a 4x2 frame, (0,0) goes to index 1
                // and (3,1) to index 6. Only the first width*height bytes, the luminance plane,
                // are copied.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int w = height;
        int h = width;
        int left = fragment.getCropX();
        int top = fragment.getCropY();
        int cropWidth = fragment.getCropWidth();
        int cropHeight = fragment.getCropHeight();
        // An empty crop, or one that runs past the rotated frame, falls back to the whole frame.
        // For example, a 1080-wide box at x 100 on a 1080-wide frame decodes the full image.
        if (cropWidth <= 0 || cropHeight <= 0 || left + cropWidth > w || top + cropHeight > h) {
            left = 0;
            top = 0;
            cropWidth = w;
            cropHeight = h;
        }
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, w, h, left, top, cropWidth, cropHeight, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException ignored) {
            // 这一帧没有识别出二维码
        } finally {
            // The reset in finally runs whether the frame decoded or threw, so per-frame state
            // never reaches the next frame.
            reader.reset();
        }
        Handler resultHandler = fragment.getDecoder();
        // Every frame that gets this far answers with exactly one message, so the main thread
        // always learns when to ask for the next one.
        if (result != null) {
            Message.obtain(resultHandler, ScanResultHandler.DECODE_SUCCEEDED, result.getText()).sendToTarget();
        } else {
            Message.obtain(resultHandler, ScanResultHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
