/*
 * Event callback given a snapshot, previous load key, previous key and inserter.
 */
package com.solvelix.wordstacks;

interface EventSink {
   int onEvent(EventQuery snapshot, int previousLoadKey, String previousKey, EventNode inserter);
}
