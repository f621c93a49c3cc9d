package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyerConversionListener of the AppsFlyer attribution SDK, which no package
 * registry serves: only the members that the project calls.
 */
public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
