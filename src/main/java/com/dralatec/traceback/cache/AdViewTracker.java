/*
 * Tracks ads shown in web views and reports their display and close events through the
 * BaseAdListener chain. A Builder holds the settings that setConfig installs. trackDisplay picks a
 * WebViewTracker, creating one if needed, and resets it with those settings. It then optionally
 * gathers the ad's web views and reports the display with the first one. The tracker is either one
 * shared instance or one per ad, chosen by perView, and notifyClosed, setWebViews and serialize
 * look it up the same way. So trackDisplay must run for an ad before those three are used.
 */
package com.dralatec.traceback.cache;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.i.WebViewTracker;

import com.dralatec.traceback.IAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class AdViewTracker<T> extends BaseAdListener<WebView, T> {

    /**
     * Non-static inner class, so each Builder needs an enclosing AdViewTracker instance. Its
     * setters return the builder so calls can be chained, and the outer class reads its fields
     * directly.
     */
    public class Builder {
        private String name;
        private String url;
        private List<String> tags;
        private boolean includeHash;
        private boolean useCache;
        private boolean requireUrl;
        private boolean scanWebViews;
        private boolean logEnabled;
        private boolean perView;
        boolean listenLayout;
        private AdViewTracker owner;

        public Builder(AdViewTracker owner) {
            this.owner = owner;
        }

        public Builder() {
        }

        public final Builder setName(String name) {
            this.name = name;
            return this;
        }

        public final Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public final Builder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public final Builder setIncludeHash(boolean includeHash) {
            this.includeHash = includeHash;
            return this;
        }

        public final Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public final Builder setRequireUrl(boolean require) {
            this.requireUrl = require;
            return this;
        }

        public final Builder setListenLayout(boolean aspectRatio) {
            this.listenLayout = aspectRatio;
            return this;
        }

        public final Builder setScanWebViews(boolean scan) {
            this.scanWebViews = scan;
            return this;
        }

        public final Builder setLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public final Builder setPerView(boolean perView) {
            this.perView = perView;
            return this;
        }
    }

    // Display callbacks from outside are reported as the extra display event.
    @Override
    public void onAdDisplayed(JSONObject event, WebView view, T ad) {
        // trackDisplay calls super.onAdDisplayed directly, so internal reports skip this override
        // and are not turned into the extra event.
        super.onAdDisplayedExtra(event, view, ad);
    }

    final void setConfig(Builder config) {
        this.config = config;
    }

    final void setName(String name) {
        config.name = name;
    }

    void track(T ad, String placementId) {
        trackDisplay(new JSONObject(), ad, placementId);
    }

    /**
     * Expects a non-null event, since BaseAdListener.decorate calls has on it.
     */
    final void trackDisplay(JSONObject event, T ad, String placementId) {
        // The URL requirement is passed on only when a URL is set: with requireUrl true and url
        // null or "", the tracker gets false.
        boolean requireUrl = config.requireUrl && (!TextUtils.isEmpty(config.url));

        WebViewTracker tracker;
        if (config.perView) {
            tracker = trackers.get(ad);
        } else {
            tracker = defaultTracker;
        }

        // A new tracker is stored before use, so later calls for the same ad, or any ad when
        // shared, reuse it. The tracker is given a listener from createListener only once, at
        // creation.
        if (tracker == null) {
            tracker = createTracker();
            if (config.perView) {
                trackers.put(ad, tracker);
            } else {
                defaultTracker = tracker;
            }

            tracker.setName(createListener());
        }

        // Clearing and re-initialising on every display means settings changed through setConfig
        // or setName apply from the next display onward.
        tracker.clear();
        tracker.init(config.name, config.url, config.tags, requireUrl, config.useCache, config.logEnabled);
        tracker.setPlacementId(placementId);

        // Without scanning, the display is still reported, with a null view.
        if (!config.scanWebViews) {
            super.onAdDisplayed(event, null, ad);
            return;
        }

        List<WebView> list = new ArrayList<>();
        collectWebViews(ad, list);
        // A layout listener is registered when no web view was found yet, or always when
        // listenLayout is set. Finding no web view then ends with a null-view report.
        if (list.size() == 0 || config.listenLayout) {
            View view = findView(ad);
            if (view != null) {
                view.addOnLayoutChangeListener(new LayoutChangeListener(this, ad));
            }

            if (list.size() == 0) {
                super.onAdDisplayed(event, null, ad);
                return;
            }
        }

        setWebViews(ad, list);
        // Only the first collected web view is passed on as the event's view.
        super.onAdDisplayed(event, list.get(0), ad);
    }

    /**
     * Needs a tracker already created by trackDisplay for this ad, or any earlier display when
     * shared, or the getWebView call fails on null.
     */
    void notifyClosed(T ad) {
        WebViewTracker tracker;
        if (config.perView) {
            tracker = trackers.get(ad);
        } else {
            tracker = defaultTracker;
        }

        WebView wv = tracker.getWebView();
        onAdClosed(new JSONObject(), wv, ad);
    }

    /**
     * With includeHash the list must be non-empty, because the first web view is read.
     */
    final void setWebViews(T ad, List<WebView> list) {
        WebViewTracker tracker;
        if (config.perView) {
            tracker = trackers.get(ad);
        } else {
            tracker = defaultTracker;
        }

        tracker.track(list);

        if (config.includeHash) {
            if (config.perView) {
                tracker = trackers.get(ad);
            } else {
                tracker = defaultTracker;
            }

            // The placement ID is replaced by the first web view's hash code in lowercase hex, for
            // example hash code 255 gives "ff".
            tracker.setPlacementId(Integer.toHexString(list.get(0).hashCode()));
        }
    }

    @Override
    protected final String serialize(T ad) {
        WebViewTracker tracker;
        if (config.perView) {
            tracker = trackers.get(ad);
        } else {
            tracker = defaultTracker;
        }

        return tracker.getPlacementId(ad);
    }

    abstract IAdListener<WebView, T> createListener();

    abstract void collectWebViews(T ad, List<WebView> list);

    abstract View findView(T ad);

    abstract WebViewTracker createTracker();

    /**
     * Starts as an empty builder, so every flag is false and name, url and tags are null until
     * setConfig replaces it.
     */
    Builder config = new Builder();
    /**
     * Keyed weakly by ad, so a per-ad tracker can be dropped once its ad is no longer strongly
     * referenced.
     */
    private Map<T, WebViewTracker> trackers = new WeakHashMap<>();
    private WebViewTracker defaultTracker;
}
