/*
 * Puts a sprite widget on screen, either on top of a source widget or flying from one widget's
 * center to another's. It keeps the sprite so the animation can be checked and stopped later.
 * isRunning needs a sprite, so start or startBetween must run first, and it cannot be used after
 * stop.
 */
package com.solvelix.wordstacks;

class WordFlyer {
   Widget sprite;
   int layer;

   public final WordFlyer start(Widget source, int layer, SceneNode2 config, SceneNode3 resolver) {
      this.sprite = source.addWidget(config, 0, resolver);
      // The sprite sits one layer above its source and is centered on its anchor.
      this.sprite.setLayerDepth(source.getLayerValue() + 1);
      this.sprite.setAnchor(0.5F, 0.5F);
      this.layer = layer;
      return this;
   }

   public final WordFlyer startBetween(Widget from, Widget to, float duration, float holdTime, int layer, SceneNode2 config, SceneNode3 resolver) {
      this.sprite = to.addWidget(config, 0, resolver);
      this.sprite.setLayerDepth(11);
      this.layer = layer;
      // The from widget's center is expressed in to's coordinates, and the flight ends at to's
      // center, half its width and height.
      float x = from.getPosX() - to.getPosX() + from.getWidth() * 0.5F;
      float y = from.getPosY() - to.getPosY() + from.getHeight() * 0.5F;
      this.sprite.setPosition(x, y);
      x = to.getWidth() * 0.5F;
      y = to.getHeight() * 0.5F;
      this.sprite.setInteractive(false);
      this.sprite.fadeIn(0.1F, false);
      this.sprite.curveTo(x, y, holdTime, duration, 3);
      // The 0.1 second fade-out is delayed until duration - 0.1, so with a duration of 0.8 it
      // starts at 0.7 and ends with the flight.
      this.sprite.fadeOut(0.1F, false, false, 0).setDelay(duration - 0.1F);
      return this;
   }

   public final boolean isRunning() {
      return !this.sprite.hasAction(0, true);
   }

   /**
    * After the running actions are cleared, a final 0.1 second MoveAction2 is started and the
    * reference is dropped, so a second call does nothing.
    */
   public final int stop() {
      if (this.sprite != null) {
         this.sprite.clearActions();
         MoveAction2.ofNode(this.sprite, 0F, 0.1F, 524290);
         this.sprite = null;
      }

      return 0;
   }
}
