package com.deltadna.android.sdk.listeners;

import com.deltadna.android.sdk.Engagement;

/**
 * Stand-in for EngageListener of the DeltaDNA analytics SDK, which no package registry serves: only
 * the members that the project calls.
 */
public interface EngageListener<E extends Engagement> {
    void onCompleted(E engagement);

    void onError(Throwable t);
}
