/*
 * lock calls super.self() on FluentBase, then returns this for chaining.
 */
package com.solvelix.wordstacks;

class SortedStringLock extends FluentBase
{
  public final SortedStringLock lock()
  {
    super.self();
    return this;
  }
}
