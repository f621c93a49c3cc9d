/*
 * A PooledTask subclass that adds no fields or behaviour of its own.
 */
package com.solvelix.wordstacks;

class EmptyTask extends PooledTask
    {
    }
