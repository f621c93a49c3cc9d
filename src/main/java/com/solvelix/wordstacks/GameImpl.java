/*
 * A BBAndroidGame that only passes the game and view to its base.
 */
package com.solvelix.wordstacks;

class GameImpl extends BBAndroidGame {
   public GameImpl(AndroidGame game, AndroidGame.GameView view) {
      super(game, view);
   }
}
