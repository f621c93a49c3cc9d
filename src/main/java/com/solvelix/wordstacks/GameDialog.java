package com.solvelix.wordstacks;

/**
 * Callout for the new word that WordStacksGame.setNewWord receives: the word and its definition on
 * a panel with a GOT IT button (id 40). GOT IT marks the word seen through
 * WordStacksGame.clearNewWordPending, which closes the dialog.
 */
class GameDialog extends Dialog {
   boolean closing = false;
   Widget panel = null;
   Widget backdrop = null;
   String wordId = "";
   String wordText = "";
   String definition = "";

   public final int buildLayout() {
      SceneNode2 root = this.getBackChild();
      SceneNode2 background = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0);
      background.setSpacing(0.6F);
      background.setDisabled(false);
      SceneNode2 panelNode = SceneNode2.createButton(root, 0.0F, 0.0F, 520.0F, 360.0F, 126, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      panelNode.setPivot(0.5F, 0.5F);
      panelNode.setDisabled(false);
      panelNode.setColor(Dialog.getActiveScreen().calloutBgColor);
      SceneNode2.createLayerNode(panelNode, 0.0F, 20.0F, 520.0F, 40.0F, 26, 25, "NEW WORD", "hdr", 40.0F, Dialog.getActiveScreen().calloutTextColor, 0, 0, false, false);
      SceneNode2.createLayerNode(panelNode, 0.0F, 70.0F, 480.0F, 50.0F, 26, 30, this.wordText, "hdr", 48.0F, Dialog.getActiveScreen().uiColor, 0, 0, false, false);
      SceneNode2.createLayerNode(panelNode, 0.0F, 130.0F, 480.0F, 110.0F, 26, 35, this.definition, "txt", 30.0F, Dialog.getActiveScreen().calloutTextColor, 0, 0, true, false);
      SceneNode2 gotItButton = SceneNode2.createBox(panelNode, 0.0F, 18.0F, 220.0F, 80.0F, 28, 40, "button", "click", false, 0.0F, true);
      gotItButton.setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(gotItButton, 0.0F, 0.0F, 220.0F, 80.0F, 30, 40, "GOT IT", "hdr", 30.0F, 16777215, 0, 0, false, false);
      this.renderTree(0.0F);
      return 0;
   }

   @Override
   public final boolean canInteract() {
      // Back acts like GOT IT once; later requests return false.
      if (!this.closing) {
         WordStacksGame.clearNewWordPending();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int onNodeEventWithData(int nodeId, Event sender, Event target) {
      if (!this.closing && nodeId == 40) {
         WordStacksGame.clearNewWordPending();
      }

      return 0;
   }

   @Override
   public final int onScaleChanged(float scale) {
      // Once closing and the panel's fade is over, the dialog is removed.
      if (this.closing && !this.panel.hasAction(0, true)) {
         this.removeFromParent();
      }

      return 0;
   }

   /**
    * Keeps the word and builds the panel; the word is the answer when withAnswer is set, else the
    * id, and the definition shows only when withDefinition is set.
    */
   public final GameDialog setup(String wordId, boolean withAnswer, boolean withDefinition) {
      super.initialize("new word");
      this.wordId = wordId;
      this.wordText = withAnswer ? WordStacksGame.getNextWordAnswer() : wordId;
      this.definition = withDefinition ? WordStacksGame.getNewWordDefinition() : "";
      this.buildLayout();
      this.attach();
      this.backdrop = this.findOverlay(10, true);
      this.panel = this.findPanel(20, true);
      return this;
   }

   public final GameDialog show() {
      ScreenManager.addToTop(this);
      this.backdrop.fadeIn(0.25F, false);
      this.panel.setVisible(true);
      this.panel.fadeIn(0.25F, false);
      SoundManager.play("ui_popup", 0, 1.0F, 0, false, false);
      return this;
   }

   /**
    * Idempotent: the panel and backdrop fade out once, and onScaleChanged removes the dialog.
    */
   public final int close() {
      if (!this.closing) {
         this.closing = true;
         this.panel.fadeOut(0.25F, false, false, 0);
         this.backdrop.fadeOut(0.25F, false, false, 0);
      }

      return 0;
   }
}
