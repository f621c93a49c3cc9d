/*
 * Holds the layer entries of one movie frame, empty until filled.
 */
package com.solvelix.wordstacks;

class MovieFrame
{
    MovieElement[] layers;

    MovieFrame()
    {
        this.layers = new MovieElement[0];
    }

    public final MovieFrame init()
    {
        return this;
    }
}
