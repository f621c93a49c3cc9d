/*
 * Provides init, which registers this object as the session's single screen manager, creates a
 * GameScreen2 as the session board and makes that board the game's listener; getFlags, getScale,
 * getStatus and getResult return a fixed 0.
 */
package com.solvelix.wordstacks;

class AppBase {
   public int getDepth() {
      throw null;
   }

   public int getOrientation() {
      SessionState.crash();
      throw null;
   }

   public final int getFlags() {
      return 0;
   }

   /**
    * A second call finds screenManager already set and reports "App has already been created"
    * through Utils.throwRuntime before anything is replaced.
    */
   public final AppBase init() {
      if(SessionState.screenManager != null) {
         Utils.throwRuntime("App has already been created");
         throw null;
      }

      SessionState.screenManager = this;
      GameScreen2 screen = new GameScreen2();
      screen.self();
      SessionState.board = screen;
      SessionState.game.setListener(SessionState.board);
      return this;
   }

   public int getHeight() {
      SessionState.crash();
      throw null;
   }

   public int getWidth() {
      throw null;
   }

   public int getLocale() {
      throw null;
   }

   public int getScale() {
      return 0;
   }

   public int getStatus() {
      return 0;
   }

   public int getResult() {
      return 0;
   }

   AppBase() {
   }
}
