/*
 * Requests runtime permissions in two steps. checkPermission asks only for the permissions not yet
 * granted and parks the callback in a static field. The hosting Activity must pass its
 * onRequestPermissionsResult on to the static method here, which takes the parked callback and
 * reports success or failure exactly once.
 */
package com.selrelix.selrelix.tools.PermissionGroup;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * 运行时权限申请：已全部授权时直接回调成功，否则发起申请，
 * 由 Activity 的 onRequestPermissionsResult 转交结果后再回调等待中的事件
 */
public class PermissionHelper {

    private static final int requestCode_permission = 0x5001;
    // 等待申请结果的回调
    private static PermissionCheckEvent waitingEvent;

    public static void checkPermission(Activity activity, PermissionCheckEvent event, String... permissions) {
        ArrayList<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        if (needRequest.isEmpty()) {
            event.permissionSuccess();
            return;
        }
        // Only one callback is parked at a time; a new request made before the result arrives
        // replaces the earlier one.
        waitingEvent = event;
        ActivityCompat.requestPermissions(activity, needRequest.toArray(new String[0]), requestCode_permission);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != requestCode_permission || waitingEvent == null) {
            return;
        }
        PermissionCheckEvent event = waitingEvent;
        // The field is cleared before calling out, so a repeated result with the same code is
        // ignored, and a callback that starts a new request can park its own event.
        waitingEvent = null;
        // 没有结果（申请被中断）也视为失败
        boolean isAllGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            event.permissionSuccess();
        } else {
            event.permissionFailed();
        }
    }
}
