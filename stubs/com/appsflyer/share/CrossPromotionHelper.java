package com.appsflyer.share;

/**
 * Stand-in for CrossPromotionHelper of the AppsFlyer attribution SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class CrossPromotionHelper {
}
