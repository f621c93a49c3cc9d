/*
 * Mutable pair of float x and y coordinates, both starting at zero.
 */
package com.solvelix.wordstacks;

class Vec2
{
    float x;
    float y;


    public final Vec2 self()
    {
        return this;
    }


    public Vec2()
    {
        super();
        this.x = 0.0f;
        this.y = 0.0f;
    }
}
