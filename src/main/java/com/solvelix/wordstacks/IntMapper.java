/*
 * Contract for turning an int key into an int index.
 */
package com.solvelix.wordstacks;

interface IntMapper {

    int mapIndex(int key);

}
