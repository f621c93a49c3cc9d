package com.dralatec.traceback.cache;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the layout of an ad's view for AdViewTracker (trackDisplay): the ad's web views may
 * come only after it is shown, or change when it is laid out again, so at each layout change the
 * ad's web views are looked up again and, when there are any, handed to the tracker.
 */
final class LayoutChangeListener<T> implements View.OnLayoutChangeListener {

    private AdViewTracker<T> tracker;
    private T ad;

    LayoutChangeListener(AdViewTracker<T> tracker, T ad) {
        this.tracker = tracker;
        this.ad = ad;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        List<WebView> list = new ArrayList<>();
        tracker.collectWebViews(ad, list);
        if (list.size() > 0) {
            tracker.setWebViews(ad, list);
        }
    }
}
