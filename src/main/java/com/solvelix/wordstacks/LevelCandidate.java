package com.solvelix.wordstacks;

/**
 * What the level generator (LevelController2) may build a level from: its owner scores it and
 * lists its words, kind weighs the pick and the words' lengths, and text becomes the level's clue.
 */
class LevelCandidate {
    /** The source of a candidate: its score and its words. */
    interface Owner {
        int getScore();

        PooledIterator getWords();
    }

    Owner owner;
    int kind;
    String text;
}
