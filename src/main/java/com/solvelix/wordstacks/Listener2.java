/*
 * Receives an event from a SpriteSheet, with its definition string and a handler.
 */
package com.solvelix.wordstacks;

interface Listener2 {
  void onEvent(SpriteSheet eventSource, String eventDef, Callback3 handler);
}
