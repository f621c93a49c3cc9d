package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;

/**
 * Tells the file bridges whether an SDK (named by its package) may touch files.
 */
public class FilesBridge {

    public static boolean isFilesEnabled(String sdk) {
        return DexBridge.isSDKEnabled(sdk);
    }
}
