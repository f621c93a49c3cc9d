/*
 * Callbacks for text output: a start signal, text, labels, hints and a final status.
 */
package com.solvelix.wordstacks;

interface TextSink {
    void onStart();
    void onText(String text);
    void onLabel(String label);
    void onHint(String hint);
    void onDone(String status);
}
