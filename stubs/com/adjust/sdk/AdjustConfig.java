package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for AdjustConfig of the Adjust attribution SDK, which no package registry serves: only
 * the members that the project calls. It only keeps what it is given.
 */
public class AdjustConfig {
    final String appToken;
    final String environment;
    String urlStrategy;
    LogLevel logLevel;
    OnAttributionChangedListener onAttributionChangedListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setUrlStrategy(String urlStrategy) {
        this.urlStrategy = urlStrategy;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }
}
