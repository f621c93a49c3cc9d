package com.mopub.common.privacy;

/**
 * Stand-in for PersonalInfoManager of the MoPub ads SDK, which no package registry serves: only the
 * members that the project calls. Consent is kept in memory.
 */
public class PersonalInfoManager {
    private boolean consent;

    public void grantConsent() {
        consent = true;
    }

    public void revokeConsent() {
        consent = false;
    }
}
