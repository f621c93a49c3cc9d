package com.fyber.inneractive.sdk.ui;

/**
 * Stand-in for IAmraidWebView of the Fyber Inneractive ads SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class IAmraidWebView {
}
