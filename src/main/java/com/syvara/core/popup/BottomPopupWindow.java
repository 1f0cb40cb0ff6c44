/*
 * Shows a full-width popup anchored at the bottom of the screen and dims the owning activity's
 * window while it is open. The popup registers itself as its own dismiss listener so that it can
 * restore full opacity. It then calls the listener that the overridden setOnDismissListener
 * stored.
 */
package com.syvara.core.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.syvara.core.R;

/**
 * <pre>
 *     desc   : 显示在底部弹出窗口
 * </pre>
 */
public class BottomPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private boolean backgroundDim = true;

    private Activity activity;

    private OnDismissListener dismissListener;

    /**
     * constructor
     */
    public BottomPopupWindow(Activity context) {
        this.activity = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The width comes from the display metrics at construction and is not recomputed
        // afterwards.
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupBottomTranslate);
        // Calls super because the override only stores the caller's listener, which keeps this
        // restore hook in place when callers set their own.
        super.setOnDismissListener(this);
    }

    /**
     * 在底部显示
     */
    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dims to half opacity after showing; onDismiss sets it back to 1.0.
        if (backgroundDim) setBackgroundAlpha(0.5f);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1.0f);
        if (dismissListener != null) dismissListener.onDismiss();
    }

    private void setBackgroundAlpha(float bgAlpha) {
        if (activity == null) return;
        if(activity.getWindow() == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // alpha applies to the whole activity window, so its content is drawn at this opacity
        // behind the popup.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
