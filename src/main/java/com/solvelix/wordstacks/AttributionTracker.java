/*
 * Static wrapper around an attribution bridge. start stores the callback and creates the bridge.
 * tick must then be called repeatedly, because in this class it is the only place that picks up
 * conversion data and hands on a stored channel token. The track and lifecycle calls forward
 * straight to the bridge, and every int method returns 0. buildSource and organicStatus turn a
 * parsed conversion object into short display strings.
 */
package com.solvelix.wordstacks;

class AttributionTracker {
    /**
     * Last token given to setChannel; tick reads it only while pendingInit is set, so the token
     * reaches the bridge on the next tick.
     */
    static String channel = null;
    static boolean pendingInit = false;
    static String cachedStatus;
    static JsonObject config = null;
    static Visitor listener = null;
    static boolean started = false;

    public static int start(String key, String secret, String options, Visitor callback) {
        listener = callback;
        AppsFlyerBridge.create(key, secret, options);
        started = true;
        return 0;
    }

    public static int tick() {
        if (AppsFlyerBridge.isConversionReady()) {
            String data = AppsFlyerBridge.takeConversionData();
            // Each ready batch replaces config and is passed to the listener, if start registered
            // one.
            config = new JsonObject().parse(data);
            if (listener != null) {
                listener.visit(config);
            }
        }
        // If setChannel ran twice between ticks, only the later token is sent.
        if (pendingInit) {
            pendingInit = false;
            AppsFlyerBridge.updateUninstallToken(channel);
        }
        return 0;
    }

    public static int setChannel(String token) {
        channel = token;
        pendingInit = true;
        return 0;
    }

    public static int stopTracking(boolean flag) {
        AppsFlyerBridge.stopTracking2(flag);
        return 0;
    }

    public static int trackEvent(String event, JsonObject data) {
        String payload = "";
        // Null data sends an empty payload string.
        if (data != null) {
            payload = data.toText();
        }
        AppsFlyerBridge.trackEvent2(event, payload);
        return 0;
    }

    public static int trackPurchase(float price, String currency, String store, String receipt) {
        AppsFlyerBridge.trackPurchase(price, currency, store, receipt);
        return 0;
    }

    public static int trackInvite(String target) {
        AppsFlyerBridge.trackInvite2(target);
        return 0;
    }

    public static int suspend() {
        AppsFlyerBridge.suspend();
        return 0;
    }

    public static int resume() {
        AppsFlyerBridge.resume();
        return 0;
    }

    public static String getCachedStatus() {
        // The uid is requested from the bridge only while the cached value is empty; later calls
        // reuse it.
        if (cachedStatus.length() == 0) {
            cachedStatus = AppsFlyerBridge.getAppsFlyerUid();
        }
        return cachedStatus;
    }

    public static String buildSource(JsonObject obj) {
        String cached1 = obj.getString("af_channel", "");
        String cached2 = obj.getString("media_source", "");
        String received = obj.getString("agency", "");
        // Joins the non-empty parts with single spaces, so af_channel "", media_source "fb" and
        // agency "x" give "fb x".
        if (cached2.length() != 0) {
            if (cached1.length() != 0) {
                cached1 = cached1 + " ";
            }
            cached1 = cached1 + cached2;
        }
        if (received.length() != 0) {
            if (cached1.length() != 0) {
                cached1 = cached1 + " ";
            }
            cached1 = cached1 + received;
        }
        // With no source fields, status and message are joined the same way, and "None" is used if
        // both are empty too.
        if (cached1.length() == 0) {
            String partial = obj.getString("af_status", "");
            String text = obj.getString("af_message", "");
            if (text.length() != 0) {
                if (partial.length() != 0) {
                    partial = partial + " ";
                }
                partial = partial + text;
            }
            if (partial.length() != 0) {
                cached1 = partial;
            } else {
                cached1 = "None";
            }
        }
        if (cached1.length() > 72) {
            cached1 = Utils.substringRange(cached1, 0, 72);
        }
        return cached1;
    }

    public static String organicStatus(JsonObject obj) {
        String cached = obj.getString("af_status", "");
        // Exact labels pass through unchanged; anything else is judged by length, so "Organic" (7
        // characters) or "" give ORGANIC and "Non-organic" (11) gives NON-ORGANIC.
        if (cached.compareTo("ORGANIC") == 0 || cached.compareTo("NON-ORGANIC") == 0) {
            return cached;
        }
        if (cached.length() > 7) {
            cached = "NON-ORGANIC";
        } else {
            cached = "ORGANIC";
        }
        return cached;
    }

    public static int trackCrossPromotion(String targetApp, String campaign, String adGroup, String adSet) {
        AppsFlyerBridge.trackCrossPromotion(targetApp, campaign, adGroup, adSet);
        return 0;
    }
}
