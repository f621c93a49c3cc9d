/*
 * Mutable pair of integer coordinates, both starting at zero.
 */
package com.solvelix.wordstacks;

class Point {
    public int x;
    public int y;

    public Point() {
        this.x = 0;
        this.y = 0;
    }

}
