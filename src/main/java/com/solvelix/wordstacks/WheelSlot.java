package com.solvelix.wordstacks;

/**
 * One slot of the crown wheel (CrownWheelScreen): a widget built from the slot node at the
 * wheel item's scale, whose child 13014 shows the crown of its tier.
 */
class WheelSlot extends Widget {

   public static WheelSlot create(Widget parent, int index, SceneNode2 spec, float scale) {
      WheelSlot slot = new WheelSlot();
      slot.initPooledWidget(parent, index, spec, 0.0f, 0.0f, scale, scale, 0.0f, 0, 1.0f, 16777215);
      // The slot's crown, sunburst, ticks and labels are built from the slot node's children.
      spec.buildChildren(slot, null);
      return slot;
   }

   public final int show() {
      setVisible(true);
      return 0;
   }

   // Takes the slot off its parent; the wheel builds new slots on the next layout.
   public final int release() {
      setVisible(false);
      if (getParent() != null) {
         getParent().removeChild(this);
      }
      return 0;
   }

   public final PieTimer getChildByTag(int id, boolean wait) {
      return Utils.castOrNull(PieTimer.class, findChild(id, wait));
   }
}
