/*
 * Shows a one-time tutorial popup that points at the bonus-word tray, with an arrow, a message
 * panel and a "GOT IT" button. show() builds and attaches the node tree, then looks up the title
 * group, popup panel and arrow by the ids used in buildContent and animates them in. It also
 * raises and highlights the tray label and disables four controls on the host puzzle screen. The
 * button, the "enter" name, a tap on the tray label (event 306) and canInteract all lead into
 * dismiss(), which fades everything out and restores the tray and host controls. Once the popup's
 * fade has ended, onScaleChanged removes the screen from its parent.
 */
package com.solvelix.wordstacks;

class ExtraTutorialScreen extends Dialog
{
   /**
    * Set once by dismiss(). It guards dismiss() and the event handlers so the close sequence runs
    * only once.
    */
   boolean dismissed;
   Widget popupGroup;
   Widget titleGroup;
   SpriteNode fadeTarget;
   /**
    * Holds the tray label's layer value, captured in show() before the label is raised to 12 and
    * written back by dismiss().
    */
   int savedScore;
   ToggleButton hudBar;
   /**
    * Puzzle screen whose controls 200, 500, 550 and 600 are locked while this popup is open.
    */
   PuzzleScreen tutorialHost;

   public ExtraTutorialScreen() {
      this.dismissed = false;
      this.popupGroup = null;
      this.titleGroup = null;
      this.fadeTarget = null;
      this.savedScore = 0;
      this.hudBar = null;
      this.tutorialHost = null;
   }

   /**
    * Builds the node tree: a full-screen background (id 10), a centred panel (id 20) with an
    * outline and the message text, a rotated arrow sprite (id 40) and a button (id 60) with its
    * label. show() later looks these nodes up by those ids. Returns 0.
    */
   public final int buildContent() {
      SceneNode2 back = this.getBackChild();
      SceneNode2 parent = back;
      SceneNode2 node = SceneNode2.createBackgroundNode(back, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0);
      node.setSpacing(0.6F);
      node.setAlignmentMode(11);
      node.setDisabled(false);
      node = SceneNode2.createButton(parent, 0.0F, 120.0F, 444.0F, 212.0F, 380, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      node.setAlignmentMode(12);
      node.setPivot(0.5F, 0.5F);
      node.setDisabled(false);
      SceneNode2 panel = node;
      panel.setColor(Dialog.getActiveScreen().calloutBgColor);
      parent = node;
      SceneNode2.createButton(parent, 0.0F, 0.0F, 444.0F, 212.0F, 0, 100, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(panel, 0.0F, 5.0F, 440.0F, 114.0F, 26, 30, "Bonus words you find go here and earn ¢'s!", "txt", 36.0F, 0, 0, 0, true, false);
      // The arrow is attached to the background rather than the panel, pivoted at its right edge
      // and turned 180 degrees.
      back = SceneNode2.createTextureNode(back, 50.0F, 32.0F, 70.0F, 70.0F, 876, 40, "tutorial_arrow", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      back.setAlignmentMode(12);
      back.setPivot(1.0F, 0.5F);
      back.setRotation(180.0F);
      back.setDisabled(false);
      node = SceneNode2.createBox(panel, 0.0F, 18.0F, 220.0F, 80.0F, 28, 60, "button", "click", false, 0.0F, true);
      node.setAlignmentMode(12);
      node.setPivot(0.5F, 0.5F);
      panel = node;
      SceneNode2.createButton(panel, 0.0F, 0.0F, 220.0F, 80.0F, 0, 100, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(panel, 0.0F, 0.0F, 220.0F, 80.0F, 30, 60, "GOT IT", "hdr", 30.0F, 16777215, 0, 0, false, false);
      this.renderTree(0.0F);
      return 0;
   }

   /**
    * The first call starts the dismissal and returns true; every later call returns false.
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

   /**
    * Event 306 is the one show() subscribes to. Only an event whose first argument carries the
    * tray label's id closes the popup.
    */
   @Override
   public final int onNodeEvent(int id, Event first, Event second, Event third) {
      if (id == 306 && first.getInt() == this.hudBar.getId()) {
         this.dismiss();
      }

      return 0;
   }

   /**
    * Treats the "enter" name like a press of button 60. The result is always false, whatever the
    * name.
    */
   @Override
   public final boolean matchesName(String name) {
      if (name.compareTo("enter") == 0) {
         this.onNodeEventWithData(60, null, null);
      }

      return false;
   }

   @Override
   public final int onNodeEventWithData(int id, Event first, Event second) {
      if (this.dismissed) {
         return 0;
      } else {
         if (id == 60) {
            this.dismiss();
         }

         return 0;
      }
   }

   @Override
   public final int onUpdate() {
      this.resetCamera(this.titleGroup);
      return 0;
   }

   /**
    * Removal waits until the popup group has no running action, so the fade-out started by
    * dismiss() can finish before the screen leaves the tree.
    */
   @Override
   public final int onScaleChanged(float scale) {
      if (this.dismissed && !this.popupGroup.hasAction(0, true)) {
         this.removeFromParent();
      }

      return 0;
   }

   /**
    * attach() must come before the lookups, because they search the built tree. The host must be
    * non-null, since its controls are disabled here.
    */
   public final ExtraTutorialScreen show(PuzzleScreen host) {
      super.initialize("tutorial extra");
      this.tutorialHost = host;
      this.buildContent();
      this.attach();
      this.titleGroup = this.findOverlay(10, true);
      this.popupGroup = this.findWidget(20, true);
      this.fadeTarget = this.findSprite(40, true);
      this.getChildButton(60, true);
      ScreenManager.addToBottom(this);
      this.setZOrder(11);
      this.titleGroup.fadeIn(0.25F, false).setDelay(0.3F);
      this.resetCamera(this.titleGroup);
      this.popupGroup.setVisible(true);
      // The panel starts at scale 0 and tweens to 1 over 0.3 s after a 0.4 s delay, while the
      // title fades in after 0.3 s.
      this.popupGroup.setScale(0.0F, 0.0F);
      MoveTween.createFrom(this.popupGroup, 1.0F, 1.0F, 0.3F, 2).setDelay(0.4F);
      SoundManager.addEffect("ui_popup", 0.4F, 0, 0, false, 0, null, null);
      this.fadeTarget.fadeIn(0.25F, false).setDelay(0.4F);
      GameController.setOverlayVisible(false);
      this.hudBar = GameController.getTrayLabel();
      // The current layer value is saved before the label is raised to 12, so dismiss() can put it
      // back.
      this.savedScore = this.hudBar.getLayerValue();
      this.hudBar.setLayerDepth(12);
      this.hudBar.setHighlighted(true);
      this.hudBar.setInteractive(true);
      PuzzleScreen tutorial = this.tutorialHost;
      tutorial.findWidget(200, true).setEnabled(false);
      tutorial = this.tutorialHost;
      tutorial.getChildButton(550, true).setInteractive(false);
      tutorial = this.tutorialHost;
      tutorial.getChildButton(600, true).setInteractive(false);
      tutorial = this.tutorialHost;
      tutorial.getChildButton(500, true).setInteractive(false);
      TimedEffect.create(this.fadeTarget, 1, 1.1F, 1.0F, 16777215, 393216);
      // Subscribes to event 306 so that onNodeEvent sees taps on the raised tray label.
      this.getInputHandler().listen(306);
      ColorTintNode.createTinted(this.getChildButton(60, true), false);
      return this;
   }

   /**
    * Fades out the three groups, returns the tray label to its saved layer and re-enables the host
    * controls. The return value is always false.
    */
   public final boolean dismiss() {
      if (!this.dismissed) {
         Widget widget = this.popupGroup;
         widget.fadeOut(0.25F, false, false, 0);
         widget = this.titleGroup;
         widget.fadeOut(0.25F, false, false, 0);
         this.fadeTarget.fadeOut(0.25F, false, false, 0);
         this.hudBar.setLayerDepth(this.savedScore);
         this.hudBar.setHighlighted(false);
         this.hudBar.setInteractive(false);
         // The host controls are restored only while the host still has a board; otherwise they
         // stay as show() left them.
         if (this.tutorialHost.getBoard() != null) {
            PuzzleScreen tutorial = this.tutorialHost;
            tutorial.findWidget(200, true).setEnabled(true);
            tutorial = this.tutorialHost;
            tutorial.getChildButton(550, true).setInteractive(true);
            tutorial = this.tutorialHost;
            tutorial.getChildButton(600, true).setInteractive(true);
            tutorial = this.tutorialHost;
            tutorial.getChildButton(500, true).setInteractive(true);
         }

         GameController.setOverlayVisible(true);
         this.dismissed = true;
      }

      return false;
   }

   public final boolean isDismissed() {
      return this.dismissed;
   }
}
