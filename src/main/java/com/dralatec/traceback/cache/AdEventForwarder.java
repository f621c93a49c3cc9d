/*
 * Turns listener callbacks into AdConnector events that all carry one fixed event name. Each
 * callback picks the matching AdConnector event constant and passes it, with eventName and the
 * arguments, to a static AdConnector helper. Callbacks that have a config object go through
 * fireAdEventWithExtra, and the others go through fireAdEvent. The untyped view and activity are
 * cast to WebView and Activity, so callers must pass those types or null, or a ClassCastException
 * follows.
 */
package com.dralatec.traceback.cache;

import android.app.Activity;
import android.webkit.WebView;

import com.dralatec.traceback.IActivityAdListener;

import org.json.JSONObject;

final class AdEventForwarder implements IActivityAdListener {
    private AdConnector outer;
    /**
     * The name attached to every event this forwarder emits; it is set once in the constructor.
     */
    private String eventName;

    AdEventForwarder(AdConnector outer, String eventName) {
        this.outer = outer;
        this.eventName = eventName;
    }

    @Override
    public final void onAdClicked(JSONObject data, Object view, Object config, Object activity) {
        AdConnector.fireAdEventWithExtra(outer, outer.EVENT_INTG_AD_CLICKED, this.eventName, data, (WebView)view, config, (Activity)activity);
    }

    @Override
    public final void onAdClickedFromJs(JSONObject data, Object view, Object config, Object activity) {
        // A JavaScript click maps to the same clicked constant as a native click, so receivers
        // cannot tell the two apart by that constant.
        AdConnector.fireAdEventWithExtra(outer, outer.EVENT_INTG_AD_CLICKED, this.eventName, data, (WebView)view, config, (Activity)activity);
    }

    @Override
    public final void onAdClosed(JSONObject data, Object view, Object activity) {
        AdConnector.fireAdEvent(outer, outer.EVENT_INTG_AD_CLOSED, this.eventName, data, (WebView)view, (Activity)activity);
    }

    @Override
    public final void onAdDisplayed(JSONObject data, Object view, Object activity) {
        AdConnector.fireAdEvent(outer, outer.EVENT_INTG_AD_DISPLAYED, this.eventName, data, (WebView)view, (Activity)activity);
    }

    @Override
    public final void onAdDisplayedExtra(JSONObject data, Object view, Object activity) {
        AdConnector.fireAdEvent(outer, outer.EVENT_INTG_AD_DISPLAYED_EXTRA, this.eventName, data, (WebView)view, (Activity)activity);
    }

    @Override
    public final void onCustomEvent(JSONObject data, Object view, Object activity) {
        AdConnector.fireAdEvent(outer, outer.EVENT_CUSTOM, this.eventName, data, (WebView)view, (Activity)activity);
    }

    @Override
    public final void onViewAttached(JSONObject data, Object view, Object activity) {
        AdConnector.fireAdEvent(outer, outer.EVENT_INTG_WEBVIEW_ATTACHED, this.eventName, data, (WebView)view, (Activity)activity);
    }

    @Override
    public final void onWebChromeClientEvent(JSONObject data, Object view, Object config, Object activity) {
        // Chrome client events carry a config object, so they use the extra variant, as clicks do.
        AdConnector.fireAdEventWithExtra(outer, outer.EVENT_WEB_CHROME_CLIENT, this.eventName, data, (WebView)view, config, (Activity)activity);
    }
}
