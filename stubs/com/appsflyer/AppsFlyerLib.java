package com.appsflyer;

/**
 * Stand-in for AppsFlyerLib of the AppsFlyer attribution SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class AppsFlyerLib {
}
