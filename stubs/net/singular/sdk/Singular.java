package net.singular.sdk;

/**
 * Stand-in for Singular of the Singular attribution SDK, which no package registry serves: only the
 * members that the project calls. No attribution data ever arrives.
 */
public class Singular {
    public static void getAttributionData(AttributionDataHandler handler) {
    }
}
