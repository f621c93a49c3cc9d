/*
 * Callback that takes an action id plus three events and returns an int.
 */
package com.solvelix.wordstacks;

interface ActionHandler
{
    public abstract int handle(int id, Event first, Event second, Event third);
}
