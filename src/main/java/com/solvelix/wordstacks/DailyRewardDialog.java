/*
 * Shows a once-per-visit welcome-back reward and pays it out. show() is guarded by the static
 * rewardShown flag: a second call only brings the dialog to the front, while the first builds the
 * panel, animates its parts in with staggered delays and loads the coin amount. Any node event,
 * canInteract() or the "enter" name leads to collect(). collect() credits and saves the coins,
 * spawns the coin effect and starts a 0.3 s timer, and onScaleChanged closes the dialog when that
 * timer runs out. Once the close animation has ended, onScaleChanged refreshes the board and
 * brings the dialog to the front on each later tick.
 */
package com.solvelix.wordstacks;

class DailyRewardDialog extends Dialog {

   /**
    * Static flag shared by all instances: set by the first show() and cleared only in onInit().
    */
   static boolean rewardShown;
   PooledTextLabel panel = null;
   /**
    * Amount read by refreshCoins(); collect() credits and displays this value.
    */
   int coins = 0;
   boolean closed = false;
   /**
    * Stays zero until collect() runs, and collect() only proceeds while it is zero, so the reward
    * is paid at most once.
    */
   float autoCloseTimer = 0.0F;

   @Override
   public final int onNodeEventWithData(int id, Event sender, Event data) {
      if (!this.closed) {
         this.collect();
      }

      return 0;
   }

   @Override
   public final boolean canInteract() {
      this.collect();
      return true;
   }

   @Override
   public final boolean matchesName(String name) {
      if (name.compareTo("enter") == 0) {
         this.onNodeEventWithData(200, null, null);
      }

      return false;
   }

   @Override
   public final int onScaleChanged(float elapsed) {
      if (this.closed) {
         if (!this.panel.hasAction(0)) {
            GameController.refreshTileBoard();
            ScreenManager.moveToFront(this, true);
            EntityCommands.dispatchThree(10029, null, null, null);
         }

         return 0;
      } else {
         // With the 0.3 s timer and ticks of 0.2 s, it goes to 0.1 and then -0.1, and the second
         // tick closes the dialog.
         if (this.autoCloseTimer > 0.0F) {
            this.autoCloseTimer -= elapsed;
            if (this.autoCloseTimer <= 0.0F) {
               this.close();
            }
         }

         return 0;
      }
   }

   @Override
   public final int onInit() {
      rewardShown = false;
      return 0;
   }

   /**
    * Ids used elsewhere: panel 10, banner 20, present 100, coin texture and label 110, message
    * 120, button 200.
    */
   public final int buildLayout() {
      SceneNode2 p = this.getBackChild();
      SceneNode2 dlg = SceneNode2.createButton(p, 0.0F, 0.0F, 490.0F, 530.0F, 126, 10, "dialog_panel_black", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2 panelNode = dlg.setDisabled(false);
      panelNode = panelNode.setPivot(0.5F, 0.5F);
      panelNode = panelNode.setSpacing(0.5F);
      dlg = SceneNode2.createButton(panelNode, 0.0F, 15.0F, 550.0F, 91.0F, 26, 20, "set_banner", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      dlg = dlg.setColor(15474619);
      SceneNode2 topBar = dlg.setDisabled(false);
      topBar = topBar.setPivot(0.5F, 0.5F);
      topBar = topBar.setRotation(0.0F);
      SceneNode2.createLayerNode(topBar, 0.0F, 0.0F, 550.0F, 52.0F, 30, 20, "WELCOME BACK", "hdr", 52.0F, 16777215, 0, 0, false);
      SceneNode2 present = SceneNode2.createTextureNode(panelNode, 0.0F, -38.0F, 152.0F, 173.0F, 30, 100, "reward_present", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      present = present.setDisabled(false);
      present = present.setPivot(0.5F, 0.5F);
      SceneNode2.createTextureNode(present, 0.0F, 75.0F, 90.0F, 90.0F, 26, 110, "bonus_word_coin", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      // Empty label inside the present; refreshCoins() writes the amount into label 110.
      SceneNode2.createLayerNode(present, 0.0F, 75.0F, 90.0F, 90.0F, 26, 110, "", "hdr", 28.0F, 0, 0, 0, false);
      dlg = SceneNode2.createLayerNode(panelNode, 0.0F, 105.0F, 400.0F, 70.0F, 30, 120, "Great to see you again!\nWe have a {$ffd200}present{$} for you...", "hdr", 30.0F, 16777215, 0, 0, true);
      dlg = dlg.setDisabled(false);
      dlg.setPivot(0.5F, 0.5F);
      String event = "click";
      dlg = SceneNode2.createBox(panelNode, 0.0F, 28.0F, 226.0F, 80.0F, 28, 200, "button", event, false, 0.0F, true);
      dlg = dlg.setDisabled(false);
      dlg = dlg.setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(dlg, 0.0F, 0.0F, 226.0F, 80.0F, 0, 200, "COLLECT", "hdr", 30.0F, 16777215, 0, 0, false);
      SceneNode2.createButton(dlg, 0.0F, 0.0F, 226.0F, 80.0F, 0, 200, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      this.renderTree(0.0F);
      return 0;
   }

   public final int refreshCoins() {
      // The reward amount comes from GameSave.getLevelLimit().
      this.coins = GameSave.getLevelLimit();
      String str = String.valueOf(this.coins);
      this.findLabel(110, true).setText(str);
      return 0;
   }

   public final DailyRewardDialog show() {
      String s = "daily reward";
      super.initialize(s);
      // only one instance of this dialog is shown at a time
      if (rewardShown) {
         ScreenManager.moveToFront(this, true);
         return this;
      } else {
         rewardShown = true;
         this.buildLayout();
         this.attach();
         this.panel = this.findPanel(10, true);
         String event = "ui_slide_in";
         float pitch = 1.0F;
         boolean loop = false;
         boolean pan = false;
         SoundManager.play(event, 0, pitch, 0, loop, pan);
         float duration = 0.4F;
         this.panel.animateIn(duration, 256);
         // Banner, present, message and button start 0.1, 0.15, 0.2 and 0.25 s after the panel, so
         // they appear one after another.
         this.panel.findProgress(20, true).animateIn(duration, 256).setDelay(0.1F);
         this.panel.findWidget(100, true).animateIn(duration, 256).setDelay(0.15F);
         this.panel.findWidget(120, true).animateIn(duration, 256).setDelay(0.2F);
         this.panel.findTextButton(200, true).animateIn(duration, 256).setDelay(0.25F);
         this.refreshCoins();
         // The amount is read before the rotation advances, so the displayed value is the
         // pre-advance one.
         GameSave.advanceDailyRotation();
         ScreenManager.addToTop(this);
         EntityCommands.sendString(10046, this.getName());
         int a = 8;
         boolean g = true;
         GameController.startLevel(a, g);
         ColorTintNode.createTinted(this.getChildButton(200, g), g);
         int tileCode = this.getIndex2();
         GameController.setTileBoardIndex(tileCode);
         return this;
      }
   }

   public final int close() {
      // The guard makes repeated calls harmless; the shrink and fade started here end the wait in
      // onScaleChanged.
      if (!this.closed) {
         this.closed = true;
         EntityCommands.sendString(10047, this.getName());
         int a = 8;
         boolean b = true;
         GameController.setHudEnabled(a, b);
         float duration = 0.25F;
         this.panel.shrink(duration, 0);
         this.panel.fadeOut(duration, false, false);
      }

      return 0;
   }

   public final int collect() {
      // The timer check blocks a second payout while the close countdown is running.
      if (!this.closed && this.autoCloseTimer == 0.0F) {
         this.getChildButton(200, true).setLocked(true);
         this.autoCloseTimer = 0.3F;
         TextFitSprite coinText = this.findImage(110, true);
         EntityCommands.dispatchThree(10013, Event.of(""), Event.of("return"), Event.of(this.coins));
         // The coins are added first and then the state is saved, so the saved state already holds
         // the reward.
         GameSave.addToSetting(0, this.coins);
         GameSave.saveState(true);
         // The coin effect starts from the centre and size of the image found under id 110.
         GameController.spawnCoin(this.coins, coinText.getCenterX(), coinText.getCenterY(), coinText.getWidth(), coinText.getHeight(), false, 0.0F);
         this.findImage(100, true).shrink(0.25F, 0);
      }

      return 0;
   }
}
