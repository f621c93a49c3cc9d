package com.fyber.inneractive.sdk.ui;

/**
 * Stand-in for IAmraidWebView of the Fyber Inneractive ads SDK, which no package registry serves:
 * the project only names the type.
 */
public class IAmraidWebView {
}
