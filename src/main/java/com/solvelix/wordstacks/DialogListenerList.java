package com.solvelix.wordstacks;

/**
 * Array of DialogListener; only the first count slots are in use.
 */
class DialogListenerList {
    DialogListener[] items = new DialogListener[0];
    int count = 0;
}
