package com.safedk.android.internal;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * The gate between the game and each SDK. isSDKEnabled tells whether an SDK (named by its
 * package) may run; generateEmptyObject stands in for a disabled SDK's return value.
 */
public class DexBridge {

    private static final Set<String> disabled = new HashSet<String>();

    public static synchronized void setSDKEnabled(String sdk, boolean enabled) {
        if (enabled) {
            disabled.remove(sdk);
        } else {
            disabled.add(sdk);
        }
    }

    public static synchronized boolean isSDKEnabled(String sdk) {
        for (String off : disabled) {
            if (sdk.equals(off) || sdk.startsWith(off + ".")) {
                return false;
            }
        }
        return true;
    }

    /*
     * Takes "sdk|method" and opens a start-time measure for the method when the SDK is enabled.
     */
    public static void startMeasureIfSDKEnabled(String sdkAndMethod) {
        int bar = sdkAndMethod.indexOf('|');
        String sdk = bar < 0 ? sdkAndMethod : sdkAndMethod.substring(0, bar);
        String method = bar < 0 ? sdkAndMethod : sdkAndMethod.substring(bar + 1);
        if (isSDKEnabled(sdk)) {
            StartTimeStats.getInstance().startMeasure(sdk, method);
        }
    }

    /*
     * Makes an empty object of the type given by its descriptor ("Ljava/util/Map;"): an
     * instance made through the no-argument constructor, or null when there is none.
     */
    public static Object generateEmptyObject(String descriptor) {
        String name = descriptor;
        if (name.startsWith("L") && name.endsWith(";")) {
            name = name.substring(1, name.length() - 1);
        }
        name = name.replace('/', '.');
        try {
            Class<?> cls = Class.forName(name);
            if (cls == java.util.Map.class) {
                return new java.util.HashMap<Object, Object>();
            }
            if (cls == java.util.List.class || cls == java.util.Collection.class) {
                return new java.util.ArrayList<Object>();
            }
            if (cls == java.util.Set.class) {
                return new java.util.HashSet<Object>();
            }
            return cls.getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            Logger.d("SafeDK: no empty object for " + descriptor);
            return null;
        }
    }

    /* Starts the activity and tells the layer. */
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK: DexBridge> startActivity " + intent);
        context.startActivity(intent);
    }
}
