/*
 * Holds compute, which always throws NullPointerException when called.
 */
package com.solvelix.wordstacks;

class NullStub2 {
   public final int compute() {
      throw null;
   }
}
