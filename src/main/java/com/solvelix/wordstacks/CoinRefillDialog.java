/*
 * Shows a coin refill offer and runs its purchase. show() picks the pack, builds the panel, fills
 * its labels and pushes the dialog onto the screen stack. Pressing the BUY node (id 40) stores the
 * pack in selectedPack and starts a 0.25 s countdown; onScaleChanged then calls
 * BillingStore.purchase with this dialog as listener. The result comes back through onItem or
 * onItems, and only onItem with code 0 grants coins. The closed flag is shared by every handler:
 * close() sets it once, and onScaleChanged removes the dialog once the panel's closing animation
 * has ended.
 */
package com.solvelix.wordstacks;

class CoinRefillDialog extends Dialog implements ItemListener, ItemsListener {

   /**
    * Product offered in the dialog, chosen by selectPack(); buildLayout() and refreshLabels() both
    * read its coin count, so selectPack() must run before them.
    */
   StoreProduct pack = null;
   /**
    * Added to the coin row width in buildLayout(); it keeps 15 unless selectPack() finds a short
    * coin count.
    */
   float priceOffset = 15.0F;
   float iconOffset = 0.0F;
   /**
    * Node id 10, created in show(); it stays null until then, and close() and the closed branch of
    * onScaleChanged use it.
    */
   Widget panel = null;
   /**
    * Set once by close() and never cleared; every callback returns early while it is set.
    */
   boolean closed = false;
   /**
    * Seconds left before the purchase request; zero means no request is pending.
    */
   float delay = 0.0F;
   /**
    * The pack captured when BUY is pressed; onItem reads its coin count and sku.
    */
   StoreProduct selectedPack = null;

   @Override
   public final int onItem(int itemCode, StoreItem item, String inventoryJson) {
      // Skips callbacks that arrive after close() or once the back child is gone.
      if (!this.closed && this.getBackChild() != null) {
         if (this.findOverlay(500, false) != null) {
            TimedSlideAction.createForSprite(this.findOverlay(500, false), 0.0F, 0.25F, 2);
         }

         if (this.findChild(510, true) != null) {
            this.findChild(510, true).setDisabled(false);
         }

         this.setSpinner(true);
         // Only code 0 grants coins and closes; any other code leaves the dialog open with its
         // controls restored, so the player can press BUY again.
         if (itemCode == 0) {
            String event = "purchase_complete";
            float pitch = 1.0F;
            boolean lock = false;
            boolean force = false;
            SoundManager.play(event, 0, pitch, 0, lock, force);
            // Sends the pack's coin count as command 10006, the same command canInteract() sends
            // with 0 when the player leaves without buying.
            EntityCommands.sendInt(10006, this.selectedPack.getCoins());
            float x = 0.0F;
            float y = 0.0F;
            float width = 0.0F;
            float height = 0.0F;
            boolean showEffect = false;
            AdManager2.spawnCoin(this.selectedPack.getCoins(), x, y, width, height, showEffect, 0.0F);
            WordStacksGame.setStat(75, 1);
            // Stores the bought sku, so the next selectPack() call looks this product up first and
            // offers the same pack again.
            GameSession.setPurchaseData(this.selectedPack.sku);
            this.close();
         }
      }

      return 0;
   }

   @Override
   public final int onNodeEventWithData(int id, Event sender, Event data) {
      if (this.closed) return 0;

      if (id == 20) {
         GameSession.setRedeemed(true);
         this.close();
      } else if (id == 40) {
         // When LazyInit is not ready, a message is shown and the method returns before touching
         // any state, so no purchase is scheduled.
         if (!LazyInit.isReady()) {
            YesNoDialog dialog = new YesNoDialog();
            dialog.setup("Please connect to the internet and try again", "OK", -1, "", -1);
            return 0;
         }

         TimedSlideAction.createForSprite(this.findOverlay(500, false), 0.33F, 0.33F, 262146);
         this.findChild(510, true).setDisabled(true);
         GameSession.setRedeemed(false);
         // The purchase is not made here; onScaleChanged sends it once the 0.25 s delay has run
         // out.
         this.selectedPack = this.pack;
         this.delay = 0.25F;
         this.setSpinner(false);
      }

      return 0;
   }

   @Override
   public final int onItems(int itemCode, StoreItem[] purchases) {
      if (!this.closed && this.getBackChild() != null) {
         if (this.findOverlay(500, false) != null) {
            TimedSlideAction.createForSprite(this.findOverlay(500, false), 0.0F, 0.25F, 2);
         }

         if (this.findChild(510, true) != null) {
            this.findChild(510, true).setDisabled(false);
         }

         this.setSpinner(true);
      }

      return 0;
   }

   @Override
   public final int onNodeEvent(int id, Event a, Event b, Event c) {
      if (this.closed) {
         return 0;
      } else {
         if (id == 10022) {
            this.canInteract();
         }

         return 0;
      }
   }

   @Override
   public final boolean canInteract() {
      EntityCommands.sendInt(10006, 0);
      this.close();
      return true;
   }

   @Override
   public final int onInit() {
      return 0;
   }

   @Override
   public final int onScaleChanged(float elapsed) {
      if (this.closed) {
         if (!this.panel.hasAction(0)) {
            Globals.removeDialog(this, true);
         }

         return 0;
      } else {
         // the purchase starts after a short delay so the overlay can show first
         if (this.delay > 0.0F) {
            this.delay -= elapsed;
            if (this.delay <= 0.0F) {
               // Clamping to exactly zero makes the purchase branch run only once per press.
               this.delay = 0.0F;
               if (this.selectedPack != null) {
                  BillingStore.purchase(this.selectedPack.sku, this);
                  // The overlay and node 510 fade only when BillingStore is not idle after the
                  // request.
                  if (!BillingStore.isIdle()) {
                     this.findOverlay(500, false).fadeOut(0.25F, false, false, 0);
                     this.findChild(510, true).fadeOut(0.25F, false, false);
                     this.setSpinner(true);
                  }
               }
            }
         }

         return 0;
      }
   }

   public final int selectPack() {
      this.pack = StoreManager.findProductBySku(GameSession.getPurchaseData());
      // Falls back to product (0, 0) when the stored sku is unknown or names a product outside
      // category 0.
      if (this.pack == null || this.pack.category != 0) {
         this.pack = StoreManager.findProduct(0, 0);
      }

      String count = String.valueOf(this.pack.getCoins());
      // Short counts narrow the row: "500" has 3 characters, so the offsets become -10 and -15,
      // while "1200" keeps 15 and 0.
      if (count.length() <= 3) {
         this.priceOffset = -10.0F;
         this.iconOffset = -15.0F;
      }

      return 0;
   }

   /**
    * Builds the nodes the rest of the class finds by id: panel 10, close box 20, BUY box 40, coin
    * label 60, icon 70, full-screen backdrop 500 and spinner 510.
    */
   public final int buildLayout() {
      SceneNode2 root = this.getBackChild();
      float width = 400.0F;
      float height = 300.0F;
      int i = 126;
      int i1 = 10;
      SceneNode2 panelNode = SceneNode2.createButton(root, 0.0F, 0.0F, width, height, i, i1, "dialog_panel_black", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2 panelNode1 = panelNode.setDisabled(false);
      panelNode1 = panelNode1.setPivot(0.5F, 0.5F);
      panelNode1 = panelNode1.setSpacing(0.5F);
      SceneNode2.createBox(panelNode1, 5.0F, 5.0F, 60.0F, 60.0F, 1170, 20, "whitex", "click", false, 0.5F, false);
      float textSize = 36.0F;
      SceneNode2.createLayerNode(panelNode1, 0.0F, 20.0F, 400.0F, 72.0F, 26, 30, "Refill Coins?", "hdr", textSize, 16777215, 0, 0, true);
      float textSize1 = 52.0F;
      // measure the coin count to size the row holding icon and count
      Label textLabel = TextLabel.create(null, 0, 0.0F, 0.0F, 400.0F, 0.0F, String.valueOf(this.pack.getCoins()), "hdr", textSize1, 0, 0, 1, false, null);
      textLabel.setLayoutEnabled(false);
      float f4 = textLabel.getScaledTextWidth();
      // Row width is the text width plus 100 for the icon plus priceOffset; for example, text 120
      // wide with offset -10 gives 210.
      float f2 = f4 + 100.0F + this.priceOffset;
      // The measuring label is only used for its width and is recycled at once.
      textLabel.recycle();
      float f16 = 72.0F;
      SceneNode2 groupNode = SceneNode2.createRootNode(panelNode1, 0.0F, 100.0F, f2, f16, 26, 50);
      SceneNode2 spriteNode = SceneNode2.createTextureNode(groupNode, this.iconOffset, 0.0F, 100.0F, 100.0F, 118, 70, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      spriteNode.setPivot(0.5F, 0.5F);
      // The "100" text is a placeholder; refreshLabels() writes the real count into label 60.
      SceneNode2.createLayerNode(groupNode, 0.0F, 0.0F, f4, f16, 14, 60, "100", "hdr", textSize1, 16777215, 0, 1, false);
      String group = "button";
      String event = "click";
      SceneNode2 buttonNode = SceneNode2.createBox(panelNode1, 0.0F, 30.0F, 220.0F, 80.0F, 28, 40, group, event, false, 0.0F, true);
      float textSize2 = 34.0F;
      int unit = 16777215;
      SceneNode2.createLayerNode(buttonNode, 0.0F, 0.0F, 220.0F, 80.0F, 30, 40, "BUY", "hdr", textSize2, unit, 0, 0, false);
      String texture = "button_gloss_overlay";
      // The gloss overlay shares id 40 with the BUY box and its label; refreshLabels() looks up
      // label 40 to set the price text.
      SceneNode2.createButton(buttonNode, 0.0F, 0.0F, 220.0F, 80.0F, 0, 40, texture, 0, 0.5F, 0.5F, 1.0F, 1.0F, unit);
      width = 640.0F;
      height = 960.0F;
      SceneNode2 spriteNode3 = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, width, height, 0, 500, 0);
      spriteNode3 = spriteNode3.setSpacing(0.3F);
      spriteNode3.setDisabled(false);
      SceneNode2 spriteNode5 = SceneNode2.createTextureNode(root, 0.0F, 0.0F, 64.0F, 64.0F, 126, 510, "spinner", -1, 0.5F, 0.5F, 1.0F, 1.0F);
      spriteNode5.setDisabled(false);
      this.fadeIn(0.0F);
      return 0;
   }

   /**
    * Needs pack to be set and the layout to be built; it fills the coin count, icon and price.
    */
   public final int refreshLabels() {
      this.findLabel(60, true).setText(String.valueOf(this.pack.getCoins()));
      this.findChild(70, true).setLabel(this.pack.icon);
      this.findLabel(40, true).setText(this.pack.getPriceText(false));
      return 0;
   }

   /**
    * Order matters: selectPack() feeds buildLayout(), attach() comes before the panel lookup, and
    * refreshLabels() needs both the nodes and the pack.
    */
   public final CoinRefillDialog show() {
      String s = "refillCoins";
      super.initialize(s);
      this.selectPack();
      this.buildLayout();
      this.attach();
      this.panel = this.createNode(10, true);
      this.refreshLabels();
      FadeEffect2.create(this.panel, 0.4F, 512);
      ScreenManager.addToTop(this);
      EntityCommands.sendString(10046, this.getName());
      int i = 8;
      boolean showPredicate = true;
      AdManager2.startGame(i, showPredicate);
      ColorTintNode.createTinted(this.findNode(40, true), showPredicate);
      return this;
   }

   public final int close() {
      // The guard makes repeated calls harmless. The 0.25 s fade and shrink started here are the
      // actions that onScaleChanged waits on before removing the dialog.
      if (!this.closed) {
         this.closed = true;
         if (this.findChild(510, true) != null) {
            this.findChild(510, true).setDisabled(false);
         }

         this.panel.fadeOut(0.25F, false, false, 0);
         this.panel.shrink(0.25F, 0);
         EntityCommands.sendString(10047, this.getName());
         int i = 8;
         boolean showPredicate = true;
         AdManager2.dispatchAction(i, showPredicate);
         WordStacksGame.setPurchasePending(true);
      }

      return 0;
   }
}
