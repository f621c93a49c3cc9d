package com.solvelix.wordstacks;

/**
 * RemoteFileLoader's hook run when a sample load reports back (failListener, from onLoaded); null
 * when nobody listens.
 */
interface ImageLoadHandler {
   void invoke();
}
