package com.solvelix.wordstacks;

/**
 * RemoteFileLoader's hook run when its file's text has been read (errorHook, from notifyLoaded);
 * null when nobody listens.
 */
interface TextLoadHandler {
   void invoke();
}
