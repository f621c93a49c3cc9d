/*
 * Reacts to banner callbacks through onSelectPair, logging a click when asked and reporting the
 * banner network when it changes; onSelect does nothing.
 */
package com.solvelix.wordstacks;

class BannerProviderTracker implements OptionHandler
{
    String lastProvider;
    
    BannerProviderTracker() {
        this.lastProvider = "";
    }
    
    @Override
    public final int onSelect(final boolean b) {
        return 0;
    }
    
    @Override
    public final int onSelectPair(final boolean b, final boolean b2) {
        if (b) {
            if (b2) {
                Analytics.logBannerClicked();
            }
            final String provider = ProviderName.getBannerNetwork();
            // lastProvider starts empty, so the first non-empty network name is reported and
            // repeats of the same name are not.
            if (provider.compareTo(this.lastProvider) != 0) {
                this.lastProvider = provider;
                LogForwarder.logEvent("lastBannerProvider", provider);
            }
        }
        return 0;
    }
    
    public final BannerProviderTracker self() {
        return this;
    }
}
