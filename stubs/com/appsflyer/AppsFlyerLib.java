package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for AppsFlyerLib of the AppsFlyer attribution SDK, which no package registry serves:
 * only the members that the project calls. Nothing is sent: events are dropped, there is no
 * AppsFlyer id, and a registered conversion listener hears, on the main looper, that no conversion
 * data could be loaded.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private String customerUserId;
    private boolean debugLog;
    private boolean stopped;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void enableUninstallTracking(String senderId) {
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        registerConversionListener(context, listener);
        return this;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
        final AppsFlyerConversionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onInstallConversionFailure("AppsFlyer is not reachable");
                }
            });
        }
    }

    public void startTracking(Application application) {
    }

    public void startTracking(Application application, String devKey) {
    }

    public void reportTrackSession(Context context) {
    }

    public String getAppsFlyerUID(Context context) {
        return null;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void updateServerUninstallToken(Context context, String token) {
    }

    public void stopTracking(boolean stop, Context context) {
        stopped = stop;
    }
}
