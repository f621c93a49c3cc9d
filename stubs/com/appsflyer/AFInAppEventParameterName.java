package com.appsflyer;

/**
 * Stand-in for AFInAppEventParameterName of the AppsFlyer attribution SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class AFInAppEventParameterName {
}
