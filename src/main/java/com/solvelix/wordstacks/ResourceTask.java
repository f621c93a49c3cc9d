package com.solvelix.wordstacks;

class ResourceTask
    extends PassThroughString {

    public final ResourceTask reset() {

        super.self();
        return this;
    }

    @Override
    public void launch() {

        // Each run gets a fresh SoundIdTracker before the base begin, so no data carries over from
        // an earlier load.
        request = new SoundIdTracker();
        super.launch();
    }

    @Override
    public final void download() {

        // poll reads this flag to choose between sending a config and sending null.
        loaded = loader.loadInto(request, PassThroughString.identity(assetName));
    }

    // State
    AudioPlayer loader = null;
    String assetName = "";
    SoundIdTracker request = null;
    boolean loaded = false;
}
