/*
 * Callback that receives a boolean outcome and returns an int.
 */
package com.solvelix.wordstacks;

interface BooleanCallback
{
    public abstract int onResult(boolean value);
}
