package com.solvelix.wordstacks;

/**
 * Sends a body for a ConfigBuilder with a Pollable2 callback.
 */
interface DataSender {
   void send(ConfigBuilder data, String body, Pollable2 callback);
}
