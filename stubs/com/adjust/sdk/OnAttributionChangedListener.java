package com.adjust.sdk;

/**
 * Stand-in for OnAttributionChangedListener of the Adjust attribution SDK, which no package
 * registry serves: only the members that the project calls.
 */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
