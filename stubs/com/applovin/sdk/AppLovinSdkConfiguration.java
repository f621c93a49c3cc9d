package com.applovin.sdk;

/**
 * Stand-in for AppLovinSdkConfiguration of the AppLovin ads SDK, which no package registry serves:
 * only the members that the project calls. The consent dialog state is UNKNOWN.
 */
public class AppLovinSdkConfiguration {
    public enum ConsentDialogState {
        UNKNOWN, APPLIES, DOES_NOT_APPLY
    }

    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.UNKNOWN;
    }
}
