package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for GraphResponse of the Facebook SDK, which no package registry serves: only the
 * members that the project calls. The stand-in's responses carry an error and no data.
 */
public class GraphResponse {
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
