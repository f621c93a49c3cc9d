/*
 * Shows a coin-reward panel for a subscription. show adds up the coins of the given items, using
 * subCoins for the VIP variant and coins otherwise, and builds the panel only when the total is
 * nonzero. Any tap, the enter key or canInteract calls claimSubscription. It logs and saves the
 * reward, spawns the coins and starts a 0.3-second countdown. onScaleChanged counts that down and
 * then calls dismiss. For the non-VIP variant, dismiss opens a VIP scene with the same items. Once
 * the panel's action is finished, onScaleChanged refreshes the board and sends command 10029. The
 * static sShowing flag stops two scenes from being built at the same time.
 */
package com.solvelix.wordstacks;

class SubscriptionRewardScene extends Dialog
{

   boolean vipReward;
   StoreItem[] rewardItems;
   int totalReward;
   PooledTextLabel panel;
   boolean closed;
   float countdown;
   /**
    * Shared across instances. It is true from a successful show until dismiss, and onInit also
    * clears it.
    */
   static boolean sShowing;

   SubscriptionRewardScene()
   {
      this.vipReward = false;
      this.rewardItems = new StoreItem[0];
      this.totalReward = 0;
      this.panel = null;
      this.closed = false;
      this.countdown = 0.0F;
   }

   public static boolean isShowing()
   {
      return sShowing;
   }

   @Override
   public final int onInit()
   {
      sShowing = false;
      return 0;
   }

   @Override
   public final boolean canInteract()
   {
      this.claimSubscription();
      return true;
   }

   @Override
   public final boolean matchesName(String name)
   {
      // The enter key acts like the collect button (id 200). The method always returns false.
      if(name.compareTo("enter") == 0)
      {
         this.onNodeEventWithData(200, null, null);
      }

      return false;
   }

   @Override
   public final int onNodeEventWithData(int id, Event data, Event extra)
   {
      // Every node event claims the reward, whatever its id, until the scene is closed.
      if(!this.closed)
      {
         this.claimSubscription();
      }

      return 0;
   }

   @Override
   public final int onScaleChanged(float delta)
   {
      if(this.closed)
      {
         // Once closed, this waits until the panel's action (most likely the closing animation)
         // has finished, then does the final steps.
         if(!this.panel.hasAction(0, true))
         {
            GameController.refreshTileBoard();
            ScreenManager.moveToFront(this, true);
            EntityCommands.dispatchThree(10029, null, null, null);
         }

         return 0;
      }
      else
      {
         // After collecting, wait a short moment before closing
         if(this.countdown > 0.0F)
         {
            // With the 0.3 start and 0.016-second deltas, dismiss runs on the 19th update.
            this.countdown -= delta;
            if(this.countdown <= 0.0F)
            {
               this.dismiss();
            }
         }

         return 0;
      }
   }

   public final SubscriptionRewardScene show(boolean vip, StoreItem[] items)
   {
      super.initialize("subscription reward");
      // If another reward scene is already showing, this instance returns without being built or
      // added.
      if(sShowing)
      {
         ScreenManager.moveToFront(this, true);
         return this;
      }
      else
      {
         this.vipReward = vip;
         this.rewardItems = items;
         this.totalReward = 0;
         if(items.length != 0)
         {
            int index = 0;

            // Example: items with coins 50 and 100 and subCoins 20 and 30 give a total of 150 for
            // the non-VIP variant and 50 for the VIP variant.
            for(int count = Utils.arrayLength(items); index < count; ++index)
            {
               StoreItem item = items[index];
               int previous = this.totalReward;
               int reward;
               if(vip)
               {
                  reward = item.subCoins;
               }
               else
               {
                  reward = item.coins;
               }

               this.totalReward = previous + reward;
            }
         }

         // A zero total builds nothing and leaves sShowing false.
         if(this.totalReward == 0)
         {
            ScreenManager.moveToFront(this, true);
            return this;
         }
         else
         {
            sShowing = true;
            this.buildPanel();
            this.attach();
            // The panel (id 10) can be looked up only after attach.
            this.panel = this.findPanel(10, true);
            SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
            this.panel.animateIn(0.4F, 256);
            // The VIP variant shows the "Daily Bonus!" title (120) and the calendar (130). The
            // other variant shows "Sign-up Reward" (121) and plays confetti.
            if(vip)
            {
               this.panel.findTextBox(120, true).setVisible(true);
               this.panel.findImage(130, true).setVisible(true);
               this.panel.findTextBox(20, true).setText("VIP");
            }
            else
            {
               this.panel.findTextBox(121, true).setVisible(true);
               this.panel.findTextBox(20, true).setText("Welcome VIP!");
               this.playConfetti();
            }

            this.panel.findImage(100, true).animateIn(0.4F, 256).setDelay(0.2F);
            this.panel.findImage(90, true).animateIn(0.4F, 256).setDelay(0.2F);
            this.panel.findTextButton(200, true).animateIn(0.4F, 256).setDelay(0.25F);
            // The amount label (id 100) inside the prize node shows the summed total.
            this.panel.findTextBox(100, true).setText(String.valueOf(this.totalReward));
            SlideAction.createSlideFromActor(this.findImage(90, true), -20.0F, 1.0F, 65536);
            ScreenManager.addToTop(this);
            // Command 10046 is sent when the panel appears, and dismiss sends 10047 with the same
            // name.
            EntityCommands.sendString(10046, this.getName());
            GameController.startLevel(8, true);
            GameController.setTileBoardIndex(this.getIndex2());
            return this;
         }
      }
   }

   public final int buildPanel()
   {
      SceneNode2 root = this.getBackChild();
      // The ids created here are what show, claimSubscription and dismiss look up: 10 panel,
      // 140/141 confetti, 20 banner, 120/121 titles, 130 calendar, 100 prize and amount, 90 rays,
      // 110 coin icon and 200 collect button.
      SceneNode2 panelNode = SceneNode2.createButton(root, 0.0F, 0.0F, 490.0F, 510.0F, 126, 10, "vip_panel_long", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      panelNode.setDisabled(false);
      panelNode.setPivot(0.5F, 0.5F);
      SceneNode2 leftConfetti = SceneNode2.createTextNode(root, 0.0F, -300.0F, 1.0F, 1.0F, 126, 140, "win_confetti");
      leftConfetti.setPivot(0.5F, 0.5F);
      leftConfetti.setAlignmentMode(10000);
      leftConfetti.setDisabled(false);
      SceneNode2 rightConfetti = SceneNode2.createTextNode(root, 0.0F, -300.0F, 1.0F, 1.0F, 126, 141, "win_confetti");
      rightConfetti.setPivot(0.5F, 0.5F);
      rightConfetti.setAlignmentMode(10000);
      rightConfetti.setDisabled(false);
      SceneNode2 banner = SceneNode2.createButton(panelNode, 0.0F, 20.0F, 490.0F, 70.0F, 26, 20, "vip_banner", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      banner.setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(banner, 0.0F, 0.0F, 490.0F, 52.0F, 30, 20, "VIP", "hdr", 52.0F, 16703620, 0, 0, false, false);
      SceneNode2 dailyTitle = SceneNode2.createLayerNode(panelNode, -35.0F, 90.0F, 490.0F, 90.0F, 26, 120, "Daily Bonus!", "hdr", 38.0F, 16777215, 0, 0, false, false);
      dailyTitle.setPivot(0.5F, 0.5F);
      dailyTitle.setDisabled(false);
      SceneNode2 signUpTitle = SceneNode2.createLayerNode(panelNode, 0.0F, 90.0F, 490.0F, 90.0F, 26, 121, "Sign-up Reward", "hdr", 38.0F, 16777215, 0, 0, false, false);
      signUpTitle.setPivot(0.5F, 0.5F);
      signUpTitle.setDisabled(false);
      SceneNode2.createTextureNode(panelNode, 140.0F, 100.0F, 90.0F, 90.0F, 26, 130, "vip_calendar", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false);
      SceneNode2 prize = SceneNode2.createTextureNode(panelNode, 0.0F, 30.0F, 188.59999F, 162.15F, 30, 100, "prize_coin2", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      prize.setDisabled(false);
      prize.setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(prize, 0.0F, 76.0F, 90.0F, 90.0F, 26, 100, "", "hdr", 28.0F, 0, 0, 0, false, false);
      SceneNode2 rays = SceneNode2.createTextureNode(prize, 0.0F, 10.0F, 280.0F, 280.0F, 30, 90, "rays", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      rays.setPivot(0.5F, 0.5F);
      rays.setDisabled(false);
      rays.setAlignmentMode(-1);
      SceneNode2.createTextureNode(prize, 10.0F, 0.0F, 90.0F, 90.0F, 30, 110, "bonus_word_coin", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false);
      SceneNode2 collectButton = SceneNode2.createBox(panelNode, 0.0F, 28.0F, 226.0F, 80.0F, 28, 200, "button_green", "click", false, 0.0F, true);
      collectButton.setDisabled(false);
      collectButton.setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(collectButton, 0.0F, 0.0F, 226.0F, 80.0F, 0, 200, "COLLECT", "hdr", 30.0F, 16777215, 0, 0, false, false);
      SceneNode2.createButton(collectButton, 0.0F, 0.0F, 226.0F, 80.0F, 0, 200, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      this.renderTree(0.0F);
      return 0;
   }

   public final int dismiss()
   {
      // The closed flag makes the body run at most once per scene.
      if(!this.closed)
      {
         this.closed = true;
         // sShowing is cleared before the follow-up scene is shown below, so its show call is not
         // blocked.
         sShowing = false;
         // A non-VIP reward is followed by a VIP scene for the same items. That scene builds only
         // if the items' subCoins add up to more than zero.
         if(!this.vipReward)
         {
            (new SubscriptionRewardScene()).show(true, this.rewardItems);
         }

         if(!this.vipReward)
         {
            // Only the non-VIP variant played confetti, so only that variant fades it out.
            this.findEffectNode(140, true).fadeOut(0.25F, false, false, 0);
            this.findEffectNode(141, true).fadeOut(0.25F, false, false, 0);
         }

         EntityCommands.sendString(10047, this.getName());
         GameController.setHudEnabled(8, true);
         this.panel.shrink(0.25F, 0);
         this.panel.fadeOut(0.25F, false, false, 0);
      }

      return 0;
   }

   public final int playConfetti()
   {
      SoundManager.addEffect("confetti", 0.5F, 0, 0, false, 0, null, null);
      this.findEffectNode(140, true).setColor(getActiveScreen().loadingColor);
      this.findEffectNode(141, true).setColor(getActiveScreen().congratsColor);
      this.findEffectNode(140, true).fadeIn(0.0F, false).setDelay(0.5F);
      this.findEffectNode(141, true).fadeIn(0.0F, false).setDelay(0.5F);
      return 0;
   }

   public final int claimSubscription()
   {
      // Returns early once the scene is closed or the countdown has started, so further taps
      // during the 0.3 seconds do nothing.
      if(this.closed)
      {
         return 0;
      }
      else if(this.countdown != 0.0F)
      {
         return 0;
      }
      else
      {
         this.getChildButton(200, true).setLocked(true);
         this.countdown = 0.3F;
         // The coin icon (id 110) gives the position and size that the spawned coins start from.
         Widget coin = this.findImage(110, true);
         GameSave.logRewardEvent(this.totalReward, "subscription", "");
         if(this.vipReward)
         {
            // Only the VIP variant marks the bonus as claimed, and the state is saved right after.
            SharedStateHolder.sharedState.markVipBonusClaimed();
         }

         GameSave.saveState(true);
         GameController.spawnCoin(this.totalReward, coin.getPosX(), coin.getPosY(), coin.getWidth(), coin.getHeight(), false, 0.0F);
         this.findImage(100, true).shrink(0.25F, 0);
         return 0;
      }
   }
}
