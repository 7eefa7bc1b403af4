/*
 * Sets how an activity's status bar looks: one method makes it transparent with the content laid
 * out beneath it, and the other makes its icons dark. Each method uses the window insets API from
 * API 30 on and the older system UI visibility flags below that. The two calls don't depend on
 * each other and can be made in either order, since the older path ORs its flags into what is
 * already set.
 */
package com.pingan.education.ui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

/**
 * Status bar looks of a screen.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Transparent status bar with the content drawn behind it.
     */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would make the system draw its own scrim over the bar, so it is
        // cleared. The window then draws the bar background itself, which lets the transparent
        // colour show through.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the decor stops fitting content to the insets, so the content starts at
            // the very top and must add its own padding for the bar.
            window.setDecorFitsSystemWindows(false);
        } else {
            View decor = window.getDecorView();
            // OR keeps any flags set earlier, such as a light status bar, instead of wiping them.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Dark status bar icons, for light screens.
     */
    public static void setLightMode(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                // The mask limits the change to the light-status-bar bit and leaves every other
                // appearance bit as it was.
                controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
