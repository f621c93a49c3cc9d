/*
 * Holds what Sound.poll needs to run one queued callback: the listener, plus the reference and tag
 * passed to its resolve method.
 */
package com.solvelix.wordstacks;

class DeferredCall extends TrueHolder {
    DbRef source = null;
    int tag = 0;
    Resolver listener = null;
}
