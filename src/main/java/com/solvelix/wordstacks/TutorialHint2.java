/*
 * Tutorial popup that points at one board button until the user acts. showHint builds the layout,
 * moves button 500 of the board onto this dialog's layer, highlights and blocks it, and listens
 * for event 306. updateArrowPosition places node 40 above that button and node 20 above node 40,
 * and onUpdate repeats this on every update. GOT IT, the enter key, canInteract and event 306 from
 * the target all lead to dismiss, which fades the nodes and restores the button. updateLate then
 * waits for node 20's animation to end before calling moveToFront.
 */
package com.solvelix.wordstacks;

class TutorialHint2 extends Dialog {
   boolean dismissed = false;
   /**
    * Holds node 20, the panel with the message and the GOT IT button.
    */
   Widget arrow = null;
   Widget background = null;
   /**
    * Holds node 40, the tutorial_arrow texture.
    */
   TextFitSprite hintPanel = null;
   PuzzleScreen board = null;
   ToggleButton targetTile = null;

   @Override
   public final int onNodeEventWithData(int eventId, Event source, Event target) {
      if (this.dismissed) {
         return 0;
      } else {
         if (eventId == 60) {
            this.dismiss();
         }

         return 0;
      }
   }

   @Override
   public final int onNodeEvent(int eventId, Event source, Event target, Event extra) {
      // Not guarded by dismissed, since dismiss ignores repeat calls. Only event 306 coming from
      // the target button dismisses.
      if (eventId == 306 && source.getTargetId() == this.targetTile.getId()) {
         this.dismiss();
      }

      return 0;
   }

   /**
    * Runs on each update, so the overlay stays fitted and both nodes follow the target if it
    * moves.
    */
   @Override
   public final int onUpdate() {
      this.fitToScreen(this.background);
      this.updateArrowPosition();
      return 0;
   }

   @Override
   public final int updateLate(float deltaTime) {
      if (this.dismissed && !this.arrow.isAnimating(0, true)) {
         ScreenManager.moveToFront(this, true);
      }

      return 0;
   }

   /**
    * Returns true only on the first call, which triggers dismiss.
    */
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
   public final boolean onKey(String key) {
      if (key.compareTo("enter") == 0) {
         this.onNodeEventWithData(60, null, null);
      }

      return false;
   }

   public final int buildHintLayout() {
      SceneNode2 root = this.getBackChild();
      // Full-screen overlay (id 10), 640 by 1200.
      SceneNode2 overlay = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0);
      overlay.setSpacing(0.6F);
      overlay.setDisabled(false);
      SceneNode2 dialog = SceneNode2.createButton(root, 10.0F, 236.0F, 470.0F, 214.0F, 112, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      dialog.setPivot(0.5F, 0.5F);
      dialog.setDisabled(false);
      dialog.setColor(Dialog.getActiveScreen().calloutBgColor);
      SceneNode2.createButton(dialog, 0.0F, 0.0F, 470.0F, 214.0F, 0, 100, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      // The colour code for the active screen's uiColor is spliced into the markup around
      // "Spyglass".
      SceneNode2.createLayerNode(dialog, 0.0F, 25.0F, 470.0F, 76.0F, 26, 30, "The {$" + Browser.colorCode(Dialog.getActiveScreen().uiColor) + "}Spyglass{$} will get you\nmoving if you get stuck!", "txt", 36.0F, 0, 0, 0, true, false);
      SceneNode2 pointer = SceneNode2.createTextureNode(root, 0.0F, 0.0F, 70.0F, 70.0F, 96, 40, "tutorial_arrow", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      pointer.setPivot(0.0F, 0.5F);
      pointer.setDisabled(false);
      // Rotated by -90, with its pivot at the middle of its left edge.
      pointer.setRotation(-90.0F);
      // The OK button's id 60 is the event that onNodeEventWithData treats as dismiss.
      SceneNode2 okButton = SceneNode2.createBox(dialog, 0.0F, 18.0F, 220.0F, 80.0F, 28, 60, "button", "click", false, 0.0F, true);
      okButton.setPivot(0.5F, 0.5F);
      SceneNode2.createButton(okButton, 0.0F, 0.0F, 220.0F, 80.0F, 0, 100, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(okButton, 0.0F, 0.0F, 220.0F, 80.0F, 30, 60, "GOT IT", "hdr", 30.0F, 16777215, 0, 0, false, false);
      this.renderTree(0.0F);
      return 0;
   }

   /**
    * Returns this. attach must come before the lookups, and targetTile must be set before
    * updateArrowPosition runs and before dismiss can be reached.
    */
   public final TutorialHint2 showHint(PuzzleScreen board) {
      super.initialize("tutorial word hint");
      this.board = board;
      this.buildHintLayout();
      this.attach();
      this.background = this.findChild(10, true);
      this.arrow = this.getChildPanel(20, true);
      this.hintPanel = this.findChildWidget(40, true);
      ScreenManager.addToTop(this);
      this.background.fadeIn(0.25F, false).setDelay(0.2F);
      this.fitToScreen(this.background);
      this.arrow.setVisible(true);
      this.arrow.setScale(0.0F, 0.0F);
      MoveTo.start(this.arrow, 1.0F, 1.0F, 0.3F, 2).setDelay(0.2F);
      SoundManager.addEffect("ui_popup", 0.2F, 0, 0, false, 0, null, null);
      this.hintPanel.fadeIn(0.25F, false);
      this.targetTile = board.getChildButton(500, true);
      this.targetTile.fadeIn(0.25F, false);
      // Moves the tile onto this dialog's layer; dismiss moves it back to the board's layer.
      this.targetTile.setLayer(this.getIndex2());
      this.targetTile.setHighlighted(true);
      this.targetTile.setBlocked(true);
      // Save flag 16 is set as soon as the hint is shown.
      GameSave.setFlag(16, true);
      EffectsHolder.pulse(this.hintPanel, 1, 1.1F, 1.0F, 16777215, 393216);
      this.updateArrowPosition();
      this.getInputHandler().listen(306);
      ColorTintNode.setGlow(this.getChildButton(60, true), false);
      return this;
   }

   public final int updateArrowPosition() {
      // Example: a tile at x 100, 80 wide, at y 500, with node 40 being 70 high, puts node 40 at x
      // 140 and y 430. If node 20 is 214 high, it then goes to y 430 - 128.4 = 301.6.
      this.hintPanel.setPosX(this.targetTile.getX() + this.targetTile.getWidth() * 0.5F);
      this.hintPanel.setPosY(this.targetTile.getPosY() - this.hintPanel.getHeight());
      this.arrow.setPosY(this.hintPanel.getPosY() - this.arrow.getHeight() * 0.6F);
      return 0;
   }

   /**
    * Always returns false. Fades all three nodes over 0.25 s, and restores the tile only while the
    * board still has an active screen. dismissed is set last, and updateLate watches it.
    */
   public final boolean dismiss() {
      if (!this.dismissed) {
         this.arrow.fadeOut(0.25F, false, false, 0);
         this.background.fadeOut(0.25F, false, false, 0);
         this.hintPanel.fadeOut(0.25F, false, false, 0);
         if (this.board.getActiveScreen() != null) {
            this.targetTile.setLayer(this.board.getIndex2());
            this.targetTile.setBlocked(false);
            this.targetTile.setHighlighted(false);
         }

         this.dismissed = true;
      }

      return false;
   }

   public final boolean isDismissed() {
      return this.dismissed;
   }
}
