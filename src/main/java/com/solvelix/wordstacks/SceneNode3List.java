package com.solvelix.wordstacks;

/**
 * List of SceneNode3 on a growable array; only the first count slots are in use.
 */
class SceneNode3List {
    SceneNode3[] items = new SceneNode3[0];
    int count = 0;

    public final int size() {
        return this.count;
    }
}
