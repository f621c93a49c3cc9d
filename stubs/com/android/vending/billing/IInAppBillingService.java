package com.android.vending.billing;

/**
 * Stand-in for IInAppBillingService of the the Google Play in-app billing service (AIDL), which no package registry serves: only the members
 * that the project calls.
 */
public interface IInAppBillingService {
}
