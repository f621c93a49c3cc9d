package com.appsflyer;

/**
 * Stand-in for AFInAppEventType of the AppsFlyer attribution SDK, which no package registry serves:
 * only the members that the project calls.
 */
public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
