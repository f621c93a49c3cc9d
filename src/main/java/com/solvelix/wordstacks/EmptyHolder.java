/*
 * Declares an empty class with no fields or methods.
 */
package com.solvelix.wordstacks;

class EmptyHolder
{
}
