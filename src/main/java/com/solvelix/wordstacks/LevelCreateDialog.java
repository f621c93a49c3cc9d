/*
 * Shows a dialog with a spinner and a scrolling log while LevelController2 builds a level, then
 * writes the result into the level group. open builds the node tree, looks nodes up by id and
 * calls layoutLevel, which feeds up to 100 earlier and 100 later levels into wordList and
 * letterSet before appendStartMessage starts generation. Each later onScaleChanged call copies
 * generator log text into label 300 until waitForLevel reports done, then stores the taken level
 * at levelNumber and notifies the listener. dismiss sets isClosing and fades out, and a later
 * onScaleChanged removes the dialog from the screen queue. In edit mode none of these paths calls
 * dismiss.
 */
package com.solvelix.wordstacks;

class LevelCreateDialog extends Dialog {
   LevelGroup            level;
   DialogListener        listener;
   int                   levelNumber;
   boolean               isEditMode;
   RectSprite              overlay4;
   PooledTextLabel             popupBox;
   RingBuffer            wordList;
   LetterSet             letterSet;
   /**
    * Word count handed to the generator: the current level's word count, or a random pick from the
    * group's range when that is zero.
    */
   int                   maxWordCount;
   boolean               isClosing;
   boolean               isGenerated;

   LevelCreateDialog()
   {
      level = null;
      listener = null;
      levelNumber = 0;
      isEditMode = false;
      overlay4 = null;
      popupBox = null;
      RingBuffer rb = new RingBuffer();
      rb.init();
      wordList = rb;

      LetterSet lc = new LetterSet();
      lc.init();
      letterSet = lc;

      maxWordCount = 0;
      isClosing = false;
      isGenerated = false;
   }

   public final boolean isGenerated()
   {
      return isGenerated;
   }
   
   public final int layoutLevel()
   {
      // Id 400 is the spinner node made in buildDialogUi.
      findImage(400, true).setActive(true);

      // current must exist, because its words are read once the walks finish.
      Level current = level.at(levelNumber);

      // collect up to 100 levels before this one, walking back through earlier groups
      LevelGroup group = level;
      int groupIndex = group.index;
      int j = levelNumber - 1;
      int added = 0;
      // When at returns null, the walk moves to the previous group and starts from its last index;
      // added is shared, so 100 is the cap across all groups. Example: levelNumber 3 in group 5
      // adds levels 2, 1, 0, then group 4 from count() - 1 downward.
      while (group != null && added < 100) {
         do {
            Level lz = group.at(j);
            if (lz == null) {
               break;
            }
            this.addWord(lz);
            added += 1;
            j -= 1;
         } while (added < 100);

         groupIndex -= 1;
         group = LevelManager.getSet(groupIndex);
         if (group != null) {
            j = group.count() - 1;
         }
      }

      // collect up to 100 levels after this one, walking forward through later groups
      LevelGroup nextGroup = level;
      int nextGroupIndex = nextGroup.index;
      int k = levelNumber + 1;
      int addedAfter = 0;
      while (nextGroup != null && addedAfter < 100) {
         do {
            Level lz = nextGroup.at(k);
            if (lz == null) {
               break;
            }
            this.addWord(lz);
            addedAfter += 1;
            k += 1;
         } while (addedAfter < 100);

         nextGroupIndex += 1;
         nextGroup = LevelManager.getSet(nextGroupIndex);
         // Each later group starts at its first level. If getSet returned null the outer loop
         // ends.
         k = 0;
      }

      // A zero word count means the level has no words yet, so the count comes from wordCountMin
      // up to the wordCountMax + 1 bound.
      if ((this.maxWordCount = current.words.getSize()) <= 0) {
         this.maxWordCount = (int)RandomUtil.randomRange(level.wordCountMin, level.wordCountMax + 1);
      }
      this.appendStartMessage();
      return 0;
   }

   public final int appendStartMessage()
   {
      Label label = findLabel(300, true);

      label.setText(label.getText() + "\n*** level " + String.valueOf(this.levelNumber) + " started");
      // Runs after both walks, so the generator receives the filled letterSet.
      LevelController2.start(this.level, this.letterSet, this.maxWordCount);
      return 0;
   }

   public final int buildDialogUi()
   {
      SceneNode2 parent = this.getBackChild();
      // Edit mode shifts the panel 160 to the right.
      int column = Utils.pick(this.isEditMode, 160, 0);

      // Ids 10, 100, 300 and 400 set here are the ones open and the other methods look up, so
      // changing them breaks those lookups.
      SceneNode2 background = SceneNode2.createBackgroundNode(parent, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0);
      background.setSpacing(0.6F);
      background.setDisabled(false);
      SceneNode2.createBox(parent, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
      SceneNode2 panel = SceneNode2.createButton(parent, column, 0.0F, 300.0F, 520.0F, 126, 100, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(panel, 0.0F, 10.0F, 300.0F, 50.0F, 26, 110, "creating level", "hdr", 40.0F, 2307166, 4, 0, false, false);
      SceneNode2.createTextureNode(panel, 5.0F, 5.0F, 40.0F, 40.0F, 18, 400, "spinner", -1, 0.5F, 0.5F, 1.0F, 1.0F).setDisabled(false);
      SceneNode2.createLayerNode(panel, 10.0F, 60.0F, 280.0F, 460.0F, 0, 300, "", "txt", 20.0F, 4259839, 0, 7, true, false);

      this.renderTree(0.0F);
      return 0;
   }

   @Override
   public final boolean canInteract()
   {
      // Outside edit mode any interaction closes the dialog and reports it handled. In edit mode
      // it returns false.
      boolean result;
      if(isEditMode)
      {
         result = false;
      }
      else
      {
         this.dismiss();
         result = true;
      }

      return result;
   }
   
   @Override
   public final int onNodeEventWithData(int evt, SceneNode node, SceneNode data)
   {
      int ret = 0;
      // Events are ignored once closing has begun.
      if (this.isClosing) {
         ;
      } else if (!this.isEditMode) {
         if (evt == 10 || evt == 210) {
            this.dismiss();
         }
      }
      return ret;
   }
   
   @Override
   public final int onScaleChanged(float f)
   {
      if (this.isClosing) {
         // The dialog leaves the screen queue only after popupBox.hasAction(0, true) turns false.
         if (!this.popupBox.hasAction(0, true)) {
            ScreenManager.removeFromQueue(this);
         }
      } else if (this.isGenerated) {
         ;
      } else {
         // After this is set, later calls take the empty branch above, so the level is taken only
         // once.
         if (LevelController2.waitForLevel()) {
            isGenerated = true;
         }

         String logText = LevelController2.getLog();
         if (logText.length() != 0) {
            Label font = findLabel(300, true);
            String oldText = font.getText();
            int oldLen = oldText.length();
            // keep only the last 400 characters of the existing log
            if (oldLen > 400) {
               // Example: an 1000-character log keeps characters from index 600 on. The new text
               // is added after trimming, so the label can still exceed 400.
               oldText = Utils.substringFrom(oldText, oldLen - 400);
            }

            font.setText(oldText + "\n" + logText);
            LevelController2.clearLog();
         }
         
         if (this.isGenerated) {
            findLabel(300, true);
            Level spawn = LevelController2.takeLevel();

            if (spawn != null) {
               // The generated level replaces the one at levelNumber in the group.
               this.level.setLevel(spawn, levelNumber);

               if (this.listener != null) {
                  MetaData.setObjectValue(this.listener, spawn.toData());
               }
               spawn.startLevel();
               if (!this.isEditMode) {
                  this.dismiss();
               }
            } else {
               // A null level counts as a failed generation: the spinner is hidden and no listener
               // is called.
               HpBridge.ignore("Error, level gen failed");
               findImage(400, true).setActive(false);
               if (!this.isEditMode) {
                  this.dismiss();
               }
            }
         }
      }

      return 0;
   }

   public final LevelCreateDialog open(LevelGroup group, int lvlNum, DialogListener listener, boolean isEditMode, int depth)
   {
      // Order matters: the tree must be built and collectNodes run before the find lookups, and
      // layoutLevel starts generation only after those nodes exist.
      super.initialize("create level dialog");
      
      level = group;
      this.listener = listener;
      levelNumber = lvlNum;
      this.isEditMode = isEditMode;

      buildDialogUi();
      collectNodes();

      overlay4 = findOverlay(10, true);
      popupBox = findPanel(100, true);

      popupBox.fadeIn(0.25F, false);
      popupBox.setBlockingInput(true);

      // The overlay fades in only outside edit mode, though dismiss fades it out in both modes.
      if (!isEditMode) {
         overlay4.fadeIn(0.25F, false);
      }

      findImage(400, true).setRotationSpeed(1.0F);
      findLabel(300, true).setAutoScroll(true, true);
      
      layoutLevel();
      
      if(isEditMode)
      {
         // Edit mode places the dialog at the bottom of the queue at the caller's depth instead of
         // on top.
         ScreenManager.addToBottom(this);
	      setDepth(depth);
      }
      else
      {
         ScreenManager.addToTop(this);
      }
      
      return this;
   }
   
   public final int addWord(Level inWrd)
   {
      // Null levels are skipped. Each other level goes to the front of wordList, and its category
      // is added to letterSet.
      if(inWrd != null)
      {
         this.wordList.pushFront(inWrd);
         Category c = CategoryRepository.findCategoryFor(inWrd);
         this.letterSet.add(c);
      }
      return 0;
   }

   public final int dismiss()
   {
      // The guard turns repeated calls into no-ops, so the fades start only once.
      if(!isClosing)
      {
         isClosing=true;
         this.popupBox.fadeOut(0.25F, false, false,0);
         this.overlay4.fadeOut(0.25F, false, false,0);
      }
      return 0;
   }
}
