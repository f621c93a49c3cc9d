/*
 * Abstracts a text value: its size, emptiness, retrieval and matching against a string.
 */
package com.solvelix.wordstacks;

interface TextSource
{
     int getSize();

     boolean isEmpty();

     int matchesText(String value, boolean ignoreCase);

     String getText(boolean flag);
}
