/*
 * Int red-black tree with pooling enabled by init, ordering keys by subtraction.
 */
package com.solvelix.wordstacks;

class DiffCounter extends IntRedBlackTree2 {
    public final DiffCounter init()
    {
        super.enablePool();
        return this;
    }

    @Override
    public final int compare(int lhs, int rhs) {
        return lhs - rhs;
    }
}
