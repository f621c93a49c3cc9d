/*
 * Tints and shows a panel while a toggle button's gesture reports its flag, then restores the
 * panel afterward. init attaches to the button's gesture. On a flagged event, handle remembers
 * whether the panel was already visible, fades it to one color and shows it. Otherwise it fades to
 * another color and puts back the remembered visibility. start makes the target interactive and
 * sends it a packed message.
 */
package com.solvelix.wordstacks;

class HoverPanel extends Holder {
   Widget panel = null;
   boolean wasHovered = false;

   @Override
   public final int handle(int id, Event event, Event second, Event third) {
      Widget target;
      boolean visible;
      if(event.getFlag()) {
         ColorFade.apply(this.panel, 16777215, 0.0F, 65536);
         // This is read before the panel is shown so that the other branch restores the earlier
         // visibility instead of always hiding the panel.
         this.wasHovered = this.panel.isVisible();
         target = this.panel;
         visible = true;
      } else {
         ColorFade.apply(this.panel, 0, 0.0F, 65536);
         target = this.panel;
         visible = this.wasHovered;
      }

      target.setVisible(visible);
      return 0;
   }

   public final HoverPanel init(ToggleButton widget, Widget panel) {
      super.setKind(-1);
      this.panel = panel;
      this.attach(widget.getGesture(), 0, 0, 0);
      return this;
   }

   @Override
   public final int start() {
      this.getTarget().setInteractive(true);
      this.sendMessage(IntPacking.pack(305, this.getTarget().getQueueIndex()));
      return 0;
   }
}
