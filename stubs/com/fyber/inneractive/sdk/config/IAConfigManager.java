package com.fyber.inneractive.sdk.config;

/**
 * Stand-in for IAConfigManager of the Fyber Inneractive ads SDK, which no package registry serves:
 * the project only names the type (and looks into it by reflection).
 */
public class IAConfigManager {
}
