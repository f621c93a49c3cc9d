/*
 * Single-method interface that turns a DataBuffer into a ValueSource.
 */
package com.solvelix.wordstacks;

interface ResolverFactory {
    ValueSource resolve(DataBuffer buffer);
}
