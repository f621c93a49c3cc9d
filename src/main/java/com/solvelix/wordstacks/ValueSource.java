/*
 * Contract for selectable entries that report their state and metrics and respond to
 * select(deselect).
 */
package com.solvelix.wordstacks;

interface ValueSource {
    boolean isEnabled();

    boolean isVisible();

    String getName();

    String getTitle();

    int getCount();

    int getLevel();

    float getWeight();

    int select(boolean deselect);
}
