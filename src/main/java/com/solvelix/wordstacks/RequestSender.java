package com.solvelix.wordstacks;

/**
 * Sends a body for a SpriteSheet request with a Pollable2 callback.
 */
interface RequestSender {
   void send(SpriteSheet req, String body, Pollable2 callback);
}
