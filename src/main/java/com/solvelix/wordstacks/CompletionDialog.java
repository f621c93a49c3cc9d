/*
 * Shows the "all puzzles completed" panel with three cross-promotion banners and a close box. init
 * builds and attaches the layout, looks up panel 10 and image 1, fades them in, puts the dialog on
 * top and calls GameController.startLevel(0, true). onNodeEventWithData maps the banner ids to the
 * primary, secondary and tertiary promo settings, and every handled event ends in close. close
 * fades out, re-enables the HUD and opens a SignInPrompt. onScaleChanged then waits for the
 * panel's action 0 to finish before moving the dialog to the front.
 */
package com.solvelix.wordstacks;

class CompletionDialog extends Dialog
{
   
   PooledTextLabel panel = null;
   TextFitSprite overlay2 = null;
   
   /**
    * Set by the first close call and never cleared, so every later event and close call does
    * nothing.
    */
   boolean closing = false;
   
   @Override
   public final boolean matchesName(String name) { return false; }
   
   @Override
   public final boolean canInteract() { close(); return true; }
   
   @Override
   public final int onNodeEventWithData(int event, Event arg1, Event arg2)
   {
      // Once closing, further taps are ignored, so a second banner tap cannot log or send another
      // promo.
      if (closing) return 0;
      
      // These ids are the node ids given in buildLayout: 100, 110 and 120 are the three banner
      // boxes, top to bottom, and 40 is the red close box.
      switch(event) {
      case 100:
         Analytics.logCrossPromo("itemSelected", -1, CrossPromo.getPromoLabel(Settings2.primary) + "_banner", "completion");
         CrossPromo.sendPromo(Settings2.primary, 5, "completion_banner");
         close();
         break;
         
      case 110:
         Analytics.logCrossPromo("itemSelected", -1, CrossPromo.getPromoLabel(Settings2.secondary) + "_banner", "completion");
         CrossPromo.sendPromo(Settings2.secondary, 5, "completion_banner");
         close();
         break;
         
      case 120:
         Analytics.logCrossPromo("itemSelected", -1, CrossPromo.getPromoLabel(Settings2.tertiary) + "_banner", "completion");
         CrossPromo.sendPromo(Settings2.tertiary, 5, "completion_banner");
         close();
         break;
         
      case 40:
         close();
         break;
      } 
      
      return 0;
   }

   @Override
   public final int onUpdate()
   {
      // Runs on every update, so overlay2 stays aligned with the camera while the dialog is shown.
      resetCamera(overlay2);
      return 0;
   }

   @Override
   public final int onScaleChanged(float elapsed) {
      if (closing) {
         // Action 0 is the fade and shrink started in close; when it has finished, the dialog is
         // moved to the front.
         if (!panel.hasAction(0)) {
            ScreenManager.moveToFront(this, true);
         } 
         return 0;
      } 
      return 0;
   }

   /**
    * Order matters: findPanel and findImage look up ids 10 and 1, which exist only after
    * buildLayout and attach have run.
    */
   public final CompletionDialog init() {
      super.initialize("completion");
      buildLayout();
      attach();
      panel = findPanel(10, true);
      overlay2 = findImage(1, true);

      FadeEffect2.create(panel, 0.4f, 512);
      overlay2.fadeIn(0.25f, false);
      
      SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
      
      ScreenManager.addToTop(this);
      
      GameController.startLevel(0, true);
      
      resetCamera(overlay2);
      
      return this;
   }

   public final int close() {
      // This guard makes close run once, even if canInteract and event 40 both call it, so only
      // one SignInPrompt is created.
      if (!closing) {
         closing = true;
         panel.fadeOut(0.25f, false, false);
         panel.shrink(0.25f, 0);
         overlay2.fadeOut(0.25f, false, false);
         
         SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);
         
         GameController.setHudEnabled(0, true);
         
         (new SignInPrompt()).init(false, false);
      } 
      return 0;
   }
   
   public final int buildLayout() {
      SceneNode2 root = getBackChild();

      SceneNode2 overwatch = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 1, 0);
      overwatch.setSpacing(0.6F);
      overwatch.setDisabled(false);
      
      // Panel id 10 starts with height 0; its real height, 790, is set by setBaseHeight at the end
      // of this method.
      SceneNode2 panelNode = SceneNode2.createButton(root, 0.0F, 0.0F, 460.0F, 0.0F, 126, 10, "dialog_panel_large", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      panelNode.setDisabled(false);
      panelNode.setPivot(0.5F, 0.5F);
      
      // Id 40 here is the event that onNodeEventWithData treats as a plain close.
      SceneNode2.createBox(panelNode, 5.0F, 0.0F, 60.0F, 60.0F, 1170, 40, "redx", "click", false, 0.5F, false);
      
      SceneNode2 bannerNode = SceneNode2.createButton(panelNode, 0.0F, 55.0F, 520.0F, 91.0F, 26, 30, "set_banner", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      bannerNode.setColor(15474619);
      bannerNode.setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(bannerNode, 0.0F, -16.0F, 520.0F, 35.0F, 30, 32, "ALL PUZZLES COMPLETED!", "hdr", 35.0F, 16777215, 0, 0, false);
      SceneNode2.createLayerNode(bannerNode, 0.0F, 18.0F, 520.0F, 25.0F, 30, 35, "More are coming soon", "txt", 30.0F, 16777215, 0, 0, false);
      
      SceneNode2.createLayerNode(panelNode, 0.0F, 170.0F, 436.0F, 40.0F, 26, 50, "Try one of our other games:", "txt", 30.0F, 0, 0, 0, true);
      
      // The banners sit at y 220, 400 and 580 and are each 170 tall, which leaves 10 between them;
      // the last ends at 750, inside the 790 panel.
      SceneNode2 promo2Node = SceneNode2.createBox(panelNode, 0.0F, 220.0F, 436.0F, 170.0F, 26, 100, "crosspromo/banner_wordflowers", "", false, 0.0F, false);
      SceneNode2.createButton(promo2Node, 5.0F, 10.0F, 132.0F, 48.0F, 12, 200, "button_blue", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(promo2Node, 5.0F, 10.0F, 132.0F, 48.0F, 12, 200, "PLAY", "hdr", 28.0F, 16777215, 0, 0, false);
      
      SceneNode2 promo1Node = SceneNode2.createBox(panelNode, 0.0F, 400.0F, 436.0F, 170.0F, 26, 110, "crosspromo/banner_uncross", "", false, 0.0F, false);
      SceneNode2.createButton(promo1Node, 5.0F, 10.0F, 132.0F, 48.0F, 12, 200, "button_blue", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(promo1Node, 5.0F, 10.0F, 132.0F, 48.0F, 12, 200, "PLAY", "hdr", 28.0F, 16777215, 0, 0, false);
      
      SceneNode2 promo3Node = SceneNode2.createBox(panelNode, 0.0F, 580.0F, 436.0F, 170.0F, 26, 120, "crosspromo/banner_wordchums", "", false, 0.0F, false);
      SceneNode2.createButton(promo3Node, 5.0F, 10.0F, 132.0F, 48.0F, 12, 200, "button_blue", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(promo3Node, 5.0F, 10.0F, 132.0F, 48.0F, 12, 200, "PLAY", "hdr", 28.0F, 16777215, 0, 0, false);

      float dHeight = 790.0F;
      panelNode.setBaseHeight(dHeight);
      renderTree(0.0F);
      return 0;
   }
}
