package com.mopub.nativeads;

/**
 * Stand-in for the view holder class of MoPub's native ads (named 'e' in the SDK), which no package
 * registry serves: the project only takes its class object (TBNativeAdViewHelper).
 */
class e {
}
