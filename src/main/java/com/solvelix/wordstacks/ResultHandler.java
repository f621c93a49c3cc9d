package com.solvelix.wordstacks;

/**
 * Callback that receives the originating request along with its string result.
 */
interface ResultHandler {
    void onResult(ResultRequest request, String str);
    
}
