package com.solvelix.wordstacks;

/**
 * AssetCache's parsed animations by name + suffix (animCache), a RedBlackTree7 ordered by
 * String.compareTo, as its sibling trees (StringComparator7).
 */
class CharacterCache extends RedBlackTree7 {
    @Override
    public final int compare(String key, String nodeKey) {
        return key.compareTo(nodeKey);
    }
}
