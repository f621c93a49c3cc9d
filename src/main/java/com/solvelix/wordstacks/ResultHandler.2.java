package com.solvelix.wordstacks;

/**
 * Callback receiving a payload, a text and a further callback.
 */
interface ResultHandler {
    void onResult(final ResultPayload payload, final String text, final Callback3 callback);
}
