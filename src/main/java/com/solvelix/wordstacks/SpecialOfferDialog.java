/*
 * Shows one store product as a popup, runs its purchase and then closes itself. showStore looks up
 * the product, builds and attaches the layout, and puts the dialog on top of the screen stack. If
 * the product or the store is unavailable, it marks itself closed and leaves the queue instead.
 * The buy event sets a short delay that onScaleChanged counts down before it requests the offer
 * with this dialog as the callback. Dismissal and purchase results both end in hideStore, after
 * which onScaleChanged waits for the panel animation before it removes the scene.
 */
package com.solvelix.wordstacks;

class SpecialOfferDialog extends Dialog implements PurchaseCallback {
   /**
    * Shared across instances. showStore raises it only once the dialog is shown, and onInit lowers
    * it.
    */
   static int openDialogCount = 0;
   StoreItem product = null;
   boolean closed = false;
   /**
    * High part of the content node's type code. buildStoreLayout sets it, and showStore uses it to
    * find contentPanel.
    */
   int itemId = 0;
   Widget panel = null;
   Widget contentPanel = null;
   /**
    * Seconds left before the purchase request is sent. Zero means no request is pending.
    */
   float closeTimer = 0.0F;

   /**
    * Event 4 comes from the close box that buildStoreLayout places inside the content and
    * dismisses the dialog through canInteract. Event 3 starts the purchase sequence.
    */
   @Override
   public final int onNodeEventWithData(int eventId, Event source, Event target) {
      if (this.closed) {
         return 0;
      } else {
         if (eventId == 4) {
            this.canInteract();
         } else if (eventId == 3) {
            // Shows the dim overlay (80) and spinner (81) and blocks input. The purchase itself
            // starts in onScaleChanged when the 0.25 s delay runs out.
            MoveAction2.ofNode(this.findWidget(80, false), 0.33F, 0.33F, 262146);
            this.findWidget(81, true).setVisible(true);
            this.closeTimer = 0.25F;
            this.getView().setInteractive(false);
         }

         return 0;
      }
   }

   /**
    * Event 10307 is the event showStore subscribes to, and it dismisses the dialog the same way as
    * the close box.
    */
   @Override
   public final int onNodeEvent(int eventId, Event source, Event target, Event extra) {
      if (this.closed) {
         return 0;
      } else {
         if (eventId == 10307) {
            this.canInteract();
         }

         return 0;
      }
   }

   @Override
   public final int onInit() {
      --openDialogCount;
      return 0;
   }

   /**
    * Reports 0 on event 10006 before hiding. A successful purchase reports the product's coin
    * count on the same event instead.
    */
   @Override
   public final boolean canInteract() {
      EntityCommands.sendInt(10006, 0);
      this.hideStore();
      return true;
   }

   /**
    * Returns this in both branches, so callers get the dialog even when it closed itself because
    * the product was missing or the store had no products.
    */
   public final SpecialOfferDialog showStore(String productId) {
      super.initialize("store dialog");
      StoreManager.setOfferDisplayed(productId, true);
      this.product = StoreManager.getProduct(productId);
      if (this.product != null && Store.hasProducts()) {
         this.buildStoreLayout();
         this.attach();
         this.panel = this.findWidget(2, true);
         // This lookup needs the layout attached and itemId already computed by buildStoreLayout.
         this.contentPanel = this.findWidget(this.itemId, true);
         if (this.contentPanel.findLabel(3, true) != null) {
            this.contentPanel.findLabel(3, true).setHighlighted(true);
         }

         ScaleActor.create(this.panel, 0.4F, 512);
         this.findWidget(81, true).spin(1.0F, -1);
         SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
         SoundManager.preloadSound("purchase_complete", 0, false);
         ScreenManager.addToTop(this);
         // Counted only on this branch, after the dialog is on the screen stack.
         ++openDialogCount;
         EntityCommands.sendString(10046, this.getName());
         GameController.startLevel(8, true);
         GameController.applyScore(this.getIndex2());
         GameController.setOverlayVisible(true);
         // Paired with event 10301, which onScaleChanged dispatches once the closing animation has
         // finished.
         EntityCommands.dispatchThree(10300, null, null, null);
         this.getInputHandler().listen(10307);
         Analytics.logSpecialOffer("displayed", productId);
      } else {
         this.closed = true;
         ScreenManager.removeFromQueue(this);
      }

      return this;
   }

   /**
    * Does nothing after the first call, so canInteract and onPurchaseResult can both reach it
    * without restarting the 0.25 s shrink and fade.
    */
   public final int hideStore() {
      if (!this.closed) {
         if (this.findWidget(81, true) != null) {
            this.findWidget(81, true).setVisible(false);
         }

         GameController.setHudEnabled(8, true);
         GameController.setOverlayVisible(false);
         EntityCommands.sendString(10047, this.getName());
         this.panel.shrink(0.25F, 0);
         this.panel.fadeOut(0.25F, false, false, 0);
         SoundManager.play("ui_slide_out", 0, 1.0F, 0, false, false);
         // Set last. From here, onScaleChanged waits for the panel animation to end and then finishes
         // the scene.
         this.closed = true;
      }

      return 0;
   }

   /**
    * Called each frame with the elapsed seconds. While closed, it only polls the panel for a
    * running action; when none remains, it sends 10301, refreshes the UI and calls moveToFront on
    * the dialog.
    */
   @Override
   public final int onScaleChanged(float deltaTime) {
      if (this.closed) {
         if (!this.panel.hasAction(0, true)) {
            EntityCommands.dispatchThree(10301, null, null, null);
            GameController.refreshUi();
            ScreenManager.moveToFront(this, true);
         }

         return 0;
      } else {
         // The purchase starts once the delay set by the buy button has run out.
         if (this.closeTimer > 0.0F) {
            // At 60 frames per second, the 0.25 s delay runs out on about the fifteenth frame.
            // Clamping to zero keeps the request from being sent again on later frames.
            this.closeTimer -= deltaTime;
            if (this.closeTimer <= 0.0F) {
               this.closeTimer = 0.0F;
               StoreManager.requestOffer(this.product.sku, this);
               // If the store cannot take the request, the overlay and spinner fade and input is
               // enabled again, leaving the dialog open.
               if (!Store.isReady()) {
                  this.findWidget(80, false).fadeOut(0.25F, false, false, 0);
                  this.findWidget(81, true).fadeOut(0.25F, false, false, 0);
                  this.getView().setInteractive(true);
               }
            }
         }

         if (this.product != null && this.contentPanel != null) {
            // Runs every frame while the dialog is open, so the product can update its countdown
            // in the content panel.
            this.product.applyCountdown(this.contentPanel);
         }

         return 0;
      }
   }

   /**
    * Ignored once closed or when there is no active screen. The overlay, spinner and input are
    * reset on any result. Only result 0 plays the sound, reports the coins on 10006 and spawns
    * them, and the dialog closes either way.
    */
   @Override
   public final int onPurchaseResult(int result, PurchaseInfo purchase, String message) {
      if (!this.closed && this.getActiveScreen() != null) {
         if (this.findWidget(80, false) != null) {
            MoveAction2.ofNode(this.findWidget(80, false), 0.0F, 0.25F, 2);
         }

         if (this.findWidget(81, true) != null) {
            this.findWidget(81, true).setVisible(false);
         }

         this.getView().setInteractive(true);
         if (result == 0) {
            SoundManager.play("purchase_complete", 0, 1.0F, 0, false, false);
            EntityCommands.sendInt(10006, this.product.coins);
            GameController.spawnCoin(this.product.coins, 0.0F, 0.0F, 0.0F, 0.0F, false, 0.0F);
         }

         this.hideStore();
      }

      return 0;
   }

   /**
    * Under the back child, builds a full-screen 640 by 960 overlay (id 80) at 0.3 opacity, a 64 by
    * 64 spinner (id 81) and a 584-wide container (id 2). The container's height is copied from the
    * layout the product builds into it.
    */
   public final int buildStoreLayout() {
      SceneNode2 root = this.getBackChild();
      SceneNode2 overlay = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 80, 0);
      overlay.setOpacity(0.3F);
      overlay.setDisabled(false);
      SceneNode2.createTextureNode(root, 0.0F, 0.0F, 64.0F, 64.0F, 126, 81, "spinner", -1, 0.5F, 0.5F, 1.0F, 1.0F).setDisabled(false);
      SceneNode2 container = SceneNode2.createRootNode(root, 0.0F, 0.0F, 584.0F, 0.0F, 126, 2);
      container.setPivot(0.5F, 0.5F);
      container.setDisabled(false);
      SceneNode2 content = this.product.buildLayout(container, 3);
      this.itemId = IntPacking.getHigh(content.getTypeCode());
      container.setBaseHeight(content.getBaseHeight());
      // The close box gets id 4 and sits inside the content's box 3, which is why event 4
      // dismisses the dialog.
      SceneNode2.createBox(content.findBox(3, true), 0.0F, 0.0F, 60.0F, 60.0F, 1170, 4, "redx", "click", false, 0.5F, false).setPivot(0.5F, 0.5F);
      this.renderTree(0.0F);
      return 0;
   }
}
