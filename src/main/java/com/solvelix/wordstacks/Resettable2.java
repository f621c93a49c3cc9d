/*
 * An IntQueue whose reset calls the parent's self and returns this object.
 */
package com.solvelix.wordstacks;

class Resettable2 extends IntQueue {
  public final Resettable2 reset() {
    super.self();
    return this;
  }
}
