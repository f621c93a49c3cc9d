package com.safedk.android.internal.special;

import android.content.Context;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Calls that need special handling. fabricWith starts Fabric with the given kits, as
 * Fabric.with(context, kits) does, when the Crashlytics SDK is enabled; null kits are left out.
 */
public class SpecialsBridge {

    public static void fabricWith(Context context, Object... kits) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lio/fabric/sdk/android/Fabric;->with(Landroid/content/Context;[Lio/fabric/sdk/android/Kit;)Lio/fabric/sdk/android/Fabric;");
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return;
        }
        try {
            Class<?> fabric = Class.forName("io.fabric.sdk.android.Fabric");
            Class<?> kit = Class.forName("io.fabric.sdk.android.Kit");
            int count = 0;
            for (Object k : kits) {
                if (k != null) {
                    count++;
                }
            }
            Object array = Array.newInstance(kit, count);
            int i = 0;
            for (Object k : kits) {
                if (k != null) {
                    Array.set(array, i++, k);
                }
            }
            Method with = fabric.getMethod("with", Context.class, array.getClass());
            with.invoke(null, context, array);
        } catch (Throwable e) {
            Logger.d("SafeDK-Special|SafeDK: Fabric.with failed: " + e);
        }
    }
}
