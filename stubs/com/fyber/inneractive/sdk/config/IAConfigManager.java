package com.fyber.inneractive.sdk.config;

/**
 * Stand-in for IAConfigManager of the Fyber Inneractive ads SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class IAConfigManager {
}
