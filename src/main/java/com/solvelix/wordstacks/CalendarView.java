/*
 * Shows one month as a pooled 6x7 grid of day cells, each a PooledActionButton created from the
 * template node tree that buildGrid returns. setup builds the template and the inner gridView,
 * sizes everything through updateLayout and subscribes to events 10051 and 10052. showMonth then
 * creates the cells once through ensureWeeks, numbers the days from the weekday offset and paints
 * each one with refreshCell. Touch handlers turn screen points into a cell through columnFromX and
 * rowFromY, move the focus sprite with select, and on release store the touched day as the
 * player's override position. The static inputLocked flag is shared by every instance, and
 * changing it dispatches 10052 so subscribed views repaint their visible cells.
 */
package com.solvelix.wordstacks;

/**
 * Month grid of 6 weeks by 7 days; each day cell is a PooledActionButton whose sprites are found by the node
 * ids laid out in buildGrid.
 */
class CalendarView extends Widget {
   /**
    * Shared by all calendar views; while true, touch only reaches cells that refreshCell left
    * flagged.
    */
   static boolean inputLocked;
   /**
    * Copy of setting 133: 1 gives one star per day and any other value gives three. refreshCell
    * also uses it as the star count below which a played day stays open under input lock.
    */
   int calendarMode = 0;
   /**
    * Template tree built by buildGrid and passed to gridView.addLayer for every cell.
    */
   SceneNode2 gridLayer = null;
   Widget gridView = null;
   /**
    * Cell size in screen units, kept at a 92:100 ratio by updateLayout.
    */
   float cellHeight = 0.0F;
   float cellWidth = 0.0F;
   /**
    * Grid size truncated to whole units, used to centre the grid.
    */
   int gridWidth = 0;
   int gridHeight = 0;
   /**
    * Distance from this widget's edge to the grid, used by columnFromX and rowFromY.
    */
   float gridOffsetX = 0.0F;
   float gridOffsetY = 0.0F;
   /**
    * Six rows of seven cells, filled once by ensureWeeks while empty and emptied by reset.
    */
   RowList weeks;
   /**
    * Cells that show a day of the current month, rebuilt on each showMonth.
    */
   CellList markedDays;
   int selectedYear;
   int selectedMonth;
   /**
    * Cell whose focus sprite 1015 is shown; null when nothing eligible is under the finger.
    */
   PooledActionButton selectedDay;

   CalendarView() {
      RowList rows = new RowList();
      rows.init();
      this.weeks = rows;
      CellList days = new CellList();
      days.init();
      this.markedDays = days;
      this.selectedYear = 0;
      this.selectedMonth = 0;
      this.selectedDay = null;
   }

   /**
    * Takes a pooled or new instance from acquire and runs setup on it before returning it.
    */
   public static CalendarView create(Widget parent, int id, SceneNode2 layer, SceneNode3 handler) {
      CalendarView view = Utils.castOrNull(CalendarView.class, acquire());
      view.setup(parent, id, layer, handler);
      return view;
   }

   /**
    * Dispatches 10052 only on an actual change, so repeated calls with the same value do not
    * repaint every view.
    */
   public static int setInputLocked(boolean locked) {
      if(inputLocked != locked) {
         inputLocked = locked;
         EntityCommands.dispatchThree(10052, null, null, null);
      }

      return 0;
   }

   /**
    * Reuses an instance from pool slot 204 when one is waiting, otherwise builds one tagged with
    * index 204.
    */
   public static Object acquire() {
      Pool pool = SlotRegistry.slot(204);
      if(pool.size() > 0) {
         return pool.pop();
      } else {
         CalendarView view = new CalendarView();
         view.withId(204);
         return view;
      }
   }

   /**
    * Emptying weeks means the next showMonth after setup builds a fresh set of 42 cells through
    * ensureWeeks.
    */
   @Override
   public final int reset() {
      this.gridView = null;
      this.gridLayer = null;
      RowList rows = this.weeks;
      rows.clear();
      CellList marked = this.markedDays;
      marked.clear();
      this.selectedYear = 0;
      this.selectedMonth = 0;
      this.selectedDay = null;
      return 0;
   }

   @Override
   public final int onEvent(int eventId, Event first, Event second, Event third) {
      // 10051 repaints only when the player data's world and stage equal the shown year and month.
      // 10052 always repaints, and any other id is ignored.
      if(eventId == 10051) {
         GameState state = GameSave.getPlayerData();
         if(state.getWorld() != this.selectedYear || state.getStage() != this.selectedMonth) {
            return 0;
         }
      } else if(eventId != 10052) {
         return 0;
      }

      this.refreshAll();
      return 0;
   }

   public final CalendarView withId(int id) {
      super.setupIndex(id);
      return this;
   }

   @Override
   public final int refreshLayout() {
      this.updateLayout(true, 0.0F);
      return 0;
   }

   /**
    * Returns a fractional column, which cellAtPoint truncates toward zero. Example: gridOffsetX
    * 28, screen X 0, cellWidth 92 and x 120 give (120 - 28) / 92 = 1.0, which is column 1.
    */
   public final float columnFromX(float x) {
      return (x - this.gridOffsetX - this.getScreenX()) / this.cellWidth;
   }

   public final float rowFromY(float y) {
      return (y - this.gridOffsetY - this.getScreenY()) / this.cellHeight;
   }

   @Override
   public final int onEndTouch() {
      this.select(null);
      return 0;
   }

   /**
    * The template root is 92x100, the same ratio updateLayout keeps. Its node ids are what the
    * rest of the class looks up: 1010 is the highlight with focus 1015 inside it, 1030, 1040 and
    * 1050 are the star sprites, 1060 is the current-position marker and 1020 is the day label.
    * Setting 133 is read here so the star layout matches the mode the template is built in.
    */
   public final SceneNode2 buildGrid() {
      this.calendarMode = GameSave.getSetting(133);
      SceneNode2 root = new SceneNode2();
      root.setSize(92.0F, 100.0F);
      SceneNode2 cell = SceneNode2.createRootNode(root, 0.0F, 0.0F, 75.0F, 90.0F, 30, 1000);
      SceneNode2 highlight = SceneNode2.createTextureNode(cell, 0.0F, 0.0F, 95.0F, 95.0F, 30, 1010, "cal_dayhighlight", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      highlight.setColor(0);
      SceneNode2 focus = SceneNode2.createTextureNode(highlight, 0.0F, 0.0F, 95.0F, 95.0F, 30, 1015, "cal_dayhighlight", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      focus.setColor(0);
      focus.setSpacing(0.25F);
      focus.setDisabled(false);
      float starX;
      float starY;
      float starWidth;
      float starHeight;
      int starId;
      // Mode 1 shows one star per day, otherwise three
      if(this.calendarMode == 1) {
         starX = 0.0F;
         starY = 12.0F;
         starWidth = 26.0F;
         starHeight = 26.0F;
         starId = 1030;
      } else {
         // The three-star layout puts 20x20 stars at x -21, 0 and 21; the first two are made here
         // and the third by the shared call below with id 1050.
         starY = 13.0F;
         starWidth = 20.0F;
         starHeight = 20.0F;
         SceneNode2.createTextureNode(highlight, -21.0F, 13.0F, 20.0F, 20.0F, 26, 1030, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
         SceneNode2.createTextureNode(highlight, 0.0F, 13.0F, 20.0F, 20.0F, 26, 1040, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
         starX = 21.0F;
         starId = 1050;
      }

      // Creates the single star in mode 1, or the third star otherwise.
      SceneNode2.createTextureNode(highlight, starX, starY, starWidth, starHeight, 26, starId, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2 selection = SceneNode2.createTextureNode(cell, 0.0F, 0.0F, 95.0F, 95.0F, 30, 1060, "calendar_selection", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      selection.setDisabled(false);
      // Centred pivot for the marker that refreshCell animates with TimedEffect.
      selection.setPivot(0.5F, 0.5F);
      // Day-number label 1020; 6830866 is the same colour refreshCell gives played days.
      SceneNode2.createLayerNode(cell, -2.0F, 6.0F, 75.0F, 60.0F, 28, 1020, "", "hdr", 42.0F, 6830866, 0, 0, false, false);
      return root;
   }

   @Override
   public final int onBeginTouch(float x, float y) {
      PooledActionButton cell = this.cellAtPoint(x, y);
      // A cell takes focus only when it shows a day of the month and, under input lock, only when
      // refreshCell flagged it; anything else clears focus.
      if(cell != null && cell.isVisible() && (!inputLocked || cell.isFlagged())) {
         this.select(cell);
      } else {
         this.select(null);
      }

      return 0;
   }

   /**
    * Returns null when weeks gives no list for the row.
    */
   public final PooledActionButton cellAt(int column, int row) {
      RowList rows = this.weeks;
      CellList week = rows.get(row);
      return week != null?week.get(column):null;
   }

   @Override
   public final int onDragTouch(float x, float y) {
      PooledActionButton cell = this.cellAtPoint(x, y);
      // Same rule as onBeginTouch, so dragging moves the focus between eligible days.
      if(cell != null && cell.isVisible() && (!inputLocked || cell.isFlagged())) {
         this.select(cell);
      } else {
         this.select(null);
      }

      return 0;
   }

   public final PooledActionButton cellAtPoint(float x, float y) {
      return this.cellAt((int)this.columnFromX(x), (int)this.rowFromY(y));
   }

   @Override
   public final int onEndTouchAt(float x, float y) {
      Widget cell = this.cellAtPoint(x, y);
      if(cell != null && cell.isVisible() && (!inputLocked || cell.isFlagged())) {
         // Stores the released day as the player's override position for the shown year and month,
         // using the cell id that refreshCell also reads as the day.
         GameSave.getPlayerData().setOverridePosition(this.selectedYear, this.selectedMonth, cell.getId());
      }

      // Focus is cleared whether or not the release landed on an eligible day.
      this.select(null);
      return 0;
   }

   // Offset of the month's first day within the week, counted from 1 January 2017
   public final int firstWeekday(int year, int month) {
      // Each year after 2017 moves the weekday on by 1, or by 2 when it is a leap year, because
      // 365 and 366 leave remainders 1 and 2 after division by 7. Earlier years subtract the same
      // amounts.
      int offset = 0;
      if(year > 2017) {
         for(int current = 2017; current < year; ++current) {
            offset += Easing.chooseInt(GameSave.isLeapYear(current), 2, 1);
         }
      } else if(year < 2017) {
         // Counts from 2016 down to the target year inclusive, which are the years lying between
         // it and 2017.
         for(int current = 2016; current >= year; --current) {
            offset -= Easing.chooseInt(GameSave.isLeapYear(current), 2, 1);
         }
      }

      // Adds the days of the months before the requested one.
      for(int current = 1; current < month; ++current) {
         offset += GameSave.getDaysInMonth(year, current);
      }

      int weekday = offset % 7;
      // Java's remainder keeps the sign, so earlier years need this shift. Example: year 2016 and
      // month 1, with 2016 reported as leap, give offset -2; -2 % 7 = -2, so the result is 5.
      if(weekday < 0) {
         weekday += 7;
      }

      return weekday;
   }

   public final int ensureWeeks() {
      // The template is resized to the current cell size before any cell is made from it.
      this.gridLayer.resize(this.cellWidth, this.cellHeight, false);
      // Cells are built only on the first call after setup; later calls just resize the template.
      if(this.weeks.isEmpty()) {
         for(int row = 0; row < 6; ++row) {
            CellList week = new CellList();
            week.init();
            RowList rows = this.weeks;
            rows.add(week);

            for(int column = 0; column < 7; ++column) {
               // Cells are added row by row, so the week index is the row and the position within
               // it is the column, matching showMonth and cellAt.
               PooledActionButton cell = this.gridView.addLayer(this.gridLayer, 0, this.getTouchHandler());
               week.add(cell);
            }
         }

         // Places the new cells, which updateLayout could not do before they existed.
         this.layoutCells();
      }

      return 0;
   }

   public final int setup(Widget parent, int id, SceneNode2 layer, SceneNode3 handler) {
      super.initPooledWidget(parent, id, layer, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      this.setTouchHandler(handler);
      // The template must exist before ensureWeeks creates cells from it, and gridView must exist
      // before updateLayout sizes and positions it.
      this.gridLayer = this.buildGrid();
      this.gridView = Widget.createWidget(this, 0, 0.0F, 0.0F, this.getWidth(), this.getHeight(), 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      this.updateLayout(true, 0.0F);
      // Both events are handled by onEvent.
      this.subscribe(10051);
      this.subscribe(10052);
      this.calendarMode = GameSave.getSetting(133);
      this.setBlocked(true);
      return 0;
   }

   public final int showMonth(int year, int month) {
      // Cells must exist before they are numbered below.
      this.ensureWeeks();
      CellList marked = this.markedDays;
      marked.clear();
      this.selectedYear = year;
      this.selectedMonth = month;
      // Recomputes sizes in case the widget changed since setup.
      this.updateLayout(true, 0.0F);
      // Day starts at minus the weekday offset and is incremented before use, so the cell at
      // row-major index offset gets day 1. Example: offset 5 leaves row 0 columns 0 to 4 blank and
      // puts day 1 in column 5; with 30 days, day 30 falls at index 34, which is row 4, column 6.
      int day = -this.firstWeekday(year, month);
      int daysInMonth = GameSave.getDaysInMonth(year, month);

      for(int row = 0; row < 6; ++row) {
         RowList rows = this.weeks;
         CellList week = rows.get(row);

         for(int column = 0; column < 7; ++column) {
            PooledActionButton cell = week.get(column);
            ++day;
            if(day >= 1 && day <= daysInMonth) {
               cell.setVisible(true);
               cell.setTagId(day);
               Label label = cell.findTextBox(1020, true);
               String text = String.valueOf(day);
               label.setText(text);
               CellList markedList = this.markedDays;
               markedList.add(cell);
               this.refreshCell(cell);
            } else {
               // Hidden cells are skipped by refreshAll and rejected by the touch handlers.
               cell.setVisible(false);
            }
         }
      }

      return 0;
   }

   /**
    * Acts only when the cell changes: the previous cell's focus sprite 1015 is hidden and the new
    * one's is shown. Passing null just hides the old one.
    */
   public final int select(PooledActionButton cell) {
      PooledActionButton previous = this.selectedDay;
      if(previous != cell) {
         if(previous != null) {
            previous.findImage(1015, true).setVisible(false);
         }

         this.selectedDay = cell;
         if(cell != null) {
            TextFitSprite focus = cell.findImage(1015, true);
            focus.setVisible(true);
         }
      }

      return 0;
   }

   /**
    * Places each cell at column times cellWidth and row times cellHeight inside gridView, skipping
    * missing rows or cells. Example: 92x100 cells put row 2, column 3 at (276, 200).
    */
   public final int layoutCells() {
      this.gridLayer.resize(this.cellWidth, this.cellHeight, false);

      for(int row = 0; row < 6; ++row) {
         RowList rows = this.weeks;
         CellList week = rows.get(row);
         if(week != null) {
            for(int column = 0; column < 7; ++column) {
               Widget cell = week.get(column);
               if(cell != null) {
                  cell.onLayout();
                  cell.setPosition(this.cellWidth * (float)column, this.cellHeight * (float)row);
               }
            }
         }
      }

      return 0;
   }

   public final int refreshCell(PooledActionButton cell) {
      // Stars come from player data for the shown year and month and this cell's id. In three-star
      // mode they fill left to right, so 2 stars give two calendar_star sprites and one blank.
      int stars = GameSave.getPlayerData().getClampedStars(this.selectedYear, this.selectedMonth, cell.getId());
      if(this.calendarMode == 1) {
         TextFitSprite star = cell.findImage(1030, true);
         String image;
         if(stars > 0) {
            image = "calendar_star";
         } else {
            image = "calendar_star_blank";
         }

         star.setText(image);
      } else {
         TextFitSprite firstStar = cell.findImage(1030, true);
         String firstImage;
         if(stars > 0) {
            firstImage = "calendar_star";
         } else {
            firstImage = "calendar_star_blank";
         }

         firstStar.setText(firstImage);
         TextFitSprite secondStar = cell.findImage(1040, true);
         String secondImage;
         if(stars > 1) {
            secondImage = "calendar_star";
         } else {
            secondImage = "calendar_star_blank";
         }

         secondStar.setText(secondImage);
         TextFitSprite thirdStar = cell.findImage(1050, true);
         String thirdImage;
         if(stars > 2) {
            thirdImage = "calendar_star";
         } else {
            thirdImage = "calendar_star_blank";
         }

         thirdStar.setText(thirdImage);
      }

      int year = this.selectedYear;
      int month = this.selectedMonth;
      int day = cell.getId();
      // The player's current position shows marker 1060 with a TimedEffect; other days hide it.
      boolean current = GameSave.getPlayerData().isCurrentPosition(year, month, day);
      if(current) {
         TextFitSprite selection = cell.findImage(1060, true);
         selection.setVisible(true);
         TextFitSprite pulse = cell.findImage(1060, true);
         TimedEffect.create(pulse, 1, 1.05F, 2.0F, 16777215, 393216);
      } else {
         TextFitSprite selection = cell.findImage(1060, true);
         selection.setVisible(false);
      }

      // Made visible first, so the branches below only tint it or hide it again.
      cell.findImage(1010, true).setVisible(true);
      boolean today = GameSave.dateDay == this.selectedYear && GameSave.dateMonth == this.selectedMonth && GameSave.dateYear == cell.getId();
      // Today is tinted with the active screen's uiColor at 0.7 alpha and gets a white label.
      if(today) {
         TextFitSprite highlight = cell.findImage(1010, true);
         highlight.setColor(Dialog.getActiveScreen().uiColor);
         TextFitSprite fade = cell.findImage(1010, true);
         fade.setAlpha(0.7F);
         Label label = cell.findTextBox(1020, true);
         label.setColor(16777215);
      } else {
         // Days before the player's position are tinted, and their label is set to colour 6830866.
         boolean played = GameSave.getPlayerData().isPositionBefore(this.selectedYear, this.selectedMonth, cell.getId());
         if(played) {
            // While input is locked, only days with fewer stars than the mode stay selectable
            boolean open;
            // Example: in mode 1 under lock, a played day with 0 stars is open and one with 1 star
            // is not.
            if(inputLocked && stars < this.calendarMode) {
               open = true;
            } else {
               open = false;
            }

            if(open) {
               TextFitSprite highlight = cell.findImage(1010, true);
               highlight.setColor(16777215);
               TextFitSprite fade = cell.findImage(1010, true);
               fade.setAlpha(0.8F);
               // Open days are raised to depth 9999 and flagged, so onBeginTouch, onDragTouch and
               // onEndTouchAt accept them under lock.
               cell.setLayerDepth(9999);
               cell.setFlagged(true);
            } else {
               TextFitSprite highlight = cell.findImage(1010, true);
               highlight.setColor(0);
               TextFitSprite fade = cell.findImage(1010, true);
               fade.setAlpha(0.05F);
               // Closed days drop back to this widget's layer value and lose the flag.
               cell.setLayerDepth(this.getLayerValue());
               cell.setFlagged(false);
            }

            Label label = cell.findTextBox(1020, true);
            label.setColor(6830866);
            // Returning here skips the final setFlagged(false), which keeps an open day flagged.
            return 0;
         }

         // Days after the player's position hide the highlight.
         TextFitSprite highlight = cell.findImage(1010, true);
         highlight.setVisible(false);
      }

      // Today and later days end unflagged, so input lock blocks them.
      cell.setFlagged(false);
      return 0;
   }

   /**
    * Repaints only visible cells, which are the days of the shown month.
    */
   public final int refreshAll() {
      for(int row = 0; row < 6; ++row) {
         RowList rows = this.weeks;
         CellList week = rows.get(row);
         if(week != null) {
            for(int column = 0; column < 7; ++column) {
               PooledActionButton cell = week.get(column);
               if(cell != null && cell.isVisible()) {
                  this.refreshCell(cell);
               }
            }
         }
      }

      return 0;
   }

   // Fits 92x100 cells into a centred grid of 7 columns and 6 rows
   public final int updateLayout(boolean refresh, float time) {
      // Example: a 700x600 view gives 700/644 > 600/600, so cells are 92x100, the grid is 644x600
      // and gridOffsetX is 28.
      if(this.getWidth() / (7.0F * 92.0F) > this.getHeight() / (6.0F * 100.0F)) {
         // Height limits the grid here: six rows fill it and the width follows the 92:100 ratio.
         float height = this.getHeight() / 6.0F;
         this.cellHeight = height;
         this.cellWidth = this.cellHeight / 100.0F * 92.0F;
      } else {
         // Width limits the grid instead. Example: a 644x700 view gives 644/644 = 1.0, which is
         // not above 700/600, so cells are 92x100, the grid is 644x600 and gridOffsetY is 50.
         float width = this.getWidth() / 7.0F;
         this.cellWidth = width;
         this.cellHeight = this.cellWidth / 92.0F * 100.0F;
      }

      // Sizes are truncated to whole units before the offsets split the leftover space evenly on
      // both sides.
      this.gridWidth = (int)(this.cellWidth * 7.0F);
      this.gridHeight = (int)(this.cellHeight * 6.0F);
      this.gridOffsetX = (this.getWidth() - this.gridWidth) / 2.0F;
      this.gridOffsetY = (this.getHeight() - this.gridHeight) / 2.0F;
      // gridView is the widget every cell was added through, so it is sized and moved before
      // layoutCells places the cells.
      this.gridView.setSize((float)this.gridWidth, (float)this.gridHeight);
      this.gridView.setPosition(this.gridOffsetX, this.gridOffsetY);
      this.layoutCells();
      return 0;
   }
}
