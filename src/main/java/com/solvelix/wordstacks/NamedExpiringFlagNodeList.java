package com.solvelix.wordstacks;

/**
 * Released NamedExpiringFlagNodes (as LevelLayoutList keeps its items): add appends, growing to
 * size*2+10 when full.
 */
class NamedExpiringFlagNodeList {
    NamedExpiringFlagNode[] items = new NamedExpiringFlagNode[0];
    int size = 0;

    public final void add(NamedExpiringFlagNode item) {
        if (size == Utils.arrayLength(items)) {
            items = (NamedExpiringFlagNode[]) Utils.resizeArray(items, size * 2 + 10, NamedExpiringFlagNode.class);
        }
        items[size] = item;
        ++size;
    }
}
