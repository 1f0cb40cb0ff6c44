/*
 * Serves as a pass-through screen for a tapped push notification: it hands the launch intent to
 * the push SDK's PopupNotifyClick helper and finishes without showing any UI of its own. When the
 * helper reports the notification through onSysNoticeOpened, openNotificationTarget sends the user
 * to a web page if the extras carry a url, or to the message list if they don't. If MainActivity
 * is not already in ActivityStack, MainActivity is launched underneath the target.
 */
package com.elvitra.maitang.module.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.sdk.android.push.popup.PopupNotifyClick;
import com.alibaba.sdk.android.push.popup.PopupNotifyClickListener;
import com.syvara.core.app.manager.ActivityStack;
import com.elvitra.maitang.module.main.MainActivity;
import com.elvitra.maitang.module.message.ui.MessageActivity;
import com.elvitra.maitang.module.webview.MyWebViewActivity;

import java.util.Map;

public class PushActivity extends Activity {
  /**
   * PopupNotifyClick, 用于处理通知点击事件的辅助类
   */
  private PopupNotifyClick popupNotifyClick;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    //透明状态栏
    if (Build.VERSION.SDK_INT >= 19) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    super.onCreate(savedInstanceState);
    popupNotifyClick = new PopupNotifyClick(new PopupNotifyClickListener() {

      @Override
      public void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        openNotificationTarget(title, summary, extMap);

      }
    });
    popupNotifyClick.onCreate(this, getIntent());
    // Finishes right after handing the intent over, so this screen never stays on the back stack.
    finish();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new notification delivered to a running instance goes to the same helper.
    popupNotifyClick.onNewIntent(intent);
  }

  protected void openNotificationTarget(String title, String summary, Map<String, String> extMap) {
    // A null or empty url picks the message list over the web view.
    String linkUrl = extMap.get("url");
    if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
      if (linkUrl != null && !linkUrl.isEmpty()) {
        startActivity(new Intent(this, MyWebViewActivity.class).putExtra("url", linkUrl));
      } else {
        startActivity(new Intent(this, MessageActivity.class));
      }
    } else {
      // startActivities stacks MainActivity under the target, so pressing back from the target
      // returns to the main screen rather than leaving the app.
      Intent[] intents = new Intent[2];
      intents[0] = new Intent(this, MainActivity.class);
      if (linkUrl != null && !linkUrl.isEmpty()) {
        intents[1] = new Intent(this, MyWebViewActivity.class).putExtra("url", linkUrl);
      } else {
        intents[1] = new Intent(this, MessageActivity.class);
      }
      startActivities(intents);
    }
  }
}
