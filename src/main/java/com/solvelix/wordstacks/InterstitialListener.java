/*
 * Reacts to interstitial ad results: when an ad was shown it logs the impression and forwards the
 * serving network's name, then broadcasts whether an ad was shown.
 */
package com.solvelix.wordstacks;

class InterstitialListener implements OptionHandler {

    String lastProvider;

    public InterstitialListener() {
        this.lastProvider = "";
    }

    @Override
    public final int onSelect(boolean selected) {
        if (selected) {
            Browser.noOp();
        }
        return 0;
    }

    @Override
    public final int onSelectPair(boolean selected, boolean videos) {
        // Track the ad and the provider that served it
        if (selected) {
            Analytics.logAdImpression(videos);

            String provName = ProviderName.getInterstitialNetwork();
            // The name is forwarded only when it differs from the one last forwarded, so repeated
            // ads from one network log once.
            if (provName.compareTo(this.lastProvider) != 0) {
                this.lastProvider = provName;
                LogForwarder.logEvent("lastInterstitialProvider", provName);
            }
        }

        // Sent on both outcomes, carrying the flag.
        EntityCommands.sendBool(10002, selected);
        return 0;
    }

    public final InterstitialListener asInterface() {
        return this;
    }
}
