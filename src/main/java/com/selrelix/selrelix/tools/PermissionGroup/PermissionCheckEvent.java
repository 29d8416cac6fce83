/*
 * A callback pair that reports whether a permission request succeeded or failed.
 */
package com.selrelix.selrelix.tools.PermissionGroup;

/**
 *  权限申请结果回调
 */
public interface PermissionCheckEvent {

    void permissionSuccess();
    void permissionFailed();

}
