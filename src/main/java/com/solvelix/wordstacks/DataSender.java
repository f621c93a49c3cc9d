package com.solvelix.wordstacks;

/**
 * Hands on a loaded sound (null when loading failed) with its path and the Pollable2 that loaded it.
 */
interface DataSender {
   void send(ResourceLoader data, String body, Pollable2 callback);
}
