package com.safedk.android.internal.partials;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.safedk.android.utils.Logger;

import java.util.List;

/**
 * Wraps the package manager calls of the com.dralatec layer: logs, then makes the call.
 */
public class DralatecPackagemanagerBridge {

    public static List<ApplicationInfo> packageManagerGetInstalledApplications(PackageManager pm, int flags) {
        Logger.d("DralatecPackagemanager|SafeDK: Partial-Packagemanager> Landroid/content/pm/PackageManager;->getInstalledApplications(I)Ljava/util/List;");
        return pm.getInstalledApplications(flags);
    }
}
