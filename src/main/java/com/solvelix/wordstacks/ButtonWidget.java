/*
 * A natively drawn button. Instances come from the slot-24 pool, or are built fresh. init lays out
 * the widget and calls register, which creates the native button. A non-null listener is then
 * subscribed under the key packed from 100 and the widget id. onActivate dispatches to that key,
 * and onHide unsubscribes before the base teardown.
 */
package com.solvelix.wordstacks;

class ButtonWidget extends WidgetBase {
   TextListener listener = null;

   public static Object obtainPooled() {
      // A pooled instance is reused when slot 24 holds one; otherwise a new button is made and
      // given depth 24.
      Pool pool = SlotRegistry.slot(24);
      if (pool.size() > 0) {
         return pool.pop();
      }
      return new ButtonWidget().withDepth(24);
   }

   public static ButtonWidget create(Widget parent, int index, SceneNode2 spec, TextListener sink) {
      ButtonWidget widget = Utils.castOrNull(ButtonWidget.class, obtainPooled());
      widget.init(parent, index, spec, sink);
      return widget;
   }

   @Override
   public final boolean isEnabled() {
      return super.isEnabled();
   }

   public final int init(Widget parent, int index, SceneNode2 spec, TextListener sink) {
      super.initPooledWidget(parent, index, spec, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      super.register();
      this.listener = sink;
      if (sink != null) {
         // The listener is subscribed after register, under the same packed key that onActivate
         // dispatches to and onHide unregisters.
         sink.listen(IntPacking.pack(100, getId()));
      }
      return 0;
   }

   public final ButtonWidget withDepth(int depth) {
      super.setDepth(depth);
      return this;
   }

   @Override
   public final int onActivate() {
      if (this.listener != null) {
         Event event = getLabelInfo();
         EntityCommands.dispatchThree(IntPacking.pack(100, getId()), Event.of(getId()), event, event);
      }
      return 0;
   }

   @Override
   public final int changeDisableCount(boolean enabled) {
      // The call is ignored unless the enabled state actually changes, so the native button is
      // refreshed only when it flips.
      if (enabled != super.isEnabled()) {
         super.changeDisableCount(enabled);
         refresh(false);
      }
      return 0;
   }

   @Override
   public final int onHide() {
      if (this.listener != null) {
         this.listener.unregister(IntPacking.pack(100, getId()));
      }
      // The listener is cleared even when it was already null, so a reused pooled button starts
      // with no subscription.
      this.listener = null;
      super.onHide();
      return 0;
   }
}
