/*
 * Answers questions about installed packages through the application context's PackageManager:
 * install and update times, whether a package exists, and a uid. The full app list is fetched
 * asynchronously by handing an InstalledAppsTask to TaskRunner. filterInstalledPackages narrows
 * that list to the requested names before calling back. Single-package lookups give 0, false or -1
 * when the package is absent or the query fails. Static tables and offsets, set only when the SDK
 * is enabled, drive decode, which builds the package name for getUid and the error log texts.
 */
package com.dralatec.traceback.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.List;

public final class PackageInfoHelper {

    // Offsets and tables used to decode the encoded strings
    private static int tableOffset;
    private static int lengthOffset;
    private static int charOffset;
    private static byte[] byteTable;
    private static short[] shortTable;

    // Also read by InstalledAppsTask
    Context context;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ci;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ci;-><clinit>()V");
            initStringTables();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ci;-><clinit>()V");
        }
    }

    public PackageInfoHelper(Context context) {
        // Keeps the application context, so the helper does not hold on to an Activity or other
        // short-lived context.
        this.context = context.getApplicationContext();
    }


    /**
     * Results keep the installed-list order, not the order of packageNames, and names that are not
     * installed are dropped. Each app is checked with List.contains, so the cost grows with both
     * list sizes.
     */
    public void filterInstalledPackages(final List<String> packageNames, final PackageListCallback callback) {
        getInstalledApps(new AppListCallback() {
            @Override
            public void onAppsLoaded(List<ApplicationInfo> installedApps) {
                List<String> foundPackages = new ArrayList<String>();
                for (ApplicationInfo info : installedApps) {
                    if (packageNames.contains(info.packageName)) {
                        foundPackages.add(info.packageName);
                    }
                }
                // Called even when nothing matched, and then with an empty list.
                callback.onPackagesFiltered(foundPackages);
            }
        });
    }

    public void getInstalledApps(AppListCallback callback) {
        TaskRunner.execute(new InstalledAppsTask(this, callback));
    }


    /**
     * Any Throwable, including a missing package, yields 0, so 0 stands for both failure and a
     * real value.
     */
    public long getFirstInstallTime(String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.firstInstallTime;
        } catch (Throwable e) {
            return 0;
        }
    }

    public long getLastUpdateTime(String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.lastUpdateTime;
        } catch (Throwable e) {
            return 0;
        }
    }


    /**
     * A missing package and a failed query both come back as null from getApplicationInfo, so both
     * read as not installed.
     */
    public boolean isInstalled(String packageName) {
        ApplicationInfo info = getApplicationInfo(packageName);
        if (info != null) {
            return true;
        }
        return false;
    }


    public int getUid() {
        // The package name is built by decode, and -1 means that no application with that name was
        // found.
        ApplicationInfo info = getApplicationInfo(decode((short) 77, -4, (byte) 64, 367149016, -1860412056).intern());
        if (info != null) {
            return info.uid;
        }
        return -1;
    }


    private ApplicationInfo getApplicationInfo(String name) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Application does not exist!
        } catch (Exception e) {
            // Other failures are logged with a decoded tag and message. NameNotFoundException
            // stays silent because absence is an expected answer.
            LogUtils.LogError(decode((short) 86, -2, (byte) 58, 367149034, -1860412072).intern(),
                    decode((short) -70, 11, (byte) 102, 367149054, -1860412086).intern() + e.getLocalizedMessage());
        }
        return appInfo;
    }

    // Rebuilds an encoded string from the byte or short table, walking it backwards
    private static String decode(short key, int lengthSeed, byte mask, int index, int firstChar) {
        StringBuilder builder = new StringBuilder();
        // The length is lengthSeed plus lengthOffset. A result of -1 means the length is stored in
        // the table at index instead.
        int length = lengthSeed + lengthOffset;
        boolean lengthFromTable = length == -1;
        if (lengthFromTable) {
            if (byteTable != null) {
                // The cast applies after adding lengthOffset, so the stored length wraps within
                // byte or short.
                length = (byte) (byteTable[tableOffset + index] + lengthOffset);
            } else {
                length = (short) (shortTable[tableOffset + index] + lengthOffset);
            }
        }
        if (length > 0) {
            // Reading starts at the last table entry of the string and moves back. Each string
            // uses length-1 entries, and when the length came from the table, one more step skips
            // that length entry.
            int position = index + length - 2 + tableOffset + (lengthFromTable ? 1 : 0);
            // The first char comes from firstChar plus charOffset, not from the table.
            char current = (char) (firstChar + charOffset);
            builder.append(current);
            for (int i = 1; i < length; i++) {
                // The short table is used only when the byte table is null. Each later char adds
                // (entry + key) xor mask to the previous one. For example, entry 1, key 2 and mask
                // 1 give (1+2)^1=2, so 'a' becomes 'c'.
                if (byteTable == null) {
                    current += (short) (shortTable[position] + key) ^ mask;
                } else {
                    current += (byte) (byteTable[position] + key) ^ mask;
                }
                position--;
                builder.append(current);
            }
        }
        return builder.toString();
    }

    /**
     * Must run before decode reads the fields. The static block calls it only when the SDK is
     * enabled.
     */
    static void initStringTables() {
        byteTable = new byte[]{};
        charOffset = 1860412155;
        lengthOffset = 23;
        tableOffset = -367149016;
    }

    /**
     * Receives the list fetched by InstalledAppsTask, which is empty when the query failed.
     */
    public interface AppListCallback {
        void onAppsLoaded(List<ApplicationInfo> installedApps);
    }

    public interface PackageListCallback {
        void onPackagesFiltered(List<String> filteredPackages);
    }
}
