/*
 * Static helpers that change an Activity's window chrome: hiding the action bar, applying window
 * flags for full screen or a translucent status bar, tinting status bar icons, colouring the
 * status bar, and padding content down by the status bar height. setFullScreenApp combines the
 * window flags with hiding the action bar. Several steps run only on Android M or LOLLIPOP and
 * above and do nothing on older versions. translucentStatusBar calls requestFeature, so it has to
 * run before setContentView.
 */
package com.selrelix.selrelix.tools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class StatusController {

    /**
     * 隐藏actionBar
     * @param appCompatActivity Activity
     */
    public  static void setHideActionBar(AppCompatActivity appCompatActivity) {
        // Requires a theme that provides an action bar, because the result of getSupportActionBar
        // is used without a null check.
        appCompatActivity.getSupportActionBar().hide();
    }

    public  static void setFullScreenApp(AppCompatActivity app , WindowStyle windowStyle) {
        setFullScreen(app , windowStyle) ;
        setHideActionBar(app) ;
    }

    /**
     * 全屏，根据不同的 style 生成不同的
     */
    public static void setFullScreen(Activity app, WindowStyle style) {
        // normal_Status keeps this default flag, and Translucent_Status also falls back to it
        // below Android M.
        int mask = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        if(style == WindowStyle.Full_Screen) {
            mask = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }else if (style == WindowStyle.Translucent_Status
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mask = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // Passing the same value as flags and mask turns on only these bits and leaves the
        // window's other flags unchanged.
        app.getWindow().setFlags(mask, mask);
    }


    /**
     * 更改状态栏文字颜色
     * @param isDark true 为深色、false为 浅色
     */
    public static void changeStatusTextColor(Activity app, boolean isDark) {
        Window w = app.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // true adds the light-status-bar flag, which draws dark icons; false uses immersive
            // sticky instead, and both keep the layout extending under the status bar.
            int systemUiVisibility = isDark
                    ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            w.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }


    public static void changeStatusBGColor(Activity app, int color) {
        Window w = app.getWindow();
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 状态栏背景色
        w.setStatusBarColor(color);

    }


    public static void setStatusHeight(Activity app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewGroup contentView = app.findViewById(android.R.id.content);
            // Pads the first child of the content frame, which is the root of the layout set with
            // setContentView, so this must run after setContentView.
            setStatusHeight(app, contentView.getChildAt(0), false);
        }
    }

    public static void setStatusHeight(Activity app, View statusView, boolean isUseHeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = AppUtils.getStatusBarHeight(app);
            // Adds to the existing top padding rather than replacing it, e.g. 10px of padding and
            // a 24px status bar give 34px; calling it twice adds the height twice.
            statusView.setPadding(statusView.getPaddingLeft(), statusView.getPaddingTop() + statusBarHeight, statusView.getPaddingRight(), statusView.getPaddingBottom());
            if (isUseHeight) {
                ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
                // Grows the view's layout height by the same amount, e.g. 48px becomes 72px with a
                // 24px status bar, so the padded content keeps its original space.
                layoutParams.height += statusBarHeight;
                statusView.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * 全透明状态栏
     */
    public static void translucentStatusBar(Activity app) {
        // Window features must be requested before any content is added to the window.
        app.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = app.getWindow();
            // Clears the translucent flags so they don't override the transparent colour set
            // below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Lets the layout extend behind the status bar, with STABLE keeping the insets the
            // same when system bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Chooses which window flag setFullScreen applies; normal_Status matches neither branch and
     * keeps the default flag.
     */
    public enum WindowStyle{
        Full_Screen ,
        Translucent_Status,
        normal_Status
    }
}
