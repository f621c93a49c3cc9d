/*
 * Mutable id and name pair; set fills both and returns the holder for chaining.
 */
package com.solvelix.wordstacks;

class KeyValueHolder
{
    public final KeyValueHolder set(int id, String name)
    {
        this.id = id;
        this.name = name;
        return this;
    }
    
    int id;
    String name;
    
    KeyValueHolder()
    {
        this.id = 0;
        this.name = "";
    }
}
