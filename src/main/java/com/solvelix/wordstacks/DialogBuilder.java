package com.solvelix.wordstacks;

/**
 * Builds the new-word callout that WordStacksGame keeps in pendingDialog.
 */
class DialogBuilder {
   public static GameDialog build(String wordId, boolean withAnswer, boolean withDefinition) {
      return new GameDialog().setup(wordId, withAnswer, withDefinition);
   }
}
