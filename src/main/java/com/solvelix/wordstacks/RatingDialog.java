/*
 * Shows a five-star rating prompt with a RATE US button and a close button. show() builds and
 * attaches the tree, staggers the entrance animations, and keeps the rate button grayed and hidden
 * until a star is picked. A star tap fills the stars up to the one chosen and enables the rate
 * button. The rate button records the wish to rate and then dismisses, as does the close button.
 * dismiss() logs the choice and starts the exit animations; once they end, onScaleChanged acts on
 * the choice.
 */
package com.solvelix.wordstacks;

class RatingDialog extends Dialog
{
   Widget starRow;
   RectSprite panel;
   ToggleButton rateButton;
   /**
    * Set by dismiss() so the log and exit animations run only once. onScaleChanged reads it to
    * wait for the exit.
    */
   boolean dismissed;
   /**
    * True only when the rate button (id 30) closed the dialog.
    */
   boolean wantsRating;
   /**
    * Number of filled stars: 0 until a star is tapped, then 1 to 5.
    */
   int selectedStars;

   public RatingDialog() {
      this.starRow = null;
      this.panel = null;
      this.rateButton = null;
      this.dismissed = false;
      this.wantsRating = false;
      this.selectedStars = 0;
   }

   /**
    * Every call dismisses and returns true. A repeat does nothing more, because dismiss() checks
    * its flag.
    */
   @Override
   public final boolean canInteract() {
      this.dismiss();
      return true;
   }

   // Ids 21 to 25 are the star buttons, 30 is the rate button and 40 closes the dialog.
   @Override
   public final int onNodeEventWithData(int id, Event first, Event second) {
      // Any id other than the stars, 30 or 40 is ignored. Id 30 sets wantsRating and then falls
      // through to dismiss.
      if (id != 21 && id != 22 && id != 23 && id != 24 && id != 25) {
         if (id != 30) {
            if (id != 40) {
               return 0;
            }
         } else {
            this.wantsRating = true;
         }

         this.dismiss();
      } else {
         // Star ids map to counts as id-20. Tapping id 23 gives 3, so stars 21 to 23 show full and
         // stars 24 and 25 show empty.
         this.selectedStars = id - 21 + 1;

         // id is reused here to rebuild each star's id as star + 20.
         for(int star = 1; star <= 5; ++star) {
            Widget row = this.starRow;
            id = star + 21 - 1;
            ToggleButton starButton = row.findTextButton(id, true);
            String image;
            if (star <= this.selectedStars) {
               image = "rate_star_full";
            } else {
               image = "rate_star_empty";
            }

            starButton.setText(image);
         }

         // Only the first star tap finds the button grayed, so the reveal animation and tint run
         // just once.
         ToggleButton button = this.rateButton;
         if (button.isGrayed()) {
            button.setGrayed(false);
            button.fadeIn(0.25F, false);
            button.pulse(0.25F, 1.25F, 0);
            ColorTintNode.createTinted(this.getChildButton(30, true), true);
         }
      }

      return 0;
   }

   @Override
   public final int onUpdate() {
      this.resetCamera(this.panel);
      return 0;
   }

   /**
    * Acts once the dialog is dismissed and the star row has no running action. With wantsRating
    * and five stars it calls GameMain.cancelNotifications; with wantsRating and fewer stars it
    * opens support with the user id. Without wantsRating, neither call is made.
    */
   @Override
   public final int onScaleChanged(float scale) {
      if (this.dismissed && !this.starRow.hasAction(0, true)) {
         ScreenManager.moveToFront(this, true);
         if (this.wantsRating) {
            if (this.selectedStars == 5) {
               GameMain.cancelNotifications();
            } else {
               SupportLinks.openSupport(AccountState.getUserId());
            }
         }
      }

      return 0;
   }

   /**
    * attach() must come before the lookups of ids 10 and 1. rateButton must be found before it is
    * grayed, hidden and set to alpha 0.
    */
   public final RatingDialog show() {
      super.initialize("rating");
      this.buildDialog();
      this.attach();
      this.starRow = this.findWidget(10, true);
      SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
      this.panel = this.findOverlay(1, true);
      this.resetCamera(this.panel);
      this.starRow.shrink(0.4F, 256);
      Widget row = this.starRow;
      // Entrance delays step by 0.05 s, from the title at 0.1 s through star 25 at 0.35 s. The
      // rate button starts at 0.25 s and the close button at 0.4 s.
      row.findLabel(10, true).animateIn(0.4F, 256).setDelay(0.1F);
      row = this.starRow;
      row.findTextButton(21, true).animateIn(0.4F, 256).setDelay(0.15F);
      row = this.starRow;
      row.findTextButton(22, true).animateIn(0.4F, 256).setDelay(0.2F);
      row = this.starRow;
      row.findTextButton(23, true).animateIn(0.4F, 256).setDelay(0.25F);
      row = this.starRow;
      row.findTextButton(24, true).animateIn(0.4F, 256).setDelay(0.3F);
      row = this.starRow;
      row.findTextButton(25, true).animateIn(0.4F, 256).setDelay(0.35F);
      row = this.starRow;
      row.findTextButton(30, true).animateIn(0.4F, 256).setDelay(0.25F);
      row = this.starRow;
      row.findTextButton(40, true).animateIn(0.4F, 256).setDelay(0.4F);
      this.panel.fadeIn(0.25F, false);
      this.rateButton = this.starRow.findTextButton(30, true);
      this.rateButton.setGrayed(true);
      this.rateButton.setVisible(false);
      this.rateButton.setAlpha(0);
      GameSave.advanceDailyStreak();
      ScreenManager.addToTop(this);
      // Command 10046 here pairs with 10047 in dismiss(); each carries the dialog's name.
      EntityCommands.sendString(10046, this.getName());
      GameController.startLevel(0, true);
      return this;
   }

   /**
    * Logs "rate" or "no" with the star count, re-enables the HUD, and starts the shrink and fades
    * that onScaleChanged waits on. Always returns 0.
    */
   public final int dismiss() {
      if (!this.dismissed) {
         this.dismissed = true;
         Analytics.logRatingPrompt(Easing.chooseString(this.wantsRating, "rate", "no"), this.selectedStars, -1);
         GameController.setHudEnabled(0, true);
         EntityCommands.sendString(10047, this.getName());
         this.starRow.shrink(0.25F, 0);
         this.starRow.fadeOut(0.25F, false, false, 0);
         this.panel.fadeOut(0.25F, false, false, 0);
         SoundManager.play("ui_slide_out", 0, 1.0F, 0, false, false);
      }

      return 0;
   }

   /**
    * Builds the dialog tree. The ids given here are the ones show() and onNodeEventWithData look
    * up later: stars 21 to 25, rate button 30 and close button 40.
    */
   public final int buildDialog() {
      SceneNode2 group = this.getBackChild();
      SceneNode2 back = group;
      SceneNode2 node = SceneNode2.createBackgroundNode(group, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 1, 0);
      node.setSpacing(0.0F);
      node.setDisabled(false);
      node = SceneNode2.createButton(back, 0.0F, 0.0F, 460.0F, 335.0F, 126, 10, "dialog_panel_black", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xFFFFFF);
      node.setDisabled(false);
      node.setPivot(0.5F, 0.5F);
      node.setSpacing(0.5F);
      SceneNode2 dialogPanel = node;
      node = SceneNode2.createLayerNode(node, 0.0F, 40.0F, 400.0F, 64.0F, 26, 10, "What do you think of\nWord Stacks?", "hdr", 32.0F, 16777215, 0, 0, true, false);
      node.setDisabled(false);
      node.setPivot(0.5F, 0.5F);
      // The stars sit at x 0, 80, 160, 240 and 320, each 80 wide, filling the 400-wide row.
      group = SceneNode2.createRootNode(dialogPanel, 0.0F, 5.0F, 400.0F, 80.0F, 30, 20);
      node = SceneNode2.createBox(group, 0.0F, 0.0F, 80.0F, 80.0F, 0, 21, "rate_star_empty", "click", false, 0.0F, false);
      node.setDisabled(false);
      node.setPivot(0.5F, 0.5F);
      node = SceneNode2.createBox(group, 80.0F, 0.0F, 80.0F, 80.0F, 0, 22, "rate_star_empty", "click", false, 0.0F, false);
      node.setDisabled(false);
      node.setPivot(0.5F, 0.5F);
      node = SceneNode2.createBox(group, 160.0F, 0.0F, 80.0F, 80.0F, 0, 23, "rate_star_empty", "click", false, 0.0F, false);
      node.setDisabled(false);
      node.setPivot(0.5F, 0.5F);
      node = SceneNode2.createBox(group, 240.0F, 0.0F, 80.0F, 80.0F, 0, 24, "rate_star_empty", "click", false, 0.0F, false);
      node.setDisabled(false);
      node.setPivot(0.5F, 0.5F);
      node = SceneNode2.createBox(group, 320.0F, 0.0F, 80.0F, 80.0F, 0, 25, "rate_star_empty", "click", false, 0.0F, false);
      node.setDisabled(false);
      node.setPivot(0.5F, 0.5F);
      node = SceneNode2.createBox(dialogPanel, 0.0F, 23.0F, 266.0F, 80.0F, 28, 30, "button", "click", false, 0.0F, true);
      node.setPivot(0.5F, 0.5F);
      node.setOpacity(0.5F);
      node.setDisabled(false);
      group = node;
      SceneNode2.createLayerNode(node, 0.0F, 0.0F, 266.0F, 80.0F, 26, 30, "RATE US", "hdr", 30.0F, 16777215, 0, 0, false, false);
      SceneNode2.createButton(group, 0.0F, 0.0F, 266.0F, 80.0F, 0, 30, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xFFFFFF);
      node = SceneNode2.createBox(dialogPanel, 5.0F, 5.0F, 60.0F, 60.0F, 18, 40, "whitex", "click", false, 0.5F, false);
      node.setDisabled(false);
      node.setPivot(0.5F, 0.5F);
      this.renderTree(0.0F);
      return 0;
   }
}
