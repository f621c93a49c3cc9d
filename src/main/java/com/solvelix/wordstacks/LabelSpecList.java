package com.solvelix.wordstacks;

/**
 * Array of LabelSpec; only the first count slots are in use.
 */
class LabelSpecList {
    LabelSpec[] items = new LabelSpec[0];
    int count = 0;
}
