// Stand-in for PermissionListener of the FloatWindow library (not served by any registry): the
// outcome of asking for the floating-window permission.
package com.yhao.floatwindow;

public interface PermissionListener {

    void onSuccess();

    void onFail();
}
