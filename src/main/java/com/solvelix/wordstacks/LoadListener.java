/*
 * Callback receiving a ResourceLoader and the file name it loaded.
 */
package com.solvelix.wordstacks;

interface LoadListener {
   void onLoaded(ResourceLoader loader, String file);
}
