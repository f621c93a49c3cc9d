package com.mopub.common;

/**
 * Stand-in for MediationSettings of the MoPub ads SDK, which no package registry serves: only the
 * members that the project calls.
 */
public interface MediationSettings {
}
