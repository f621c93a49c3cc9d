package com.dralatec.traceback.cache;

import android.content.Context;

/**
 * A source of install attribution (referrer, AppMetrica, Singular, Tenjin): started with the
 * application's context, it reports what it finds to the callback.
 */
interface AttributionSource {

    void start(Context context, AttributionCallback callback);
}
