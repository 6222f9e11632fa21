/*
 * Shows a QR-code camera preview on a SurfaceView. After a delayed lazy load it asks for camera
 * permission through a dialog. Once permission is granted it opens the shared ScanCameraHelper
 * driver, sizes the scan view to the camera resolution and starts a ScanResultHandler. The
 * cameraReady and closedOnPause flags tie the lifecycle together: onPause closes the driver,
 * onResume reopens it through surfaceCreated when the surface is still valid, and onDestroy
 * releases it. The crop getters and getDecoder give the decoding side the scan window and the
 * handler.
 */
package com.zaltatro.composesinger.ui.scan

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.view.SurfaceHolder
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.callback.RequestCallback
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.R
import com.zaltatro.composesinger.base.BaseFragment
import com.zaltatro.composesinger.databinding.FragmentQrcodeScanBinding
import com.zaltatro.composesinger.ui.findNavController
import com.zaltatro.composesinger.ui.scan.decode.ScanResultHandler
import com.zaltatro.composesinger.utils.FastClickUtil
import com.zaltatro.composesinger.utils.PermissionsManager
import com.zaltatro.composesinger.widgets.PermissionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QRCodeScanFragment : BaseFragment<FragmentQrcodeScanBinding>(), SurfaceHolder.Callback {

    /**
     * Built on the first successful openCamera; later opens restart this same instance instead of
     * making a new one.
     */
    private var decoder: ScanResultHandler? = null
    /**
     * True while the driver is open; it stops surfaceCreated from opening twice and gates the back
     * button.
     */
    private var cameraReady = false
    /**
     * Set only when onPause closed a live camera, so that onResume knows to reopen it.
     */
    private var closedOnPause = false
    /**
     * Set when the permission dialog is dismissed, so back works even if the camera never opened.
     */
    private var permissionDismissed = false

    override fun initArguments(bundle: Bundle?) {
    }

    override fun initListeners() {
    }

    override fun initViews() {
        ScanCameraHelper.INSTANCE.init(ComposeSingerApp.instance)
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        applyContentPadding(rootView)
        binding?.qrcodeScanPreview?.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qrcode_scan
    }

    override fun initData() {
        binding?.toolbar?.setOnLeftItemClick {
            // Because && binds tighter than ||, back is allowed when the camera is ready and flash
            // is available, or when the dialog was dismissed on its own.
            if (cameraReady && ScanCameraHelper.INSTANCE.isFlashAvailable || permissionDismissed) {
                if (FastClickUtil.isFastClick(it)) return@setOnLeftItemClick
                findNavController()?.navigateUp()
            }
        }
    }

    override fun onLazyLoad() {
        // Waits 100 ms, then checks isAdded, because requireActivity would throw if the fragment
        // were detached by then.
        Handler().postDelayed({ if (isAdded) checkCameraPermission() }, 100)
    }

    private fun checkCameraPermission() {
        // Only the all-granted result opens the camera; partial or denied results leave the
        // preview closed.
        showPermissionDialog(requireActivity()) { isAllGranted, _, deniedList ->
            if (isAllGranted) {
                openCamera()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        decoder?.resumeScan()
        // Frees the camera while the fragment is paused, and records that onResume must reopen it.
        if (cameraReady) {
            ScanCameraHelper.INSTANCE.closeDriver()
            cameraReady = false
            closedOnPause = true
        }
    }

    override fun onResume() {
        super.onResume()
        val holder = binding?.qrcodeScanPreview?.holder
        // Reopens only when the pause closed the camera and the surface survived; otherwise
        // reopening is left to the holder callback.
        if (closedOnPause && holder?.surface?.isValid == true) {
            surfaceCreated(holder)
        }
        closedOnPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted to the main thread after super.onDestroy; if binding is null by then,
        // removeCallback is skipped, but the driver still closes and scanning stops.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.Main) {
                releaseCamera()
            }
        }
    }

    private fun openCamera() {
        binding?.qrcodeScanPreview?.holder?.apply {
            try {
                ScanCameraHelper.INSTANCE.openDriver(this)
                val cameraResolution = ScanCameraHelper.INSTANCE.cameraResolution
                // Width takes the resolution's y and height takes its x; a null resolution passes
                // 0 and 0.
                val width = cameraResolution?.y ?: 0
                val height = cameraResolution?.x ?: 0
                binding?.qrcodeScanView?.setPreviewSize(width, height)
                ScanCameraHelper.INSTANCE.startPreview()
                // The fragment is registered as holder callback only after the preview starts, so
                // later surface changes reach surfaceCreated and surfaceDestroyed.
                addCallback(this@QRCodeScanFragment)
                cameraReady = true
                decoder = decoder?.apply {
                    startScan()
                } ?: ScanResultHandler(this@QRCodeScanFragment)

            } catch (ioe: Exception) {
                showToast(getString(R.string.qrscan_open_camera_fail))
            }
        }
    }

    private fun releaseCamera() {
        ScanCameraHelper.INSTANCE.closeDriver()
        binding?.qrcodeScanPreview?.holder?.removeCallback(this)
        decoder?.stopScan()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        cameraReady = false
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // cameraReady is set before opening so re-entry does nothing; it is reset on failure so
        // that a later surface can retry.
        if (!cameraReady) {
            cameraReady = true
            try {
                // Uses the fragment's own preview holder instead of the argument, and does not
                // reapply the preview size the way openCamera does.
                binding?.qrcodeScanPreview?.holder?.let {
                    ScanCameraHelper.INSTANCE.openDriver(it)
                    ScanCameraHelper.INSTANCE.startPreview()
                }
                decoder?.startScan()
            } catch (ioe: Exception) {
                cameraReady = false
                showToast(getString(R.string.qrscan_open_camera_fail))
            }
        }
    }

    private fun showPermissionDialog(activity: FragmentActivity, callback: RequestCallback) {
        val permissions = listOf(Manifest.permission.CAMERA)
        val permissionDialog = PermissionDialog.Builder(activity, permissions)
            .setTitle(R.string.permission_need_camera_title)
            .setContent(R.string.permission_need_camera_tips)
            .setDescription(R.string.permission_setting_cancel_tips)
            .setButtonRightText(R.string.permission_to_authorize)
            .setButtonLeftText(R.string.permission_not_authorize)
            .build()
        PermissionsManager.requestPermission(activity, permissions, permissionDialog, callback)
        // Any dismissal, whether permission was granted or not, sets permissionDismissed.
        permissionDialog.setOnDismissListener {
            permissionDismissed = true
        }
    }

    /**
     * Each crop getter falls back to 0 when the binding or the scan view is gone.
     */
    fun getCropX() = binding?.qrcodeScanView?.getCropX() ?: 0
    fun getCropY() = binding?.qrcodeScanView?.getCropY() ?: 0
    fun getCropWidth() = binding?.qrcodeScanView?.getCropWidth() ?: 0
    fun getCropHeight() = binding?.qrcodeScanView?.getCropHeight() ?: 0

    fun getDecoder(): ScanResultHandler? = decoder
}
