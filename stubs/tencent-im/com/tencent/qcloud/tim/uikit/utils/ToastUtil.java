// Stand-in for Tencent TUIKit ToastUtil.
package com.tencent.qcloud.tim.uikit.utils;

import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class ToastUtil {
    /**
     * TUIKit's version moves the toast onto the main thread; this stub shows it on the caller's
     * thread.
     */
    public static void toastShortMessage(String message) {
        Toast.makeText(TUIKit.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
