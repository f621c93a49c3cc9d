/*
 * A letter tile holding a word, a label and a score, drawn by a native letter view from the
 * slot-26 pool. init stores the values before register. onUpdate forces a full native refresh on a
 * timer, and onHide clears the label.
 */
package com.solvelix.wordstacks;

class LetterWidget extends WidgetBase {
   String word = "";
   String label2 = "";
   int score = 0;
   /**
    * Seconds until the next forced refresh. It starts at 1 and is reset to 1 after each refresh,
    * so it stays positive.
    */
   float timer = 1.0F;

   public static Object obtainPooled() {
      Pool pool = SlotRegistry.slot(26);
      return pool.size() > 0 ? pool.pop() : (new LetterWidget()).withDepth(26);
   }

   public static LetterWidget create(Widget parent, int index, SceneNode2 spec, String word, String label, int score) {
      Object pooled = obtainPooled();
      LetterWidget widget = Utils.castOrNull(LetterWidget.class, pooled);
      widget.init(parent, index, spec, word, label, score);
      return widget;
   }

   public final int init(Widget parent, int index, SceneNode2 spec, String word, String label, int score) {
      super.init(parent, index, spec);
      this.word = word;
      this.label2 = label;
      this.score = score;
      super.register();
      return 0;
   }

   public final LetterWidget withDepth(int depth) {
      super.setDepth(depth);
      return this;
   }

   public final String getWord() {
      return this.word;
   }

   // Forces a full native refresh once per second
   @Override
   public final int onUpdate(float delta) {
      if (this.timer > 0.0F) {
         // Example: deltas of 0.4, 0.4 and 0.3 bring the timer to -0.1 on the third call. That
         // call triggers refresh(true), which sends forceUpdate to native.
         this.timer -= delta;
         if (this.timer <= 0.0F) {
            super.refresh(true);
            this.timer = 1.0F;
         }
      }

      return 0;
   }

   public final String getLabel() {
      return this.label2;
   }

   @Override
   public final int onHide() {
      super.onHide();
      // Only the label is cleared here; word and score keep their values until the next init.
      this.label2 = "";
      return 0;
   }

   public final int getScore() {
      return this.score;
   }
}
