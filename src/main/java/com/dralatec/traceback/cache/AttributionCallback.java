package com.dralatec.traceback.cache;

import java.util.Map;

/**
 * Receives what an attribution source found: the source's name, its parameters and the key or
 * target they belong to (null when there is none).
 */
interface AttributionCallback {

    void onAttribution(String source, Map params, String target);
}
