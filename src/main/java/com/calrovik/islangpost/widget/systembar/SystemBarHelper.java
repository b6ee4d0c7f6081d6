/*
 * Wraps the window calls for one activity's status and navigation bars. The color setters clear
 * the translucent-status flag before applying a color. setFitSystemWindow toggles whether content
 * lays out under the status bar. getStatusBarHeight reports the space a page must leave itself
 * when it does.
 */
package com.calrovik.islangpost.widget.systembar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.calrovik.islangpost.util.qmui.QmuiStatusBarUtil;

/**
 * 页面的状态栏与导航栏：颜色、文字深浅、内容是否延伸到状态栏下面
 */
public class SystemBarHelper {

    private final Activity activity;

    public SystemBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarColor(@ColorInt int color) {
        Window window = activity.getWindow();
        // A translucent status bar ignores setStatusBarColor, and the color only shows when the
        // window draws its own system bar backgrounds, so both flag changes come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 状态栏与导航栏同色
     */
    public void setBarColor(@ColorInt int color) {
        setStatusBarColor(color);
        activity.getWindow().setNavigationBarColor(color);
    }

    /**
     * true 为深色文字（浅色状态栏），false 为浅色文字
     */
    public void setLightStatusBar(boolean light) {
        if (light) {
            QmuiStatusBarUtil.INSTANCE.setLightMode(activity);
        } else {
            QmuiStatusBarUtil.INSTANCE.setDarkMode(activity);
        }
    }

    /**
     * false 时内容延伸到透明的状态栏下面，页面自己用 getStatusBarHeight() 留出位置
     */
    public void setFitSystemWindow(boolean fit) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // The current flags are read, changed and written back, so only these two bits change and
        // other system UI flags set elsewhere survive.
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = decorView.getSystemUiVisibility();
        if (fit) {
            decorView.setSystemUiVisibility(flags & ~layoutFlags);
        } else {
            decorView.setSystemUiVisibility(flags | layoutFlags);
            // Content now sits under the status bar, so the bar is made transparent to let it show
            // through.
            setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public int getStatusBarHeight() {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimension is looked up by name, and 0 comes back when that resource is not
        // found.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
