/*
 * A predicate over strings: accepts tells whether one string passes.
 */
package com.solvelix.wordstacks;

interface StringFilter {
    boolean accepts(final String arg);
}
