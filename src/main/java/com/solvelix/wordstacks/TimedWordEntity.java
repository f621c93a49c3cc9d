/*
 * Shows a word with a label and score as a pooled widget. Instances come from pool slot 26 through
 * create, which calls init to draw the widget and store the data. Once attached, onUpdate counts
 * down a one-second timer and refreshes the native view each time it runs out.
 */
package com.solvelix.wordstacks;

class TimedWordEntity extends ActorWidget {
   String word;
   String label;
   int score;
   float timeRemaining;

   public static TimedWordEntity create(Widget parent, int flags, SceneNode2 params, String word, String label, int score) {
      TimedWordEntity actor;
      TimedWordEntity created;
      created = actor = Utils.<TimedWordEntity>castOrNull(TimedWordEntity.class, TimedWordEntity.obtainFromPool());
      actor.init(parent, flags, params, word, label, score);
      return created;
   }

   TimedWordEntity() {
      this.word = "";
      this.label = "";
      this.score = 0;
      this.timeRemaining = 1F;
   }

   /**
    * Reuses a pooled instance when slot 26 has one; a new instance is set up with index 26.
    */
   public static Object obtainFromPool() {
      Pool pool = SlotRegistry.slot(26);
      if (pool.size() > 0) {
         return pool.pop();
      } else {
         TimedWordEntity created = new TimedWordEntity();
         created.initPooled(26);
         return created;
      }
   }

   /**
    * Only label is cleared here; word and score keep their old values until the next init
    * overwrites them.
    */
   @Override
   public final int reset() {
      super.reset();
      this.label = "";
      return 0;
   }

   @Override
   public final int onUpdate(float dt) {
      // The timer re-arms to 1 instead of adding the overshoot: with dt 0.4 it goes 1, 0.6, 0.2,
      // -0.2, then refreshes and restarts at 1.
      if (this.timeRemaining > 0F) {
         this.timeRemaining -= dt;
         if (this.timeRemaining <= 0F) {
            super.refreshNative(true);
            this.timeRemaining = 1F;
         }

      }
      return 0;
   }

   public final TimedWordEntity initPooled(int capacity) {
      super.setupIndex(capacity);
      return this;
   }

   public final String getLabel() {
      return this.label;
   }

   public final int getScore() {
      return this.score;
   }

   /**
    * The word, label and score are stored and the timer is restarted after drawChild and before
    * updateState runs.
    */
   public final int init(Widget parent, int flags, SceneNode2 params, String word, String label, int score) {
      super.drawChild(parent, flags, params);
      this.word = word;
      this.label = label;
      this.score = score;
      this.timeRemaining = 1F;
      super.updateState();
      return 0;
   }

   public final String getWord() {
      return this.word;
   }
}
