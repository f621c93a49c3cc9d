package com.solvelix.wordstacks;

/**
 * RemoteFileLoader's hook run once its file has loaded (successHook); null when nobody listens.
 */
interface LoadCompleteHandler {
   void invoke();
}
