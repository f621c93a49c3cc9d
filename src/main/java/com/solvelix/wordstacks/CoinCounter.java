/*
 * Shows the player's coin balance on a store button with a sales tab. It also animates incoming
 * coins. The label shows stat 0 minus pendingCoins. spawnCoins adds the whole amount to
 * pendingCoins at once and launches coin bursts, so the label lags behind the real balance.
 * onPendingAction then subtracts amounts again and pulses the label, which lets the count climb.
 * Taps on the button or tab open the store or send a command, and the collect highlight on the
 * sales tab is dropped when the store opens or collecting is switched off.
 */
package com.solvelix.wordstacks;

class CoinCounter extends Widget3 {
   int pendingCoins;
   int displayedCoins;
   boolean collecting;
   boolean collectable;
   int resetTimer;
   String storeSource = "";
   int storeLevel;

   public final int resetCollect() {
      // Child 32 is the sales tab built in applyTransform; pending actions are cleared before it
      // shrinks over 0.25 s.
      this.getSprite().findChild(32, false).clearActions();
      this.getSprite().findChild(32, false).shrink(0.25F, 0);
      this.collectable = false;
      return 0;
   }

   @Override
   public final int onScale(float dt) {
      // Drops the collect highlight while the store is up.
      if(this.isActive() && this.collectable && StoreScene.hasInstances()) {
         this.resetCollect();
      }

      return 0;
   }

   public final int onIndex(int index) {
      // Coins added here are hidden from the label until they are subtracted again.
      this.pendingCoins += index;
      this.refreshDisplay();
      return 0;
   }

   @Override
   public final int onDraw(int key, Event caller, Event message) {
      // 30 is the store button and 32 the sales tab. A tap opens the store, or sends command 10022
      // when a store is already up. Either way the icon pulses and clicks.
      if(key == 30 || key == 32) {
         if(StoreScene.hasInstances()) {
            EntityCommands.dispatchThree(10022, null, null, null);
         } else {
            EntityCommands.dispatchThree(10033, null, null, null);
            Analytics.logUiInteraction("Icon", "Icon", "Store Icon", "Pressed");
            this.storeSource = GameSettings.getStoreSource();
            this.storeLevel = PlatformUtils.getCurrentLevel();
            // Logs the special offer only while the highlight is showing, and then drops the
            // highlight.
            if(this.collectable) {
               Analytics.logSpecialOffer("opened", this.storeSource);
               this.resetCollect();
            }

            StoreScene.create(0);
         }

         this.sprite.findChild(30, true).pulse(0.25F, 1.25F, 0);
         SoundManager.play("click", 0, 1.0F, 0, false, false);
      }

      return 0;
   }

   @Override
   public final int handle(int message, Event frame, Event x, Event y) {
      if(message == 10005 && frame.getInt() == 0) {
         this.refreshDisplay();
      }

      return 0;
   }

   public final int spawnCoins(int amount, String string, float x, float y, float dx, float dy, int multiplier, boolean soundEffect, boolean playGesture, float delay) {
      Widget drawable = this.getSprite();
      // Returns early when the sprite or its child 31, the empty node the coins fly from, is
      // missing.
      if(drawable == null) {
         return 0;
      } else {
         Widget coinPart = drawable.findChild(31, true);
         if(coinPart == null) {
            return 0;
         } else {
            SoundManager.play("collect_coin", 0, 1.0F, 0, false, false);
            int iconCount = 1;
            // Picks how many coins each burst carries, from 1 for amounts under 6 up to 25 for 200
            // or more.
            if(amount >= 200) {
               iconCount = 25;
            } else if(amount >= 50) {
               iconCount = 10;
            } else if(amount >= 30) {
               iconCount = 5;
            } else if(amount >= 20) {
               iconCount = 4;
            } else if(amount >= 12) {
               iconCount = 3;
            } else if(amount >= 6) {
               iconCount = 2;
            }

            int iconsDrawn = 0;
            boolean addOddShift = false;
            int iconsLeft;
            if(iconCount > 1) {
               // Bursts are amount / iconCount rounded up, and the last burst carries the
               // remainder. Example: 57 with 10 per burst gives five bursts of 10 plus one of 7.
               // Exactly 50 gives five bursts, and the last one keeps 10.
               iconsDrawn = amount / iconCount;
               iconsLeft = amount - iconsDrawn * iconCount;
               if(iconsLeft > 0) {
                  ++iconsDrawn;
               } else {
                  iconsLeft = iconCount;
               }

               addOddShift = true;
            } else {
               // Below 6, each coin gets its own single-coin burst, and an amount of 0 launches
               // none but still plays the sound.
               iconsLeft = 1;
               iconsDrawn = amount;
            }

            for(int i = 0; i < iconsDrawn; ++i) {
               // Any amount above 1 delays every burst by the same extra 0.1 s.
               float oddShift = MathUtil.choose(amount > 1, 0.1F, 0.0F);
               int iconsThisBurst = MathUtil.choose(i == iconsDrawn - 1, iconsLeft, iconCount);
               Widget node = (new CoinBurst()).playCoin(coinPart, iconsThisBurst, string, x, y, dx, dy, this.effectLayer, oddShift + delay, addOddShift, playGesture);
               this.onSpriteAttached(node);
               this.pushVisible(true);
            }

            // The full amount goes pending at once, so the label stays at the old balance until
            // bursts report back.
            this.onIndex(amount);
            return 0;
         }
      }
   }

   @Override
   public final int onSpriteAttached(Widget drawable) {
      this.refreshDisplay();
      // Each attached burst restarts resetTimer from the current count and tints the burst's child
      // 30.
      this.resetTimer = Browser.getCount();
      ColorTintNode.createTinted(drawable.findChild(30, true), true);
      return 0;
   }

   public final int refreshDisplay() {
      if(!this.isActive()) {
         return 0;
      } else {
         Widget drawable = this.getSprite();
         if(drawable == null) {
            return 0;
         } else {
            // Clamps pending to zero so the label never shows more than stat 0.
            if(this.pendingCoins < 0) {
               this.pendingCoins = 0;
            }

            int total = WordStacksGame.getStat(0);
            this.displayedCoins = total - this.pendingCoins;
            Label label = drawable.findTextBox(30, true);
            label.setText(String.valueOf(this.displayedCoins) + "\u00a2");
            PooledTextLabel sprite = drawable.findProgress(30, true);
            // The background bar is sized to the text plus a third of its parent's width. The text
            // is then capped at 90% of the bar, so long numbers scale down instead of overflowing.
            sprite.setWidth(label.getScaledTextWidth() + sprite.getParent().getScaledWidth() * 0.333F);
            if(!sprite.isVisible()) {
               sprite.fadeIn(0.25F, false);
            }

            drawable.findTextBox(30, true).setMaxWidth(sprite.getWidth() * 0.9F);
            return 0;
         }
      }
   }

   public final int addCoins(int amount) {
      this.pendingCoins += amount;
      if(this.pendingCoins < 0) {
         this.pendingCoins = 0;
      }

      this.refreshDisplay();
      return 0;
   }

   public final int setCollecting(boolean enable) {
      if(enable != this.collecting) {
         this.collecting = enable;
         // Only a real change resets the timer. Switching off while highlighted also drops the
         // highlight.
         this.resetTimer = 5000;
         if(!this.collecting && this.collectable) {
            this.resetCollect();
         }
      }

      return 0;
   }

   public final int playPulse() {
      TimedEffect.create(this.sprite.findTextBox(30, true), 1, 1.3F, 0.3F, 16777215, 131072);
      SoundManager.play("click", 0, 1.0F, 0, false, false);
      this.refreshDisplay();
      this.sprite.findEffect(30, true).startPlayback();
      return 0;
   }

   @Override
   public final int onPendingAction(int j) {
      // Taking j off pending raises the displayed count by j before the pulse redraws it.
      this.pendingCoins -= j;
      this.playPulse();
      return 0;
   }

   public final int setShown(boolean hide) {
      Widget drawable = this.getSprite();
      if(drawable != null) {
         // The argument goes straight to setActive, so true shows the sprite.
         drawable.setActive(hide);
      }

      return 0;
   }

   @Override
   public final int onLayout() {
      this.refreshDisplay();
      return 0;
   }

   @Override
   public final int onActivate() {
      super.onActivate();
      this.refreshDisplay();
      this.sprite.findProgress(30, true).fadeIn(0.25F, false);
      // resetTimer is set one count of 1000 ahead on activation and cleared to 0 on deactivation.
      this.resetTimer = Browser.getCount() + 1000;
      return 0;
   }

   @Override
   public final int onDeactivate() {
      super.onDeactivate();
      this.sprite.findProgress(30, true).fadeOut(0.25F, false, false);
      this.resetTimer = 0;
      return 0;
   }

   public final int clearPending() {
      this.pendingCoins = 0;
      this.refreshDisplay();
      return 0;
   }

   @Override
   public final SceneNode2 applyTransform(SceneNode2 skin, boolean getAssetOnly) {
      // Child ids link to the lookups above: 30 is the button, label and bar, 31 is the burst
      // origin, and 32 is the sales tab with letters 33–36.
      SceneNode2 root = SceneNode2.createRootNode(skin, 11.0F, 5.0F, 72.0F, 72.0F, 1266, 30).setPivot(0.5F, 0.5F).setDisabled(false);
      SceneNode2.createTextureNode(SceneNode2.createBox(root, 0.0F, 0.0F, 72.0F, 72.0F, 30, 30, "button", "click", false, 0.0F, false).setPivot(0.5F, 0.5F), 0.0F, 0.0F, 72.0F, 72.0F, 0, 30, "button_store", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createTextNode(root, 0.0F, 0.0F, 1.0F, 1.0F, 30, 30, "sb_coinup").setTagId(1).setDisabled(false);
      SceneNode2.createRootNode(root, 0.0F, 0.0F, 72.0F, 72.0F, 30, 31);
      SceneNode2.createButton(root, 54.0F, 0.0F, 72.0F, 72.0F, 22, 30, "button_bar_eclipse", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setPivot(1.0F, 0.5F).setTagId(-1).setDisabled(false);
      SceneNode2.createLayerNode(root, 67.0F, 0.0F, 85.0F, 72.0F, 22, 30, "", "num", 28.0F, 16777215, 0, 2, false).setPivot(0.5F, 0.5F);
      SceneNode2 sales = SceneNode2.createBox(root, 1.0F, -102.0F, 37.0F, 114.0F, 122, 32, "", "click", false, 0.0F, false).setPivot(0.5F, 1.0F).setDisabled(false);
      SceneNode2.createTextureNode(sales, 0.0F, 0.0F, 37.0F, 114.0F, 30, 32, "specials", -1, 0.0F, 0.0F, 1.0F, 1.0F).setColor(15474619);
      SceneNode2.createLayerNode(sales, -2.0F, 5.0F, 37.0F, 26.0F, 24, 33, "S", "hdr", 25.0F, 16777215, 0, 0, false);
      SceneNode2.createLayerNode(sales, -1.0F, 28.0F, 37.0F, 26.0F, 24, 34, "A", "hdr", 25.0F, 16777215, 0, 0, false);
      SceneNode2.createLayerNode(sales, -2.0F, 51.0F, 37.0F, 26.0F, 24, 35, "L", "hdr", 25.0F, 16777215, 0, 0, false);
      SceneNode2.createLayerNode(sales, -2.0F, 74.0F, 37.0F, 26.0F, 24, 36, "E", "hdr", 25.0F, 16777215, 0, 0, false);
      return root;
   }

   public final CoinCounter init(Scene drawable) {
      super.attachTo(drawable, 8, "coins");
      this.setAnimType(1);
      this.setIndex(30);
      this.playEffect(10005);
      return this;
   }
}
