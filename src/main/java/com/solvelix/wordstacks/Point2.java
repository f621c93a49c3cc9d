/*
 * A plain mutable pair of integer x and y coordinates.
 */
package com.solvelix.wordstacks;

class Point2 {
    public int x,y;
}
