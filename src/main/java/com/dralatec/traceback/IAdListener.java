package com.dralatec.traceback;

import org.json.JSONObject;

/**
 * Listener of an ad's life: shown, clicked, closed, attached, and its web and custom events.
 * K is the ad's view, T the ad object.
 */
public interface IAdListener<K, T> {

    void onAdDisplayed(JSONObject event, K view, T object);

    void onAdDisplayedExtra(JSONObject event, K view, T object);

    void onAdClickedFromJs(JSONObject event, K view, Object handler, T object);

    void onAdClicked(JSONObject event, K view, Object handler, T object);

    void onAdClosed(JSONObject event, K view, T object);

    void onViewAttached(JSONObject event, K view, T object);

    void onWebChromeClientEvent(JSONObject event, K view, Object data, T object);

    void onCustomEvent(JSONObject event, K view, T object);
}
