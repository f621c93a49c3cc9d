package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for InneractiveAdRenderer of the Fyber Inneractive ads SDK, which no package registry
 * serves: the project only names the type.
 */
public interface InneractiveAdRenderer {
}
