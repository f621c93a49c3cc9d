package com.appsflyer;

/**
 * Stand-in for AppsFlyerConversionListener of the AppsFlyer attribution SDK, which no package registry serves: only the members
 * that the project calls.
 */
public interface AppsFlyerConversionListener {
}
