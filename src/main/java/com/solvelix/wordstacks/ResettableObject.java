/*
 * A StringSet whose init resets the base and returns this for chaining.
 */
package com.solvelix.wordstacks;

class ResettableObject extends StringSet
{
   public final ResettableObject init()
   {
      super.reset();
      return this;
   }
}
