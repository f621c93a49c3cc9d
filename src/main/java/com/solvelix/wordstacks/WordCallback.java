/*
 * Single-method callback that receives a FieldSetter together with a word.
 */
package com.solvelix.wordstacks;

interface WordCallback
{
    void onResult(FieldSetter launcher, String word);
}
