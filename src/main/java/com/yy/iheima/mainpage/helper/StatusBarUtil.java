/*
 * Static helpers that set system-UI visibility flags and bar colors on a Window, with a branch per
 * API level. setLightStatusBar and setStatusBarStyle feed a fixed fullscreen-stable flag set into
 * applyStatusBarFlags, clearLightStatusBar removes only the light-icon flag, and
 * setNavigationBarTransparent makes the navigation bar see-through. A null window makes every
 * method return without effect.
 */
package com.yy.iheima.mainpage.helper;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yy.iheima.MyApplication;
import com.yy.yymeet.R;

public class StatusBarUtil {
    public static void setLightStatusBar(Window window){
        setStatusBarStyle(window, true);
    }

    public static void setStatusBarStyle(Window window, boolean isLight){
        if(window == null){
            return;
        }
        // Layout-fullscreen plus layout-stable let content draw behind the status bar while
        // keeping insets steady as bars show or hide.
        int defaultStatusbarFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        applyStatusBarFlags(window, isLight, defaultStatusbarFlags);
    }

    public static void applyStatusBarFlags(final Window window, boolean isLight, int flags){
        if(window == null){
            return;
        }
        // Only API 23 and up support the light-status-bar flag, so isLight has no effect on older
        // levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flag = flags;
            if(isLight){
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flag);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Between Lollipop and M the bar gets a solid color from the
            // yymeet_secondary_warning_color resource instead of transparent.
            window.setStatusBarColor(MyApplication.getAppContext().getResources().getColor(R.color.yymeet_secondary_warning_color));
        } else {
            // Before Lollipop there is no status bar color API, so the translucent-status window
            // flag is used.
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void clearLightStatusBar(Window window){
        if(window == null){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = window.getDecorView().getSystemUiVisibility();
            // The light flag is cleared only when layout-fullscreen is set, as in the default flag
            // set above; otherwise, and on any level below M, the flags stay unchanged.
            if ((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN){
                window.getDecorView().setSystemUiVisibility(flags &  ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public static void setNavigationBarTransparent(Window window){
        if(window == null){
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color 0 is fully transparent ARGB.
            window.setNavigationBarColor(0);
        } else{
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
