/*
 * lookup never returns normally; throw null raises a NullPointerException on every call.
 */
package com.solvelix.wordstacks;

class StubLookup
{
   public final int lookup(String name, Marker jured)
   {
      throw null;
   }
}
