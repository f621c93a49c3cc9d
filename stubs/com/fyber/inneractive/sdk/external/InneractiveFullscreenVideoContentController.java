package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for InneractiveFullscreenVideoContentController of the Fyber Inneractive ads SDK, which
 * no package registry serves: only the members that the project calls.
 */
public class InneractiveFullscreenVideoContentController extends InneractiveContentController {
}
