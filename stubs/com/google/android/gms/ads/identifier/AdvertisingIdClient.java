package com.google.android.gms.ads.identifier;

/**
 * Stand-in for AdvertisingIdClient of the Google Play services advertising id, which no package registry serves: only the members
 * that the project calls.
 */
public class AdvertisingIdClient {
}
