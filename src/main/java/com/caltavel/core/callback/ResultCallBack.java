package com.caltavel.core.callback;

/**
 * Result of a permission request: PermissionUtil.STATUS_SUCCESS, STATUS_FAILURE or STATUS_CANCEL.
 */
public interface ResultCallBack {
    void callBack(int result);
}
