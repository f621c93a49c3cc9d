package com.solvelix.wordstacks;

/**
 * RemoteFileLoader's hook run when a text load reports its content (errorHook); null when nobody
 * listens.
 */
interface TextLoadHandler {
   void invoke();
}
