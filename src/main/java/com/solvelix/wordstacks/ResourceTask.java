package com.solvelix.wordstacks;

class ResourceTask
    extends PassThroughString {

    public final ResourceTask reset() {

        super.self();
        return this;
    }

    @Override
    public void begin() {

        // Each run gets a fresh RequestConfig before the base begin, so no data carries over from
        // an earlier load.
        request = new RequestConfig();
        super.begin();
    }

    @Override
    public final void execute() {

        // poll reads this flag to choose between sending a config and sending null.
        loaded = loader.loadInto(request, PassThroughString.identity(assetName));
    }

    // State
    ResourceLoader loader = null;
    String assetName = "";
    RequestConfig request = null;
    boolean loaded = false;
}
