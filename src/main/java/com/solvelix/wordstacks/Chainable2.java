/*
 * Supplies a final self() method that hands back the same instance it is called on.
 */
package com.solvelix.wordstacks;

class Chainable2
{
   public final Chainable2 self() {
      return this;
   }
}
