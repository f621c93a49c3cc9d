package com.solvelix.wordstacks;

/**
 * Answers whether the given database id is valid for use.
 */
interface ValidityChecker {
   boolean isValid(String dbId);
}
