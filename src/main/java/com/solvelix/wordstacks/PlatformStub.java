/*
 * Each body executes throw null and so raises a NullPointerException; the five callback methods
 * can return only if a subclass overrides them, and the two final status checks cannot be
 * overridden.
 */
package com.solvelix.wordstacks;

class PlatformStub {
   public void onSuccess(String value) {
      throw null;
   }

   public void onCancel() {
      throw null;
   }

   public void onError(String value) {
      throw null;
   }

   public void onMessage(String value) {
      throw null;
   }

   public void onData(String value) {
      throw null;
   }

   public final boolean isAvailable() {
      throw null;
   }

   public final boolean isSignedIn() {
      throw null;
   }
}
