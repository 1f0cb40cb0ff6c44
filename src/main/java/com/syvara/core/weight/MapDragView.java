/*
 * Overlays a draggable copy of a marker image. A press inside an image-sized box around the point
 * from DragCallback.getTargetPoint adds an ImageView with its bottom centre on that point. Moves
 * keep the image's bottom centre under the finger and, near the view's edges, report a direction
 * step. Lifting or cancelling runs a bounce animation that ends with onDragEnd and removal of the
 * image. The drawable and its size come from the imageSrc attribute or setImageSrc and should be
 * set before a drag, because every offset and hit box is computed from imageWidth and imageHeight.
 */
package com.syvara.core.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvara.core.R;

/**
 * description: 地图拖拽View
 */
public class MapDragView extends RelativeLayout {
    /**
     * 图片宽高
     */
    private int imageWidth = 0, imageHeight = 0;

    /**
     * 按下点坐标
     */
    private int downX = 0, downY = 0;

    /**
     * 外部回调接口
     */
    private DragCallback callback;

    /**
     * 显示图片
     */
    private ImageView dragImage;

    /**
     * 回弹动画
     */
    private ObjectAnimator bounceAnimator = null;

    /**
     * 图片资源
     */
    private Drawable imageDrawable;

    public interface DragCallback {

        /**
         * 获取目标点在View中的位置，
         * 判断{@link MapDragView#onTouchEvent(MotionEvent)}触摸点
         * 位置是否在可点击范围
         *
         * @return 返回一个点 xy
         */
        Point getTargetPoint();

        /**
         * ACTION_UP / ACTION_CANCEL
         * 动画结束时的落点
         *
         * @param x x
         * @param y y
         */
        void onDragEnd(int x, int y);

        /**
         * ACTION_MOVE
         * x,y 移动点
         *
         * @param downX  按下点X
         * @param downY  按下点Y
         * @param moveX  移动点X
         * @param moveY  移动点Y
         * @param addX   矢量X
         * @param addY   矢量Y
         */
        void onDragMove(int downX, int downY, int moveX, int moveY, int addX, int addY);

        /**
         * ACTION_DOWN
         * @param x 按下点X
         * @param y 按下点Y
         */
        void onDragStart(int x, int y);
    }

    /**
     * 设置图片资源
     *
     * @param resId 资源Id
     */
    public void setImageSrc(int resId) {
        // Only stores the drawable and its size; an image already on screen keeps the old drawable
        // until the next showDragImage.
        imageDrawable = getResources().getDrawable(resId);
        if (imageDrawable != null) {
            imageWidth = imageDrawable.getIntrinsicWidth();
            imageHeight = imageDrawable.getIntrinsicHeight();
        }
    }

    public MapDragView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MapDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MapDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化资源
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null, so the drawable stays null and both sizes stay
        // 0 until setImageSrc is called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                    .MapDragView);
            imageDrawable = typedArray.getDrawable(R.styleable.MapDragView_imageSrc);
            if (imageDrawable != null) {
                imageWidth = imageDrawable.getIntrinsicWidth();
                imageHeight = imageDrawable.getIntrinsicHeight();
            }
            typedArray.recycle();
        }
    }

    /**
     * 显示拖动
     *
     * @param scr 显示位置
     */
    private void showDragImage(Point scr) {
        // The ImageView is reused across drags. setX and setY during a move change its
        // translation, so the translation is cleared to let the new margins alone set the
        // position.
        if (dragImage == null) dragImage = new ImageView(getContext());
        dragImage.setTranslationX(0);
        dragImage.setTranslationY(0);
        if (getChildCount() > 0) removeAllViews();
        dragImage.setImageDrawable(imageDrawable);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        // With a 40x60 image and target point (200,300), the margins are 180 and 240, so the
        // image's bottom centre sits on the point.
        params.leftMargin = scr.x - (imageWidth / 2);
        params.topMargin = scr.y - imageHeight;
        addView(dragImage, params);
    }

    public void setCallback(DragCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for ACTION_DOWN means the rest of the gesture is not delivered
                // here, so move and up events arrive only after a press that was accepted.
                if (callback == null) return false;
                Point scr = callback.getTargetPoint();
                if (scr == null) return false;
                // animator是否在运行
                if (bounceAnimator != null && bounceAnimator.isRunning()) bounceAnimator.cancel();
                // 按下点位置
                downX = x;
                downY = y;
                // 半径
                int radiusX = (int) (imageWidth / 2f);
                int radiusY = (int) (imageHeight / 2f);
                // 触摸点在目标绘制点范围内
                Rect rect = new Rect(scr.x - radiusX, scr.y - radiusY, scr.x + radiusX, scr.y +
                        radiusY);
                // A cancelled bounce runs the listener's cancel and end callbacks, both of which
                // remove the image, so a press during the bounce leaves no children and can start
                // a new drag.
                if (getChildCount() == 0 && rect.contains(x, y)) {
                    showDragImage(scr);
                    if (callback != null) callback.onDragStart(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the same offsets as showDragImage, so the image's bottom centre follows the
                // finger.
                dragImage.setX(x - (imageWidth / 2));
                dragImage.setY(y - imageHeight);
                if (callback != null) {
                    /*
                     * 边界检测
                     * 触摸点靠近边界时才回调移动
                     */
                    boolean edgeCheck = x > getWidth() - imageWidth || x < imageWidth || y >
                            getHeight() - imageHeight || y < imageHeight;
                    if (edgeCheck) {
                        // The step sign comes from comparison with the press point, and no
                        // movement counts as negative; moving right near the right edge gives addX
                        // = +imageWidth.
                        int addX = x > downX ? 1 : -1;
                        int addY = y > downY ? 1 : -1;
                        callback.onDragMove(downX, downY, x, y, addX * imageWidth, addY * imageHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 弹性动画
                bounceAnimator = ObjectAnimator.ofFloat(dragImage, "y",
                        dragImage.getY(), dragImage.getY() - (imageHeight / 3f), dragImage.getY
                                ());
                bounceAnimator.setDuration(1200);
                bounceAnimator.setInterpolator(new BounceInterpolator());
                bounceAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        removeAllViews();
                        super.onAnimationCancel(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // x and y are the coordinates of the up or cancel event; the y passed on
                        // is raised by a quarter of the image height, 15 px for a 60-tall image.
                        if (callback != null)
                            callback.onDragEnd(x, y - (imageHeight / 4));
                        removeAllViews();
                        super.onAnimationEnd(animation);
                    }
                });
                bounceAnimator.start();
        }
        // Touches are consumed only while the drag image is attached; after removal, taps pass
        // through to views below.
        return getChildCount() > 0;
    }
}
