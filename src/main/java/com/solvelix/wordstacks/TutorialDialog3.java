/*
 * Shows a callout that points at the daily reward icon and removes it on a tap of that icon or the
 * name "enter". build must run first: buildDialog creates the nodes, the lookups find them,
 * entrance animations start and the icon is highlighted and layered above. dismiss fades
 * everything out once; afterwards canInteract is false and onScaleChanged calls
 * ScreenManager.moveToFront once the panel no longer has action 0.
 */
package com.solvelix.wordstacks;

class TutorialDialog3 extends Dialog {
   Widget backdrop = null;
   Widget panel = null;
   TextFitSprite label = null;
   ToggleButton highlight = null;
   boolean dismissed = false;

   public final int centerOnHighlight() {
      if (this.highlight != null) {
         // Puts the panel's y at the icon's vertical middle; with no icon it stays.
         this.panel.setPosY(this.highlight.getScreenY() + this.highlight.getHeight() / 2.0F);
      }

      return 0;
   }

   @Override
   public final boolean canInteract() {
      return !this.dismissed;
   }

   @Override
   public final int onNodeEvent(int eventId, Event source, Event arg1, Event arg2) {
      // Matches only event 306 from the highlighted icon's queue index; build listens for 306.
      if (eventId == 306 && this.highlight != null && source.getInt() == this.highlight.getQueueIndex()) {
         this.dismiss();
      }

      return 0;
   }

   @Override
   public final boolean matchesName(String name) {
      if (name.compareTo("enter") == 0) {
         this.dismiss();
      }

      return false;
   }

   @Override
   public final int onNodeEventWithData(int eventId, Event source, Event arg) {
      boolean wasDismissed = this.dismissed;
      return 0;
   }

   @Override
   public final int onUpdate() {
      this.resetCamera(this.backdrop);
      return 0;
   }

   @Override
   public final int onScaleChanged(float scale) {
      if (this.dismissed && !this.panel.hasAction(0, true)) {
         ScreenManager.moveToFront(this, true);
      }

      return 0;
   }

   public final TutorialDialog3 build() {
      super.initialize("tutorial daily reward icon");
      this.buildDialog();
      this.attach();
      // 10, 40 and 60 are the numbers buildDialog passes for the background, panel and arrow, so
      // it must run before these lookups.
      this.backdrop = this.findOverlay(10, true);
      this.panel = this.findPanel(40, true);
      this.label = this.findImage(60, true);
      ScreenManager.addToTop(this);
      this.resetCamera(this.backdrop);
      this.backdrop.fadeIn(0.25F, false).setDelay(0.3F);
      this.panel.setVisible(true);
      // Panel starts at zero scale before the MoveTween, which is delayed 0.4 s, while the
      // backdrop fade is delayed 0.3 s.
      this.panel.setScale(0.0F, 0.0F);
      MoveTween.createFrom(this.panel, 1.0F, 1.0F, 0.3F, 2).setDelay(0.4F);
      SoundManager.addEffect("ui_popup", 0.4F, 0, 0, false, 0, (PoolEntry)null, (AssetLoader2)null);
      this.label.fadeIn(0.25F, false).setDelay(0.4F);
      // getIconView may give null, leaving the icon untouched and the panel where it is.
      this.highlight = DailyRewardIcon2.getIconView();
      if (this.highlight != null) {
         this.highlight.setHighlighted(true);
         // Layer depth two above this dialog's index, for the icon's parent and node 60 alike.
         this.highlight.getParent().setLayerDepth(this.getIndex2() + 2);
         this.highlight.adjustSubscribers(true);
         this.highlight.setActive(true);
      }

      this.findImage(60, true).setLayer(this.getIndex2() + 2);
      TimedEffect.create(this.label, 1, 1.1F, 1.0F, 16777215, 393216);
      this.centerOnHighlight();
      this.getInputHandler().listen(306);
      GameSave.enableUnlockFlag(268435456);
      return this;
   }

   public final boolean dismiss() {
      // The flag keeps tap and "enter" from fading out twice.
      if (!this.dismissed) {
         this.panel.fadeOut(0.25F, false, false, 0);
         this.backdrop.fadeOut(0.25F, false, false, 0);
         this.label.fadeOut(0.25F, false, false, 0);
         GameController.refreshUi();
         if (this.highlight != null) {
            this.highlight.setHighlighted(false);
            this.highlight.setActive(false);
         }

         this.dismissed = true;
      }

      return false;
   }

   public final int buildDialog() {
      SceneNode2 root = this.getBackChild();
      SceneNode2 background = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0);
      background.setSpacing(0.6F);
      background.setDisabled(false);
      SceneNode2 dialog = SceneNode2.createButton(root, 230.0F, 0.0F, 400.0F, 190.0F, 118, 40, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      dialog.setPivot(0.5F, 0.5F);
      dialog.setDisabled(false);
      dialog.setColor(Dialog.getActiveScreen().calloutBgColor);
      SceneNode2.createButton(dialog, 0.0F, 0.0F, 400.0F, 190.0F, 0, 100, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      // The {$hex}...{$} markup colours Daily Gift with the active screen's uiColor.
      SceneNode2.createLayerNode(dialog, 0.0F, 50.0F, 380.0F, 76.0F, 26, 50, "Your {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}Daily Gift{$} will be \nhere every day! \n\nCheck it out!", "txt", 36.0F, 0, 0, 0, true, false);
      SceneNode2 arrow = SceneNode2.createTextureNode(dialog, -75.0F, 0.0F, 70.0F, 70.0F, 22, 60, "tutorial_arrow", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      arrow.setPivot(0.5F, 0.5F);
      arrow.setDisabled(false);
      this.renderTree(0.0F);
      return 0;
   }
}
