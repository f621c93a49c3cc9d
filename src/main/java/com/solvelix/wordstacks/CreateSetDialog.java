/*
 * Generates puzzle levels for one LevelGroup while showing a scrolling log and a spinner. setup
 * builds the node tree, fades the panel in, then resets and saves the group's levels; startLevel
 * asks LevelController2 for one level of a chosen word count. onScaleChanged polls the controller,
 * appends its log, records each finished level, updates the running word average and starts the
 * next level until levelIndex reaches levelCount. A null level or a bad count marks the dialog
 * failed; close fades it out, and a later onScaleChanged removes it from the screen queue.
 */
package com.solvelix.wordstacks;

class CreateSetDialog extends Dialog {
   public final boolean isFailed() {
      return this.failed;
   }

   /**
    * Picks the target word count from the group's min, median and max so the running average is
    * pulled toward the median. With no levels yet (progressPercent 0), any count in the range is
    * allowed; an average below the median draws only from the median up, and one above draws only
    * up to the median. Example: min 4, median 6, max 9 and average 5 call randomRange(6, 10), and
    * the int cast truncates the result.
    */
   public final int startLevel() {
      Label log = this.findLabel(300, true);
      int average = this.progressPercent;
      float wordCount;
      LevelGroup group;
      if(average <= 0.0F) {
         group = this.levelSet;
         wordCount = RandomUtil.randomRange(group.wordCountMin, group.wordCountMax + 1);
      } else {
         group = this.levelSet;
         if(average == group.wordCountMedian) {
            wordCount = RandomUtil.randomRange(group.wordCountMin, group.wordCountMax + 1);
         } else if(average < group.wordCountMedian) {
            wordCount = RandomUtil.randomRange(group.wordCountMedian, group.wordCountMax + 1);
         } else {
            wordCount = RandomUtil.randomRange(group.wordCountMin, group.wordCountMedian + 1);
         }
      }

      log.setText(log.getText() + "\n*** level " + String.valueOf(this.levelIndex) + " started");
      LevelController2.start(this.levelSet, this.exporter, (int)wordCount);
      return 0;
   }

   /**
    * Creates the nodes the dialog later finds by id: 100 is the panel, 110 the header label, 300
    * the log text and 400 the spinner; the panel sits 160 to the right when isNew.
    */
   public final int buildLayout() {
      SceneNode2 root = this.getBackChild();
      int offsetX = Easing.chooseInt(this.isNew, 160, 0);
      SceneNode2 background = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0);
      background.setSpacing(0.6F);
      background.setDisabled(false);
      SceneNode2.createBox(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
      SceneNode2 panel = SceneNode2.createButton(root, offsetX, 0.0F, 300.0F, 520.0F, 126, 100, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(panel, 0.0F, 10.0F, 300.0F, 50.0F, 26, 110, "", "hdr", 40.0F, 2307166, 4, 0, false, false);
      SceneNode2.createTextureNode(panel, 5.0F, 5.0F, 40.0F, 40.0F, 18, 400, "spinner", -1, 0.5F, 0.5F, 1.0F, 1.0F).setDisabled(false);
      SceneNode2.createLayerNode(panel, 10.0F, 60.0F, 280.0F, 460.0F, 0, 300, "", "txt", 20.0F, 4259839, 0, 7, true, false);
      this.renderTree(0.0F);
      return 0;
   }

   /**
    * Only a dialog that is not new responds: it starts closing and reports the input as handled,
    * while a new dialog returns false and stays open.
    */
   @Override
   public final boolean canInteract() {
      if(this.isNew) {
         return false;
      } else {
         this.close();
         return true;
      }
   }

   /**
    * Events are ignored while closing or when isNew; otherwise id 10, the node setup stores as
    * nextButton, closes the dialog.
    */
   @Override
   public final int onNodeEventWithData(int id, Event first, Event second) {
      if(this.closing) {
         return 0;
      } else if(this.isNew) {
         return 0;
      } else {
         if(id == 10) {
            this.close();
         }

         return 0;
      }
   }

   @Override
   public final int onScaleChanged(float delta) {
      // While closing, each call only checks dialogView for action 0 and removes the dialog from
      // the queue once none remains.
      if(this.closing) {
         if(!this.dialogView.hasAction(0, true)) {
            ScreenManager.removeFromQueue(this);
         }

         return 0;
      } else if(this.failed) {
         return 0;
      } else {
         Label log = this.findLabel(300, true);
         if(this.levelIndex < this.levelCount) {
            boolean ready = LevelController2.waitForLevel();
            String message = LevelController2.getLog();
            if(message.length() != 0) {
               Label label = this.findLabel(300, true);
               String text = label.getText();
               int length = text.length();
               // keep only the last 500 characters of the log
               label.setText((length > 500 ? Utils.substringFrom(text, length - 500) : text) + "\n" + message);
               LevelController2.clearLog();
            }

            if(ready) {
               PuzzleLevel level = LevelController2.takeLevel();
               if(level != null) {
                  this.levelCollection.add(level);
                  this.recordLevel(level);
                  // totalSteps sums the word counts of all collected levels, and progressPercent
                  // is their rounded mean, which startLevel compares with the median: 17 words
                  // over 3 levels gives 5.67 + 0.5, cast to 6.
                  this.totalSteps += level.words.size();
                  this.progressPercent = (int)((float)this.totalSteps / this.levelCollection.size() + 0.5F);
                  // levelIndex counts completed levels; reaching levelCount renumbers the
                  // collected levels and saves the group instead of starting another.
                  if(++this.levelIndex >= this.levelCount) {
                     log.setText(log.getText() + "\nexporting " + String.valueOf(this.levelCollection.size()) + " levels");
                     this.levelSet.renumber(this.levelCollection);
                     this.levelSet.save();
                     throw null;
                  }

                  this.startLevel();
               } else {
                  // A null level is a failure: the spinner stops and failed makes later polls
                  // return at once; a dialog that is not new also starts closing.
                  log.setText(log.getText() + "\n*** FAILED ***");
                  this.findImage(400, true).setActive(false);
                  this.failed = true;
                  if(!this.isNew) {
                     this.close();
                  }
               }
            }
         } else {
            log.setText(log.getText() + "\n*** UNEXPECTED LEVEL COUNT " + String.valueOf(this.levelCount) + "***");
            this.findImage(400, true).setActive(false);
            this.failed = true;
         }

         return 0;
      }
   }

   /**
    * Must run before the dialog is polled. It builds and attaches the nodes, then looks up
    * nextButton (id 10) and dialogView (id 100); the next button is faded in only when isNew is
    * false, matching the input handlers that ignore a new dialog.
    */
   public final CreateSetDialog setup(LevelGroup group, DialogListener listener, boolean isNew, int unused) {
      super.initialize("create set dialog");
      this.levelSet = group;
      this.listener = listener;
      this.isNew = isNew;
      this.buildLayout();
      this.attach();
      this.nextButton = this.findOverlay(10, true);
      this.dialogView = this.findPanel(100, true);
      this.dialogView.fadeIn(0.25F, false);
      this.dialogView.setActive(true);
      if(!isNew) {
         this.nextButton.fadeIn(0.25F, false);
      }

      this.findImage(400, true).setSpinSpeed(1.0F);
      this.findLabel(110, true).setText(group.displayName);
      this.findLabel(300, true).setScrollable(true, true);
      group.resetLevels();
      group.save();
      throw null;
   }

   /**
    * Null levels are skipped; otherwise the level goes into levelBuffer and its category from
    * CategoryRepository into exporter, and each is committed after its add.
    */
   public final int recordLevel(PuzzleLevel level) {
      if(level != null) {
         this.levelBuffer.pushBack(level);
         this.exporter.add(CategoryRepository.findCategoryFor(level));
         this.levelBuffer.commit();
         this.exporter.commit();
      }

      return 0;
   }

   /**
    * Repeat calls do nothing once closing is set; both fades last 0.25.
    */
   public final int close() {
      if(!this.closing) {
         this.closing = true;
         this.dialogView.fadeOut(0.25F, false, false, 0);
         this.nextButton.fadeOut(0.25F, false, false, 0);
      }

      return 0;
   }

   CreateSetDialog() {
      this.levelSet = null;
      this.listener = null;
      this.isNew = false;
      this.nextButton = null;
      this.dialogView = null;
      this.levelIndex = 0;
      RingBuffer buffer = new RingBuffer();
      buffer.init();
      this.levelBuffer = buffer;
      LetterSet letters = new LetterSet();
      letters.init();
      this.exporter = letters;
      this.levelCount = 0;
      this.progressPercent = 0;
      this.closing = false;
      this.failed = false;
      PuzzleLevelList results = new PuzzleLevelList();
      results.self();
      this.levelCollection = results;
      this.totalSteps = 0;
   }

   LevelGroup levelSet;
   DialogListener listener;
   boolean isNew;
   RectSprite nextButton;
   PooledTextLabel dialogView;
   int levelIndex;
   RingBuffer levelBuffer;
   LetterSet exporter;
   int levelCount;
   int progressPercent;
   boolean closing;
   boolean failed;
   PuzzleLevelList levelCollection;
   int totalSteps;
}
