package net.singular.sdk;

/**
 * Stand-in for AttributionDataHandler of the Singular attribution SDK, which no package registry serves: only the members
 * that the project calls.
 */
public interface AttributionDataHandler {
}
