/*
 * Shows a dialog of word definitions with one snapping page per word, plus word buttons or
 * arrow-and-dot paging when there is more than one word. setup sizes the panel, calls buildLayout,
 * then either uses supplied definitions (state 1) or calls requestDefinition (state 2).
 * onScaleChanged, which receives a time delta, polls the request until it settles into state 1 or
 * -1, keeps selectedIndex in step with the scroll position, and unlocks the controls once.
 * onTouchZone fills each page through populateDefinition the first time it is reached. close
 * starts the exit fades, and onScaleChanged finishes the exit once they end.
 */
package com.solvelix.wordstacks;

class DictionaryPopup extends Dialog {
   /**
    * Words to define, in page order; page indexes, selectedIndex and indexes into definitions all
    * follow this order.
    */
   StringStack wordList;
   /**
    * One JSON object per word, read by populateDefinition; null until supplied to setup or
    * returned by the request.
    */
   JsonArray2 definitions;
   boolean hasTwoWordButtons;
   float panelHeight;
   float bottomMargin;
   boolean hasPaging;
   float contentTop;
   int pageCount;
   int currentTime;
   float panelWidth;
   float closeX;
   float closeY;
   float contentWidth;
   HttpRequest2 request;
   /**
    * Counted down by delta in onScaleChanged while state is 2; reaching zero closes the dialog.
    */
   float timeout;
   /**
    * 2 while the request is pending, 1 once definitions can be shown, -1 when the request failed
    * or returned an empty array; pages are filled only in states 1 and -1.
    */
   int state;
   PooledTextLabel overlay6;
   RectSprite panelAnimation;
   WordTileScroller pager;
   int selectedIndex;
   /**
    * Set by close; afterwards node events are ignored and onScaleChanged only waits for the exit
    * fades.
    */
   boolean closing;
   /**
    * Per page index, whether populateDefinition has already run, so each page is built once.
    */
   ScreenStub loadedFlags;
   /**
    * Per page index, how many rows populateDefinition created; onTouchZone rebuilds the page's
    * item keys from this count.
    */
   IntSet loadTracker;

   DictionaryPopup() {
      this.wordList = null;
      this.definitions = null;
      this.hasTwoWordButtons = false;
      // Default geometry; setup shrinks panelHeight and moves contentTop or bottomMargin before
      // buildLayout reads these fields.
      this.panelHeight = 588.0F;
      this.bottomMargin = 83.0F;
      this.hasPaging = false;
      this.contentTop = 26.0F;
      this.pageCount = 0;
      this.currentTime = 0;
      this.panelWidth = 594.0F;
      this.closeX = 0.0F;
      this.closeY = 0.0F;
      this.contentWidth = 532.0F;
      this.request = null;
      this.timeout = 0.0F;
      this.state = 0;
      this.overlay6 = null;
      this.panelAnimation = null;
      this.pager = null;
      this.selectedIndex = 0;
      this.closing = false;
      ScreenStub flags = new ScreenStub();
      flags.activate();
      this.loadedFlags = flags;
      IntSet tracker = new IntSet();
      tracker.reset();
      this.loadTracker = tracker;
   }

   /**
    * Builds the node tree; the numeric ids given here are how the rest of the class finds nodes:
    * 10 the panel, 30 the close box, 50 the page scroller, 150 the per-page scroller, 15 and 16
    * the word buttons, 190 and 191 the arrows, 192 onward the page dots and 7000 the spinner.
    */
   public final int buildLayout(boolean flag, boolean otherFlag) {
      SceneNode2 back;
      SceneNode2 root = back = this.getBackChild();
      SceneNode2 background = SceneNode2.createBackgroundNode(back, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 1, 0);
      background.setSpacing(0.6F);
      background.setDisabled(false);
      SceneNode2 panel = SceneNode2.createButton(root, 0.0F, 0.0F, this.panelWidth, 700.0F, 126, 10, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      panel.setDisabled(false);
      panel.setPivot(0.5F, 0.5F);
      panel.setColor(Dialog.getActiveScreen().calloutBgColor);
      SceneNode2.createButton(panel, 0.0F, 0.0F, this.panelWidth, 700.0F, 0, 200, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createBox(
         panel, this.closeX, this.closeY, 60.0F, 60.0F, 1042, 30, "redx", "click", false, 0.5F, false
      );
      SceneNode2 contentBack = SceneNode2.createButton(
         panel, 0.0F, this.contentTop, 30.0F + this.contentWidth, this.panelHeight, 28, 40, "rounded_rect", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215
      );
      contentBack.setColor(0);
      contentBack.setSpacing(0.5F);
      // Content area is contentWidth + 30 wide, 562 by default, and panelHeight tall.
      SceneNode2 clip = SceneNode2.createToggleNode(panel, 0.0F, this.contentTop, 30.0F + this.contentWidth, this.panelHeight, 1948, 50, true);
      SceneNode2 holder = SceneNode2.createEmptyNode(clip, 0.0F, 0.0F, 30.0F + this.contentWidth, this.panelHeight, 30, 60);
      SceneNode2.createToggleNode(holder, 0.0F, 0.0F, this.contentWidth, this.panelHeight, 30, 150, false);
      if (this.hasTwoWordButtons) {
         SceneNode2 firstButton = SceneNode2.createBox(
            panel, -130.0F, 20.0F, 250.0F, 70.0F, 26, 15, "button_blue2", "click", false, 0.0F, true
         );
         SceneNode2.createLayerNode(
            firstButton, 0.0F, 0.0F, 250.0F, 70.0F, 0, 15, "word1", "hdr", 28.0F, 16777215, 0, 0, false, false
         );
         SceneNode2 secondButton = SceneNode2.createBox(
            panel, 130.0F, 20.0F, 250.0F, 70.0F, 26, 16, "button_blue", "click", false, 0.0F, true
         );
         SceneNode2.createLayerNode(
            secondButton, 0.0F, 0.0F, 250.0F, 70.0F, 0, 16, "word2", "hdr", 28.0F, 16777215, 0, 0, false, false
         );
      } else {
         SceneNode2.createLayerNode(
            panel, 0.0F, 20.0F, 500.0F, 56.0F, 26, 20, "DICTIONARY", "hdr", 56.0F, Dialog.getActiveScreen().tileLetterColor, 0, 0, false, false
         );
      }

      // Paging bar: arrow 190 steps back, 191 steps forward, and one dot per word sits between
      // them.
      if (this.hasPaging) {
         SceneNode2 prevButton = SceneNode2.createBox(panel, 10.0F, 10.0F, 72.0F, 72.0F, 108, 190, "button", "", false, 0.0F, false);
         prevButton.setPivot(0.5F, 0.5F);
         prevButton.setColor(Dialog.getActiveScreen().calloutBgColor);
         SceneNode2.createTextureNode(prevButton, 0.0F, 0.0F, 72.0F, 72.0F, 30, 190, "button_back", -1, 0.0F, 0.0F, 1.0F, 1.0F);
         SceneNode2 nextButton = SceneNode2.createBox(panel, 10.0F, 10.0F, 72.0F, 72.0F, 116, 191, "button", "", false, 0.0F, false);
         nextButton.setPivot(0.5F, 0.5F);
         nextButton.setColor(Dialog.getActiveScreen().calloutBgColor);
         SceneNode2 nextArrow = SceneNode2.createTextureNode(nextButton, 0.0F, 0.0F, 72.0F, 72.0F, 30, 191, "button_back", -1, 0.0F, 0.0F, 1.0F, 1.0F);
         nextArrow.setFocusable(true, false);
         // Dots are 25 apart unless that would exceed contentWidth - 130, which is 402 by default;
         // with 20 pages, 500 > 402, so spacing becomes 402 / 20 = 20.1.
         float spacing = 25.0F;
         if ((float)this.pageCount * 25.0F > this.contentWidth - 130.0F) {
            spacing = (this.contentWidth - 130.0F) / (float)this.pageCount;
         }

         int offset;
         // offset is the distance from centre to the first dot so the row is centred: 3 pages at
         // 25 give 25, placing dots at -25, 0 and 25; 4 pages give int(12.5 + 25) = 37, and
         // truncation then places dots at -37, -12, 13 and 38.
         if (this.pageCount % 2 != 0) {
            offset = (int)(spacing * (float)((this.pageCount - 1) / 2));
         } else {
            offset = (int)(spacing / 2.0F + (float)(this.pageCount / 2 - 1) * spacing);
         }

         // One page dot per word, centred on the panel
         for (int page = 0; page < this.pageCount; page++) {
            // Dot id is 192 + page, which updateArrows uses to highlight the selected page; each
            // dot is 70% of the spacing wide.
            SceneNode2.createSimpleSprite(
               panel, (float)-offset, 40.0F, 0.7F * spacing, 0.7F * spacing, 28, 192 + page, 16777215
            );
            offset = (int)((float)offset - spacing);
         }
      }

      // Spinner shown while loading; setup spins it and onScaleChanged fades it once data or a
      // failure is known.
      SceneNode2.createTextureNode(panel, 0.0F, 0.0F, 32.0F, 32.0F, 126, 7000, "spinner", 16777215, 0.5F, 0.5F, 1.0F, 1.0F);
      this.renderTree(0.0F);
      return 0;
   }

   /**
    * Steps selectedIndex one page back or forward, clamped to 0 and wordList.count() - 1; with 3
    * words, forward from index 2 stays at 2. It then scrolls the pager to that page and refreshes
    * buttons and dots.
    */
   public final int moveSelection(boolean backward) {
      if (backward) {
         int index = this.selectedIndex;
         if (index <= 0) {
            this.selectedIndex = 0;
         } else {
            this.selectedIndex = index - 1;
         }
      } else if (this.selectedIndex < this.wordList.count() - 1) {
         this.selectedIndex = this.selectedIndex + 1;
      } else {
         int count = this.wordList.count();
         this.selectedIndex = count - 1;
      }

      this.pager.scrollToItem(this.selectedIndex, true, 0.0F, 0.6F);
      this.updateArrows();
      return 0;
   }

   public final int updateArrows() {
      if (this.hasTwoWordButtons) {
         // The selected word's button takes button_blue2 and the other button_blue; indexes beyond
         // 1 leave both unchanged.
         if (this.selectedIndex == 0) {
            this.getChildButton(15, true).setText("button_blue2.png");
            this.getChildButton(16, true).setText("button_blue.png");
         } else if (this.selectedIndex == 1) {
            this.getChildButton(15, true).setText("button_blue.png");
            this.getChildButton(16, true).setText("button_blue2.png");
         }
      }

      if (this.hasPaging) {
         // The first page hides the back arrow, the last page hides the forward arrow, and any
         // page between shows both.
         if (this.selectedIndex == 0) {
            // A button's state records -1 for hidden and 1 for shown, so a fade starts only when
            // visibility actually changes, not on every call.
            if (this.getChildButton(190, true).getState() != -1) {
               this.getChildButton(190, true).fadeOut(0.08F, false, false, 0);
               this.getChildButton(190, true).setState(-1);
            }

            if (this.getChildButton(191, true).getState() != 1) {
               this.getChildButton(191, true).fadeIn(0.08F, false);
               this.getChildButton(191, true).setState(1);
            }
         } else if (this.selectedIndex == this.wordList.count() - 1) {
            if (this.getChildButton(190, true).getState() != 1) {
               this.getChildButton(190, true).fadeIn(0.08F, false);
               this.getChildButton(190, true).setState(1);
            }

            if (this.getChildButton(191, true).getState() != -1) {
               this.getChildButton(191, true).fadeOut(0.08F, false, false, 0);
               this.getChildButton(191, true).setState(-1);
            }
         } else {
            if (this.getChildButton(190, true).getState() != 1) {
               this.getChildButton(190, true).fadeIn(0.08F, false);
               this.getChildButton(190, true).setState(1);
            }

            if (this.getChildButton(191, true).getState() != 1) {
               this.getChildButton(191, true).fadeIn(0.08F, false);
               this.getChildButton(191, true).setState(1);
            }
         }

         // Dims every dot to half alpha, then lights the selected one fully.
         for (int page = 0; page < this.wordList.count(); page++) {
            this.getChildImageNode(page + 192, true).setAlpha(0.5F);
         }

         this.getChildImageNode(this.selectedIndex + 192, true).setAlpha(1.0F);
      }

      return 0;
   }

   /**
    * Builds a comma-separated list of lowercased words, e.g. "Cat" and "Dog" give "cat,dog", and
    * starts the definition request.
    */
   public final int requestDefinition() {
      StringArrayIterator iterator = this.wordList.copy();
      String words = "";

      // Comma-separated list of the lowercased words
      while (iterator.hasNext()) {
         String word = iterator.next();
         String prefix;
         // An empty list means this is the first word, which gets no leading comma.
         if (words.compareTo("") == 0) {
            prefix = "";
         } else {
            prefix = words + ",";
         }

         words = prefix + word.toLowerCase();
      }

      // The base address comes from the definitions.url system property, falling back to the app's
      // string resource, followed by the defn query carrying the word list.
      this.request = AccountState.createTracker(
         1, System.getProperty("definitions.url", BBAndroidGame.activity.getString(R.string.definitions_url)) + "defn?ws=" + words + "&a_v=STACKS.808", 1, false
      );
      this.request.send();
      // State 2 with a 30-unit timeout makes onScaleChanged poll the request and close the dialog
      // if time runs out.
      this.timeout = 30.0F;
      this.state = 2;
      return 0;
   }

   @Override
   public final boolean canInteract() {
      // Any call closes the dialog, which does nothing when already closing, and reports true.
      this.close();
      return true;
   }

   @Override
   public final int onNodeEventWithData(int id, Event source, Event target) {
      if (this.closing) {
         return 0;
      } else {
         if (id == 30) {
            this.close();
         } else if (id == 15) {
            // Button 15 selects the first word, so it acts only while the second (index 1) is
            // selected; button 16 mirrors this for index 0.
            if (this.selectedIndex != 1) {
               return 0;
            }

            this.moveSelection(true);
         } else if (id == 16) {
            if (this.selectedIndex != 0) {
               return 0;
            }

            this.moveSelection(false);
         } else if (id == 190) {
            this.moveSelection(true);
         } else if (id == 191) {
            this.moveSelection(false);
         }

         return 0;
      }
   }

   @Override
   public final int onUpdate() {
      // Keeps the camera on panelAnimation on every update.
      this.resetCamera(this.panelAnimation);
      return 0;
   }

   @Override
   public final int onTouchZone(Container zone, int index, int type, boolean flag) {
      // Handles page zones of item type 60, the type setup inserts into the pager, once loading
      // has finished or failed.
      if ((this.state == 1 || this.state == -1) && type == 60) {
         WordTileScroller scroller = zone.findScroll(150, true);
         if (scroller != null) {
            // Fill a page the first time it is reached
            if (!this.loadedFlags.get(index)) {
               this.loadedFlags.set(index, true);
               if (this.state == 1) {
                  this.populateDefinition(index, scroller, false);
               } else if (this.state == -1) {
                  this.populateDefinition(index, scroller, true);
               }
            }

            // Zone state 1 marks pages whose row keys were already rebuilt; keys follow
            // populateDefinition's row ids, e.g. page 2 with 3 rows gets 2155, 2156 and 2157.
            if (zone.getState() != 1) {
               zone.setState(1);
               scroller.clearItemKeys();

               for (int row = 0; row <= this.loadTracker.get(index) - 1; row++) {
                  scroller.insertItems(155 + index * 1000 + row, 1, -1);
               }

               scroller.relayout(false);
               this.resetCamera(this.panelAnimation);
            }
         }
      }

      return 0;
   }

   @Override
   public final int onScaleChanged(float delta) {
      if (this.closing) {
         // After close, waits until overlay6 no longer runs action 0, covering the fade and shrink
         // close started, before passing the dialog to ScreenManager.moveToFront.
         if (this.overlay6.hasAction(0, true) != true) {
            ScreenManager.moveToFront(this, true);
         }

         return 0;
      } else {
         this.currentTime = GameController.getTimerValue();
         // Raises both nodes' layer depth to one past the current timer value whenever the panel
         // has fallen below it.
         if (this.panelAnimation.getLayerValue() < this.currentTime) {
            this.panelAnimation.setLayerDepth(this.currentTime + 1);
            this.overlay6.setLayerDepth(this.currentTime + 1);
         }

         // Rounds scroll position times (count - 1) to the nearest page and clamps it: with 4
         // words, 0.5 gives 0.5 * 3 + 0.5 = 2.0, page 2, while 0.4 gives 1.7, page 1.
         int rounded = (int)(this.pager.getScrollPosition() * (float)(this.wordList.count() - 1) + 0.5F);
         int page = MathUtil.clampInt(rounded, 0, this.wordList.count() - 1);
         if (page != this.selectedIndex) {
            this.selectedIndex = page;
            this.updateArrows();
         }

         if (this.state == 2) {
            // The result is read only once the request is idle and overlay6 has no action 0
            // running.
            if (this.request.isIdle() && this.overlay6.hasAction(0, true) != true) {
               this.definitions = this.request.getArrayData();
               // A nonzero result or an empty array counts as failure; on success the definitions
               // are also handed to SavedListSync.
               if (this.request.getResult() != 0 || this.definitions.size() <= 0) {
                  this.state = -1;
               } else {
                  this.state = 1;
                  SavedListSync.setSavedList(this.definitions);
               }
            } else if (this.timeout > 0.0F) {
               this.timeout -= delta;
               if (this.timeout <= 0.0F) {
                  this.timeout = 0.0F;
                  this.close();
               }
            }
         } else if (this.state == 1 || this.state == -1) {
            // The pager's blocked flag, cleared in setup, acts as a one-time guard: the first pass
            // after loading sets it, unlocks the navigation buttons and fades the spinner.
            if (this.pager.isBlocked() != true) {
               this.pager.setBlocked(true);
               if (this.hasPaging) {
                  this.getChildButton(190, true).setLocked(false);
                  this.getChildButton(191, true).setLocked(false);
               } else if (this.hasTwoWordButtons) {
                  this.getChildButton(15, true).setLocked(false);
                  this.getChildButton(16, true).setLocked(false);
               }

               this.findImage(7000, true).fadeOut(0.12F, false, false, 0);
            }
         }

         return 0;
      }
   }

   /**
    * Initialises and shows the dialog, returning itself.
    */
   public final DictionaryPopup setup(StringStack words, boolean twoWords, JsonArray2 definitions, int startIndex) {
      super.initialize("dictionary");
      this.wordList = words;
      this.definitions = definitions;
      // twoWords takes priority over paging; two words take 15 from panelHeight (588 to 573),
      // paging takes 60 (588 to 528) and moves contentTop from 26 to 86, and a single word gets
      // neither.
      if (twoWords) {
         this.hasTwoWordButtons = true;
         this.panelHeight -= 15.0F;
         this.bottomMargin += 15.0F;
      } else if (words.count() > 1) {
         this.hasPaging = true;
         this.panelHeight -= 60.0F;
         this.contentTop += 60.0F;
         this.pageCount = this.wordList.count();
      }

      // Sizing must come before buildLayout, which reads these fields.
      this.currentTime = GameController.getTimerValue();
      this.buildLayout(false, false);
      this.attach();
      // Supplied definitions skip the network and go straight to state 1.
      if (this.definitions == null) {
         this.requestDefinition();
      } else {
         this.state = 1;
      }

      // These lookups rely on the nodes that buildLayout created and attach added.
      this.overlay6 = this.findPanel(10, true);
      this.panelAnimation = this.findOverlay(1, true);
      this.pager = this.findScroller(50, true);
      this.pager.setBlocked(false);
      this.pager.clearItemKeys();
      // One item of type 60 per word; onTouchZone fills each when its zone is reached.
      this.pager.insertItems(60, this.wordList.count(), -1);
      this.pager.relayout(false);
      this.pager.setSnapEnabled(true);

      // Navigation stays locked until onScaleChanged sees loading end; with a single word the
      // pager instead has scrolling locked.
      if (this.hasPaging) {
         this.getChildButton(190, true).setLocked(true);
         this.getChildButton(191, true).setLocked(true);
      } else if (this.hasTwoWordButtons) {
         // Reads entries 0 and 1, so twoWords needs at least two words.
         this.findLabel(15, true).setText(this.wordList.get(0));
         this.findLabel(16, true).setText(this.wordList.get(1));
         this.getChildButton(15, true).setLocked(true);
         this.getChildButton(16, true).setLocked(true);
      } else {
         this.pager.setScrollLocked(true);
      }

      // selectedIndex is still 0 here; onScaleChanged later sets it from the scroll position that
      // startIndex produces.
      this.pager.scrollToItem(startIndex, true, 0.0F, 0.6F);
      this.updateArrows();
      ScaleActor.create(this.overlay6, 0.4F, 512);
      this.panelAnimation.fadeIn(0.25F, false);
      SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
      this.findImage(7000, true).spin(1.0F, -1);
      ScreenManager.addToTop(this);
      this.resetCamera(this.panelAnimation);
      return this;
   }

   /**
    * Starts a 0.25 fade and shrink of overlay6 and a fade of panelAnimation, and stores
    * selectedIndex through SavedListSync; the closing flag makes repeat calls return at once.
    */
   public final int close() {
      if (this.closing) {
         return 0;
      } else {
         this.closing = true;
         this.overlay6.fadeOut(0.25F, false, false, 0);
         this.overlay6.shrink(0.25F, 0);
         this.panelAnimation.fadeOut(0.25F, false, false, 0);
         SoundManager.play("ui_slide_out", 0, 1.0F, 0, false, false);
         SavedListSync.setSavedIndex(this.selectedIndex);
         return 0;
      }
   }

   /**
    * Adds the rows for page index to the scroller's content with ids index * 1000 + 155 + row, and
    * records the row count in loadTracker; a null scroller does nothing.
    */
   public final int populateDefinition(int index, WordTileScroller scroller, boolean failed) {
      if (scroller != null) {
         SceneNode2 content = scroller.getContent();
         int baseId = index * 1000;
         this.loadTracker.setAt(index, 0);
         // Failure shows a single error row, so the recorded count is 1.
         if (failed) {
            float width = this.contentWidth;
            baseId += 155;
            SceneNode2 errorRow = SceneNode2.createEmptyNode(content, 0.0F, 0.0F, width, 54.0F, 0, baseId + 0);
            SceneNode2.createLayerNode(
               errorRow, 0.0F, 0.0F, this.contentWidth, 95.0F, 10, 1, "Sorry, there was a connection problem. Please try again later.", "txt", 30.0F, 2899536, 0, 1, true, false
            );
            this.loadTracker.setAt(index, 1);
         } else {
            // Each entry holds the looked-up word under luw and a dws array of word entries; each
            // word entry yields a title row, its sense rows, then either a no-definition message
            // or a label row with an optional badge.
            JsonObject entry = this.definitions.getNumber(index);
            String lookupWord = entry.optString("luw", "");
            JsonArray2 wordEntries = entry.getArray("dws");
            int rowCount = 0;

            for (int wordIndex = 0; wordIndex < wordEntries.size(); wordIndex++) {
               JsonObject wordEntry = wordEntries.getNumber(wordIndex);
               String title = wordEntry.optString("dw", "");
               // The first word entry is titled with the looked-up word rather than its own dw.
               if (wordIndex == 0) {
                  title = lookupWord;
               }

               JsonArray2 senses = wordEntry.getArray("ds");
               boolean skipAttribution = wordEntry.readBoolean("cd", false);
               boolean noDefinition = wordEntry.readBoolean("ndm", false);
               // firstId is the same for every word entry while rowCount carries on, so ids stay
               // distinct across the entries of one page.
               int firstId = baseId + 155;
               SceneNode2 titleRow = SceneNode2.createEmptyNode(content, 0.0F, 0.0F, this.contentWidth, 80.0F, 10, firstId + rowCount);
               SceneNode2.createLayerNode(
                  titleRow, 0.0F, 10.0F, this.contentWidth, 80.0F, 30, 1, title.toLowerCase(), "txt", 42.0F, 16777215, 0, 1, true, false
               );
               rowCount++;
               String label = "";

               // Senses come as pairs of definition text and label
               for (int sense = 0; sense + 1 < senses.size() && !noDefinition; sense += 2) {
                  String text = senses.getStringOrDefault(sense, "");
                  Label measure = Label.createFromText(
                     null, 0, 0.0F, 0.0F, this.contentWidth, 0.0F, text, "txt", 30.0F, 0, 0, 1, true, false, null
                  );
                  measure.setLayoutEnabled(false);
                  // Measures the wrapped text and adds 10%, so text 60 high gets a 66-high layer
                  // in a 74-high row.
                  int rowHeight = (int)(measure.getHeight() * 1.1F);
                  measure.bind();
                  SceneNode2 row = SceneNode2.createEmptyNode(content, 0.0F, 0.0F, this.contentWidth, (float)(rowHeight + 8), 10, firstId + rowCount);
                  if (noDefinition) {
                     Label notFound = Label.createFromText(
                        null,
                        0,
                        0.0F,
                        0.0F,
                        562.0F,
                        0.0F,
                        "Our in-game service does not have this definition.",
                        "txt",
                        30.0F,
                        16777215,
                        0,
                        1,
                        true,
                        false,
                        null
                     );
                     notFound.setLayoutEnabled(false);
                     rowHeight = (int)notFound.getHeight();
                     notFound.bind();
                     SceneNode2.createLayerNode(
                        row,
                        0.0F,
                        0.0F,
                        this.contentWidth,
                        (float)rowHeight,
                        30,
                        1,
                        "Our in-game service does not have this definition.",
                        "txt",
                        30.0F,
                        16777215,
                        0,
                        1,
                        true,
                        false
                     );
                  } else {
                     SceneNode2.createLayerNode(row, 0.0F, 0.0F, this.contentWidth, (float)rowHeight, 30, 2, text, "txt", 30.0F, 16777215, 0, 1, true, false);
                  }

                  rowCount++;
                  // Only the last pair's label survives to be shown in the label row.
                  label = senses.getStringOrDefault(sense + 1, "");
               }

               // ndm replaces the senses with a message row and an empty footer row with a
               // separator line beneath.
               if (noDefinition) {
                  SceneNode2 messageRow = SceneNode2.createEmptyNode(content, 0.0F, 0.0F, this.contentWidth, 112.0F, 0, firstId + rowCount);
                  SceneNode2.createLayerNode(
                     messageRow, 0.0F, 0.0F, this.contentWidth, 112.0F, 30, 1, "Our in-game service does not have this definition.", "txt", 30.0F, 13882323, 0, 1, true, false
                  );
                  rowCount++;
                  SceneNode2 footerRow = SceneNode2.createEmptyNode(content, 0.0F, 0.0F, this.contentWidth, 54.0F, 0, firstId + rowCount);
                  SceneNode2.createLayerNode(footerRow, 0.0F, 0.0F, this.contentWidth, 50.0F, 30, 1, "", "txt", 28.0F, 13882323, 0, 1, true, false);
                  rowCount++;
                  SceneNode2.createBackgroundNode(footerRow, -5.0F, 50.0F, 5.0F + this.contentWidth, 3.0F, 0, firstId + rowCount, 9868950);
               } else {
                  SceneNode2 labelRow = SceneNode2.createEmptyNode(content, 0.0F, 0.0F, this.contentWidth, 69.0F, 0, firstId + rowCount);
                  SceneNode2.createLayerNode(labelRow, 0.0F, 0.0F, this.contentWidth, 64.0F, 30, 1, label, "txt", 28.0F, 13882323, 0, 1, true, false);
                  rowCount++;
                  // cd leaves out the badge row, placing the separator under the label row
                  // instead.
                  if (skipAttribution) {
                     SceneNode2.createBackgroundNode(labelRow, -5.0F, 64.0F, 5.0F + this.contentWidth, 3.0F, 0, firstId + rowCount, 9868950);
                  } else {
                     SceneNode2 badgeRow = SceneNode2.createEmptyNode(content, 0.0F, 0.0F, this.contentWidth, 52.0F, 10, firstId + rowCount);
                     SceneNode2.createBox(
                        badgeRow, 0.0F, 0.0F, 217.0F, 26.0F, 102, 160, "wordnik_badge_a1.png", "", false, 0.0F, false
                     );
                     rowCount++;
                     SceneNode2.createBackgroundNode(badgeRow, -5.0F, 48.0F, this.contentWidth + 5.0F, 3.0F, 0, firstId + rowCount, 9868950);
                  }
               }

               // Updated after each word entry, so it ends as the page's total row count.
               this.loadTracker.setAt(index, rowCount);
            }
         }

         // Resizes the active child to the current screen scale so the new rows are laid out.
         this.getActiveChild().resize(ScreenManager.getScaleX(), ScreenManager.getScaleY(), false);
      }

      return 0;
   }
}
