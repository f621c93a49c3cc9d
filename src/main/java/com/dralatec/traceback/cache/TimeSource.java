package com.dralatec.traceback.cache;

import org.json.JSONObject;

/**
 * Where AdEventReporter sends the ad events it builds: an ad loaded, an ad event (as the event and
 * again with the advertiser's name), an ad's error.
 */
public interface TimeSource {

    void trackLoaded(JSONObject ad);

    void trackEvent(JSONObject ad);

    void trackEventWithName(JSONObject ad);

    void trackError(JSONObject ad);
}
