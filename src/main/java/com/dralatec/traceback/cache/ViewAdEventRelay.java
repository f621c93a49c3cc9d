package com.dralatec.traceback.cache;

import android.app.Activity;
import android.view.View;

import com.dralatec.traceback.IViewAdListener;

import org.json.JSONObject;

/**
 * Same mapping as WindowAdEventRelay, except the container is a View and the identifier an
 * Activity.
 */
final class ViewAdEventRelay implements IViewAdListener {

    private AdConnector owner;
    private String eventName;

    ViewAdEventRelay(AdConnector owner, String eventName) {
        this.owner = owner;
        this.eventName = eventName;
    }

    @Override
    public void onAdClicked(JSONObject wrapper, Object adContainer, Object extra, Object adIdentifier) {
        // A wrong container or identifier type throws ClassCastException before anything is sent;
        // null passes both casts.
        View view = (View) adContainer;
        Activity activity = (Activity) adIdentifier;
        owner.sendAdEventWithExtra(owner.EVENT_INTG_AD_CLICKED, eventName, wrapper, view, extra, activity);
    }

    @Override
    public void onAdClickedFromJs(JSONObject wrapper, Object adContainer, Object extra, Object adIdentifier) {
        View view = (View) adContainer;
        Activity activity = (Activity) adIdentifier;
        // JS clicks share EVENT_INTG_AD_CLICKED with native clicks.
        owner.sendAdEventWithExtra(owner.EVENT_INTG_AD_CLICKED, eventName, wrapper, view, extra, activity);
    }

    @Override
    public void onAdClosed(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        View view = (View) adContainer;
        Activity activity = (Activity) adIdentifier;
        // Events without an extra argument use sendAdEvent; clicks and chrome-client events use
        // sendAdEventWithExtra.
        owner.sendAdEvent(owner.EVENT_INTG_AD_CLOSED, eventName, wrapper, view, activity);
    }

    @Override
    public void onAdDisplayed(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        View view = (View) adContainer;
        Activity activity = (Activity) adIdentifier;
        owner.sendAdEvent(owner.EVENT_INTG_AD_DISPLAYED, eventName, wrapper, view, activity);
    }

    @Override
    public void onAdDisplayedExtra(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        View view = (View) adContainer;
        Activity activity = (Activity) adIdentifier;
        owner.sendAdEvent(owner.EVENT_INTG_AD_DISPLAYED_EXTRA, eventName, wrapper, view, activity);
    }

    @Override
    public void onCustomEvent(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        View view = (View) adContainer;
        Activity activity = (Activity) adIdentifier;
        owner.sendAdEvent(owner.EVENT_CUSTOM, eventName, wrapper, view, activity);
    }

    @Override
    public void onViewAttached(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        View view = (View) adContainer;
        Activity activity = (Activity) adIdentifier;
        owner.sendAdEvent(owner.EVENT_INTG_WEBVIEW_ATTACHED, eventName, wrapper, view, activity);
    }

    @Override
    public void onWebChromeClientEvent(JSONObject wrapper, Object adContainer, Object consoleEvent, Object adIdentifier) {
        View view = (View) adContainer;
        Activity activity = (Activity) adIdentifier;
        // consoleEvent is sent in the extra slot.
        owner.sendAdEventWithExtra(owner.EVENT_WEB_CHROME_CLIENT, eventName, wrapper, view, consoleEvent, activity);
    }

}
