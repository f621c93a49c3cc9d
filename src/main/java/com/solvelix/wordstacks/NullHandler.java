/*
 * handle always throws a NullPointerException, since throwing null raises one.
 */
package com.solvelix.wordstacks;

class NullHandler {
  public final void handle(ListEntry2 entry) {
    throw null;
  }
}
