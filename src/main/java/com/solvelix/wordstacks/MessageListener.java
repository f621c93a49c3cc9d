/*
 * Receives start, progress and completion notices, the last two carrying a Skeleton.
 */
package com.solvelix.wordstacks;

interface MessageListener {

    void onStart(String name);

    void onComplete(Skeleton skeleton2, String message);

    void onProgress(Skeleton skeleton2, String type, int index, float progress, String message);
}
