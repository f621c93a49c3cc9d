package com.deltadna.android.sdk;

import org.json.JSONObject;

/**
 * Stand-in for Engagement of the DeltaDNA analytics SDK, which no package registry serves: only the
 * members that the project calls. The stand-in's engagements never succeed and carry no JSON.
 */
public class Engagement extends Event {
    public Engagement(String decisionPoint) {
        super(decisionPoint);
    }

    @Override
    public Engagement putParam(String key, Object value) {
        super.putParam(key, value);
        return this;
    }

    public boolean isSuccessful() {
        return false;
    }

    public JSONObject getJson() {
        return null;
    }
}
