/*
 * Both methods throw a NullPointerException, through throw null, on every call.
 */
package com.solvelix.wordstacks;

class LayerSource
    {
        public final int resolveCount( Holder action)
        {
            throw null;
        }

        public final LayerRecord getLayer()
        {
            throw null;
        }
    }
