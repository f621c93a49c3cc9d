package com.mopub.mobileads;

/**
 * Stand-in for TapjoyAdvancedBidder, the Tapjoy bidder of the MoPub ads SDK, which no package
 * registry serves: only its class is named by the project.
 */
public class TapjoyAdvancedBidder {
}
