package net.singular.sdk;

/**
 * Stand-in for AttributionDataHandler of the Singular attribution SDK, which no package registry
 * serves: the project only names the type.
 */
public interface AttributionDataHandler {
}
