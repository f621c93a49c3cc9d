/*
 * Shows the words from a puzzle's word bank in a scrolling three-column list, optionally with a
 * bonus-coin progress bar. show picks the bonus variant, builds and attaches the layout, animates
 * it in and fills the list. The scroller then calls onTouchZone for each row, which writes a word
 * into each cell and stores it on the cell's button. Tapping a cell passes its word to
 * SavedListSync. The close box, input event 10021 or canInteract start dismiss, which fades
 * everything out; once the panel's action ends, onScaleChanged passes the dialog to
 * ScreenManager.moveToFront.
 */
package com.solvelix.wordstacks;

class BonusWordsDialog extends Dialog {
   LevelController puzzleInfo = null;
   boolean showBonusCoin = false;
   PooledTextLabel contentPanel = null;
   RectSprite closeButton = null;
   /**
    * Words in word-bank order; the two column offsets below index into this array.
    */
   String[] bonusWords;
   /**
    * Index of the word shown in the second column of row 0; set by populateWords.
    */
   int firstColumnOffset;
   /**
    * Index of the word shown in the third column of row 0; set by populateWords.
    */
   int secondColumnOffset;
   boolean showHints;
   /**
    * Set by the first dismiss call. It blocks further taps and lets onScaleChanged finish the
    * close.
    */
   boolean dismissing;

   public BonusWordsDialog() {
      this.bonusWords = Utils.EMPTY_STRINGS;
      this.firstColumnOffset = 0;
      this.secondColumnOffset = 0;
      this.showHints = false;
      this.dismissing = false;
   }

   /**
    * Builds the node tree with fixed ids that the rest of the class looks up: panel 10, close box
    * 30, list 100, spacer template 110, row template 120 whose cells 134 to 136 hold labels 131 to
    * 133, and empty-list text 300. showBonusCoin must be set first, because it chooses between the
    * 505-high panel with the progress bar (fill node 160) and the 390-high plain panel.
    */
   public final int buildLayout() {
      SceneNode2 root = this.getBackChild();
      SceneNode2 background = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 1, 0);
      background.setSpacing(0.6F);
      background.setDisabled(false);
      SceneNode2 panel;
      if (this.showBonusCoin) {
         panel = SceneNode2.createButton(root, 10.0F, 117.0F, 620.0F, 505.0F, 876, 10, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
         panel.setPivot(0.0F, 1.0F);
         panel.setDisabled(false);
         panel.setColor(Dialog.getActiveScreen().tileBgColor);
         SceneNode2.createButton(panel, 0.0F, 0.0F, 620.0F, 505.0F, 0, 400, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
         SceneNode2 progressBase = SceneNode2.createButton(panel, -22.0F, 82.0F, 540.0F, 40.0F, 26, 150, "progress_base", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
         SceneNode2 progressFill = SceneNode2.createButton(progressBase, 0.0F, 0.0F, 540.0F, 40.0F, 30, 160, "progress_fill", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
         progressFill.setColor(Dialog.getActiveScreen().tileBgColor2);
         SceneNode2 coin = SceneNode2.createTextureNode(progressBase, -60.0F, -3.0F, 90.0F, 90.0F, 22, 170, "bonus_word_coin", -1, 0.0F, 0.0F, 1.0F, 1.0F);
         // The coin's number is read from setting 116 once, when the layout is built.
         SceneNode2 coinLabel = SceneNode2.createLayerNode(coin, -1.0F, 0.0F, 90.0F, 90.0F, 30, 170, String.valueOf(GameSave.getSetting(116)), "hdr", 33.0F, 0, 0, 0, true, false);
         coinLabel.setSpacing(0.7F);
         SceneNode2.createLayerNode(panel, 0.0F, 144.0F, 620.0F, 32.0F, 26, 25, "Words not in the puzzle fill the bonus bar", "txt", 30.0F, Dialog.getActiveScreen().tileLetterColor, 0, 0, true, false);
         SceneNode2.createLayerNode(panel, 0.0F, 20.0F, 620.0F, 32.0F, 28, 140, "Tip: Every letter is worth one point.", "txt", 30.0F, Dialog.getActiveScreen().tileLetterColor, 0, 0, true, false);
      } else {
         panel = SceneNode2.createButton(root, 10.0F, 117.0F, 620.0F, 390.0F, 876, 10, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
         panel.setPivot(0.0F, 1.0F);
         panel.setDisabled(false);
         panel.setColor(Dialog.getActiveScreen().tileBgColor);
         SceneNode2.createButton(panel, 0.0F, 0.0F, 620.0F, 390.0F, 0, 400, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      }

      SceneNode2.createLayerNode(panel, 0.0F, 10.0F, 400.0F, 60.0F, 26, 20, "BONUS WORDS", "hdr", 40.0F, Dialog.getActiveScreen().tileLetterColor, 0, 0, false, false);
      SceneNode2.createBox(panel, 5.0F, 5.0F, 60.0F, 60.0F, 1266, 30, "redx", "click", false, 0.5F, false).setPivot(0.5F, 0.5F);
      SceneNode2 listFrame = SceneNode2.createButton(panel, 0.0F, 61.0F, 588.0F, 247.0F, 28, 100, "rounded_rect", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      listFrame.setColor(0);
      listFrame.setSpacing(0.5F);
      SceneNode2 list = SceneNode2.createToggleNode(listFrame, 0.0F, 0.0F, 588.0F, 247.0F, 30, 100, false);
      SceneNode2.createEmptyNode(list, 0.0F, 0.0F, 588.0F, 6.0F, 0, 110);
      // Row template with three 196-wide cells at x 8, 198 and 388; onTouchZone fills them for
      // each row.
      SceneNode2 row = SceneNode2.createEmptyNode(list, 0.0F, 0.0F, 588.0F, 47.0F, 0, 120);
      SceneNode2.createLayerNode(SceneNode2.createBox(row, 8.0F, 0.0F, 196.0F, 47.0F, 0, 134, "", "", false, 0.0F, false), 0.0F, 0.0F, 196.0F, 47.0F, 0, 131, "", "hdr", 30.0F, 16777215, 0, 1, false, false);
      SceneNode2.createLayerNode(SceneNode2.createBox(row, 198.0F, 0.0F, 196.0F, 47.0F, 0, 135, "", "", false, 0.0F, false), 0.0F, 0.0F, 196.0F, 47.0F, 0, 132, "", "hdr", 30.0F, 16777215, 0, 1, false, false);
      SceneNode2.createLayerNode(SceneNode2.createBox(row, 388.0F, 0.0F, 196.0F, 47.0F, 0, 136, "", "", false, 0.0F, false), 0.0F, 0.0F, 196.0F, 47.0F, 0, 133, "", "hdr", 30.0F, 16777215, 0, 1, false, false);
      // Node 300 is the text that populateWords hides once the bank has any word.
      SceneNode2.createLayerNode(listFrame, 0.0F, 0.0F, 588.0F, 247.0F, 30, 300, "", "txt", 32.0F, Dialog.getActiveScreen().tileLetterColor, 0, 0, true, false);
      this.renderTree(0.0F);
      return 0;
   }

   @Override
   public final boolean canInteract() {
      this.dismiss();
      return true;
   }

   @Override
   public final int onNodeEvent(int eventId, Event first, Event second, Event third) {
      // 10021 is the event that show registers with the input handler.
      if (eventId == 10021) {
         this.dismiss();
      }

      return 0;
   }

   @Override
   public final int onNodeEventWithData(int nodeId, Event sender, Event target) {
      if (this.dismissing) {
         return 0;
      } else {
         // Node 30 is the close box. Nodes 134 to 136 are the word cells, whose extra string
         // onTouchZone sets to the displayed word; that text goes to SavedListSync.syncList
         // through a fresh formatter. Any other id is ignored.
         if (nodeId == 30) {
            this.dismiss();
         } else {
            StringFormatter formatter;
            if (nodeId == 134) {
               formatter = new StringFormatter();
            } else if (nodeId == 135) {
               formatter = new StringFormatter();
            } else {
               if (nodeId != 136) {
                  return 0;
               }

               formatter = new StringFormatter();
            }

            formatter.reset();
            formatter.push(target.getString());
            SavedListSync.syncList(formatter, false);
         }

         return 0;
      }
   }

   @Override
   public final int onUpdate() {
      this.resetCamera(this.closeButton);
      return 0;
   }

   @Override
   public final int onTouchZone(Container row, int index, int templateId, boolean recycled) {
      // Only fresh row-template views are filled. Row i shows words i, i+firstColumnOffset and
      // i+secondColumnOffset, each only if it exists. With 20 words the offsets are 7 and 14, so
      // row 6 shows words 6 and 13 and leaves its third cell empty.
      if (!recycled && templateId == 120) {
         int secondIndex = this.firstColumnOffset + index;
         int thirdIndex = this.secondColumnOffset + index;
         // With showHints, each word is followed by the value GameSave.getDayOfWeekOffset
         // returns for its length, in parentheses.
         if (this.showHints) {
            if (index < Utils.arrayLength(this.bonusWords)) {
               row.findTextBox(131, true).setText(this.bonusWords[index] + " (" + String.valueOf(GameSave.getDayOfWeekOffset(this.bonusWords[index].length())) + ")");
               row.findTextButton(134, true).setExtraString(this.bonusWords[index]);
            }

            if (secondIndex < Utils.arrayLength(this.bonusWords)) {
               row.findTextBox(132, true).setText(this.bonusWords[secondIndex] + " (" + String.valueOf(GameSave.getDayOfWeekOffset(this.bonusWords[secondIndex].length())) + ")");
               row.findTextButton(135, true).setExtraString(this.bonusWords[secondIndex]);
            }

            // Returning here skips only the third cell, which is the last one in the row.
            if (thirdIndex >= Utils.arrayLength(this.bonusWords)) {
               return 0;
            }

            row.findTextBox(133, true).setText(this.bonusWords[thirdIndex] + " (" + String.valueOf(GameSave.getDayOfWeekOffset(this.bonusWords[thirdIndex].length())) + ")");
            row.findTextButton(136, true).setExtraString(this.bonusWords[thirdIndex]);
         } else {
            if (index < Utils.arrayLength(this.bonusWords)) {
               row.findTextBox(131, true).setText(this.bonusWords[index]);
               row.findTextButton(134, true).setExtraString(this.bonusWords[index]);
            }

            if (secondIndex < Utils.arrayLength(this.bonusWords)) {
               row.findTextBox(132, true).setText(this.bonusWords[secondIndex]);
               row.findTextButton(135, true).setExtraString(this.bonusWords[secondIndex]);
            }

            if (thirdIndex >= Utils.arrayLength(this.bonusWords)) {
               return 0;
            }

            row.findTextBox(133, true).setText(this.bonusWords[thirdIndex]);
            row.findTextButton(136, true).setExtraString(this.bonusWords[thirdIndex]);
         }
      }

      return 0;
   }

   @Override
   public final int onScaleChanged(float scale) {
      // Once dismissing and the panel no longer has action 0, the dialog is passed to
      // ScreenManager.moveToFront.
      if (this.dismissing && !this.contentPanel.hasAction(0, true)) {
         ScreenManager.moveToFront(this, true);
      }

      return 0;
   }

   public final BonusWordsDialog show(LevelController puzzle) {
      // Order matters here: the bonus variant must be chosen before buildLayout, attach must come
      // before the node lookups, and puzzleInfo must be set before populateWords reads its word
      // bank.
      super.initialize("other words played");
      this.puzzleInfo = puzzle;
      boolean eligible;
      // The bonus bar appears only for a non-daily puzzle at the player's current position while
      // flag bit 27 is clear.
      if (!puzzle.isDailyPuzzle && puzzle.getLevelInfo() == GameSave.getPlayerData().getCurrentPosition() && !GameSave.isFlagBitSet(27)) {
         eligible = true;
      } else {
         eligible = false;
      }

      this.showBonusCoin = eligible;
      this.buildLayout();
      this.attach();
      this.contentPanel = this.findPanel(10, true);
      this.closeButton = this.findOverlay(1, true);
      ScaleActor.create(this.contentPanel, 0.4F, 512);
      this.closeButton.fadeIn(0.25F, false);
      this.resetCamera(this.closeButton);
      SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
      this.populateWords();
      ScreenManager.addToTop(this);
      GameController.setTrayEnabled(true);
      if (this.showBonusCoin) {
         // Fill is setting 117 divided by setting 118, capped at 1 and scaled to 95% of the bar.
         // For example, 3 of 10 gives 0.285, and 12 of 10 gives 0.95.
         float progress = (float)GameSave.getSetting(117) / GameSave.getSetting(118);
         float fill = (progress > 1.0F ? 1.0F : progress) * 0.95F;
         this.findPanel(160, true).setScaledMargins(0.0F, 0.0F, fill, 1.0F);
      }

      this.getInputHandler().listen(10021);
      return this;
   }

   public final int dismiss() {
      // Only the first call does anything. It disables the tray that show enabled, then fades and
      // shrinks the panel and fades the close button over 0.25 s.
      if (!this.dismissing) {
         this.dismissing = true;
         GameController.setTrayEnabled(false);
         this.contentPanel.clearActions();
         this.contentPanel.fadeOut(0.25F, false, false, 0);
         this.contentPanel.shrink(0.25F, 0);
         this.closeButton.fadeOut(0.25F, false, false, 0);
         SoundManager.play("ui_slide_out", 0, 1.0F, 0, false, false);
      }

      return 0;
   }

   /**
    * Builds the list as a spacer, the word rows, then another spacer. Up to 5 words get one row
    * each, with offsets 5 and 10, so only the first column is used. From 6 to 15 words there are 5
    * rows, filling columns top to bottom. Above 15 words, 16 words give 6 rows with offsets 6 and
    * 12.
    */
   public final int populateWords() {
      WordTileScroller scroller = this.findScroller(100, true);
      scroller.clearItemKeys();
      this.bonusWords = this.puzzleInfo.getWordBank().getWords(false);
      int wordTotal = Utils.arrayLength(this.bonusWords);
      int rowCount = 5;
      this.firstColumnOffset = 5;
      this.secondColumnOffset = 10;
      scroller.insertItems(110, 1, -1);
      if (wordTotal > 15) {
         // three columns, rounded up
         rowCount = (wordTotal + 2) / 3;
         this.firstColumnOffset = rowCount;
         this.secondColumnOffset = rowCount * 2;
         scroller.insertItems(120, rowCount, -1);
      } else if (wordTotal <= 5) {
         scroller.insertItems(120, wordTotal, -1);
      } else {
         scroller.insertItems(120, rowCount, -1);
      }

      scroller.insertItems(110, 1, -1);
      scroller.relayout(false);
      // The empty-list text stays visible only when the bank has no words.
      if (wordTotal != 0) {
         this.findLabel(300, true).setVisible(false);
         return 0;
      } else {
         return 0;
      }
   }
}
