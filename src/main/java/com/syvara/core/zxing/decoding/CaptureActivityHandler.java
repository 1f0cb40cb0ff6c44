/*
 * Drives a scan loop between the main thread, where this handler runs, and a HandlerThread that
 * decodes frames. The constructor configures the MultiFormatReader, then starts the decode thread,
 * the camera preview, the first frame request and autofocus. Each frame goes to decodeHandler, and
 * decode posts success or failure back here. A failure asks for the next frame and autofocus
 * requests repeat. The loop stops on a success or on quitSynchronously, which both clear
 * previewing.
 */
package com.syvara.core.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syvara.core.camera.CameraLuminanceSource;
import com.syvara.core.camera.CameraManager;
import com.syvara.core.scan.view.ResultPointAdapter;
import com.syvara.core.scan.view.ScanCodeActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan on the main thread: starts the preview, asks for a frame, has it decoded on a
 * decode thread, and hands a decoded result to the activity; a frame without a code asks for the
 * next one.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes: DECODE goes to decodeHandler, and the others come to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int AUTO_FOCUS = 4;

    private final ScanCodeActivity activity;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Configured before the decode thread starts, and afterwards used only by decode on that
     * thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean previewing;

    public CaptureActivityHandler(ScanCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Without formats the reader tries every format it knows.
        if (decodeFormats != null) hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        // Points the reader finds while decoding are passed to a ResultPointAdapter built on the
        // activity's viewfinder view.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointAdapter(activity.getViewfinderView()));
        reader.setHints(hints);
        // The thread must be running before getLooper is called, and decodeHandler must exist
        // before the first frame request names it as target.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Expects the frame bytes in obj and the frame's width and height in arg1 and
                // arg2.
                if (message.what == DECODE) decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        };
        previewing = true;
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
    }

    /**
     * On the decode thread: the whole frame is searched; the answer goes back to this handler.
     */
    private void decode(byte[] data, int width, int height) {
        // The crop rectangle covers the whole frame: left and top are 0, and width and height are
        // as given.
        CameraLuminanceSource source = new CameraLuminanceSource(data, width, height, 0, 0, width, height);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // obtainMessage targets this handler, so the result and its source are handled on the
            // main thread.
            obtainMessage(DECODE_SUCCEEDED, new Object[]{result, source}).sendToTarget();
        } catch (ReaderException e) {
            obtainMessage(DECODE_FAILED).sendToTarget();
        } finally {
            // reset clears the reader's state after every attempt, success or not, before the next
            // frame.
            reader.reset();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Messages still queued after quitSynchronously are dropped.
        if (!previewing) return;
        if (message.what == DECODE_SUCCEEDED) {
            // Cleared first, so no more frames are requested and later queued messages are
            // dropped. The scan stops at its first result.
            previewing = false;
            Object[] decoded = (Object[]) message.obj;
            activity.handleDecode((Result) decoded[0], ((CameraLuminanceSource) decoded[1]).renderBitmap());
        } else if (message.what == DECODE_FAILED) {
            // Only a failed frame asks for another, so one frame request is outstanding at a time.
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        } else if (message.what == AUTO_FOCUS) {
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        }
    }

    public void quitSynchronously() {
        previewing = false;
        // previewing is cleared before the camera stops, so a message handled in between asks for
        // nothing.
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits for the decode thread to end, so no decode result can be posted after the
            // queue is cleared below.
            decodeThread.join();
        } catch (InterruptedException ignored) {
        }
        removeCallbacksAndMessages(null);
    }
}
