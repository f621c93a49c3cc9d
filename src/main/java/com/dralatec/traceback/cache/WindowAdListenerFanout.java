package com.dralatec.traceback.cache;

import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.IWindowViewAdListener;

import org.json.JSONObject;

// Notifies the primary listener right away and the secondary one on the connector thread.
final class WindowAdListenerFanout implements IWindowViewAdListener {

    private AdConnector owner;
    private IWindowViewAdListener primaryListener;
    private IWindowViewAdListener secondaryListener;

    /**
     * Both listeners must be non-null: a null primary throws on the first event, before anything
     * reaches the connector thread.
     */
    WindowAdListenerFanout(AdConnector owner, IWindowViewAdListener primaryListener, IWindowViewAdListener secondaryListener) {
        this.owner = owner;
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;
    }

    @Override
    public void onAdClicked(JSONObject wrapper, Object adContainer, Object extra, Object adIdentifier) {
        // The casts set the contract: the container must be a WebView and the identifier a View,
        // or ClassCastException is thrown before either listener runs. A null passes both casts
        // unchanged.
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        // The primary runs synchronously on the caller's thread and first; if it throws, the
        // secondary is never scheduled.
        primaryListener.onAdClicked(wrapper, webView, extra, windowView);
        // A new owner-bound handler is created for each event and paired with the secondary
        // listener inside the task.
        AdConnector.AdClickHandler<View> handler = owner.new AdClickHandler<>();
        owner.runOnConnectorThread(new AdClickedRunnable(handler, secondaryListener, wrapper, webView, extra, windowView));
    }

    @Override
    public void onAdClickedFromJs(JSONObject wrapper, Object adContainer, Object extra, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        primaryListener.onAdClickedFromJs(wrapper, webView, extra, windowView);
        AdConnector.AdClickJsHandler<View> handler = owner.new AdClickJsHandler<>();
        owner.runOnConnectorThread(new AdClickedFromJsRunnable(handler, secondaryListener, wrapper, webView, extra, windowView));
    }

    @Override
    public void onAdClosed(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        primaryListener.onAdClosed(wrapper, webView, windowView);
        AdConnector.AdClosedHandler<View> handler = owner.new AdClosedHandler<>();
        owner.runOnConnectorThread(new AdClosedRunnable(handler, secondaryListener, wrapper, webView, windowView));
    }

    @Override
    public void onAdDisplayed(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        primaryListener.onAdDisplayed(wrapper, webView, windowView);
        AdConnector.AdDisplayHandler<View> handler = owner.new AdDisplayHandler<>();
        owner.runOnConnectorThread(new AdDisplayedRunnable(handler, secondaryListener, wrapper, webView, windowView));
    }

    @Override
    public void onAdDisplayedExtra(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        primaryListener.onAdDisplayedExtra(wrapper, webView, windowView);
        AdConnector.AdDisplayExtraHandler<View> handler = owner.new AdDisplayExtraHandler<>();
        // Every method keeps the same cast, primary, then schedule order; keep new events in step.
        owner.runOnConnectorThread(new AdDisplayedExtraRunnable(handler, secondaryListener, wrapper, webView, windowView));
    }

    @Override
    public void onCustomEvent(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        primaryListener.onCustomEvent(wrapper, webView, windowView);
        AdConnector.CustomEvent2<View> handler = owner.new CustomEvent2<>();
        owner.runOnConnectorThread(new CustomEventRunnable(handler, secondaryListener, wrapper, webView, windowView));
    }

    @Override
    public void onViewAttached(JSONObject wrapper, Object adContainer, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        primaryListener.onViewAttached(wrapper, webView, windowView);
        AdConnector.AttachedEvent<View> handler = owner.new AttachedEvent<>();
        owner.runOnConnectorThread(new ViewAttachedRunnable(handler, secondaryListener, wrapper, webView, windowView));
    }

    @Override
    public void onWebChromeClientEvent(JSONObject wrapper, Object adContainer, Object consoleEvent, Object adIdentifier) {
        WebView webView = (WebView) adContainer;
        View windowView = (View) adIdentifier;
        // consoleEvent is passed through uncast to both listeners.
        primaryListener.onWebChromeClientEvent(wrapper, webView, consoleEvent, windowView);
        AdConnector.ChromeClientEvent<View> handler = owner.new ChromeClientEvent<>();
        owner.runOnConnectorThread(new WebChromeClientRunnable(handler, secondaryListener, wrapper, webView, consoleEvent, windowView));
    }

}
