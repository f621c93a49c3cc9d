/*
 * Starts a game load by creating an attached DialogListener, either directly or after the metadata
 * has finished loading.
 */
package com.solvelix.wordstacks;

class GameLoader {

    static int metaLoadState = 0;
    static DialogListener game;

    public static int startLoad()
    {

        DebugLog.log("***** loading game: ");
        game = new DialogListener().attach(true);


        return 0;
    }

    public static int onMetaDataLoaded()
    {
        DebugLog.log("***** meta data loaded");
        // Clears the pending state before the load begins.
        metaLoadState = 0;
        startLoad();
        return 0;
    }

}
