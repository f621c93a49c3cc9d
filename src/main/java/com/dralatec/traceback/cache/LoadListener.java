package com.dralatec.traceback.cache;

/**
 * Callback of PageLoader's loads: the loaded record, or the record (null when none) and what
 * went wrong.
 */
public interface LoadListener {

    void onSuccess(EventRecord item);

    void onError(EventRecord item, String error);
}
