package com.solvelix.wordstacks;

/**
 * RemoteFileLoader's hook run when a data load reports its result (fallback); null when nobody
 * listens.
 */
interface DataLoadHandler {
   void invoke();
}
