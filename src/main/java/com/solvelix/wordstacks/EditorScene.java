/*
 * Runs an editor screen of up to fourteen side-by-side scrolling columns of DialogListener cards,
 * where each column lists the children of the card chosen in the column to its left. cards[0] is a
 * root created once MetaData has loaded. fillFromState walks findMatchingChild from that root to
 * fill cards[1..13], rebuildColumn copies each card's visible children into stacks and re-creates
 * the scroller items, and relayoutColumns slides and scrolls the frames into place. Widget events
 * arrive in onNodeEventWithData and item layout in onTouchZone, both carrying a tag or item index
 * that leads back to a card in stacks. enterEditor must run first, because every other method
 * indexes the arrays it fills.
 */
package com.solvelix.wordstacks;

class EditorScene extends MenuItemNode {
   /**
    * Static, so one value is shared by every instance; createInputSource hands it back unchanged.
    */
   static IntSubtractComparator sceneTemplate = null;
   /**
    * The pendingState value of the last fillFromState call, static so it outlives the instance;
    * fillFromState walks the chain only when pendingState equals it.
    */
   static String appliedState = null;
   /**
    * Reusable buffer for rebuildColumn. It is created on the first call and only cleared on later
    * ones, and being static it is shared by all instances.
    */
   static DialogListenerList scratchStack = null;
   /**
    * Set by enterEditor; onScaleChanged creates the root card once this is true and
    * MetaData.isLoaded() reports true.
    */
   boolean loadPending = false;
   /**
    * For each column, the cards it shows, in item order, so a scroller item index is also an index
    * into this list.
    */
   DialogListenerList[] stacks = new DialogListenerList[14];
   WordTileScroller[] columnViews = new WordTileScroller[14];
   Widget[] columnFrames = new Widget[14];
   ClippedSprite[] upperGuides = new ClippedSprite[14];
   ClippedSprite[] lowerGuides = new ClippedSprite[14];
   DialogListener[] cards = new DialogListener[14];
   /**
    * Per column, the item index of the card equal to cards[column + 1], or -1 when none is
    * recorded; buildCardWidgets sets it, refreshes and rebuilds clear it, and relayoutColumns
    * centres on it.
    */
   int[] selectedIndex = new int[14];
   /**
    * Number of columns shown by the last relayoutColumns call; columns at or past it are new and
    * start from the last shown column's position.
    */
   int visibleCount = 0;
   /**
    * True from the moment the root is created until onScaleChanged sees cards[0].isReady().
    */
   boolean loading = false;
   String pendingState = "";
   /**
    * Set by checkCardHit; onScaleChanged answers it with a full fill and rebuild, then clears it.
    */
   boolean dirty = false;
   /**
    * Seconds gathered since the last flushChanges call on the root.
    */
   float autoTimer = 0.0F;
   /**
    * Holds the last MetaData.canUndo() result, so the undo label's visibility is set only when
    * that result changes; soundOn does the same for canRedo().
    */
   boolean musicOn = false;
   boolean soundOn = false;

   /**
    * Handles the add items (event ids 160 to 173). It finds the item widget at index in the
    * column's scroller and opens an AddItemDialog for cards[column], the card whose children the
    * column lists, placed at that widget's position.
    */
   public final int flyCardToSlot(int column, int index) {
      Widget item = this.columnViews[column].findItemById(index);
      AddItemDialog dialog = new AddItemDialog();
      dialog.show(this.cards[column], this, item.getPosX(), item.getPosY());
      return 0;
   }

   /**
    * Handles the command buttons (id 251). Each command name reads names from ancestors a fixed
    * number of getParent steps above the command card. For "test", the parent's string is the
    * level name, the string three parents up is the set name, and the one five up is the first
    * lookup key. The name checks are separate ifs, but the names differ, so at most one branch
    * runs.
    */
   public final int runDebugCommand(int tag) {
      // The tag holds the column in its high 16 bits and the index in its low 16 bits, so 196620
      // (3 * 65536 + 12) gives column 3, index 12.
      DialogListener command = this.stacks[tag >> 16].get(tag & '\uffff');
      if (command.getName().compareTo("test") == 0) {
         String levelName = command.getParent().getStringValue();
         String setName = command.getParent().getParent().getParent().getStringValue();
         PuzzleLevel level = LevelManager.getWordByNames(command.getParent().getParent().getParent().getParent().getParent().getStringValue(), setName, levelName);
         // A null level means no level matched the three names, and the command does nothing.
         if (level != null) {
            (new PuzzleScreen()).setupLevel(level, true, false, false, false);
         }
      }
      if (command.getName().compareTo("deleteLevels") == 0) {
         String setName = command.getParent().getParent().getStringValue();
         LevelGroup group = LevelManager.getSetByName(command.getParent().getParent().getParent().getParent().getStringValue(), setName);
         if (group != null) {
            // After the group's levels are reset, its saved form is written back to the node two
            // levels up, so that node matches the reset group.
            group.resetLevels();
            MetaData.setObjectValue(command.getParent().getParent(), group.save());
         }
      }
      if (command.getName().compareTo("generate all") == 0) {
         (new RegenerateDialog()).initWithData(command.getParent());
      }
      if (command.getName().compareTo("generate") == 0) {
         String setName = command.getParent().getParent().getStringValue();
         LevelGroup group = LevelManager.getSetByName(command.getParent().getParent().getParent().getParent().getStringValue(), setName);
         if (group != null) {
            CreateSetDialog dialog = new CreateSetDialog();
            dialog.setup(group, command.getParent().getParent(), false, 0);
         }
      }
      if (command.getName().compareTo("generateLevel") == 0) {
         String levelName = command.getParent().getStringValue();
         String setName = command.getParent().getParent().getParent().getStringValue();
         LevelGroup group = LevelManager.getSetByName(command.getParent().getParent().getParent().getParent().getParent().getStringValue(), setName);
         // byName is called only on a found group; a missing group or level leaves the command
         // with no effect.
         PuzzleLevel level = group != null ? group.byName(levelName) : null;
         if (group != null && level != null) {
            (new LevelCreateDialog()).open(group, level.levelIndex, command.getParent().getParent(), false, 0);
         }
      }

      return 0;
   }

   /**
    * Handles the help box (id 231), which buildCardWidgets shows only for cards with a non-empty
    * label. It opens an EditHelpDialog for the card that the tag points to.
    */
   public final int removeCard(int tag) {
      int column = tag >> 16;
      int index = tag & '\uffff';
      DialogListener card = this.stacks[column].get(index);
      this.columnViews[column].findItemById(index);
      (new EditHelpDialog()).show(card);
      return 0;
   }

   @Override
   public final int updateTree(float delta) {
      super.updateTree(delta);
      Widget previous = null;

      for(int column = 0; column < 13; ++column) {
         if (this.upperGuides[column] != null) {
            Widget current;
            if (this.cards[column + 1] != null) {
               int linkedIndex;
               // indexOf returns a negative value when the chosen child is not among the cards
               // listed in this column, and then there is no widget to join from.
               if ((linkedIndex = this.stacks[column].indexOf(this.cards[column + 1], 0)) >= 0) {
                  current = this.columnViews[column].findItemById(linkedIndex);
               } else {
                  current = null;
               }
            } else {
               current = null;
            }

            if (previous != null) {
               float left = previous.getPosX() + previous.getWidth();
               float top = previous.getPosY();
               float bottom = top + previous.getHeight();
               float right = this.columnViews[column].getPosX();
               // The scroll position is subtracted so the guides follow the list as it scrolls;
               // adding the content size makes the lower guide end at the list's last item.
               float listTop = this.columnViews[column].getPosY() - this.columnViews[column].getScrollPosition();
               float listBottom = listTop + this.columnViews[column].getContentSize();
               this.upperGuides[column].setBounds(left, top, right, listTop);
               this.lowerGuides[column].setBounds(left, bottom, right, listBottom);
               this.upperGuides[column].setVisible(true);
               this.lowerGuides[column].setVisible(true);
            } else {
               this.upperGuides[column].setVisible(false);
               this.lowerGuides[column].setVisible(false);
            }

            // previous moves on only for columns that have guides, which enterEditor gives to
            // every column from 0 to 12.
            previous = current;
         }
      }

      return 0;
   }

   /**
    * Handles taps on card items (ids 180 to 193). Only cards of type 5, 6 or 7 open their children
    * in the next column. Taps in column 13 do nothing, since no column lies to its right.
    */
   public final int onCardTapped(int column, int index) {
      DialogListener card = this.stacks[column].get(index);
      int type = card.getType();
      if (column + 1 < 14) {
         if (type != 5 && type != 6 && type != 7) {
            return 0;
         }

         this.stackCards(this.cards[column], card);
      }

      return 0;
   }

   /**
    * Handles the menu box (id 230), which buildCardWidgets shows only on type 5 cards. It opens an
    * EditMenuDialog placed at the item's position.
    */
   public final int openCardMenu(int tag) {
      int column = tag >> 16;
      int index = tag & '\uffff';
      DialogListener card = this.stacks[column].get(index);
      Widget item = this.columnViews[column].findItemById(index);
      EditMenuDialog dialog = new EditMenuDialog();
      dialog.show(card, this, item.getPosX(), item.getPosY());
      return 0;
   }

   /**
    * Handles the reset box (id 232), shown only when a card has a value that is not its default.
    * The card goes back to its default, then its column is redrawn and every column is laid out
    * again.
    */
   public final int resetCard(int tag) {
      int column = tag >> 16;
      this.stacks[column].get(tag & '\uffff').applyDefault();
      this.refreshColumn(column, true);
      return 0;
   }

   /**
    * The action is the event id. 243 flips a boolean, 241 parses typed text, 242 takes a slider
    * value, and 245 to 248 open pickers placed at the matching sub-widget. The column is refreshed
    * at the end in every case, so its widgets show the stored value again even when the parse
    * failed.
    */
   public final int applyCardInput(int action, int tag, Event input) {
      int column = tag >> 16;
      int index = tag & '\uffff';
      DialogListener card = this.stacks[column].get(index);
      if (action == 243) {
         card.setBoolValue(!card.getBoolValue());
      } else {
         int type;
         Widget anchor;
         // Text input is read by card type: 3 as a float, 2 as an int, 0 as a raw string, and 4
         // through Browser.parseIntSafe. Other types ignore the text.
         if (action == 241) {
            if ((type = card.getType()) != 3) {
               if (type == 2) {
                  // The text is trimmed before parsing, so surrounding spaces are accepted. Any
                  // other non-numeric text leaves the value unchanged.
                  try {
                     int intValue = Integer.parseInt(input.getString().trim());
                     card.setIntValue(intValue);
                  } catch (NumberFormatException e) {
                  }
               } else if (type == 0) {
                  card.setStringValue(input.getString());
               } else if (type == 4) {
                  int intValue = Browser.parseIntSafe(input.getString());
                  card.setIntValue(intValue);
               }
            } else {
               try {
                  float floatValue = Float.parseFloat(input.getString().trim());
                  card.setFloatValue(floatValue);
               } catch (NumberFormatException e) {
               }
            }
         } else if (action == 242) {
            // Slider input changes only float (type 3) and int (type 2) cards.
            if ((type = card.getType()) != 3) {
               if (type == 2) {
                  // The cast truncates toward zero, so 4.7 becomes 4 and -4.7 becomes -4.
                  int intValue = (int)input.getFloat();
                  card.setIntValue(intValue);
               }
            } else {
               float floatValue = input.getFloat();
               card.setFloatValue(floatValue);
            }
         } else if (action == 245) {
            anchor = this.columnViews[column].findItemById(index).findWidget(245, true);
            SelectDialog dialog = new SelectDialog();
            dialog.showSelectDialog(card, this, anchor.getPosX(), anchor.getPosY());
         } else if (action == 248) {
            anchor = this.columnViews[column].findItemById(index).findWidget(248, true);
            FlagSelectDialog dialog = new FlagSelectDialog();
            dialog.openFlagSelect(card, this, anchor.getPosX(), anchor.getPosY());
         } else if (action == 246) {
            // The colour picker is placed at the item itself, not at a sub-widget.
            anchor = this.columnViews[column].findItemById(index);
            ColorSelectDialog dialog = new ColorSelectDialog();
            dialog.open(card, this, anchor.getPosX(), anchor.getPosY());
         } else if (action == 247) {
            anchor = this.columnViews[column].findItemById(index).findWidget(247, true);
            // resolve can return null, and then no picker opens.
            DialogListener linked = card.resolve();
            if (linked != null) {
               EnumSelectDialog dialog = new EnumSelectDialog();
               dialog.show(linked, card, this, anchor.getPosX(), anchor.getPosY());
            }
         }
      }

      this.refreshColumn(column, true);
      return 0;
   }

   /**
    * Called when an item's touch zone is pressed. It never rebuilds by itself; it only sets dirty,
    * and onScaleChanged does the rebuild later. Once dirty is set, further hits are ignored until
    * that rebuild has run.
    */
   public final int checkCardHit(Container scene, int index, int column) {
      if (this.dirty) {
         return 0;
      } else if (index >= this.stacks[column].size()) {
         return 0;
      } else {
         DialogListener card;
         if ((card = this.stacks[column].get(index)).isFlashing()) {
            this.dirty = true;
         }

         if (card.getStatus() != 0) {
            this.dirty = true;
            return 0;
         } else if (card.isPending()) {
            card.setPending(false);
            this.dirty = true;
            return 0;
         } else {
            if (card.isFlashing()) {
               this.dirty = true;
            }

            return 0;
         }
      }
   }

   /**
    * Lays out every column. The first count columns are treated as shown, with count being the
    * number of non-null cards entries, which fits the chain of non-null entries that fillFromState
    * leaves at the front of the array. The spacing comes from column 0's frame width, which
    * onResume makes 222.
    */
   public final int relayoutColumns() {
      float viewWidth = this.getView().getWidth();
      this.getView().getHeight();
      float columnWidth = this.columnFrames[0].getWidth();
      int count = 0;

      for(int column = 0; column < 14; ++column) {
         if (this.cards[column] != null) {
            ++count;
         }
      }

      float totalWidth = (float)count * columnWidth;
      // When the shown columns are wider than the view, left goes negative so the last column ends
      // at the right edge. With a 640-wide view and three 222-wide columns, the total is 666 and
      // left is -26.
      float left = Easing.chooseFloat(totalWidth > viewWidth, viewWidth - totalWidth, 0.0F);
      float top = this.columnFrames[0].getPosY();
      float x = left;

      for(int column = 0; column < 14; ++column) {
         float offset;
         if (column < count) {
            if (this.selectedIndex[column] >= 0) {
               // With a selected item, the scroll offset is that item's offset plus half of
               // (column 0's content size minus this view's height). Column 0's content size is
               // used here for every column.
               offset = this.columnViews[column].getItemOffset(this.selectedIndex[column]) + (this.columnViews[column].getViewHeight() - this.columnViews[0].getContentSize()) * -0.5F;
            } else {
               float contentSize = this.columnViews[column].getContentSize();
               float firstLength = this.columnViews[column].getItemLength(0);
               offset = (this.columnViews[column].getViewHeight() - (this.columnViews[0].getContentSize() + contentSize - firstLength)) * -0.5F;
            }

            // The scroll result always stays between content - viewHeight and 0. For a 910-high
            // view with 300 of content, an offset of -700 is clamped to -610, while -200 is used
            // as it is. A list that fills the view stays at 0 with no animation.
            if (this.columnViews[column].getContentSize() >= this.columnViews[column].getViewHeight()) {
               this.columnViews[column].scrollBy(0.0F);
               this.columnViews[column].setAnimating(false);
            } else if (offset >= 0.0F) {
               this.columnViews[column].scrollBy(0.0F);
               this.columnViews[column].setAnimating(true);
            } else if (this.columnViews[column].getContentSize() - offset >= this.columnViews[column].getViewHeight()) {
               this.columnViews[column].scrollBy(this.columnViews[column].getContentSize() - this.columnViews[column].getViewHeight());
               this.columnViews[column].setAnimating(true);
            } else {
               this.columnViews[column].scrollBy(offset);
               this.columnViews[column].setAnimating(true);
            }

            // newly shown columns start at the last visible column's position
            if (column >= this.visibleCount) {
               // With visibleCount at 0, this puts the frame one column width to the left of left,
               // so the first columns slide in from there.
               this.columnFrames[column].setPosition(left + (float)(this.visibleCount - 1) * columnWidth, top);
               this.columnViews[column].setScrollPosition(offset);
            }

            MoveAnimation.start(this.columnFrames[column], x, top, 0.3F, 2);
            x += columnWidth;
            this.columnFrames[column].fadeIn(0.25F, false);
         } else {
            // Hidden columns slide to the spot of the last shown column and fade out, so they seem
            // to fold into it.
            MoveAnimation.start(this.columnFrames[column], left + (float)(count - 1) * columnWidth, top, 0.3F, 2);
            this.columnFrames[column].fadeOut(0.25F, false, false, 0);
         }
      }

      this.visibleCount = count;
      return 0;
   }

   /**
    * selectedIndex is cleared so that relayoutColumns uses the unselected centring until
    * buildCardWidgets marks the selected item again. Pass relayout false when several columns are
    * refreshed and a single relayoutColumns call follows, as stackCards does.
    */
   public final int refreshColumn(int column, boolean relayout) {
      this.selectedIndex[column] = -1;
      this.columnViews[column].refresh();
      if (relayout) {
         this.relayoutColumns();
      }

      return 0;
   }

   /**
    * Refreshes all fourteen columns first and lays them out once at the end, instead of once per
    * column.
    */
   public final int refreshAllColumns() {
      for(int column = 0; column < 14; ++column) {
         this.selectedIndex[column] = -1;
         this.columnViews[column].refresh();
      }

      this.relayoutColumns();
      return 0;
   }

   @Override
   public final IntSubtractComparator createInputSource() {
      return sceneTemplate;
   }

   /**
    * Makes child the selected child of parent and updates the columns. Nothing happens for a
    * disabled child. fillFromState(1) then recomputes cards[1..] from the new link. Columns up to
    * and including the parent's column keep the same items and only need their highlight redrawn,
    * so they are refreshed; the columns after it may list other cards, so they are rebuilt.
    * Tapping in column 2 refreshes columns 0 to 2 and rebuilds 3 to 13.
    */
   public final int stackCards(DialogListener parent, DialogListener child) {
      if (child.isEnabled()) {
         child.clearLink();
         parent.attachTo(child);
         boolean beforeParent = true;
         this.fillFromState(1);
         if (child.hasLink()) {
            this.onStackChanged(child.getName(), parent.getName());
         }

         for(int column = 0; column < 14; ++column) {
            if (beforeParent && this.cards[column] != null) {
               this.refreshColumn(column, false);
            } else {
               this.rebuildColumn(column);
            }

            if (this.cards[column] == parent) {
               // The flag flips only after the parent's own column has been handled, so that
               // column is refreshed, not rebuilt.
               beforeParent = false;
            }
         }

         this.relayoutColumns();
      }

      return 0;
   }

   /**
    * Looks the child up by name; when none is found, nothing happens.
    */
   public final int stackCardByName(DialogListener parent, String name) {
      DialogListener child;
      if ((child = parent.findChildByName(name)) != null) {
         this.stackCards(parent, child);
      }

      return 0;
   }

   /**
    * Called when an add item (ids 160 to 173) is laid out. It writes the container's own tag back
    * to it and does not use column.
    */
   public final int resetScrollY(Container scene, int column) {
      scene.setTag(scene.getTag());
      return 0;
   }

   /**
    * Hook that gets the child's and parent's names when a linked card is stacked; here it has no
    * effect.
    */
   public final int onStackChanged(String childName, String parentName) {
      return 0;
   }

   /**
    * Fills one item container for stacks[column][index]. selected is cards[column + 1], or null
    * for the last column. The card's type and flags pick one layer. Type 5 uses the group layer
    * 220, types 6 and 7 use the count layer 221, and the rest are checked in order: sub-path 227,
    * string choice 228, caption 222, type 1 toggle 226, type 8 command 229, type 4 colour 225,
    * ranged slider 224, and plain text 223 for anything else. Because of that order, a card with a
    * sub-path uses 227 whatever its type. Every interactive widget receives the packed tag, so its
    * events lead back to this card.
    */
   public final int buildCardWidgets(Container scene, int index, int column, DialogListener selected) {
      if (index >= this.stacks[column].size()) {
         return 0;
      } else {
         DialogListener card = this.stacks[column].get(index);
         int type = card.getType();
         // the tag packs the column into the high 16 bits and the item index into the low 16 bits
         int tag = (column << 16) + index;
         // The flash box is shown at full scale and then faded out over 0.4 seconds.
         if (card.isFlashing()) {
            Widget flash = scene.findProgress(211, true);
            flash.setVisible(true);
            flash.setScale(1.0F, 1.0F);
            flash.fadeOut(0.4F, false, false, 0);
         }

         Widget button;
         // Type 5 cards get only the menu box. Other cards get the help box when their label is
         // not empty, and the reset box only when they hold a non-default value.
         if (type == 5) {
            button = scene.findWidget(230, true);
            button.setVisible(true);
            button.setTagId(tag);
         } else {
            if (card.getLabel().length() != 0) {
               button = scene.findWidget(231, true);
               button.setVisible(true);
               button.setTagId(tag);
            }

            if (card.hasValue() && !card.isDefault()) {
               button = scene.findWidget(232, true);
               button.setVisible(true);
               button.setTagId(tag);
            } else {
               scene.findWidget(232, true).setVisible(false);
            }
         }

         if (selected != null && card == selected) {
            scene.findImage(210, false).setText("editor/basic_box_selected");
            // Recorded so relayoutColumns can centre this column on the selected card.
            this.selectedIndex[column] = index;
         } else {
            scene.findImage(210, false).setText("editor/basic_box");
         }

         Widget layer;
         if (type == 5) {
            layer = scene.findChild(220, true);
            layer.findSprite(244, true).setVisible(card.isEnabled());
            // The selected card's name label gets a different colour and effect from the others.
            if (selected != card) {
               layer.findLabel(240, true).setColor(13553358);
               layer.findLabel(240, true).setEffect(0);
            } else {
               layer.findLabel(240, true).setColor(0);
               layer.findLabel(240, true).setEffect(4);
            }
         } else if (type != 6 && type != 7) {
            TextFitSprite glow;
            if (card.hasSubPath()) {
               layer = scene.findChild(227, true);
               String value = card.getStringValue();
               layer.findLabel(247, true).setText(value);
               glow = layer.findImage(233, true);
               boolean hasValue;
               // The glow shows only while the value text is non-empty; the string-choice and
               // caption branches below follow the same rule.
               if (value.compareTo("") != 0) {
                  hasValue = true;
               } else {
                  hasValue = false;
               }

               glow.setVisible(hasValue);
               layer.findWidget(247, true).setTagId(tag);
               // The name label takes one of two colours depending on whether the value is still
               // its default.
               layer.findLabel(240, true).setColor(Easing.chooseInt(card.isDefault(), 13553358, 15844367));
            } else if (card.isStringChoice()) {
               layer = scene.findChild(228, true);
               String choice = card.bitsAsList();
               layer.findLabel(248, true).setText(choice);
               glow = layer.findImage(233, true);
               boolean hasChoice;
               if (choice.compareTo("") != 0) {
                  hasChoice = true;
               } else {
                  hasChoice = false;
               }

               glow.setVisible(hasChoice);
               layer.findWidget(248, true).setTagId(tag);
               layer.findLabel(240, true).setColor(Easing.chooseInt(card.isDefault(), 13553358, 15844367));
            } else if (card.isCaption()) {
               layer = scene.findChild(222, true);
               String caption = card.getCaption();
               layer.findLabel(245, true).setText(caption);
               glow = layer.findImage(233, true);
               boolean hasCaption;
               if (caption.compareTo("") != 0) {
                  hasCaption = true;
               } else {
                  hasCaption = false;
               }

               glow.setVisible(hasCaption);
               layer.findWidget(245, true).setTagId(tag);
               layer.findLabel(240, true).setColor(Easing.chooseInt(card.isDefault(), 13553358, 15844367));
            } else if (type == 1) {
               layer = scene.findChild(226, true);
               layer.findWidget(243, true).setTagId(tag);
               boolean checked = card.getBoolValue();
               PieTimer toggle = layer.findSprite(243, true);
               // The on and off labels trade the highlight colour according to the value, and the
               // toggle sprite is set inactive when the value is true.
               if (checked) {
                  toggle.setActive(false);
                  layer.findLabel(249, true).setColor(4259839);
                  layer.findLabel(250, true).setColor(13553358);
               } else {
                  toggle.setActive(true);
                  layer.findLabel(249, true).setColor(13553358);
                  layer.findLabel(250, true).setColor(4259839);
               }

               layer.findLabel(240, true).setColor(Easing.chooseInt(card.isDefault(), 13553358, 15844367));
            } else if (type == 8) {
               layer = scene.findChild(229, true);
               layer.findWidget(251, true).setTagId(tag);
            } else {
               if (type == 4) {
                  layer = scene.findChild(225, true);
                  EditTextField field = layer.findEditField(241, true);
                  // The colour field shows ProfileInfo's label for the int value, and the colour
                  // box is tinted with that same int.
                  field.setText(ProfileInfo.getOptionLabel(card.getIntValue()));
                  field.setTagId(tag);
                  layer.findWidget(246, true).setTagId(tag);
                  layer.findWidget(246, true).setColor(card.getIntValue());
               } else if (card.hasRange()) {
                  layer = scene.findChild(224, true);
                  Slider slider = layer.findToggle(242, true);
                  EditTextField field = layer.findEditField(241, true);
                  slider.setTagId(tag);
                  field.setTagId(tag);
                  slider.setLabel("editor/slider_fill");
                  String text;
                  // Float cards use their float bounds and format the text to the card's
                  // precision. Int cards use their int bounds, and their slider also has its
                  // callback suppressed after the value is set.
                  if (type == 3) {
                     float floatValue = card.getFloatValue();
                     slider.setRange(card.getFloatMin(), card.getFloatMax(), false);
                     if (card.isEasing()) {
                        slider.setEasing(true);
                     }

                     slider.setValueClamped(floatValue);
                     text = Browser.formatFloat(floatValue, card.getPrecision());
                  } else {
                     int intValue = card.getIntValue();
                     slider.setRange(card.getIntMin(), card.getIntMax(), false);
                     if (card.isEasing()) {
                        slider.setEasing(true);
                     }

                     slider.setValueClamped(intValue);
                     slider.setSuppressCallback(true);
                     text = String.valueOf(intValue);
                  }

                  field.setText(text);
               } else {
                  layer = scene.findChild(223, true);
                  EditTextField field = layer.findEditField(241, true);
                  field.setTagId(tag);
                  String text;
                  if (type == 3) {
                     text = Browser.formatFloat(card.getFloatValue(), card.getPrecision());
                  } else if (type == 0) {
                     text = card.getStringValue();
                  } else {
                     text = String.valueOf(card.getIntValue());
                  }

                  field.setText(text);
                  // The glow shows only when the field ends up with text.
                  layer.findSprite(233, true).setVisible(field.getText().compareTo("") != 0);
               }

               layer.findLabel(240, true).setColor(Easing.chooseInt(card.isDefault(), 13553358, 15844367));
            }
         } else {
            layer = scene.findChild(221, true);
            // Only type 7 shows a child count; type 6 hides that label.
            if (type == 7) {
               layer.findLabel(244, true).setText(String.valueOf(card.getChildCount()));
            } else {
               layer.findLabel(244, true).setVisible(false);
            }

            layer.findSprite(244, true).setVisible(card.isEnabled());
            if (selected != card) {
               layer.findLabel(240, true).setColor(13553358);
               layer.findLabel(240, true).setEffect(0);
            } else {
               layer.findLabel(240, true).setColor(0);
               layer.findLabel(240, true).setEffect(4);
            }
         }

         layer.setVisible(true);
         layer.findLabel(240, true).setText(card.getName());
         return 0;
      }
   }

   /**
    * Brings a column's list in line with the visible children of cards[column]. It does nothing
    * when that card is null, in which case relayoutColumns fades the column out. The new list is
    * compared with stacks by size and then key by key. Going from keys [4, 9] to [4, 9, 11]
    * changes the size, so all items are re-created. With the same keys in the same order, the
    * existing items are only refreshed.
    */
   public final int rebuildColumn(int column) {
      if (this.cards[column] != null) {
         this.columnFrames[column].setVisible(true);
         if (scratchStack != null) {
            scratchStack.clear();
         } else {
            scratchStack = new DialogListenerList();
            scratchStack.init();
         }

         this.cards[column].collectVisible(scratchStack);
         boolean changed;
         if (scratchStack.size() != this.stacks[column].size()) {
            changed = true;
         } else {
            changed = false;
         }

         if (!changed) {
            int size = scratchStack.size();

            for(int i = 0; i < size; ++i) {
               if (scratchStack.get(i).getKey() != this.stacks[column].get(i).getKey()) {
                  changed = true;
                  break;
               }
            }
         }

         // stacks is reloaded from the buffer in both cases, so it holds the entries just
         // collected even when the keys match.
         this.stacks[column].clear();
         this.stacks[column].copyFrom(scratchStack);
         if (changed) {
            this.columnViews[column].clearItemKeys();
            // One card item per entry, built from the column's template id column + 180, and for
            // locked cards an extra add item from template column + 160.
            this.columnViews[column].insertItems(column + 180, this.stacks[column].size(), -1);
            if (this.cards[column].isLocked()) {
               this.columnViews[column].insertItems(column + 160, 1, -1);
            }

            this.selectedIndex[column] = -1;
            this.columnViews[column].relayout(false);
         } else {
            this.columnViews[column].refresh();
         }
      }

      return 0;
   }

   /**
    * Clears every selection and rebuilds every column, then lays them out once.
    */
   public final int rebuildAllColumns() {
      for(int column = 0; column < 14; ++column) {
         this.selectedIndex[column] = -1;
         this.rebuildColumn(column);
      }

      this.relayoutColumns();
      return 0;
   }

   /**
    * Fills cards[start..13] by following findMatchingChild from cards[start - 1], so that entry
    * must not be null. start is raised to at least 1 because column 0 holds the root. If the
    * root's match is A, A's match is B, and B has none, the result is cards[1] = A, cards[2] = B,
    * and cards[3..13] all null.
    */
   public final int fillFromState(int start) {
      int column = start;
      if (column < 1) {
         column = 1;
      }

      // The walk runs only when pendingState equals the last applied value. On the first call
      // appliedState is null, equals returns false, and the history is cleared without a walk;
      // later calls then walk, because appliedState has just been set.
      if (this.pendingState.equals(appliedState)) {
         for(; column < 14; ++column) {
            this.cards[column] = this.cards[column - 1].findMatchingChild();
            if (this.cards[column] == null) {
               for(; column < 14; ++column) {
                  this.cards[column] = null;
               }

               break;
            }

            // A linked card reports its parent through onStackChanged once, and the link is then
            // cleared.
            if (this.cards[column].hasLink()) {
               this.onStackChanged(this.cards[column].getName(), this.cards[column - 1].getName());
               this.cards[column].clearLink();
            }
         }
      } else {
         MetaData.clearHistory();
      }

      appliedState = this.pendingState;
      return 0;
   }

   @Override
   public final boolean canInteract() {
      if (!this.isActive()) {
         return false;
      } else {
         this.changeSuspend(false);
         if (GameSave.isFlagBitSet(27)) {
            (new MainMenuScreen2()).open(false, false, null, null, null);
         } else {
            (new SignInPrompt()).init(false, false);
         }

         return true;
      }
   }

   @Override
   public final int onInit() {
      if (this.cards[0] != null) {
         this.cards[0].release(true);
         this.cards[0] = null;
      }

      return 0;
   }

   @Override
   public final int onNodeEventWithData(int id, Event input, Event target) {
      if (id == 180) {
         this.onCardTapped(0, input.getInt());
      } else if (id == 181) {
         this.onCardTapped(1, input.getInt());
      } else if (id == 182) {
         this.onCardTapped(2, input.getInt());
      } else if (id == 183) {
         this.onCardTapped(3, input.getInt());
      } else if (id == 184) {
         this.onCardTapped(4, input.getInt());
      } else if (id == 185) {
         this.onCardTapped(5, input.getInt());
      } else if (id == 186) {
         this.onCardTapped(6, input.getInt());
      } else if (id == 187) {
         this.onCardTapped(7, input.getInt());
      } else if (id == 188) {
         this.onCardTapped(8, input.getInt());
      } else if (id == 189) {
         this.onCardTapped(9, input.getInt());
      } else if (id == 190) {
         this.onCardTapped(10, input.getInt());
      } else if (id == 191) {
         this.onCardTapped(11, input.getInt());
      } else if (id == 192) {
         this.onCardTapped(12, input.getInt());
      } else if (id == 193) {
         this.onCardTapped(13, input.getInt());
      } else if (id == 20) {
         // Id 20 is the back arrow that onResume places on the menu bar.
         this.exitToMenu();
      } else if (id == 243 || id == 241 || id == 242) {
         this.applyCardInput(id, target.getInt(), input);
      } else if (id == 245 || id == 248 || id == 246 || id == 247) {
         this.applyCardInput(id, target.getInt(), null);
      } else if (id == 160) {
         this.flyCardToSlot(0, target.getInt());
      } else if (id == 161) {
         this.flyCardToSlot(1, target.getInt());
      } else if (id == 162) {
         this.flyCardToSlot(2, target.getInt());
      } else if (id == 163) {
         this.flyCardToSlot(3, target.getInt());
      } else if (id == 164) {
         this.flyCardToSlot(4, target.getInt());
      } else if (id == 165) {
         this.flyCardToSlot(5, target.getInt());
      } else if (id == 166) {
         this.flyCardToSlot(6, target.getInt());
      } else if (id == 167) {
         this.flyCardToSlot(7, target.getInt());
      } else if (id == 168) {
         this.flyCardToSlot(8, target.getInt());
      } else if (id == 169) {
         this.flyCardToSlot(9, target.getInt());
      } else if (id == 170) {
         this.flyCardToSlot(10, target.getInt());
      } else if (id == 171) {
         this.flyCardToSlot(11, target.getInt());
      } else if (id == 172) {
         this.flyCardToSlot(12, target.getInt());
      } else if (id == 173) {
         this.flyCardToSlot(13, target.getInt());
      } else if (id == 231) {
         this.removeCard(target.getInt());
      } else if (id == 230) {
         this.openCardMenu(target.getInt());
      } else if (id == 232) {
         this.resetCard(target.getInt());
      } else if (id == 52) {
         // Ids 52 and 53 are the undo and redo buttons from onResume.
         MetaData.undo();
      } else if (id == 53) {
         MetaData.redo();
      } else if (id == 251) {
         this.runDebugCommand(target.getInt());
      }

      return 0;
   }

   @Override
   public final int onUpdate() {
      this.relayoutColumns();
      return 0;
   }

   @Override
   public final int onTouchZone(Container scene, int index, int zoneId, boolean pressed) {
      if (!pressed) {
         if (zoneId == 180) {
            this.buildCardWidgets(scene, index, 0, this.cards[1]);
         } else if (zoneId == 181) {
            this.buildCardWidgets(scene, index, 1, this.cards[2]);
         } else if (zoneId == 182) {
            this.buildCardWidgets(scene, index, 2, this.cards[3]);
         } else if (zoneId == 183) {
            this.buildCardWidgets(scene, index, 3, this.cards[4]);
         } else if (zoneId == 184) {
            this.buildCardWidgets(scene, index, 4, this.cards[5]);
         } else if (zoneId == 185) {
            this.buildCardWidgets(scene, index, 5, this.cards[6]);
         } else if (zoneId == 186) {
            this.buildCardWidgets(scene, index, 6, this.cards[7]);
         } else if (zoneId == 187) {
            this.buildCardWidgets(scene, index, 7, this.cards[8]);
         } else if (zoneId == 188) {
            this.buildCardWidgets(scene, index, 8, this.cards[9]);
         } else if (zoneId == 189) {
            this.buildCardWidgets(scene, index, 9, this.cards[10]);
         } else if (zoneId == 190) {
            this.buildCardWidgets(scene, index, 10, this.cards[11]);
         } else if (zoneId == 191) {
            this.buildCardWidgets(scene, index, 11, this.cards[12]);
         } else if (zoneId == 192) {
            this.buildCardWidgets(scene, index, 12, this.cards[13]);
         } else if (zoneId == 193) {
            // The last column has nothing to its right, so no card in it is shown as selected.
            this.buildCardWidgets(scene, index, 13, null);
         } else if (zoneId == 160) {
            this.resetScrollY(scene, 0);
         } else if (zoneId == 161) {
            this.resetScrollY(scene, 1);
         } else if (zoneId == 162) {
            this.resetScrollY(scene, 2);
         } else if (zoneId == 163) {
            this.resetScrollY(scene, 3);
         } else if (zoneId == 164) {
            this.resetScrollY(scene, 4);
         } else if (zoneId == 165) {
            this.resetScrollY(scene, 5);
         } else if (zoneId == 166) {
            this.resetScrollY(scene, 6);
         } else if (zoneId == 167) {
            this.resetScrollY(scene, 7);
         } else if (zoneId == 168) {
            this.resetScrollY(scene, 8);
         } else if (zoneId == 169) {
            this.resetScrollY(scene, 9);
         } else if (zoneId == 170) {
            this.resetScrollY(scene, 10);
         } else if (zoneId == 171) {
            this.resetScrollY(scene, 11);
         } else if (zoneId == 172) {
            this.resetScrollY(scene, 12);
         } else if (zoneId == 173) {
            this.resetScrollY(scene, 13);
         }
      } else if (zoneId == 180) {
         this.checkCardHit(scene, index, 0);
      } else if (zoneId == 181) {
         this.checkCardHit(scene, index, 1);
      } else if (zoneId == 182) {
         this.checkCardHit(scene, index, 2);
      } else if (zoneId == 183) {
         this.checkCardHit(scene, index, 3);
      } else if (zoneId == 184) {
         this.checkCardHit(scene, index, 4);
      } else if (zoneId == 185) {
         this.checkCardHit(scene, index, 5);
      } else if (zoneId == 186) {
         this.checkCardHit(scene, index, 6);
      } else if (zoneId == 187) {
         this.checkCardHit(scene, index, 7);
      } else if (zoneId == 188) {
         this.checkCardHit(scene, index, 8);
      } else if (zoneId == 189) {
         this.checkCardHit(scene, index, 9);
      } else if (zoneId == 190) {
         this.checkCardHit(scene, index, 10);
      } else if (zoneId == 191) {
         this.checkCardHit(scene, index, 11);
      } else if (zoneId == 192) {
         this.checkCardHit(scene, index, 12);
      } else if (zoneId == 193) {
         this.checkCardHit(scene, index, 13);
      }

      return 0;
   }

   @Override
   public final int onScaleChanged(float delta) {
      if (this.loadPending && MetaData.isLoaded()) {
         this.loadPending = false;
         this.loading = true;
         DialogListener root = new DialogListener();
         root.attach(false);
         this.cards[0] = root;
      } else if (this.loading && this.cards[0].isReady()) {
         this.loading = false;
         this.cards[0].clearPending();
         this.fillFromState(1);
         this.rebuildAllColumns();
      }

      // The rebuild after a card hit is held back while a widget holds focus, so columns are not
      // rebuilt under a held touch.
      if (!Widget.hasFocus() && this.dirty) {
         this.fillFromState(1);
         this.rebuildAllColumns();
         this.cards[0].clearPending();
         this.dirty = false;
      }

      // The timer grows only while the root exists, because && stops at the null check first. One
      // second is subtracted per flush, so 0.95 + 0.1 flushes and leaves 0.05. A delta of 2.5
      // flushes once and leaves 1.5, so the next call flushes again.
      if (this.cards[0] != null && (this.autoTimer += delta) >= 1.0F) {
         --this.autoTimer;
         this.cards[0].flushChanges();
      }

      // The button's visibility is touched only when the undo or redo state actually changes.
      if (this.musicOn != MetaData.canUndo()) {
         this.musicOn = MetaData.canUndo();
         // Label 52 belongs to the undo button built in onResume; label 53 below belongs to redo.
         this.findLabel(52, true).setVisible(this.musicOn);
      }

      if (this.soundOn != MetaData.canRedo()) {
         this.soundOn = MetaData.canRedo();
         this.findLabel(53, true).setVisible(this.soundOn);
      }

      return 0;
   }

   /**
    * Prepares the scene and returns it, so a call can be chained. For each column it makes an
    * empty stack and finds the list (id 120 + column) and frame (id 100 + column). Layer depth
    * runs from 14 for column 0 down to 1 for column 13. Columns 0 to 12 also get guide sprites,
    * ids 300 + column and 400 + column. loadPending starts the load sequence that onScaleChanged
    * finishes.
    */
   public final EditorScene enterEditor() {
      super.withName("game edit scene");
      this.copyTimelineState();
      this.attach();
      SoundManager.stopAll();
      this.loadPending = true;
      MetaData.setLoadPending(false);
      GameController.refreshBoard();

      for(int column = 0; column < 14; ++column) {
         this.stacks[column] = new DialogListenerList();
         this.stacks[column].init();
         this.columnViews[column] = this.findScroller(column + 120, true);
         this.columnViews[column].setScrollable(true, 0.0F);
         this.columnFrames[column] = this.findWidget(column + 100, true);
         this.columnFrames[column].setLayerDepth(14 - column);
         if (column < 13) {
            this.upperGuides[column] = ClippedSprite.create(this.getView(), column + 300, 0.0F, 0.0F, 100.0F, 100.0F, 16777215);
            this.lowerGuides[column] = ClippedSprite.create(this.getView(), column + 400, 200.0F, 0.0F, 100.0F, 100.0F, 16777215);
         }
      }

      ScreenManager.addToBottom(this);
      this.setFocused(true);
      return this;
   }

   @Override
   public final int onResume() {
      SceneNode2 root = this.getBackChild();
      SceneNode2.createTextureNode(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "editor/background", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2 menuBar = SceneNode2.createButton(root, 0.0F, 0.0F, 640.0F, 50.0F, 64, 11, "editor/file_menu_bar", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      menuBar.setTagId(100);
      SceneNode2.createBox(menuBar, 0.0F, 5.0F, 40.0F, 40.0F, 608, 20, "editor/back_arrow", "", false, 0.0F, false);
      SceneNode2 undoButton = SceneNode2.createBox(menuBar, 110.0F, 5.0F, 100.0F, 40.0F, 1138, 52, "editor/button_grey", "", false, 0.0F, false);
      undoButton.setDisabled(false);
      SceneNode2.createLayerNode(undoButton, 0.0F, 0.0F, 100.0F, 40.0F, 0, 52, "Undo", "txt", 26.0F, 16777215, 0, 0, false, false);
      SceneNode2 redoButton = SceneNode2.createBox(menuBar, 10.0F, 5.0F, 100.0F, 40.0F, 1138, 53, "editor/button_grey", "", false, 0.0F, false);
      redoButton.setDisabled(false);
      SceneNode2.createLayerNode(redoButton, 0.0F, 0.0F, 100.0F, 40.0F, 0, 53, "Redo", "txt", 26.0F, 16777215, 0, 0, false, false);
      // Column 0's frame is 222 wide while the others are 202, and relayoutColumns uses this width
      // as the step between columns.
      SceneNode2 firstColumn = SceneNode2.createRootNode(root, 0.0F, 50.0F, 222.0F, 910.0F, 424, 100);
      firstColumn.setDisabled(false);
      SceneNode2 firstList = SceneNode2.createToggleNode(firstColumn, 0.0F, 1.0F, 200.0F, 910.0F, 0, 120, false);
      // The add item template, id 160; rebuildColumn creates items from column + 160 for locked
      // cards.
      SceneNode2 addTemplate = SceneNode2.createEmptyNode(firstList, 0.0F, 0.0F, 200.0F, 62.0F, 64, 160);
      SceneNode2.createTextureNode(addTemplate, -6.0F, -2.0F, 212.0F, 73.0F, 0, 210, "editor/basic_box", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(addTemplate, 0.0F, 1.0F, 200.0F, 60.0F, 0, 240, "+", "txt", 30.0F, 4259839, 0, 0, false, false);
      SceneNode2.createTextureNode(addTemplate, 0.0F, 0.0F, 150.0F, 40.0F, 30, 240, "editor/input_glow", -1, 0.0F, 0.0F, 1.0F, 1.0F).setSpacing(0.5F);
      // The card item template, id 180. It holds the flash box 211, the frame image 210, the help
      // 231, reset 232 and menu 230 boxes, and the layers 220 to 229 that buildCardWidgets chooses
      // from.
      SceneNode2 cardTemplate = SceneNode2.createEmptyNode(firstList, 0.0F, 0.0F, 200.0F, 62.0F, 64, 180);
      SceneNode2 flashBox = SceneNode2.createBackgroundNode(cardTemplate, 0.0F, 0.0F, 200.0F, 62.0F, 0, 211, 2600544);
      flashBox.setDisabled(false);
      flashBox.setSpacing(0.8F);
      SceneNode2.createTextureNode(cardTemplate, -6.0F, -2.0F, 212.0F, 73.0F, 0, 210, "editor/basic_box", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createBox(cardTemplate, 1.0F, 2.0F, 20.0F, 20.0F, 10, 231, "editor/help", "", false, 0.0F, false).setDisabled(false);
      SceneNode2.createBox(cardTemplate, 1.0F, 2.0F, 20.0F, 20.0F, 18, 232, "editor/reset", "", false, 0.0F, false).setDisabled(false);
      SceneNode2.createBox(cardTemplate, 1.0F, 2.0F, 20.0F, 20.0F, 10, 230, "editor/menu", "", false, 0.0F, false).setDisabled(false);
      // Each layer has its own 240 name label, which is why buildCardWidgets looks for 240 inside
      // the chosen layer and not in the whole item.
      SceneNode2 groupLayer = SceneNode2.createRootNode(cardTemplate, 0.0F, 1.0F, 200.0F, 60.0F, 0, 220);
      groupLayer.setDisabled(false);
      SceneNode2.createLayerNode(groupLayer, 0.0F, 0.0F, 200.0F, 30.0F, 30, 240, "", "txt", 20.0F, 13553358, 0, 0, false, false);
      SceneNode2.createTextureNode(groupLayer, 1.0F, 0.0F, 18.0F, 18.0F, 22, 244, "editor/arrow", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2 countLayer = SceneNode2.createRootNode(cardTemplate, 0.0F, 1.0F, 200.0F, 60.0F, 0, 221);
      countLayer.setDisabled(false);
      SceneNode2.createLayerNode(countLayer, 0.0F, 1.0F, 200.0F, 24.0F, 30, 240, "", "txt", 20.0F, 13553358, 0, 0, false, false);
      SceneNode2.createLayerNode(countLayer, 15.0F, 0.0F, 18.0F, 18.0F, 22, 244, "", "txt", 16.0F, 4259839, 0, 2, false, false);
      SceneNode2.createTextureNode(countLayer, 1.0F, 0.0F, 18.0F, 18.0F, 22, 244, "editor/arrow", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2 captionLayer = SceneNode2.createRootNode(cardTemplate, 0.0F, 1.0F, 200.0F, 60.0F, 0, 222);
      captionLayer.setDisabled(false);
      SceneNode2.createLayerNode(captionLayer, 0.0F, 1.0F, 200.0F, 30.0F, 0, 240, "", "txt", 20.0F, 13553358, 0, 0, false, false);
      SceneNode2 captionDropdown = SceneNode2.createBox(captionLayer, 0.0F, 2.0F, 194.0F, 28.0F, 28, 245, "editor/dropdown_menu", "", false, 0.0F, false);
      SceneNode2.createTextureNode(captionDropdown, 0.0F, 0.0F, 164.0F, 26.0F, 30, 233, "editor/input_glow", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(captionDropdown, 0.0F, 0.0F, 194.0F, 28.0F, 0, 245, "", "txt", 20.0F, 4259839, 0, 0, false, false);
      SceneNode2 choiceLayer = SceneNode2.createRootNode(cardTemplate, 0.0F, 1.0F, 200.0F, 60.0F, 0, 228);
      choiceLayer.setDisabled(false);
      SceneNode2.createLayerNode(choiceLayer, 0.0F, 1.0F, 200.0F, 30.0F, 0, 240, "", "txt", 20.0F, 13553358, 0, 0, false, false);
      SceneNode2 choiceDropdown = SceneNode2.createBox(choiceLayer, 0.0F, 2.0F, 194.0F, 28.0F, 28, 248, "editor/dropdown_menu", "", false, 0.0F, false);
      SceneNode2.createTextureNode(choiceDropdown, 0.0F, 0.0F, 164.0F, 26.0F, 30, 233, "editor/input_glow", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(choiceDropdown, 0.0F, 0.0F, 194.0F, 28.0F, 0, 248, "", "txt", 20.0F, 4259839, 0, 0, false, false);
      SceneNode2 textLayer = SceneNode2.createRootNode(cardTemplate, 0.0F, 1.0F, 200.0F, 60.0F, 0, 223);
      textLayer.setDisabled(false);
      SceneNode2.createLayerNode(textLayer, 0.0F, 1.0F, 200.0F, 30.0F, 0, 240, "", "txt", 20.0F, 13553358, 0, 0, false, false);
      SceneNode2 textField = SceneNode2.createTextureNode(textLayer, 0.0F, 2.0F, 194.0F, 28.0F, 28, 241, "editor/input_field", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createTextureNode(textField, 0.0F, 0.0F, 164.0F, 26.0F, 30, 233, "editor/input_glow", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(textField, 0.0F, 0.0F, 194.0F, 28.0F, 0, 241, "", "txt", 20.0F, 4259839, 0, 0, false);
      SceneNode2 sliderLayer = SceneNode2.createRootNode(cardTemplate, 0.0F, 1.0F, 200.0F, 60.0F, 0, 224);
      sliderLayer.setDisabled(false);
      SceneNode2.createLayerNode(sliderLayer, 0.0F, 1.0F, 200.0F, 30.0F, 0, 240, "", "txt", 20.0F, 16777215, 0, 0, false, false);
      SceneNode2.createTextureNode(sliderLayer, 3.0F, 3.0F, 58.0F, 26.0F, 12, 241, "editor/slider_numeric_input", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(sliderLayer, 3.0F, 3.0F, 58.0F, 26.0F, 12, 241, "", "txt", 14.0F, 4259839, 0, 0, false);
      SceneNode2.createNamedText(sliderLayer, 3.0F, 4.0F, 130.0F, 24.0F, 20, 242, "editor/slider_field", "editor/slider_knob", false);
      SceneNode2 colorLayer = SceneNode2.createRootNode(cardTemplate, 0.0F, 1.0F, 200.0F, 60.0F, 0, 225);
      colorLayer.setDisabled(false);
      SceneNode2.createLayerNode(colorLayer, 0.0F, 1.0F, 200.0F, 30.0F, 0, 240, "", "txt", 20.0F, 13553358, 0, 0, false, false);
      SceneNode2 colorField = SceneNode2.createTextureNode(colorLayer, 3.0F, 2.0F, 163.0F, 28.0F, 12, 241, "editor/input_field", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createTextureNode(colorField, 0.0F, 0.0F, 160.0F, 26.0F, 30, 233, "editor/input_glow", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(colorField, 0.0F, 0.0F, 163.0F, 28.0F, 0, 241, "", "txt", 20.0F, 4259839, 0, 0, false);
      SceneNode2.createBox(colorLayer, 3.0F, 3.0F, 27.0F, 27.0F, 20, 246, "editor/color_clicker_box", "", false, 0.0F, false);
      SceneNode2 toggleLayer = SceneNode2.createRootNode(cardTemplate, 0.0F, 1.0F, 200.0F, 60.0F, 0, 226);
      toggleLayer.setDisabled(false);
      SceneNode2.createLayerNode(toggleLayer, 0.0F, 2.0F, 198.0F, 30.0F, 0, 240, "", "txt", 20.0F, 13553358, 0, 0, false, false);
      // The toggle button's id 243 is the one applyCardInput treats as flipping a boolean.
      SceneNode2 toggleButton = SceneNode2.createBox(toggleLayer, 0.0F, 2.0F, 107.0F, 28.0F, 28, 243, "", "", false, 0.0F, false);
      SceneNode2.createTextureNode(toggleButton, 0.0F, 0.0F, 107.0F, 28.0F, 30, 243, "editor/boolean_button", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(toggleButton, 0.0F, 0.0F, 53.0F, 28.0F, 14, 249, "on", "txt", 20.0F, 4259839, 0, 0, false, false);
      SceneNode2.createLayerNode(toggleButton, 0.0F, 0.0F, 53.0F, 28.0F, 22, 250, "off", "txt", 20.0F, 13553358, 0, 0, false, false);
      SceneNode2 commandLayer = SceneNode2.createRootNode(cardTemplate, 0.0F, 1.0F, 200.0F, 60.0F, 0, 229);
      commandLayer.setDisabled(false);
      // The command button, id 251, which sends runDebugCommand the card's tag.
      SceneNode2.createLayerNode(SceneNode2.createBox(commandLayer, 0.0F, 22.0F, 190.0F, 34.0F, 26, 251, "editor/button_blue", "", false, 0.0F, false), 0.0F, 0.0F, 190.0F, 34.0F, 0, 240, "on", "txt", 20.0F, 4259839, 0, 0, false, false).setTagId(1);
      SceneNode2 enumLayer = SceneNode2.createRootNode(cardTemplate, 0.0F, 1.0F, 200.0F, 60.0F, 0, 227);
      enumLayer.setDisabled(false);
      SceneNode2.createLayerNode(enumLayer, 0.0F, 1.0F, 200.0F, 30.0F, 0, 240, "", "txt", 20.0F, 13553358, 0, 0, false, false);
      SceneNode2 enumDropdown = SceneNode2.createBox(enumLayer, 0.0F, 2.0F, 194.0F, 28.0F, 28, 247, "editor/dropdown_menu", "", false, 0.0F, false);
      SceneNode2.createTextureNode(enumDropdown, 0.0F, 0.0F, 164.0F, 26.0F, 30, 233, "editor/input_glow", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(enumDropdown, 0.0F, 0.0F, 194.0F, 28.0F, 28, 247, "True", "txt", 24.0F, 4259839, 0, 0, false, false);

      // the other columns copy the item templates of the first one
      for(int column = 1; column < 14; ++column) {
         SceneNode2 columnPanel = SceneNode2.createRootNode(root, 0.0F, 50.0F, 202.0F, 910.0F, 424, column + 100);
         columnPanel.setDisabled(false);
         SceneNode2 list = SceneNode2.createToggleNode(columnPanel, 0.0F, 1.0F, 200.0F, 910.0F, 0, column + 120, false);
         // Each column's templates get ids 180 + column and 160 + column, matching the ids that
         // onNodeEventWithData and onTouchZone map back to a column.
         SceneNode2.createEmptyNode(list, 0.0F, 0.0F, 200.0F, 62.0F, 64, column + 180).rescaleFrom(cardTemplate, true);
         SceneNode2.createEmptyNode(list, 0.0F, 0.0F, 200.0F, 62.0F, 64, column + 160).rescaleFrom(addTemplate, true);
      }

      this.renderTree(0.0F);
      return 0;
   }

   /**
    * Handles the back arrow. It does nothing while the screen is inactive. Otherwise it leaves
    * suspend and opens one of two screens, chosen by flag bit 27.
    */
   public final int exitToMenu() {
      if (!this.isActive()) {
         return 0;
      } else {
         this.changeSuspend(false);
         if (GameSave.isFlagBitSet(27)) {
            (new MainMenuScreen2()).open(false, false, null, null, null);
         } else {
            (new SignInPrompt()).init(false, false);
         }

         return 0;
      }
   }
}
