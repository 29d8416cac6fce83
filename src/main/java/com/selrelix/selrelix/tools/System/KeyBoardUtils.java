/*
 * Shows and hides the soft keyboard through the InputMethodManager of the given context.
 * getInstances builds a new instance on every call, so nothing is cached between callers.
 */
package com.selrelix.selrelix.tools.System;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selrelix.selrelix.tools.AppUtils;

/**
 * 软键盘的显示与隐藏
 */
public class KeyBoardUtils {

    private Context context;
    private InputMethodManager imm;

    private KeyBoardUtils(Context context) {
        this.context = context;
        this.imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 每次返回绑定该 context 的实例
     */
    public static KeyBoardUtils getInstances(Context context) {
        return new KeyBoardUtils(context);
    }

    /**
     * 隐藏 view 所在窗口的软键盘
     */
    public void hideSoftInput(View view) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏所属 Activity 当前窗口的软键盘
     */
    public void hideAllSoftInput() {
        Activity activity = AppUtils.findActivity(context);
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used instead; it still belongs to
        // the Activity window, so the keyboard is hidden even after focus was cleared.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 强制显示软键盘（已强制显示时再次调用不会把它关掉）
     */
    public void forceShowSoftInput() {
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
