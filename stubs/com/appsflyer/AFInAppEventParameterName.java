package com.appsflyer;

/**
 * Stand-in for AFInAppEventParameterName of the AppsFlyer attribution SDK, which no package
 * registry serves: only the members that the project calls.
 */
public class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
    public static final String CONTENT_TYPE = "af_content_type";
    public static final String CONTENT_ID = "af_content_id";
    public static final String CURRENCY = "af_currency";
}
