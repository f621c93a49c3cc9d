package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * Stand-in for Tapjoy of the Tapjoy ads SDK, which no package registry serves: only the members
 * that the project calls. It reaches no server: connect reports a failure and the currency balance
 * request fails, both posted on the main looper.
 */
public class Tapjoy {
    private static String userId;
    private static boolean debug;

    public static boolean connect(Context context, String sdkKey, Hashtable flags, final TJConnectListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectFailure();
                }
            });
        }
        return true;
    }

    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetCurrencyBalanceResponseFailure("Not connected");
                }
            });
        }
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void setDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
