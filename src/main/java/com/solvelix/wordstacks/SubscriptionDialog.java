/*
 * Presents a subscription offer with benefit rows, price text, legal notes and links, and runs the
 * subscribe flow. showOffer counts the benefits that have an icon before buildPanel runs, because
 * the panel height and row count depend on that number; it then fills the rows, the badge and the
 * price labels. The try action shows a dimmer and spinner and sets a 0.25 s delay. onScaleChanged
 * then starts the purchase with this dialog as the callback, and onPurchaseResult shows the reward
 * scene, refreshes the calling store scene and closes on success.
 */
package com.solvelix.wordstacks;

class SubscriptionDialog extends Dialog implements PurchaseCallback {
   /**
    * Set by showOffer and cleared by onInit; read through isOpen.
    */
   static boolean open = false;
   StoreItem offer = null;
   /**
    * The caller when it is a StoreScene, otherwise null. It is refreshed only after a successful
    * purchase.
    */
   StoreScene listener = null;
   /**
    * Whether the item had a free trial when shown. It decides the purchase's free-trial flag and
    * the argument passed to the reward scene.
    */
   boolean trialOffer = false;
   /**
    * Number of subscription items whose icon is non-empty. It must be known before buildPanel
    * runs.
    */
   int benefitCount = 0;
   PooledTextLabel panel = null;
   boolean closing = false;
   float closeTimer = 0.0F;
   String pendingUrl = "";
   /**
    * When positive, counts down in onScaleChanged and closes the offer once it runs out.
    */
   float autoCloseTimer = 0.0F;

   public static boolean isOpen() {
      return open;
   }

   /**
    * Event ids match nodes from buildPanel: 100 is the try button, 30 the close box, 80 the terms
    * button and 90 the privacy button. The last two open their pages in the browser without
    * closing the dialog.
    */
   @Override
   public final int onNodeEventWithData(int eventId, Event source, Event target) {
      if (this.closing) {
         return 0;
      } else {
         if (eventId == 100) {
            // Fades in the dimmer (150) and shows the spinner (160). Input stays off until a
            // purchase result arrives or the purchase fails to start.
            MoveAction2.ofNode(this.findWidget(150, false), 0.33F, 0.33F, 262146);
            this.findWidget(160, true).setVisible(true);
            // pendingUrl holds the product id. onScaleChanged subscribes to it once the 0.25 s delay
            // ends.
            this.pendingUrl = this.offer.sku;
            this.closeTimer = 0.25F;
            this.getView().setInteractive(false);
         } else if (eventId == 30) {
            this.closeOffer();
         } else if (eventId == 80) {
            Browser.openUrl("http://www.studio.example/terms");
         } else if (eventId == 90) {
            Browser.openUrl("http://www.studio.example/privacy");
         }

         return 0;
      }
   }

   @Override
   public final int onInit() {
      open = false;
      return 0;
   }

   @Override
   public final boolean canInteract() {
      return true;
   }

   public final SubscriptionDialog showOffer(StoreItem item, Dialog caller) {
      super.initialize("subscription offer");
      open = true;
      this.offer = item;
      // A caller that is not a StoreScene leaves listener null, so a successful purchase then
      // skips the store refresh.
      this.listener = Utils.castOrNull(StoreScene.class, caller);
      this.trialOffer = Store.hasFreeTrial(item);
      int count = item.subscriptionItems.size();

      for (int i = 0; i < count; ++i) {
         // compareTo("") != 0 is a non-empty test, the same test the fill loop below applies, so
         // the count matches the rows that get filled.
         if (item.getSubIcon(i).compareTo("") != 0) {
            ++this.benefitCount;
         }
      }

      this.buildPanel();
      this.attach();
      this.panel = this.findPanel(10, true);
      SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
      this.panel.animateIn(0.4F, 256);
      // Staggered entry: the panel starts at once, the first benefit row after 0.2 s and the try
      // button after 0.25 s, each over 0.4 s.
      this.panel.findImage(200, true).animateIn(0.4F, 256).setDelay(0.2F);
      this.panel.findChild(100, true).animateIn(0.4F, 256).setDelay(0.25F);
      int shown = 0;

      // Benefits without an icon are skipped, and shown advances only when a row is filled, so
      // rows stay contiguous. For example, icons "a", "", "b" fill rows 200 and 201, which are
      // exactly the benefitCount rows that buildPanel made.
      for (int i = 0; i < item.subscriptionItems.size(); ++i) {
         String text = item.getSubTitle(i);
         String icon = item.getSubIcon(i);
         if (icon.length() != 0) {
            this.panel.findImage(200 + shown, true).setText(icon);
            this.panel.findLabel(200 + shown, true).setText(text);
            ++shown;
         }
      }

      Widget badge = this.panel.findChild(40, true);
      if (badge != null) {
         badge.setVisible(true);
         badge.findImage(40, false).setText("vip_badge");
         Label badgeLabel = badge.findLabel(40, false);
         // The badge text comes from the item's display data and is empty when "badge" is missing.
         badgeLabel.setText(item.display.optString("badge", ""));
         badgeLabel.setEffect(0);
      }

      boolean hasTrial = Store.hasFreeTrial(item);
      String trialText = this.formatTrialText(item.getPriceText(), item.trialPeriod, hasTrial);
      String billingText = this.formatBillingText(item.getPriceText(), item.subscriptionPeriod);
      // With a trial, label 50 above the button shows the trial text at size 20. The button
      // caption uses size 35 with a trial and 32 without.
      if (hasTrial) {
         Label trialLabel = this.panel.findTextBox(50, true);
         trialLabel.setVisible(true);
         trialLabel.setText(trialText);
         trialLabel.setFontSizeRatio(20.0F);
         // Label 100 is the try button's caption, so the billing text replaces the "TRY FREE!"
         // text set in buildPanel.
         Label buttonLabel = this.panel.findLabel(100, true);
         buttonLabel.setText(billingText);
         buttonLabel.setFontSizeRatio(35.0F);
      } else {
         Label buttonLabel = this.panel.findLabel(100, true);
         buttonLabel.setText(billingText);
         buttonLabel.setFontSizeRatio(32.0F);
      }

      // Node 130 is the scroll content that onTouchZone fills with the legal message. Scrolling is
      // then turned off.
      this.findScroller(120, true).insertItems(130, 1, -1);
      this.findScroller(120, true).setScrollEnabled(false);
      this.findWidget(160, true).spin(1.0F, -1);
      ScreenManager.addToTop(this);
      EntityCommands.sendString(10046, this.getName());
      GameController.startLevel(0, true);
      Analytics.logSpecialOffer("displayed", item.sku);
      SharedStateHolder.sharedState.markShown(item);
      return this;
   }

   /**
    * Panel height grows by 100 per benefit from a base of 490, so 3 benefits give 790. The first
    * row (id 200) sits at y 163, and each further row i sits at i*100+305 with id 201+i, so 3
    * benefits make rows 200, then 201 at 305 and 202 at 405.
    */
   public final int buildPanel() {
      SceneNode2 root = this.getBackChild();
      int panelHeight = this.benefitCount * 100 + 490;
      SceneNode2 background = SceneNode2.createButton(SceneNode2.createRootNode(root, 0.0F, 0.0F, 620.0F, 940.0F, 30, 1), 0.0F, 0.0F, 490.0F, panelHeight, 6174, 10, "vip_panel_long", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      background.setDisabled(false);
      background.setPivot(0.5F, 0.5F);
      SceneNode2.createBox(background, 0.0F, -5.0F, 60.0F, 60.0F, 1170, 30, "redx", "click", false, 0.5F, false);
      SceneNode2 banner = SceneNode2.createButton(background, 0.0F, 45.0F, 490.0F, 110.0F, 26, 20, "vip_banner", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      banner.setPivot(0.5F, 0.5F);
      // Each header is a coloured text node with a second copy of the same text nested inside it
      // at offset (1, 2) in colour 0.
      SceneNode2.createLayerNode(SceneNode2.createLayerNode(banner, 0.0F, 8.0F, 490.0F, 52.0F, 26, 21, "VIP", "hdr", 52.0F, 16703620, 0, 0, true, false), 1.0F, 2.0F, 490.0F, 52.0F, 30, 22, "VIP", "hdr", 52.0F, 0, 0, 0, true, false).setAlignmentMode(-1);
      SceneNode2.createLayerNode(SceneNode2.createLayerNode(banner, 0.0F, 52.0F, 490.0F, 52.0F, 26, 23, "MEMBERSHIP", "hdr", 32.0F, 16703620, 0, 0, true, false), 1.0F, 2.0F, 490.0F, 52.0F, 30, 24, "MEMBERSHIP", "hdr", 32.0F, 0, 0, 0, true, false).setAlignmentMode(-1);
      SceneNode2 badge = SceneNode2.createRootNode(banner, 40.0F, -20.0F, 100.0F, 100.0F, 104, 40);
      badge.setPivot(0.5F, 0.5F);
      badge.setDisabled(false);
      SceneNode2.createTextureNode(badge, 0.0F, 0.0F, 100.0F, 100.0F, 126, 40, "vip_badge", -1, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(0.5F, 0.5F);
      // Empty label 40 that showOffer fills with the badge text.
      SceneNode2.createLayerNode(badge, 0.0F, -5.0F, 90.0F, 90.0F, 30, 40, "", "hdr", 23.0F, 0, 0, 0, true, false).setPivot(0.5F, 0.5F);
      SceneNode2 firstRow = SceneNode2.createTextureNode(background, -130.0F, 163.0F, 198.0F, 144.0F, 26, 200, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      firstRow.setPivot(0.5F, 0.5F);
      SceneNode2.createButton(firstRow, 0.0F, 5.0F, 430.0F, 80.0F, 14, 200, "vip_benefit_item_row", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setAlignmentMode(-1);
      SceneNode2.createLayerNode(firstRow, 150.0F, 5.0F, 240.0F, 144.0F, 0, 200, "", "hdr", 35.0F, 16777215, 0, 0, true, false).setPivot(0.5F, 0.5F);

      for (int i = 0; i < this.benefitCount - 1; i++) {
         float rowHeight = 100;
         int rowId = i + 200 + 1;
         SceneNode2 row = SceneNode2.createTextureNode(background, -115.0F, i * 100 + 305, 137.0F, rowHeight, 26, rowId, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
         row.setPivot(0.5F, 0.5F);
         SceneNode2.createButton(row, 0.0F, 5.0F, 360.0F, 64.0F, 14, rowId, "vip_benefit_item_row", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setAlignmentMode(-1);
         SceneNode2.createLayerNode(row, 120.0F, 5.0F, 240.0F, rowHeight, 0, rowId, "", "hdr", 24.0F, 16777215, 0, 0, true, false).setPivot(0.5F, 0.5F);
      }

      SceneNode2 tryButton = SceneNode2.createBox(background, 0.0F, 205.0F, 290.0F, 70.0F, 28, 100, "button_green", "click", false, 0.0F, true);
      tryButton.setDisabled(false);
      tryButton.setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(tryButton, 0.0F, 0.0F, 290.0F, 70.0F, 0, 100, "TRY FREE!", "hdr", 35.0F, 16777215, 0, 0, false, false);
      // Label 50 sits 20 above the button and stays hidden and empty unless the offer has a trial.
      SceneNode2.createLayerNode(tryButton, 0.0F, -20.0F, 290.0F, 20.0F, 28, 50, "", "hdr", 16.0F, 16777215, 0, 0, false, false).setDisabled(false);
      SceneNode2 termsButton = SceneNode2.createBox(background, -140.0F, 0.0F, 220.0F, 70.0F, 28, 80, "", "click", false, 0.0F, true);
      termsButton.setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(termsButton, 0.0F, 0.0F, 300.0F, 20.0F, 30, 60, "{U1}View terms of service{@}", "hdr", 16.0F, 16777215, 0, 0, false, false);
      SceneNode2 privacyButton = SceneNode2.createBox(background, 140.0F, 0.0F, 220.0F, 70.0F, 28, 90, "", "click", false, 0.0F, true);
      privacyButton.setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(privacyButton, 12.0F, 0.0F, 300.0F, 20.0F, 30, 70, "{U1}See privacy policy{@}", "hdr", 16.0F, 16777215, 0, 0, false, false);
      float boxWidth = 450;
      float boxHeight = 118;
      SceneNode2 descriptionBox = SceneNode2.createButton(background, 0.0F, 55.0F, boxWidth, boxHeight, 28, 110, "rounded_rect", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      descriptionBox.setColor(5904512);
      // Chain: description box 110 holds toggle 120 (the scroller showOffer looks up), which holds
      // content 130 at 280 high, which holds text node 140 at 420 wide, where the legal message
      // goes.
      SceneNode2.createLayerNode(SceneNode2.createRootNode(SceneNode2.createToggleNode(descriptionBox, 0.0F, 0.0F, boxWidth, boxHeight, 1946, 120, false), 0.0F, 0.0F, boxWidth, 280.0F, 26, 130), 0.0F, 0.0F, 420, 280.0F, 26, 140, "", "hdr", 18.0F, 13882323, 0, 5, true, false);
      // The dimmer (150) and spinner (160) are added to the root after the panel. The purchase
      // steps fade and show them.
      SceneNode2 dimmer = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 150, 0);
      dimmer.setSpacing(0.3F);
      dimmer.setDisabled(false);
      SceneNode2.createTextureNode(root, 0.0F, 0.0F, 64.0F, 64.0F, 126, 160, "spinner", -1, 0.5F, 0.5F, 1.0F, 1.0F).setDisabled(false);
      this.renderTree(0.0F);
      return 0;
   }

   /**
    * On failure, only the dimmer, spinner and input are reset, and the offer stays open for
    * another try. On success, the purchase's free-trial flag follows trialOffer, and the reward
    * scene gets the opposite value: false for a trial, true otherwise.
    */
   @Override
   public final int onPurchaseResult(int result, PurchaseInfo purchase, String message) {
      if (!this.closing && this.getActiveScreen() != null) {
         if (this.findWidget(150, false) != null) {
            MoveAction2.ofNode(this.findWidget(150, false), 0.0F, 0.25F, 2);
         }

         if (this.findWidget(160, true) != null) {
            this.findWidget(160, true).setVisible(false);
         }

         this.getView().setInteractive(true);
         if (result == 0) {
            Analytics.logSpecialOffer("accepted", this.offer.sku);
            if (this.trialOffer) {
               purchase.setFreeTrial(true);
               new SubscriptionRewardScene().show(false, new StoreItem[]{this.offer});
            } else {
               purchase.setFreeTrial(false);
               new SubscriptionRewardScene().show(true, new StoreItem[]{this.offer});
            }

            // The caller is refreshed only when it is a StoreScene and StoreScene reports live
            // instances.
            if (this.listener != null && StoreScene.hasInstances()) {
               this.listener.setOverlayVisible(false);
               this.listener.refresh();
            }

            this.closeOffer();
         }
      }

      return 0;
   }

   /**
    * Maps the enter key to the try action and returns false in every case.
    */
   @Override
   public final boolean matchesName(String key) {
      if (key.compareTo("enter") == 0) {
         this.onNodeEventWithData(100, null, null);
      }

      return false;
   }

   @Override
   public final int onTouchZone(Container scene, int index, int nodeId, boolean removed) {
      // Fills the description text when the scroll content is created.
      if (!removed && nodeId == 130) {
         // Two leading newlines are placed before the legal message.
         scene.findTextBox(140, true).setText("\n\n" + this.offer.legalMessage);
      }

      return 0;
   }

   /**
    * Per-frame tick with the elapsed seconds. While closing, it only waits for the panel to finish
    * animating and then calls moveToFront on the dialog.
    */
   @Override
   public final int onScaleChanged(float deltaTime) {
      if (this.closing) {
         if (!this.panel.hasAction(0, true)) {
            ScreenManager.moveToFront(this, true);
         }

         return 0;
      } else {
         if (this.closeTimer > 0.0F) {
            this.closeTimer -= deltaTime;
            if (this.closeTimer <= 0.0F) {
               this.closeTimer = 0.0F;
               // An empty pendingUrl means there is nothing to buy, so the expired delay has no
               // further effect.
               if (this.pendingUrl.length() != 0) {
                  // The account's user id is passed to the store before each purchase starts.
                  Store.setUserId(AccountState.getUserId());
                  Store.startPurchase(this.pendingUrl, this);
                  // If the store is not ready, the attempt ends here: the overlay and spinner
                  // fade, input returns and pendingUrl is cleared.
                  if (!Store.isReady()) {
                     this.findWidget(150, false).fadeOut(0.25F, false, false, 0);
                     this.findWidget(160, true).fadeOut(0.25F, false, false, 0);
                     this.getView().setInteractive(true);
                     this.pendingUrl = "";
                  }
               }
            }
         }

         if (this.autoCloseTimer > 0.0F) {
            this.autoCloseTimer -= deltaTime;
            if (this.autoCloseTimer <= 0.0F) {
               this.closeOffer();
            }
         }

         return 0;
      }
   }

   /**
    * Sets closing first, so onScaleChanged switches to waiting for the 0.25 s shrink and fade;
    * later calls return at once. Event 10047 pairs with the 10046 sent in showOffer.
    */
   public final int closeOffer() {
      if (this.closing) {
         return 0;
      } else {
         this.closing = true;
         EntityCommands.sendString(10047, this.getName());
         this.panel.shrink(0.25F, 0);
         this.panel.fadeOut(0.25F, false, false, 0);
         GameController.setHudEnabled(0, true);
         return 0;
      }
   }

   /**
    * An empty period becomes "{}", so parsing yields zero for every count. Units are listed as
    * months, weeks, then days, so {"months":1,"days":3} gives "1-MONTH 3-DAY FREE TRIAL". With no
    * trial, or with all three counts zero, the result is empty.
    */
   public final String formatTrialText(String price, String period, boolean hasTrial) {
      if (period.length() == 0) {
         period = "{}";
      }

      String text = "";
      if (hasTrial) {
         JsonObject json = new JsonObject();
         json.parse(period);
         int days = json.getInt("days", 0);
         int weeks = json.getInt("weeks", 0);
         int months = json.getInt("months", 0);
         if (days != 0 || weeks != 0 || months != 0) {
            if (months != 0) {
               text = String.valueOf(months) + "-MONTH ";
            }

            if (weeks != 0) {
               text = text + String.valueOf(weeks) + "-WEEK ";
            }

            if (days != 0) {
               text = text + String.valueOf(days) + "-DAY ";
            }

            text = text + "FREE TRIAL";
         }
      }

      return text;
   }

   /**
    * Appends each non-zero unit after the price and "/" in the order years, months, weeks, days. A
    * count of 1 gives the bare unit name, and a larger count gives the number and the plural. For
    * a price of "$4.99", {"months":1} gives "$4.99/month" and {"weeks":2} gives "$4.99/2 weeks".
    */
   public final String formatBillingText(String price, String period) {
      if (period.length() == 0) {
         period = "{}";
      }

      JsonObject json = new JsonObject();
      json.parse(period);
      String text = price + "/";
      int days = json.getInt("days", 0);
      int weeks = json.getInt("weeks", 0);
      int months = json.getInt("months", 0);
      int years = json.getInt("years", 0);
      if (years == 1) {
         text = text + "year";
      }

      if (years > 1) {
         text = text + String.valueOf(years) + " years";
      }

      if (months == 1) {
         text = text + "month";
      }

      if (months > 1) {
         text = text + String.valueOf(months) + " months";
      }

      if (weeks == 1) {
         text = text + "week";
      }

      if (weeks > 1) {
         text = text + String.valueOf(weeks) + " weeks";
      }

      if (days == 1) {
         text = text + "day";
      }

      if (days > 1) {
         text = text + String.valueOf(days) + " days";
      }

      return text;
   }
}
