package com.safedk.android.internal;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gate in front of every wrapped SDK call: whether an SDK (named by its package) may run, and
 * the empty value that a wrapped call returns when it may not.
 */
public class DexBridge {
    /**
     * Every SDK that the app ships runs: no configuration here turns one off.
     */
    public static boolean isSDKEnabled(String sdk) {
        return true;
    }

    /**
     * The argument is "sdk|signature"; the measure starts only while that SDK is enabled.
     * Answers whether it is enabled, so constructors pick their message by it.
     */
    public static boolean startMeasureIfSDKEnabled(String sdkAndSignature) {
        int bar = sdkAndSignature.indexOf('|');
        String sdk = bar < 0 ? sdkAndSignature : sdkAndSignature.substring(0, bar);
        if (isSDKEnabled(sdk)) {
            StartTimeStats.getInstance().startMeasure(sdk, sdkAndSignature.substring(bar + 1));
            return true;
        }
        return false;
    }

    /**
     * An empty instance of the type named by a JVM descriptor ("Ljava/lang/String;" gives ""):
     * lists and maps are empty collections, an enum its first constant, another class a fresh
     * instance when it has a public constructor without arguments, and anything else null.
     */
    public static Object generateEmptyObject(String descriptor) {
        if (!descriptor.startsWith("L") || !descriptor.endsWith(";")) {
            return null;
        }
        String name = descriptor.substring(1, descriptor.length() - 1).replace('/', '.');
        if (name.equals("java.lang.String")) {
            return "";
        }
        if (name.equals("java.util.List")) {
            return new ArrayList<Object>();
        }
        if (name.equals("java.util.Map")) {
            return new HashMap<Object, Object>();
        }
        try {
            Class<?> type = Class.forName(name);
            if (type.isEnum()) {
                Object[] constants = type.getEnumConstants();
                return constants.length > 0 ? constants[0] : null;
            }
            if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
                return null;
            }
            return type.getConstructor().newInstance();
        } catch (Exception e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }

    /**
     * Starts the activity, noting the call in the layer's log.
     */
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK: DexBridge> startActivity " + intent);
        context.startActivity(intent);
    }
}
