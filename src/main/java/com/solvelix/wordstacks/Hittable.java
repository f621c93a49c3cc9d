/*
 * Single-method callback contract: handleTimer takes an int and returns an int.
 */
package com.solvelix.wordstacks;

interface Hittable {
    int handleTimer(int i);
}
