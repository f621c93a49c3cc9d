/*
 * Wraps the Adjust SDK in static calls. initialize must run first: it configures the SDK for
 * sandbox or production, sends attribution changes to EventLogger and starts a session. After
 * that, the other methods pass push tokens, deep links, lifecycle resume and pause, and plain or
 * revenue events to the SDK. The sandbox choice is kept in shared static state so that revenue
 * events can leave out their order id outside production.
 */
package com.solvelix.wordstacks;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

import android.net.Uri;

class AdjustBridge {
    /**
     * Set by initialize and read only by trackRevenueEvent.
     */
    private static boolean sandboxMode = false;

    public static void initialize(String appToken, boolean isSandbox) {
        sandboxMode = isSandbox;
        String environment = isSandbox ? "sandbox" : "production";
        AdjustConfig config = new AdjustConfig(BBAndroidGame.getGame().getActivity().getApplicationContext(), appToken, environment);
        config.setUrlStrategy("url_strategy_india");
        // Sandbox builds log everything, while production logs only warnings and errors.
        if (isSandbox) {
            config.setLogLevel(LogLevel.VERBOSE);
        } else {
            config.setLogLevel(LogLevel.WARN);
        }
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attr) {
                // Each missing attribution field becomes an empty string, so EventLogger always
                // receives seven non-null strings.
                if (attr != null) {
                    String network = attr.network != null ? attr.network : "";
                    String campaign = attr.campaign != null ? attr.campaign : "";
                    String adgroup = attr.adgroup != null ? attr.adgroup : "";
                    String creative = attr.creative != null ? attr.creative : "";
                    String trackerName = attr.trackerName != null ? attr.trackerName : "";
                    String trackerToken = attr.trackerToken != null ? attr.trackerToken : "";
                    String clickLabel = attr.clickLabel != null ? attr.clickLabel : "";
                    EventLogger.logEvent(network, campaign, adgroup, creative, trackerName, trackerToken, clickLabel, true);
                }
            }
        });
        Adjust.onCreate(config);
        // Starts the session at once, because the SDK tracks sessions between onResume and onPause
        // calls.
        Adjust.onResume();
    }

    public static String getAdid() {
        String adid = Adjust.getAdid();
        // Returns an empty string instead of null.
        return adid != null ? adid : "";
    }

    public static void setPushToken(String token) {
        Adjust.setPushToken(token, BBAndroidGame.getGame().getActivity().getApplicationContext());
    }

    public static void appWillOpenUrl(String link) {
        Adjust.appWillOpenUrl(Uri.parse(link), BBAndroidGame.getGame().getActivity().getApplicationContext());
    }

    public static void resume() {
        Adjust.onResume();
    }

    public static void pause() {
        Adjust.onPause();
    }

    public static void trackEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    public static void trackRevenueEvent(String eventToken, float amount, String orderId) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.setRevenue(amount, "USD");
        // orderId must not be null, because length is called on it; an empty id, or any id in
        // sandbox mode, leaves the event without an order id.
        if (orderId.length() > 0 && !sandboxMode) {
            event.setOrderId(orderId);
        }
        Adjust.trackEvent(event);
    }
}
