/*
 * Draws the scan overlay on top of the camera preview. It paints a mask around CameraManager's
 * framing rect, a 2 px frame with thick corner marks, a scan line that steps downward each frame,
 * and a tip text below the frame. The rect is requested on every draw using cameraFrameHeight,
 * which setCodeViewHight changes, and nothing is drawn until CameraManager returns one. While
 * resultBitmap is null, onDraw schedules a redraw of the frame area every 100 ms, which animates
 * the line; when the bitmap is set it is drawn in place and the loop stops. The size fields are
 * static, and the constructor rescales them from the screen density.
 */
package com.syvara.core.scan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.syvara.core.R;
import com.syvara.core.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    /**
     * These are static, so the density scaling done by the last constructed view applies to every
     * instance. The initial values only hold until a view is constructed.
     */
    private static int cornerLength = 48;
    private static float density;
    private static int cornerThickness = 10;
    private static int textSize = 24;
    private static int tipOffset = 60;
    //画笔对象的引用
    private final Paint paint;
    //中间滑动线的最顶端位置
    private int scanLineTop;
    //将扫描的二维码拍下来，这里是个空
    private Bitmap resultBitmap;
    /**
     * The colors are read once in the constructor. resultColor replaces maskColor as the mask
     * color while resultBitmap is set.
     */
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int cornerColor;
    //可能的结果点
    private Collection<ResultPoint> possiblePoints;
    //扫取速度
    private int scanLineSpeed = 15;
    //中间那条线
    private Bitmap scanLineBitmap;
    //高度(上下偏移)
    private int cameraFrameHeight = 2;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = getContext().getResources().getDisplayMetrics().density;

        // At density 2.0 the corners are 48 px long and 10 px thick, the text is 24 px, and the
        // tip sits 60 px below the frame.
        cornerLength = (int) (24 * density);
        cornerThickness = (int) (5 * density);
        textSize = (int) (12 * density);
        tipOffset = (int) (density * 30);

        paint = new Paint();
        paint.setAntiAlias(true);
        Resources resources = getResources();

        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        cornerColor = resources.getColor(R.color.viewfinder_corner);

        resources.getColor(R.color.viewfinder_laser);

        resources.getColor(R.color.possible_result_points);
        // Filled by addPossiblePoint; 5 is only the initial capacity.
        possiblePoints = new HashSet<>(5);


    }

    /**
     * 设置上下偏移高度
     */
    public void setCodeViewHight(int cameraFrameHeight) {
        // postInvalidate schedules a redraw, so the next onDraw requests the rect with the new
        // height.
        this.cameraFrameHeight = cameraFrameHeight;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Requested again on every draw so height changes take effect. A null rect means the
        // camera is not ready, and the whole draw is skipped.
        Rect cameraFrame = CameraManager.get().getFramingRect(cameraFrameHeight);
        if (cameraFrame == null) {
            // Not ready yet
            return;
        }


        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 顶部绘制 扫描框四周的阴影区域
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four rectangles cover everything outside the frame, and the +1 keeps the right and
        // bottom edges unmasked. With a frame from x 100 to 300, the left mask ends at 100 and the
        // right mask starts at 301.
        canvas.drawRect(0, 0, width, cameraFrame.top, paint);
        // 左边
        canvas.drawRect(0, cameraFrame.top, cameraFrame.left, cameraFrame.bottom + 1, paint);
        // 右边
        canvas.drawRect(cameraFrame.right + 1, cameraFrame.top, width, cameraFrame.bottom + 1, paint);
        // 最底部
        canvas.drawRect(0, cameraFrame.bottom + 1, width, height, paint);


        //在上下左右都绘制上了阴影部分之后， 判断resultBitmap 是否为null
        if (resultBitmap != null) {
            //画出resultBitmap，包括透明度
            paint.setAlpha(255);
            // The result bitmap is drawn at the frame's top-left corner at full opacity, in place
            // of the frame, corners and scan line.
            canvas.drawBitmap(resultBitmap, cameraFrame.left, cameraFrame.top, paint);
        } else //通常我们扫描的时候有四个角有角状， 所以要画成成角状

        {
            // Each frame edge is 2 px wide, drawn on the inside of the frame bounds.
            paint.setColor(frameColor);
            // 上边框  矩形左上方的X Y 和 矩形右下方的X Y
            canvas.drawRect(cameraFrame.left, cameraFrame.top, cameraFrame.right + 1, cameraFrame.top + 2, paint);
            // 左边
            canvas.drawRect(cameraFrame.left, cameraFrame.top + 2, cameraFrame.left + 2, cameraFrame.bottom - 1, paint);
            // 右边
            canvas.drawRect(cameraFrame.right - 1, cameraFrame.top, cameraFrame.right + 1, cameraFrame.bottom - 1, paint);
            // 底部
            canvas.drawRect(cameraFrame.left, cameraFrame.bottom - 1, cameraFrame.right + 1, cameraFrame.bottom + 1, paint);

            // innerFrame grows by cornerThickness on every side, so the corner marks sit just
            // outside the frame line. With the frame's left at 100 and top at 200 at density 2,
            // innerFrame starts at (90, 190), and the top-left horizontal mark spans x 90 to 138
            // and y 190 to 200.
            paint.setColor(cornerColor);

            //四周的角
            Rect innerFrame = new Rect(cameraFrame.left - cornerThickness,
                    cameraFrame.top - cornerThickness,
                    cameraFrame.right + cornerThickness,
                    cameraFrame.bottom + cornerThickness);
            // 左上角水平
            canvas.drawRect(innerFrame.left, innerFrame.top,
                    innerFrame.left + cornerLength,
                    innerFrame.top + cornerThickness,
                    paint);
            // 左上角垂直
            canvas.drawRect(innerFrame.left, innerFrame.top,
                    innerFrame.left + cornerThickness,
                    innerFrame.top + cornerLength, paint);
            // 右上角水平
            canvas.drawRect(innerFrame.right - cornerLength, innerFrame.top,
                    innerFrame.right,
                    innerFrame.top + cornerThickness,
                    paint);
            // 右上角垂直
            canvas.drawRect(innerFrame.right - cornerThickness, innerFrame.top,
                    innerFrame.right,
                    innerFrame.top + cornerLength,
                    paint);
            // 左下角水平
            canvas.drawRect(innerFrame.left,
                    innerFrame.bottom - cornerThickness,
                    innerFrame.left + cornerLength,
                    innerFrame.bottom,
                    paint);
            // 左下角垂直
            canvas.drawRect(innerFrame.left, innerFrame.bottom - cornerLength,
                    innerFrame.left + cornerThickness,
                    innerFrame.bottom,
                    paint);
            // 右下角水平
            canvas.drawRect(innerFrame.right - cornerLength,
                    innerFrame.bottom - cornerThickness,
                    innerFrame.right,
                    innerFrame.bottom,
                    paint);
            // 右下角垂直
            canvas.drawRect(innerFrame.right - cornerThickness,
                    innerFrame.bottom - cornerLength,
                    innerFrame.right,
                    innerFrame.bottom,
                    paint);

            //draw scane line
            drawScanLine(canvas, cameraFrame);

            //设置提示内容
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setAlpha(255);
            paint.setTypeface(Typeface.create("System", Typeface.NORMAL));
            String text = getResources().getString(R.string.scan_code_tip_bar_code_line);
            float textWidth = paint.measureText(text);
            // The text is centred horizontally, with its baseline tipOffset below the frame
            // bottom. On a 1080 px canvas with text 400 px wide, x = 340.
            canvas.drawText(text, (width - textWidth) / 2, cameraFrame.bottom + tipOffset, paint);

            // 只刷新扫描框的内容，其他地方不刷新
            postInvalidateDelayed(100, cameraFrame.left, cameraFrame.top, cameraFrame.right, cameraFrame.bottom);

        }
    }

    /**
     * 清除结果图片
     */
    public void clearResultBitmap() {
        // Nulling the bitmap sends onDraw back to the animated frame, which restarts its delayed
        // redraws.
        resultBitmap = null;
        invalidate();
    }

    public void addPossiblePoint(ResultPoint point) {
        // Called from ResultPointAdapter each time the decoder reports a point.
        possiblePoints.add(point);
    }

    /**
     * Each call moves the line down by scanLineSpeed and wraps to the frame top once the line is
     * within 30 px of the bottom. With a frame top of 200 and bottom of 600, the line is drawn at
     * 215, 230 and so on up to 575. The next call resets it to 200 and draws no line on that
     * frame.
     */
    private void drawScanLine(Canvas canvas, Rect cameraFrame) {

        //中间那条线
        scanLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wx_scan_line);
        //扫描线高度 30
        int scanLightHeight = 30;

        //初始化中间线滑动开始位置
        if (scanLineTop == 0) scanLineTop = cameraFrame.top;

        //测量是否到了最底部
        if (scanLineTop >= cameraFrame.bottom - scanLightHeight) {
            scanLineTop = cameraFrame.top;
        } else {
            scanLineTop += scanLineSpeed;

            // The bitmap is stretched to the full frame width and to a height of 30 px.
            Rect scanRect = new Rect(cameraFrame.left, scanLineTop,
                    cameraFrame.right, scanLineTop + scanLightHeight);
            //画中间的线
            canvas.drawBitmap(scanLineBitmap, null, scanRect, paint);

        }
    }
}
