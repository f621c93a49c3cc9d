/*
 * Event handler given a snapshot, previous load key, previous key and inserter.
 */
package com.solvelix.wordstacks;

interface EventSource {
   int handleEvent(EventQuery snapshot, int previousLoadKey, String previousKey, EventNode inserter);
}
