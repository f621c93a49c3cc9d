/*
 * Mutable holder for a count, initially 0, and two Widget references, initially null.
 */
package com.solvelix.wordstacks;

class ElementPair
{

    public final ElementPair self()
    {
        return this;
    }


    ElementPair() {}
    int count = 0;
    Widget first = null;
    Widget second = null;
}
