package com.solvelix.wordstacks;

/**
 * Array of LevelTheme; only the first count slots are in use.
 */
class LevelThemeList {
    LevelTheme[] items = new LevelTheme[0];
    int count = 0;

    public final int getCount() {
        return this.count;
    }
}
