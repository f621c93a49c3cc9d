package com.solvelix.wordstacks;

class GameLoader {

    static int metaLoadState = 0;
    static Widget game;

    public static int startLoad()
    {

        PushRegistry.log("***** loading game: ");
        // Replaces any previous root widget.
        game = new Widget().initAsRoot(true);


        return 0;
    }

    /**
     * Resets the load state and rebuilds the root game widget.
     */
    public static int onMetaDataLoaded()
    {
        PushRegistry.log("***** meta data loaded");
        metaLoadState = 0;
        startLoad();
        return 0;
    }

}
