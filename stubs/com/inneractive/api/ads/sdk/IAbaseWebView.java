package com.inneractive.api.ads.sdk;

/**
 * Stand-in for IAbaseWebView, the SDK's web view class, of the Inneractive ads SDK under its older
 * package, which no package registry serves: the project only names the type.
 */
public class IAbaseWebView {
}
