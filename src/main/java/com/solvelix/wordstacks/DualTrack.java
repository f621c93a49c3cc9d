/*
 * Holds two Vector22 values, each prepared with self() on construction, plus a weight that starts
 * at zero.
 */
package com.solvelix.wordstacks;

class DualTrack {

    Vector22 first;
    Vector22 second;
    float weight;

    DualTrack() {
        Vector22 v1 = new Vector22();
        v1.self();
        first = v1;

        Vector22 v2 = new Vector22();
        v2.self();
        second = v2;

        weight = 0.0f;
    }

    public final DualTrack setup() {
        return this;
    }
}
