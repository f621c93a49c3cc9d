package com.fyber.inneractive.sdk;

/**
 * Stand-in for R of the Fyber Inneractive ads SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class R {
}
