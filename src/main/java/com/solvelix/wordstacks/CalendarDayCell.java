/*
 * Drives one calendar day cell on a main-menu screen. buildCell creates the nodes, updateDisplay
 * sets their colours, star images and number from the player data, and onEvent fades the highlight
 * to a new theme's uiColor. From state 1 the cell moves to state 5 (hidden) while
 * GameSave.isDailyBonusDue holds, and to state 4 otherwise. onUpdate reveals the cell when the
 * bonus stops being due and refreshes it when the level changes. getScore launches a pending or
 * current level, or opens the daily puzzle screen when there is neither.
 */
package com.solvelix.wordstacks;

class CalendarDayCell extends TimedGoalWidget {
   /**
    * Player stage, re-read on each refresh.
    */
   int totalStars = 0;
   /**
    * Player level as last displayed; onUpdate compares it with the live value to detect a change.
    */
   int currentStars = 0;

   @Override
   public final int updateDisplay(boolean refresh) {
      this.totalStars = GameSave.getPlayerData().getStage();
      this.currentStars = GameSave.getPlayerData().getLevel();
      // getClampedStars computes stars from the current world, stage and level, and this value
      // drives every star image below.
      int stars = GameSave.getPlayerData().getClampedStars(GameSave.getPlayerData().getWorld(), this.totalStars, this.currentStars);
      Label dayLabel;
      int labelColor;
      // A completed day gets the screen's uiColor with white text; otherwise fixed grey tones.
      if (GameSave.getPlayerData().isComplete()) {
         this.currentNode.findImage(3000, true).setColor(Dialog.getActiveScreen().uiColor);
         dayLabel = this.currentNode.findTextBox(3050, true);
         labelColor = 16777215;
      } else {
         this.currentNode.findImage(3000, true).setColor(13882323);
         dayLabel = this.currentNode.findTextBox(3050, true);
         labelColor = 6830866;
      }

      dayLabel.setBorderColor(labelColor);
      // When setting 133 equals 1, the cell has a single star, full whenever stars is nonzero.
      if (GameSave.getSetting(133) == 1) {
         this.currentNode.findImage(3020, true).setText(Utils.pick(stars == 0, "calendar_star_blank", "calendar_star"));
         if (stars == 0) {
            TimedEffect.create(this.currentNode.findImage(3010, true), 1, 1.05F, 1.0F, 16777215, 393216);
         } else {
            this.currentNode.findImage(3010, true).setVisible(false);
         }
      } else {
         // With three stars, the earned stars are full, the next one is an outline and the rest
         // are blank; for example, stars of 1 gives full, outline, blank. A value outside 0 to 3
         // leaves the images unchanged.
         if (stars == 0) {
            this.currentNode.findImage(3020, true).setText("calendar_star_outline");
            this.currentNode.findImage(3030, true).setText("calendar_star_blank");
            this.currentNode.findImage(3040, true).setText("calendar_star_blank");
         } else if (stars == 1) {
            this.currentNode.findImage(3020, true).setText("calendar_star");
            this.currentNode.findImage(3030, true).setText("calendar_star_outline");
            this.currentNode.findImage(3040, true).setText("calendar_star_blank");
         } else if (stars == 2) {
            this.currentNode.findImage(3020, true).setText("calendar_star");
            this.currentNode.findImage(3030, true).setText("calendar_star");
            this.currentNode.findImage(3040, true).setText("calendar_star_outline");
         } else if (stars == 3) {
            this.currentNode.findImage(3020, true).setText("calendar_star");
            this.currentNode.findImage(3030, true).setText("calendar_star");
            this.currentNode.findImage(3040, true).setText("calendar_star");
         }

         // The selection ring pulses only while no star is earned, and is hidden otherwise.
         if (stars == 0) {
            TimedEffect.create(this.currentNode.findImage(3010, true), 1, 1.05F, 1.0F, 16777215, 393216);
         } else {
            this.currentNode.findImage(3010, true).setVisible(false);
         }
      }

      this.currentNode.findTextBox(3050, true).setText(String.valueOf(this.currentStars));
      return 0;
   }

   /**
    * Builds the tree at 100 by 100 and then resizes the root to the requested size. The star
    * layout must match the one updateDisplay expects: setting 133 equal to 1 gives one 28-pixel
    * star 3020, and otherwise three 21-pixel stars 3020, 3030 and 3040 at x -22, 0 and 22.
    */
   public final CalendarDayCell buildCell(MainMenuScreen2 owner, SceneNode2 parent, float x, float y, float width, float height, int flags, int id) {
      super.init(owner, parent, x, y, width, height, flags, id);
      SceneNode2 root = SceneNode2.createRootNode(this, 0.0F, 0.0F, 100.0F, 100.0F, 0, id);
      SceneNode2 button = SceneNode2.createBox(root, 0.0F, 0.0F, 100.0F, 100.0F, 6144, id, "", "click", false, 0.0F, false);
      button.setPivot(0.5F, 0.5F);
      SceneNode2 highlight = SceneNode2.createTextureNode(button, 0.0F, 0.0F, 100.0F, 100.0F, 30, 3000, "cal_dayhighlight", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      highlight.setColor(13882323);
      SceneNode2 selection = SceneNode2.createTextureNode(highlight, 0.0F, 0.0F, 100.0F, 100.0F, 30, 3010, "calendar_selection", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      selection.setPivot(0.5F, 0.5F);
      float starX;
      float starY;
      float starWidth;
      float starHeight;
      int starId;
      if (GameSave.getSetting(133) == 1) {
         starX = 0.0F;
         starY = 13.0F;
         starWidth = 28.0F;
         starHeight = 28.0F;
         starId = 3020;
      } else {
         starY = 15.0F;
         starWidth = 21.0F;
         starHeight = 21.0F;
         SceneNode2 star = SceneNode2.createTextureNode(highlight, -22.0F, 15.0F, 21.0F, 21.0F, 26, 3020, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
         star.setPivot(0.5F, 0.5F);
         star = SceneNode2.createTextureNode(highlight, 0.0F, 15.0F, 21.0F, 21.0F, 26, 3030, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
         star.setPivot(0.5F, 0.5F);
         starX = 22.0F;
         starId = 3040;
      }

      // Creates either the single star or the third star, using the values chosen above.
      SceneNode2 lastStar = SceneNode2.createTextureNode(highlight, starX, starY, starWidth, starHeight, 26, starId, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      lastStar.setPivot(0.5F, 0.5F);
      SceneNode2 dayText = SceneNode2.createLayerNode(highlight, -2.0F, 11.0F, 75.0F, 60.0F, 28, 3050, "", "hdr", 42.0F, 6830866, 0, 0, false, false);
      dayText.setPivot(0.5F, 0.5F);
      root.resize(width, height, true);
      root.markDirty();
      return this;
   }

   @Override
   public final boolean canAccept() {
      // Only while flag 1024 is clear does this create a DailyTutorialDialog (pointing at this cell's box) and return true.
      if (GameSave.isFlagClear(1024)) {
         DailyTutorialDialog dialog = new DailyTutorialDialog();
         dialog.init(this.owner, this.currentNode.getCenterY(), this.currentNode.findTextButton(this.type, true));
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int onEvent(LevelTheme event) {
      // Fades the highlight to the theme's uiColor over 1.5 s.
      ColorFade.apply(this.currentNode.findImage(3000, true), event.uiColor, 1.5F, 65538);
      return 0;
   }

   @Override
   public final int onStateChanged(int state, int previous) {
      // Ignores state changes that arrive before buildCell has produced a node.
      if (this.currentNode == null) {
         return 0;
      } else {
         if (state == 1) {
            if (GameSave.isDailyBonusDue()) {
               this.setState(5);
            } else {
               this.setState(4);
            }
         } else if (state == 5) {
            this.currentNode.setVisible(false);
         }

         return 0;
      }
   }

   @Override
   public final int getScore() {
      // A pending level is recorded with setOverridePosition before it is launched.
      GameSave.getPlayerData().captureOverride();
      this.currentNode.findWidget(this.type, true).pulse(0.25F, 1.25F, 0);
      PuzzleLevel pending;
      if (GameSave.getPlayerData().isHintAvailable()) {
         pending = GameSave.getPlayerData().secondarySlot.getTarget();
         if (pending != null) {
            GameSave.getPlayerData().setOverridePosition(pending.worldId, pending.stageId, pending.levelNum);
         }
      } else {
         pending = null;
      }

      // Without a pending level, refreshPosition is asked for one only when the player is not
      // complete. If no level results, the daily puzzle screen opens with a null day.
      PuzzleLevel next = pending == null && !GameSave.getPlayerData().isComplete() ? GameSave.getPlayerData().refreshPosition() : pending;
      if (next != null) {
         (new PuzzleScreen()).setupLevel(next, false, false, false, false);
         return 0;
      } else {
         (new DailyPuzzleScreen()).openForDay(null);
         return 0;
      }
   }

   @Override
   public final int onUpdate(float delta) {
      // State 5 waits for the bonus to stop being due, then refreshes, fades the cell in and moves
      // to state 4. State 4 refreshes only when the level differs from currentStars.
      int current = this.state;
      if (current == 5) {
         if (!GameSave.isDailyBonusDue()) {
            this.updateDisplay(true);
            this.currentNode.fadeIn(0.25F, false);
            this.setState(4);
         }
      } else if (current == 4 && this.currentStars != GameSave.getPlayerData().getLevel()) {
         this.updateDisplay(true);
      }

      return 0;
   }
}
