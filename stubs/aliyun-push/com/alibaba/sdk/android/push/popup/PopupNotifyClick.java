// Stand-in for Aliyun push PopupNotifyClick: reads a tapped notification from the activity's intent.
package com.alibaba.sdk.android.push.popup;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class PopupNotifyClick {
    /** Extras of the intent: title, summary and extMap (a Serializable Map<String, String>). */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_EXT_MAP = "extMap";

    private final PopupNotifyClickListener listener;

    public PopupNotifyClick(PopupNotifyClickListener listener) {
        this.listener = listener;
    }

    public void onCreate(Activity activity, Intent intent) {
        onNewIntent(intent);
    }

    /** Calls the listener only for an intent that carries a notification's extMap. */
    @SuppressWarnings("unchecked")
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_EXT_MAP)) {
            listener.onSysNoticeOpened(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
                    (Map<String, String>) intent.getSerializableExtra(EXTRA_EXT_MAP));
        }
    }
}
