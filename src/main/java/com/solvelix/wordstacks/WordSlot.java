/*
 * Holds a word that place turns once into a loaded font tile, shifted by the negated first point
 * of offset.
 */
package com.solvelix.wordstacks;

class WordSlot {
   Vector22 origin = (new Vector22()).self();
   Vector22 target = (new Vector22()).self();
   DualTrack offset = (new DualTrack()).setup();
   SpriteSheet tile = null;
   int state = -1;
   String word = "";
   int index = 0;

   public final WordSlot configure() {
      return this;
   }

   public final boolean isReady() {
      // An empty word counts as ready, so place loads nothing for it; after loading, place clears
      // word.
      return this.tile != null || this.word.compareTo("") == 0;
   }

   public final int place() {
      if (!this.isReady()) {
         this.tile = RenderState.loadFont(this.word, 1, SpriteSheet.count);
         Vector22 anchor = this.offset.first;
         this.tile.setOffset(-anchor.x, -anchor.y);
         this.word = "";
      }

      return 0;
   }
}
