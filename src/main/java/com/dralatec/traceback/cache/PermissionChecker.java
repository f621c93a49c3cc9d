package com.dralatec.traceback.cache;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission, before the layer reads what it guards (DeviceInfoCollector:
 * location, cell location, wifi).
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
