// Stand-in for com.hjq.permissions.XXPermissions (a library the build cannot fetch).
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Permission check builder: {@code with(context).permission(...).request(callback)}. The request
 * reads Android's current permission state and reports it synchronously on the calling thread;
 * it shows no system prompt, so a permission that is not yet granted is reported as denied.
 */
public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        if (names != null) {
            for (String name : names) {
                if (name != null && !permissions.contains(name)) {
                    permissions.add(name);
                }
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            if (isGranted(context, name)) {
                granted.add(name);
            } else {
                denied.add(name);
            }
        }
        if (callback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, false);
        }
    }

    private static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    return Environment.isExternalStorageManager();
                } catch (RuntimeException e) {
                    // No package is known for this process's uid (e.g. a bare host): ask the package manager instead.
                    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                }
            }
            // Before API 30 the all-files permission does not exist; plain storage access stands for it.
            return allGranted(context, Arrays.asList(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean allGranted(Context context, List<String> names) {
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
