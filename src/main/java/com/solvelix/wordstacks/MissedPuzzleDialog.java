/*
 * Shows a callout stating the price of a missed puzzle, read from setting 56, with a GOT IT
 * button. show raises the daily screen's play button above the dialog, and each update keeps the
 * panel centred on that button. The button, the "enter" key name or canInteract call dismiss,
 * which fades the callout out. onScaleChanged then makes the button inactive, restores its depth
 * and removes the dialog.
 */
package com.solvelix.wordstacks;

class MissedPuzzleDialog extends Dialog {
   boolean dismissed = false;
   Widget panel = null;
   Widget backdrop = null;
   ToggleButton costDisplay = null;
   int dailyCost = 0;

   public final int buildLayout() {
      SceneNode2 root = this.getBackChild();
      SceneNode2 background = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0);
      background.setSpacing(0.6F);
      background.setDisabled(false);
      SceneNode2 panelNode = SceneNode2.createButton(root, 0.0F, 68.0F, 470.0F, 220.0F, 126, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      panelNode.setPivot(0.5F, 0.5F);
      panelNode.setDisabled(false);
      panelNode.setColor(Dialog.getActiveScreen().calloutBgColor);
      SceneNode2.createButton(panelNode, 0.0F, 0.0F, 470.0F, 220.0F, 0, 41, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(panelNode, -2.0F, 10.0F, 470.0F, 112.0F, 26, 30, "Missed puzzles can be\nplayed for " + String.valueOf(GameSave.getSetting(56)) + "\u00a2 each.", "txt", 32.0F, 0, 0, 0, true, false);
      SceneNode2 gotItButton = SceneNode2.createBox(panelNode, 0.0F, 18.0F, 220.0F, 80.0F, 28, 40, "button", "click", false, 0.0F, true);
      gotItButton.setPivot(0.5F, 0.5F);
      SceneNode2.createButton(gotItButton, 0.0F, 0.0F, 220.0F, 80.0F, 0, 41, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(gotItButton, 0.0F, 0.0F, 220.0F, 80.0F, 30, 40, "GOT IT", "hdr", 30.0F, 16777215, 0, 0, false, false);
      this.renderTree(0.0F);
      return 0;
   }

   /**
    * Centres the panel vertically on the play button: a button at screen y 500 with a 220-high
    * panel gives a panel y of 390.
    */
   public final int positionPanel() {
      this.resetCamera(this.backdrop);
      this.panel.setPosY(this.costDisplay.getScreenY() - this.panel.getHeight() * 0.5F);
      return 0;
   }

   @Override
   public final boolean canInteract() {
      if (!this.dismissed) {
         this.dismiss();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean matchesName(String key) {
      // The "enter" name acts as a press of the GOT IT button (node 40); the method returns false
      // either way.
      if (key.compareTo("enter") == 0) {
         this.onNodeEventWithData(40, null, null);
      }

      return false;
   }

   @Override
   public final int onNodeEventWithData(int nodeId, Event sender, Event target) {
      if (this.dismissed) {
         return 0;
      } else {
         if (nodeId == 40) {
            this.dismiss();
         }

         return 0;
      }
   }

   @Override
   public final int onUpdate() {
      this.positionPanel();
      return 0;
   }

   @Override
   public final int onScaleChanged(float scale) {
      // Waits until the panel has no action 0 left, then makes the button inactive, restores its
      // original depth and removes the dialog.
      if (this.dismissed && !this.panel.hasAction(0, true)) {
         this.costDisplay.setActive(false);
         this.costDisplay.setLayerDepth(this.dailyCost);
         this.removeFromParent();
      }

      return 0;
   }

   public final MissedPuzzleDialog show(DailyPuzzleScreen screen) {
      super.initialize("tutorial daily cost");
      this.buildLayout();
      this.attach();
      this.backdrop = this.findOverlay(10, true);
      this.panel = this.findPanel(20, true);
      ScreenManager.addToTop(this);
      this.backdrop.fadeIn(0.25F, false).setDelay(0.2F);
      this.panel.setVisible(true);
      // The panel starts at scale zero, and MoveTween animates it after the same 0.2 s delay as
      // the backdrop fade.
      this.panel.setScale(0.0F, 0.0F);
      MoveTween.createFrom(this.panel, 1.0F, 1.0F, 0.3F, 2).setDelay(0.2F);
      SoundManager.addEffect("ui_popup", 0.2F, 0, 0, false, 0, null, null);
      // The button's depth is kept in dailyCost and given back when the callout closes. This must
      // run before positionPanel, which reads costDisplay.
      this.costDisplay = screen.getPlayButton();
      this.dailyCost = this.costDisplay.getLayerValue();
      this.costDisplay.setLayerDepth(this.getIndex2() + 1);
      this.costDisplay.setActive(true);
      this.positionPanel();
      ColorTintNode.createTinted(this.getChildButton(40, true), false);
      return this;
   }

   public final boolean dismiss() {
      // A second call does nothing; the result is always false.
      if (!this.dismissed) {
         this.panel.fadeOut(0.25F, false, false, 0);
         this.backdrop.fadeOut(0.25F, false, false, 0);
         this.dismissed = true;
      }

      return false;
   }

   public final boolean isDismissed() {
      return this.dismissed;
   }
}
