/*
 * Tests QR scanning by handing the camera shadow NV21 preview frames that hold a QR code drawn
 * where the scan box lies. frameOf renders the code with ZXing and writes it into the frame's grey
 * plane, turned to match the landscape camera frame. ScanCameraHelper's static camera field and
 * its preview callback handler are read by reflection, to reach the opened camera and to see the
 * page ask for its next frame. The second test runs the activity through pause, stop, start and
 * resume with the surface callbacks in between, and checks the camera is released and opened
 * again. waitFor polls a value while moving the main looper on.
 */
package com.zaltatro.composesinger.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.Screens;
import com.zaltatro.composesinger.TestServer;
import com.zaltatro.composesinger.ui.main.MainActivity;
import com.zaltatro.composesinger.ui.web.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

/**
 * Scanning from the universe tab's scan button: the camera (a device) is given frames made from pictures of QR
 * codes; a code of plain text leaves the page reading, and a code's link opens in the in-app web page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class QRCodeScanTest {

    /**
     * TestServer.url() is called once before the tests so its server runs before any activity
     * starts.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.url();
    }

    /**
     * Returns the first non-null value, or null after about 15 s of wall time; each retry moves
     * the main looper on 50 ms and sleeps 10 ms so background threads can run.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        T got = value.get();
        while (got == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            got = value.get();
        }
        return got;
    }

    /**
     * The NV21 preview frame (landscape, grey levels as Y) the camera sends while a picture of a QR code of the text
     * is held in the scan box, whose place is given in the portrait frame the decoder turns it to.
     */
    private static byte[] frameOf(String text, Point size, QRCodeScanFragment box) throws Exception {
        // The code is square and sized to the shorter side of the crop box, so it fits inside it.
        int side = Math.min(box.getCropWidth(), box.getCropHeight());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // A true module in the BitMatrix is dark, drawn as black 0; the rest is white
                // 0xFFFFFF.
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // NV21 is a full-size Y plane followed by half as many bytes of interleaved chroma, so
        // e.g. a 1920x1080 frame needs 2,073,600 * 3 / 2 = 3,110,400 bytes.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // 128 makes the Y plane mid grey and the chroma neutral, so only the drawn code has
        // contrast.
        Arrays.fill(frame, (byte) 128);
        // The frame's x is the portrait y, so left is cropY plus half the spare height, centring
        // the image in the box.
        int left = box.getCropY() + (box.getCropHeight() - image.getHeight()) / 2;
        // A portrait x lands on frame row size.y - x, so the box's far edge starts at row size.y -
        // cropX - cropWidth; e.g. size.y 1080, cropX 100, cropWidth 600 and a 600 side give top
        // 380.
        int top = size.y - box.getCropX() - box.getCropWidth() + (box.getCropWidth() - image.getWidth()) / 2;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Only the Y plane is written; the low byte of the RGB value is its blue channel,
                // which for black or white equals the grey level.
                frame[(top + y) * size.x + left + x] = (byte) (image.getRGB(x, y) & 0xFF);
            }
        }
        return frame;
    }

    @Test
    public void aScannedQrCodeOpensItsLink() throws Exception {
        // The link read from the stubserver.url property is expected to reach WebActivity's url
        // extra unchanged.
        String link = System.getProperty("stubserver.url") + "fb/bbs/home/100139";
        // Camera permission is granted before the activity starts, so the scan page can open the
        // camera at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_scan).performClick();
        // ScanCameraHelper keeps the opened Camera in a static field named camera; waitFor polls
        // until it is set.
        Camera camera = waitFor(() -> ReflectionHelpers.getStaticField(ScanCameraHelper.class, "camera"));
        assertNotNull("camera opened", camera);
        QRCodeScanFragment scan = (QRCodeScanFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QRCodeScanFragment).findFirst().get();
        // a code of plain text opens nothing: the page asks the camera for its next frame and reads on
        PreviewCallbackHandler preview = ReflectionHelpers.getField(ScanCameraHelper.INSTANCE, "previewCallback");
        // The frame size comes from getCameraResolution, so its byte count matches the frame the
        // helper expects.
        shadowOf(camera).invokePreviewCallback(frameOf("只是一段文字", ScanCameraHelper.INSTANCE.getCameraResolution(), scan));
        // waitFor returns once the preview handler is set and gives null, failing this check,
        // after about 15 s.
        assertNotNull("scanning goes on", waitFor(preview::getHandler));
        // No activity start is recorded for the plain-text code.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Screens.write("scan_page", activity.getWindow().getDecorView());
        // the toolbar shows its back image
        assertNotNull(((android.widget.ImageView) scan.getBinding().toolbar.findViewById(R.id.toolbar_left_image)).getDrawable());

        // The same frame is sent again on every poll until an activity start is recorded.
        byte[] frame = frameOf(link, ScanCameraHelper.INSTANCE.getCameraResolution(), scan);
        Intent opened = waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return shadowOf(activity).getNextStartedActivity();
        });
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // The scanned text itself must be the url extra, with nothing added.
        assertEquals(link, opened.getStringExtra(WebActivity.Companion.getUrlKey()));
    }

    /**
     * The app sent to the background: the camera is given back while the page is away (its surface goes), opened
     * again when the page shows, and a code's link then still opens.
     */
    @Test
    public void theCameraIsGivenBackInTheBackgroundAndScansAgainOnReturn() throws Exception {
        String link = System.getProperty("stubserver.url") + "fb/bbs/home/100139";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The controller is kept to drive the activity's lifecycle after setup.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.ll_main_tab)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_scan).performClick();
        // orElse(null) keeps waitFor polling until the scan fragment has been added.
        QRCodeScanFragment scan = waitFor(() -> (QRCodeScanFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QRCodeScanFragment).findFirst().orElse(null));
        // A non-null decoder is taken as the sign the camera opened.
        assertNotNull("camera opened", waitFor(scan::getDecoder));
        android.view.SurfaceHolder holder = scan.getBinding().qrcodeScanPreview.getHolder();
        // The surface callbacks are called by hand, in the order a real surface goes away and
        // comes back around these lifecycle calls.
        controller.pause().stop();
        scan.surfaceDestroyed(holder);
        // surfaceDestroyed must clear the static camera field.
        assertNull("camera given back", ReflectionHelpers.getStaticField(ScanCameraHelper.class, "camera"));
        controller.start().resume();
        scan.surfaceCreated(holder);
        // The field is read at once without waiting, so surfaceCreated must open the camera before
        // it returns.
        Camera camera = ReflectionHelpers.getStaticField(ScanCameraHelper.class, "camera");
        assertNotNull("camera opened again", camera);
        byte[] frame = frameOf(link, ScanCameraHelper.INSTANCE.getCameraResolution(), scan);
        Intent opened = waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return shadowOf(activity).getNextStartedActivity();
        });
        // After the return the same frame-resending loop must still start an activity.
        assertNotNull("the link opens", opened);
        assertEquals(link, opened.getStringExtra(WebActivity.Companion.getUrlKey()));
    }
}
