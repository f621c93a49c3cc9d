/*
 * Loads the list of installed applications when PackageInfoHelper hands this task to
 * TaskRunner.execute, then gives the result to the AppListCallback in a second task passed to
 * TaskRunner.post. The task reads the helper's context to reach the PackageManager. A failed query
 * is logged and replaced by an empty list, so the callback is still called. A static char table,
 * filled in the static initializer only when DexBridge reports the SDK enabled, feeds the decode
 * routine that builds the log texts.
 */
package com.dralatec.traceback.cache;

import android.content.pm.ApplicationInfo;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecPackagemanagerBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

final class InstalledAppsTask extends SafeRunnable {

    /**
     * Shared source for decode. It is set by initCharTable, which the static block calls only when
     * the SDK is enabled.
     */
    private static char[] charTable;

    final PackageInfoHelper.AppListCallback callback;
    private PackageInfoHelper outer;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ci$1;-><clinit>()V");
        // StartTimeStats brackets the table setup with start and stop calls, so the measure covers
        // only initCharTable.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ci$1;-><clinit>()V");
            initCharTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ci$1;-><clinit>()V");
        }
    }

    InstalledAppsTask(PackageInfoHelper packageInfoHelper, PackageInfoHelper.AppListCallback callback) {
        this.outer = packageInfoHelper;
        this.callback = callback;
    }

    @Override
    public void safeRun() {
        List<ApplicationInfo> packages = new ArrayList<ApplicationInfo>();
        try {
            // Flag 0 asks the PackageManager for the plain list with no extra metadata, and the
            // call is routed through the bridge.
            packages = DralatecPackagemanagerBridge.packageManagerGetInstalledApplications(outer.context.getPackageManager(), 0);
        } catch (Exception e) {
            LogUtils.LogError(decode("", new int[]{}, false).intern(),
                    decode("", new int[]{}, false).intern() + e.getLocalizedMessage());
        }
        // Delivered even when loading failed, then with an empty list
        final List<ApplicationInfo> loadedPackages = packages;
        // Delivery is a separate task given to TaskRunner.post, so the callback does not run
        // inside this safeRun.
        TaskRunner.post(new SafeRunnable() {
            @Override
            public void safeRun() {
                callback.onAppsLoaded(loadedPackages);
            }
        });
    }

    // Rebuilds an encoded string from the char table: key bits, rotation, optional reversal and shift
    private static String decode(String key, int[] params, boolean reverse) {
        byte[] keyBytes;
        try {
            keyBytes = key != null ? key.getBytes("ISO-8859-1") : null;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // params holds, in order, the start offset into charTable, the length, the shift and the
        // rotation.
        int start = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] chars = new char[length];
        // start plus length must stay within charTable.
        System.arraycopy(charTable, start, chars, 0, length);
        char[] decoded;
        // With a key, each char is doubled and the previous decoded char subtracted, plus one
        // where the key byte is 1. For example, table chars 3 and 5 with key bytes 1 and 0 give
        // 6+1-0=7, then 10-7=3.
        if (keyBytes != null) {
            decoded = new char[length];
            char previous = '\0';
            for (int i = 0; i < length; i++) {
                if (keyBytes[i] == 1) {
                    decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                } else {
                    decoded[i] = (char) ((chars[i] << 1) - previous);
                }
                previous = decoded[i];
            }
        } else {
            decoded = chars;
        }
        // Rotates left by rotation. For length 5 and rotation 2, abcde becomes cdeab.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            int rest = length - rotation;
            System.arraycopy(copy, 0, decoded, rest, rotation);
            System.arraycopy(copy, rotation, decoded, 0, rest);
        }
        char[] result;
        if (reverse) {
            result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = decoded[length - i - 1];
            }
        } else {
            result = decoded;
        }
        // Each char is lowered by params[2], the same value read into shift.
        if (shift > 0) {
            for (int i = 0; i < length; i++) {
                result[i] -= params[2];
            }
        }
        return new String(result);
    }

    static void initCharTable() {
        charTable = new char[]{};
    }
}
