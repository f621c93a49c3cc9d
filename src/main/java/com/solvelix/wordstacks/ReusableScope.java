/*
 * Subclass of IntList whose init calls self and returns this.
 */
package com.solvelix.wordstacks;

class ReusableScope extends IntList
{
  public final ReusableScope init()
  {
    super.self();
    return this;
  }
}
