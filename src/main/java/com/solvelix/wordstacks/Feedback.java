/*
 * Forwards variant to ActorWidget.notifyById only when force is true; returns 0.
 */
package com.solvelix.wordstacks;

class Feedback {
   public static int play(int variant, boolean force) {
      if(force)
         ActorWidget.notifyById(variant, force);
      return 0;
   }
}
