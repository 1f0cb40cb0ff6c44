package com.syvara.core.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon colour of an activity.
 */
public class StatusBarUtils {

    /** Transparent status bar drawn over the content; the layout leaves room for it. */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void initStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    /** Status bar in color, darkened by alpha (0 = the color itself, 255 = black). */
    public static void setColor(Activity activity, int color, int alpha) {
        float a = 1 - alpha / 255f;
        int shaded = Color.rgb((int) (Color.red(color) * a + 0.5f), (int) (Color.green(color) * a + 0.5f),
                (int) (Color.blue(color) * a + 0.5f));
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(shaded);
    }

    /** Light status bar: dark text and icons. */
    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Dark status bar: white text and icons. */
    public static void setDarkStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setLightStatusIcons(Activity activity) {
        setDarkStatusBar(activity);
    }

    public static void setDarkStatusIcons(Activity activity) {
        setLightStatusBar(activity);
    }
}
