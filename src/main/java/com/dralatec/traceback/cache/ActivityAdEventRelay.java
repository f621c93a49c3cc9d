package com.dralatec.traceback.cache;

import android.app.Activity;
import android.webkit.WebView;

import com.dralatec.traceback.IActivityAdListener;

import org.json.JSONObject;

// Notifies the primary listener right away and the secondary one on the connector thread.
final class ActivityAdEventRelay implements IActivityAdListener {

    private AdConnector owner;
    private IActivityAdListener primaryListener;
    private IActivityAdListener secondaryListener;

    /**
     * Both listeners must be non-null: a null primary throws on the first event, before anything
     * is scheduled.
     */
    ActivityAdEventRelay(AdConnector owner, IActivityAdListener primaryListener, IActivityAdListener secondaryListener) {
        this.owner = owner;
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;
    }

    @Override
    public void onAdClicked(JSONObject wrapper, Object adContainer, Object extra, Object adIdentifier) {
        // The container must be a WebView and the identifier an Activity, or ClassCastException is
        // thrown before either listener runs. Null passes both casts.
        WebView webView = (WebView) adContainer;
        Activity activity = (Activity) adIdentifier;
        // The primary runs synchronously on the caller's thread and first; if it throws, the
        // secondary is never scheduled.
        primaryListener.onAdClicked(wrapper, webView, extra, activity);
        // A new owner-bound handler typed on Activity is created for each event and paired with
        // the secondary listener in the task.
        AdConnector.AdClickHandler<Activity> handler = owner.new AdClickHandler<>();
        owner.runOnConnectorThread(new AdClickedRunnable(handler, secondaryListener, wrapper, webView, extra, activity));
    }

    @Override
    public void onAdClickedFromJs(JSONObject wrapper, Object adContainer, Object extra, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        Activity activity = (Activity) adIdentifier;
        primaryListener.onAdClickedFromJs(wrapper, webView, extra, activity);
        AdConnector.AdClickJsHandler<Activity> handler = owner.new AdClickJsHandler<>();
        owner.runOnConnectorThread(new AdClickedFromJsRunnable(handler, secondaryListener, wrapper, webView, extra, activity));
    }

    @Override
    public void onAdClosed(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        Activity activity = (Activity) adIdentifier;
        primaryListener.onAdClosed(wrapper, webView, activity);
        AdConnector.AdClosedHandler<Activity> handler = owner.new AdClosedHandler<>();
        owner.runOnConnectorThread(new AdClosedRunnable(handler, secondaryListener, wrapper, webView, activity));
    }

    @Override
    public void onAdDisplayed(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        Activity activity = (Activity) adIdentifier;
        primaryListener.onAdDisplayed(wrapper, webView, activity);
        AdConnector.AdDisplayHandler<Activity> handler = owner.new AdDisplayHandler<>();
        owner.runOnConnectorThread(new AdDisplayedRunnable(handler, secondaryListener, wrapper, webView, activity));
    }

    @Override
    public void onAdDisplayedExtra(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        Activity activity = (Activity) adIdentifier;
        primaryListener.onAdDisplayedExtra(wrapper, webView, activity);
        AdConnector.AdDisplayExtraHandler<Activity> handler = owner.new AdDisplayExtraHandler<>();
        // Every method keeps the same cast, primary, then schedule order; keep new events in step.
        owner.runOnConnectorThread(new AdDisplayedExtraRunnable(handler, secondaryListener, wrapper, webView, activity));
    }

    @Override
    public void onCustomEvent(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        Activity activity = (Activity) adIdentifier;
        primaryListener.onCustomEvent(wrapper, webView, activity);
        AdConnector.CustomEvent2<Activity> handler = owner.new CustomEvent2<>();
        owner.runOnConnectorThread(new CustomEventRunnable(handler, secondaryListener, wrapper, webView, activity));
    }

    @Override
    public void onViewAttached(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        Activity activity = (Activity) adIdentifier;
        primaryListener.onViewAttached(wrapper, webView, activity);
        AdConnector.AttachedEvent<Activity> handler = owner.new AttachedEvent<>();
        owner.runOnConnectorThread(new ViewAttachedRunnable(handler, secondaryListener, wrapper, webView, activity));
    }

    @Override
    public void onWebChromeClientEvent(JSONObject wrapper, Object adContainer, Object consoleEvent, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        Activity activity = (Activity) adIdentifier;
        // consoleEvent is passed through uncast to both listeners.
        primaryListener.onWebChromeClientEvent(wrapper, webView, consoleEvent, activity);
        AdConnector.ChromeClientEvent<Activity> handler = owner.new ChromeClientEvent<>();
        owner.runOnConnectorThread(new WebChromeClientRunnable(handler, secondaryListener, wrapper, webView, consoleEvent, activity));
    }

}
