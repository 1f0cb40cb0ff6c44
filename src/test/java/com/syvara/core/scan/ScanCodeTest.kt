/*
 * Feeds made-up camera frames to ScanCodeActivity under Robolectric. A frame holding a QR code
 * must finish the activity with the decoded text, and a blank frame must leave it open.
 * openScanner grants the camera, builds the activity and calls surfaceCreated by hand. The camera
 * is then taken from the CameraManager singleton's private field. frameOf sizes each frame from
 * that camera's preview size, and feed pushes it through the shadow camera's preview callback.
 */
package com.syvara.core.scan

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.media.AudioManager
import android.view.SurfaceView
import com.elvitra.maitang.TestSupport
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.syvara.community.R
import com.syvara.core.scan.view.ScanCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanCodeTest {

    /** Opens the scanner with the camera granted and its preview surface created. */
    private fun openScanner(): ScanCodeActivity {
        val app = RuntimeEnvironment.getApplication()
        // Granted before the activity is built, so the activity finds the permission already held
        // when it is created.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // silent ringer: no beep (no media source under the test)
        (app.getSystemService(AudioManager::class.java)).ringerMode = AudioManager.RINGER_MODE_SILENT
        val activity = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        val surface = activity.findViewById<SurfaceView>(R.id.scanCode_sv_preview)!!
        // Called by hand with the preview's holder. The steps after it read the camera that
        // CameraManager holds.
        activity.surfaceCreated(surface.holder)
        return activity
    }

    private fun feed(data: ByteArray) {
        // invokePreviewCallback hands the bytes to the preview callback that is registered on the
        // shadow camera.
        shadowOf(cameraOf()).invokePreviewCallback(data)
    }

    private fun cameraOf(): Camera {
        // The field is private, so it is read by reflection from the instance that
        // CameraManager.get() returns.
        val field = com.syvara.core.camera.CameraManager::class.java.getDeclaredField("camera").apply { isAccessible = true }
        return field.get(com.syvara.core.camera.CameraManager.get()) as Camera
    }

    @Test
    fun frameWithQrCodeIsReturnedToTheCaller() {
        val activity = openScanner()
        feed(frameOf(activity, "https://example.org/task?taskId=run-1&qrcodeId=qr-1"))
        // Decoding may finish after the callback returns, so the test waits for the activity to
        // finish.
        TestSupport.waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The decoded text comes back unchanged in the scan_result extra.
        assertEquals("https://example.org/task?taskId=run-1&qrcodeId=qr-1", shadowOf(activity).resultIntent.getStringExtra("scan_result"))
    }

    @Test
    fun frameWithoutQrCodeIsNot() {
        val activity = openScanner()
        feed(frameOf(activity, null))
        // Ten rounds of a 50 ms sleep followed by main-looper idling give a decode about half a
        // second to post a result before the check.
        repeat(10) { Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle() }
        assertFalse(activity.isFinishing)
    }

    private fun frameOf(activity: ScanCodeActivity, text: String?): ByteArray {
        val size = cameraOf().parameters.previewSize
        val w = size.width; val h = size.height
        // w*h*3/2 bytes is the size of an NV21 preview frame, whose first w*h bytes are
        // brightness. Setting every byte to 0xFF gives a white frame.
        val data = ByteArray(w * h * 3 / 2) { 0xFF.toByte() }
        if (text != null) {
            // For a 640x480 preview, side is 360. The code is placed 140 px in from the left and
            // 60 px down, which centres it.
            val side = minOf(w, h) * 3 / 4
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
            for (y in 0 until side) for (x in 0 until side) {
                // Dark modules are written as brightness 0, only into the first w*h brightness
                // bytes. Each row y starts (y + offset) * w bytes in.
                if (matrix[x, y]) data[(y + (h - side) / 2) * w + x + (w - side) / 2] = 0
            }
        }
        return data
    }
}
