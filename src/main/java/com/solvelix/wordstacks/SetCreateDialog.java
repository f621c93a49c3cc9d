/*
 * Builds the levels of a LevelSet one at a time and shows progress in a scrolling log. start
 * clears and saves the set, then loadNeighbours fills two deques with up to 100 earlier levels and
 * starts the first level. onScaleChanged then polls each frame: it appends generator log text,
 * takes each finished level, pushes it and slides it into the deques, and starts the next level
 * until declaredLevelCount is reached. It then names and saves the levels. beginLevel picks each
 * word count so that the running average moves toward the set's median. When embedded, the dialog
 * ignores input and stays open when done.
 */
package com.solvelix.wordstacks;

class SetCreateDialog extends Dialog
{
   LevelSet set = null;
   Widget saveData = null;
   boolean embedded = false;
   
   TextFitSprite overlay5 = null;
   SlicedSprite panel = null;
   int levelIndex = 0;
   /**
    * Neighbour window passed to LevelManager.start; loadNeighbours adds to the front, so the
    * oldest level is first.
    */
   ElementDeque levelWriter = (new ElementDeque()).init();
   ValueDeque levelInfoWriter = (new ValueDeque()).init();
   int levelCount = 0;
   /**
    * Rounded average word count of the levels made so far; 0 until the first level arrives.
    */
   int progress = 0;
   
   boolean closing = false;
   boolean done = false;
   
   /**
    * Levels built in this session, in order; its size is the divisor for progress.
    */
   LevelStack levelSet = (new LevelStack()).self();
   int cumulativeCount = 0;
   
   @Override
   public final boolean canInteract() {
      // An embedded dialog can't be dismissed this way; it stays until its host removes it.
      if (embedded) return false; 
      close();
      return true;
   }
   
   @Override
   public final int onNodeEventWithData(int event, Event arg1, Event arg2)
   {
      if (closing) return 0;
      
      if (embedded) return 0;
      
      switch(event) {
      case 10:
         close();
         break;
      } 
      
      return 0;
   }
   
   /**
    * Adding one level and dropping one keeps the window at the length that loadNeighbours loaded;
    * if that was zero, the new level is removed again at once.
    */
   public final int addLevel(Level level) {
      if (level != null) {
         levelWriter.addLast(level);
         levelInfoWriter.addLast(LevelInfo.from(level));
         levelWriter.removeFirst();
         levelInfoWriter.removeFirst();
      } 
      return 0;
   }

   /**
    * embedded must be set before buildLayout, which reads it to shift the panel.
    */
   public final SetCreateDialog start(LevelSet levelSet, Widget data, boolean embed, int depth) {
      super.initialize("create set dialog");
      set = levelSet;
      saveData = data;
      embedded = embed;
      buildLayout();
      attach();
      overlay5 = findImage(10, true);
      panel = findPanel(100, true);
      
      panel.fadeIn(0.25f, false);
      panel.setInputBlocking(true);
      if (!embed) {
         overlay5.fadeIn(0.25f, false);
      }
      findImage(400, true).setSpinSpeed(1.0f);
      findLabel(110, true).setText(set.displayName);
      findLabel(300, true).setScrollEnabled(true, true);
      
      // The set is cleared and saved straight away, so saveData holds the empty set until
      // generation finishes.
      set.clearArray();
      
      MetaData.setObjectValue(saveData, set.save());
      
      loadNeighbours();
      
      if (embed) {
         ScreenManager.addToTop(this);
         setDepth(depth);
      } else {
         ScreenManager.addToTop(this);
      } 
      
      return this;
   }
   
   @Override
   public final int onScaleChanged(float elapsed) {
      // While closing, the dialog is queued for removal once the fade-out action 0 has finished.
      if (closing) {
         if (!panel.hasAction(0)) {
            Globals.queueForRemoval(this);
         }
         return 0;
      } 
      if (done) return 0;
      
      Label logField = findLabel(300, true);
      // levelIndex counts finished levels; the frame does nothing more until LevelManager reports
      // ready.
      if (levelIndex < levelCount) {
         boolean ready = LevelManager.isReady();

         String log = LevelController2.getLog();
         if (log.length() != 0) {
            Label lg = findLabel(300, true);
            String a2 = lg.getText();
            int len = a2.length();
            // Keeps only the last 500 characters before appending, so the log text stays bounded;
            // for example, 620 characters are cut to the final 500.
            if (len > 500) a2 = Utils.substringFrom(a2, len - 500); 
            lg.setText(a2 + "\n" + log);
            LevelController2.clearLog();
         } 
         
         if (ready) {
            Level lvl = LevelController2.takeLevel();
            if (lvl != null) {
               levelSet.push(lvl);
               addLevel(lvl);
               // Example: 23 words over 3 levels gives 7.67, plus 0.5, truncated to progress 8.
               cumulativeCount += lvl.words.getSize();
               
               // rounded average word count of the levels made so far
               progress = (int)((((float) cumulativeCount / levelSet.size()) + 0.5F));
               
               levelIndex++;
               if (levelIndex < levelCount) {
                  beginLevel();
               } else {
                  // After the last level, names and saves the whole set; saveData is updated only
                  // if both it and the saved data are non-null.
                  logField.setText(logField.getText() + "\nexporting " + String.valueOf(levelSet.size()) + " levels");
                  set.nameLevels(levelSet);
                  
                  JsonObject setData = set.save();
                  if (saveData != null && setData != null) {
                     MetaData.setObjectValue(saveData, setData);
                  } 
                  
                  logField.setText(logField.getText() + "\n*** FINISHED ***");
                  findImage(400, true).setVisible(false);
                  done = true;
                  // Embedded dialogs stay open with done set, for the caller to check through
                  // isDone.
                  if (embedded) return 0; 
                  close();
               } 
            } else {
               // A ready generator that returns no level stops the whole run; later levels are not
               // attempted.
               logField.setText(logField.getText() + "\n*** FAILED ***");
               findImage(400, true).setVisible(false);
               done = true;
               if (embedded) return 0; 
               close();
            } 
         } 
      } else {
         // Reached when declaredLevelCount is 0 or less; done is set, but the dialog is not closed
         // even when not embedded.
         logField.setText(logField.getText() + "\n*** UNEXPECTED LEVEL COUNT " + String.valueOf(levelCount) + "***");
         findImage(400, true).setVisible(false);
         done = true;
      } 
      
      return 0;
   }
   
   public final int buildLayout() {
      SceneNode2 root = getBackChild();
      // Embedded dialogs move the panel right by 160.
      int menuShift = Utils.pick(embedded, 160, 0);
      
      SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0).setSpacing(0.6F).setDisabled(false);
      
      SceneNode2.createBox(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
      
      SceneNode2 panelNode = SceneNode2.createButton(root, menuShift, 0.0F, 300.0F, 520.0F, 126, 100, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      
      SceneNode2.createLayerNode(panelNode, 0.0F, 10.0F, 300.0F, 50.0F, 26, 110, "", "hdr", 40.0F, 2307166, 4, 0, false);
      
      SceneNode2 spinnerNode = SceneNode2.createTextureNode(panelNode, 5.0F, 5.0F, 40.0F, 40.0F, 18, 400, "spinner", -1, 0.5F, 0.5F, 1.0F, 1.0F);
      spinnerNode.setDisabled(false);
      
      SceneNode2.createLayerNode(panelNode, 10.0F, 60.0F, 280.0F, 460.0F, 0, 300, "", "txt", 20.0F, 4259839, 0, 7, true);
      
      renderTree(0.0F);
      return 0;
   }
   
   /**
    * Chooses the word-count range from progress: the full range at the start or when on the
    * median, min to median when above it, and median to max when below it.
    */
   public final int beginLevel() {
      Label logField = findLabel(300, true);
      int minW = 0;
      int maxW = 0;
      // steer the average word count back towards the set's median
      if (progress <= 0 || progress == set.wordCountMedian) {
         minW = set.wordCountMin;
         maxW = set.wordCountMax;
      } else if (progress >= set.wordCountMedian) {
         minW = set.wordCountMin;
         maxW = set.wordCountMedian;
      } else {
         minW = set.wordCountMedian;
         maxW = set.wordCountMax;
      } 
      // maxW + 1 is passed as the upper bound so that maxW itself can be chosen.
      int count = (int)(RandomUtil.randomRange(minW, (maxW + 1)));
      logField.setText(logField.getText() + "\n*** level " + String.valueOf(levelIndex) + " started");
      
      LevelManager.start(set, levelInfoWriter, count);
      return 0;
   }

   /**
    * Fills the neighbour deques, sets levelCount and starts the first level, so start needs
    * nothing more to begin generating.
    */
   public final int loadNeighbours() {
      int max = 100;
      
      findImage(400, true).setVisible(true);
      
      set.getLevel(levelIndex);
      
      // collect up to 100 preceding levels, walking back through earlier sets
      int nA = set.catalogIndex;
      // nW starts at levelIndex - 1, the level just before the one being built.
      LevelSet set0 = set;
      int nW = levelIndex - 1;
      int sum = 0;
      while (set0 != null) {
         if (sum >= max) {
            break;
         }
         Level word = null;
         // Walks backward through this set while getLevel returns a level, stopping as soon as 100
         // levels are collected.
         while ((word = set0.getLevel(nW)) != null) {
            levelWriter.addFirst(word);
            levelInfoWriter.addFirst(LevelInfo.from(word));
            sum++;
            nW--;
            if (sum >= max) {
               break;
            }
         } 
         // Moves to the previous set in the catalog, starting at its last level; the outer loop
         // ends when getSet returns null.
         nA--;
         set0 = LevelCatalog.getSet(nA);
         if (set0 != null) {
            nW = set0.getLevelCount() - 1;
         }
      } 
      
      // Taken from the set's declared count rather than from its current levels.
      levelCount = set.declaredLevelCount;
      
      beginLevel();
      
      return 0;
   }

   public final int close() {
      if (!closing) {
         closing = true;
         panel.fadeOut(0.25f, false, false, 0);
         overlay5.fadeOut(0.25f, false, false);
      } 
      return 0;
   }
   
   /**
    * True after success, failure or an unexpected level count.
    */
   public final boolean isDone() {
      return done;
   }
}
