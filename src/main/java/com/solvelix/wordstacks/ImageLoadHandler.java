package com.solvelix.wordstacks;

/**
 * RemoteFileLoader's hook run when a sound load reports its handle (failListener); null when nobody
 * listens.
 */
interface ImageLoadHandler {
   void invoke();
}
