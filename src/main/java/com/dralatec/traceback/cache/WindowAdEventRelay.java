package com.dralatec.traceback.cache;

import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.IWindowViewAdListener;

import org.json.JSONObject;

/**
 * Turns each window-view callback into an owner event tagged with eventName; no other listener is
 * called.
 */
final class WindowAdEventRelay implements IWindowViewAdListener {

    private AdConnector owner;
    private String eventName;

    WindowAdEventRelay(AdConnector owner, String eventName) {
        this.owner = owner;
        this.eventName = eventName;
    }

    @Override
    public void onAdClicked(JSONObject wrapper, Object adContainer, Object extra, Object adIdentifier) {
        // The container must be a WebView and the identifier a View, or the cast throws before any
        // event is sent. Null passes through.
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        // Clicks carry the extra argument, so they go through sendAdEventWithExtra.
        owner.sendAdEventWithExtra(
                owner.EVENT_INTG_AD_CLICKED,
                eventName,
                wrapper,
                webView,
                extra,
                windowView
        );
    }

    @Override
    public void onAdClickedFromJs(JSONObject wrapper, Object adContainer, Object extra, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        // JS clicks report the same EVENT_INTG_AD_CLICKED type as native clicks, so the event type
        // alone cannot separate them.
        owner.sendAdEventWithExtra(
                owner.EVENT_INTG_AD_CLICKED,
                eventName,
                wrapper,
                webView,
                extra,
                windowView
        );
    }

    @Override
    public void onAdClosed(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        owner.sendAdEvent(
                owner.EVENT_INTG_AD_CLOSED,
                eventName,
                wrapper,
                webView,
                windowView
        );
    }

    @Override
    public void onAdDisplayed(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        owner.sendAdEvent(
                owner.EVENT_INTG_AD_DISPLAYED,
                eventName,
                wrapper,
                webView,
                windowView
        );
    }

    @Override
    public void onAdDisplayedExtra(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        // The displayed-extra event has no extra argument and uses plain sendAdEvent despite its
        // name.
        owner.sendAdEvent(
                owner.EVENT_INTG_AD_DISPLAYED_EXTRA,
                eventName,
                wrapper,
                webView,
                windowView
        );
    }

    @Override
    public void onCustomEvent(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        owner.sendAdEvent(
                owner.EVENT_CUSTOM,
                eventName,
                wrapper,
                webView,
                windowView
        );
    }

    @Override
    public void onViewAttached(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        owner.sendAdEvent(
                owner.EVENT_INTG_WEBVIEW_ATTACHED,
                eventName,
                wrapper,
                webView,
                windowView
        );
    }

    @Override
    public void onWebChromeClientEvent(JSONObject wrapper, Object adContainer, Object consoleEvent, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        // consoleEvent is sent in the extra slot.
        owner.sendAdEventWithExtra(
                owner.EVENT_WEB_CHROME_CLIENT,
                eventName,
                wrapper,
                webView,
                consoleEvent,
                windowView
        );
    }

}
