/*
 * Presents a rectangular crop of a camera frame's luminance bytes to ZXing. The constructor checks
 * that the crop fits, and getRow and getMatrix copy rows out of the crop by stepping dataWidth
 * bytes per source row. renderBitmap turns the same crop into an opaque greyscale Bitmap. Only the
 * first dataWidth*dataHeight bytes are read, which in a planar YUV frame is the Y plane.
 */
package com.syvara.core.camera;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.LuminanceSource;

/**
 * This object extends LuminanceSource around an array of YUV data returned from the camera driver.
 */
public final class CameraLuminanceSource extends LuminanceSource {
    private static final String TAG = CameraLuminanceSource.class.getSimpleName();
    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public CameraLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight,
                                 int left, int top, int width, int height) {

        super(width, height);
        Log.d(TAG + ".PlanarYUVLuminanceSource", "dataWidth = " + dataWidth);
        Log.d(TAG + ".PlanarYUVLuminanceSource", "dataHeight = " + dataHeight);
        Log.d(TAG + ".PlanarYUVLuminanceSource", "exit_from_right = " + left);
        Log.d(TAG + ".PlanarYUVLuminanceSource", "top = " + top);
        Log.d(TAG + ".PlanarYUVLuminanceSource", "width = " + width);
        Log.d(TAG + ".PlanarYUVLuminanceSource", "height = " + height);
        // For example, dataWidth 640 with left 500 and width 200 reaches column 700, past 640, and
        // throws.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if(y < 0 || y >= getHeight()){
            throw  new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A caller's buffer is reused when it is long enough; only its first width bytes are
        // overwritten.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y of the crop starts top+y rows down plus left columns; for example, dataWidth 640,
        // top 60, left 80 and y 10 give 70*640+80 = 44880.
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(yuvData, offset, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        if (width == dataWidth && height == dataHeight) {
            // With no cropping, the backing array itself is returned, not a copy, so changes to it
            // alter this source.
            return yuvData;
        }
        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = top * dataWidth + left;
        if (width ==dataWidth) {
            // A full-width crop makes its rows contiguous, so one copy of width*height bytes is
            // enough.
            System.arraycopy(yuvData, inputOffset, matrix, 0, area);
            return matrix;
        }
        byte[] yuv = yuvData;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    public Bitmap renderBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        byte[] yuv = yuvData;
        int inputOffset = top * dataWidth + left;
        for (int y =0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x ++) {
                int grey = yuv[inputOffset + x] & 0xff;
                // Multiplying by 0x010101 repeats the byte in red, green and blue; grey 0x80
                // becomes 0xFF808080, opaque mid-grey.
                pixels[outputOffset + x] = 0xff000000 | (grey * 0x00010101);
            }
            inputOffset += dataWidth;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
