package com.solvelix.wordstacks;

/**
 * Sends a body for an Image request with a Pollable2 callback.
 */
interface RequestSender {
   void send(Image req, String body, Pollable2 callback);
}
