// Stand-in for com.hjq.permissions.OnPermissionCallback (a library the build cannot fetch).
package com.hjq.permissions;

import java.util.List;

/** Receives the outcome of {@link XXPermissions#request(OnPermissionCallback)}. */
public interface OnPermissionCallback {

    /** The permissions that are granted; allGranted is true when none was denied. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** The permissions that are not granted; doNotAskAgain is always false here. */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
