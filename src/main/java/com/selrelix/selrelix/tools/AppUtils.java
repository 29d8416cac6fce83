/*
 * Static helpers shared across screens: pixel conversions, walking a Context up to its Activity,
 * and reading the status bar height and the app version name. None of them keep any state.
 */
package com.selrelix.selrelix.tools;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.util.TypedValue;

/**
 * 通用工具：尺寸换算、Activity 查找、状态栏高度、版本名
 */
public class AppUtils {

    /**
     * dp 转 px（int 型的 dp 也走这里）
     */
    public static int Dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 物理毫米转 px，按屏幕的 DisplayMetrics（xdpi）换算
     */
    public static int MM2Px(Context context, int mm) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 从 Context 中逐层解开 ContextWrapper，找到所属的 Activity；找不到返回 null
     */
    public static Activity findActivity(Context context) {
        // The loop ends once a context is not a ContextWrapper, since such a context has no base
        // to unwrap. A chain of wrappers with no Activity in it therefore ends in null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 系统状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimen does not exist, and the result then stays
        // 0.
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 清单文件中的 versionName，取不到时为空字符串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
