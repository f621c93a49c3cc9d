package com.solvelix.wordstacks;

/**
 * Callback that receives the originating request along with its string result, or a payload,
 * a text and a further callback.
 */
interface ResultHandler {
    void onResult(FieldSetter request, String str);

    void onResult(final ResultPayload payload, final String text, final Callback3 callback);
    
}
