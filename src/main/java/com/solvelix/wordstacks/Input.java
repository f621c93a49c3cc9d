/*
 * Shows one month as a grid of 6 rows by 7 columns of day tiles cut from a 92x100 template, pooled
 * under slot 204. init builds the template and a centred container; setMonth creates the tiles
 * once, numbers them from the month's first weekday and styles each one from PlayerProgress.
 * Pointer hover and move highlight the tile underneath, and leaving commits that tile's day to
 * progress. Events 10051 and 10052 restyle the visible tiles, and setSkipLocked sends 10052 when
 * the shared skip setting changes.
 */
package com.solvelix.wordstacks;

class Input extends Widget {
    /**
     * Shared by every calendar; when true, pointer highlights need selectable tiles, and available
     * days with fewer stars than layoutMode are lit.
     */
    static boolean skipLocked;

    /**
     * Copied from stat 133; a value of 1 gives each tile one star slot, any other value gives
     * three.
     */
    int layoutMode = 0;
    SceneNode2 grid = null;
    Widget gridContainer = null;
    float cellHeight = 0.0F;
    float cellWidth = 0.0F;
    int gridWidth = 0;
    int gridHeight = 0;
    float marginX = 0.0F;
    float marginY = 0.0F;
    /**
     * Built once by rebuildWeeks and reused for every month; days holds only the current month's
     * visible tiles.
     */
    LetterTile2ListList weeks = new LetterTile2ListList().self();
    LetterTile2List days = new LetterTile2List().self();
    int year = 0;
    int month = 0;
    /**
     * Tile currently showing image 1015; cleared by onTouchCancel, pointer leave and onHide.
     */
    LetterTile2 selectedDay = null;

    public final Input withDepth(int i) {
        super.setupIndex(i);
        return this;
    }

    /**
     * Pops an instance from pool slot 204 when one is there, otherwise makes a new one with depth
     * 204.
     */
    public static Object obtain() {
        Pool pool = SlotRegistry.slot(204);
        if(pool.size() > 0) {
            return pool.pop();
        } else {
            return (new Input()).withDepth(204);
        }
    }

    public static Input create(Widget parent, int i, SceneNode2 template, Dialog dialog) {
        Input input = Utils.castOrNull(Input.class, obtain());
        input.init(parent, i, template, dialog);
        return input;
    }

    @Override
    public final int onTouchCancel() {
        this.setSelected((LetterTile2)null);
        return 0;
    }

    /**
     * gridContainer must exist before layoutGrid, which sizes and places it; no tiles exist yet,
     * so layoutCells only resizes the template until setMonth runs.
     */
    public final int init(Widget parent, int i, SceneNode2 template, Dialog dialog) {
        super.initPooledWidget(parent, i, template, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
        this.addCellNodes(dialog);
        this.grid = this.buildGrid();
        this.gridContainer = Widget.createChild(this, 0, 0.0F, 0.0F, this.getWidth(), this.getHeight(), 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
        this.layoutGrid(true, 0.0F);
        this.subscribe(10051);
        this.subscribe(10052);
        this.layoutMode = WordStacksGame.getStat(133);
        this.setInteractive(true);
        return 0;
    }

    /**
     * Only a change broadcasts 10052, so every calendar restyles once; setting the same value
     * again does nothing.
     */
    public static int setSkipLocked(boolean skipLocked) {
        if(Input.skipLocked != skipLocked) {
            Input.skipLocked = skipLocked;
            EntityCommands.dispatchThree(10052, null, null, null);
        }

        return 0;
    }

    public final int layoutGrid(boolean z, float f) {
        // Cells keep a 92:100 shape, sized by the tighter axis. For 700x600: 700/644 > 600/600, so
        // cellHeight is 100, cellWidth 92, the grid 644x600, marginX 28 and marginY 0.
        if(this.getWidth() / (92.0F * 7.0F) > this.getHeight() / (100.0F * 6.0F)) {
            this.cellHeight = this.getHeight() / 6.0F;
            this.cellWidth = this.cellHeight / 100.0F * 92.0F;
        } else {
            this.cellWidth = this.getWidth() / 7.0F;
            this.cellHeight = this.cellWidth / 92.0F * 100.0F;
        }

        // Sizes are truncated to whole pixels, and the leftover space is split evenly between the
        // two margins.
        this.gridWidth = (int)(this.cellWidth * 7.0F);
        this.gridHeight = (int)(this.cellHeight * 6.0F);
        this.marginX = (this.getWidth() - this.gridWidth) / 2.0F;
        this.marginY = (this.getHeight() - this.gridHeight) / 2.0F;
        this.gridContainer.setSize(this.gridWidth, this.gridHeight);
        this.gridContainer.setPosition(this.marginX, this.marginY);
        this.layoutCells();
        return 0;
    }

    // Creates the 6x7 day cells once; later calls only resize the template.
    public final int rebuildWeeks() {
        this.grid.setSize(this.cellWidth, this.cellHeight, false);
        if(this.weeks.isEmpty()) {
            for(int i = 0; i < 6; ++i) {
                LetterTile2List week = new LetterTile2List().self();
                this.weeks.push(week);

                for(int i1 = 0; i1 < 7; ++i1) {
                    week.push(LetterTile2.create(this.gridContainer, 0, this.grid, this.getDialog()));
                }
            }

            // New tiles sit at column times cellWidth and row times cellHeight inside
            // gridContainer.
            this.layoutCells();
        }

        return 0;
    }

    @Override
    public final int onEvent(int i, Event arg1, Event arg2, Event arg3) {
        if(i == 10051) {
            PlayerProgress progress = WordStacksGame.getProgress();
            // A progress change restyles the cells only when progress points at the month shown
            // here; 10052 always restyles.
            if(progress.getYear() != this.year || progress.getMonth() != this.month) {
                return 0;
            }
        } else if(i != 10052) {
            return 0;
        }

        this.refreshCells();
        return 0;
    }

    /**
     * Image 1015 marks the highlighted tile; passing the current tile does nothing, and null hides
     * the mark.
     */
    public final int setSelected(LetterTile2 day) {
        if(this.selectedDay != day) {
            if(this.selectedDay != null) {
                this.selectedDay.findImage(1015, true).setVisible(false);
            }

            this.selectedDay = day;
            if(this.selectedDay != null) {
                this.selectedDay.findImage(1015, true).setVisible(true);
            }
        }

        return 0;
    }

    public final LetterTile2 getDay(int column, int row) {
        LetterTile2List week = this.weeks.get(row);
        return week != null?week.get(column):null;
    }

    @Override
    public final int onPointerHover(float x, float y) {
        // Highlights the tile under the pointer when it is visible and, with skipLocked on,
        // selectable; otherwise clears the highlight.
        LetterTile2 day = this.cellAt(x, y);
        if(day != null && day.isVisible() && (!Input.skipLocked || day.isSelectable())) {
            this.setSelected(day);
        } else {
            this.setSelected((LetterTile2)null);
        }

        return 0;
    }

    @Override
    public final int onPointerMove(float x, float y) {
        LetterTile2 day = this.cellAt(x, y);
        if(day != null && day.isVisible() && (!Input.skipLocked || day.isSelectable())) {
            this.setSelected(day);
        } else {
            this.setSelected((LetterTile2)null);
        }

        return 0;
    }

    @Override
    public final int onPointerLeave(float x, float y) {
        // Uses the same test as hover to commit the day id under the pointer to progress for this
        // year and month, then always clears the highlight.
        LetterTile2 day = this.cellAt(x, y);
        if(day != null && day.isVisible() && (!Input.skipLocked || day.isSelectable())) {
            WordStacksGame.getProgress().selectDay(this.year, this.month, day.getId());
        }

        this.setSelected((LetterTile2)null);
        return 0;
    }

    // Weekday (0-6) of the month's first day, counted from the start of 2017.
    public final int getFirstWeekday(int targetYear, int targetMonth) {
        // Each whole year shifts the weekday by one, or by two for a leap year, and years before
        // 2017 subtract; the months before the target then add their days. A sum of 60 gives 4,
        // and a sum of -2 gives -2 % 7 = -2, which the correction below turns into 5.
        int i3 = 0;
        int year = 2017;
        if(targetYear > 2017) {
            while(year < targetYear) {
                i3 += WordStacksGame.isLeapYear(year)?2:1;
                ++year;
            }
        } else if(targetYear < 2017) {
            for(year = 2016; year >= targetYear; --year) {
                i3 -= WordStacksGame.isLeapYear(year)?2:1;
            }
        }

        for(int i2 = 1; i2 < targetMonth; ++i2) {
            i3 += WordStacksGame.daysInMonth(targetYear, i2);
        }

        int i2 = i3 % 7;
        if(i2 < 0) {
            i2 += 7;
        }

        return i2;
    }

    /**
     * Converts a screen x to a fractional column measured from the grid's left margin.
     */
    public final float xToColumn(float f) {
        return (f - this.marginX - this.getScreenX()) / this.cellWidth;
    }

    /**
     * i starts at minus the first weekday and is incremented before use, so with weekday 4 cells 0
     * to 3 get -3 to 0 and stay hidden, and cell 4 shows day 1.
     */
    public final int setMonth(int year, int month) {
        this.rebuildWeeks();
        this.days.clear();
        this.year = year;
        this.month = month;
        this.layoutGrid(true, 0.0F);
        int i = -this.getFirstWeekday(year, month);
        int b = WordStacksGame.daysInMonth(year, month);

        for(int i2 = 0; i2 < 6; ++i2) {
            LetterTile2List week = this.weeks.get(i2);

            for(int i3 = 0; i3 < 7; ++i3) {
                LetterTile2 day = week.get(i3);
                ++i;
                if(i >= 1 && i <= b) {
                    day.setVisible(true);
                    day.setLabelId(i);
                    day.findTextBox(1020, true).setText(String.valueOf(i));
                    this.days.push(day);
                    this.styleCell(day);
                } else {
                    day.setVisible(false);
                }
            }
        }

        return 0;
    }

    /**
     * The template matches layoutGrid's 92:100 cell shape; its node ids are the ones other methods
     * look up: 1010 and 1015 highlights, 1020 day number, 1030 to 1050 stars and 1060 selection.
     */
    public final SceneNode2 buildGrid() {
        this.layoutMode = WordStacksGame.getStat(133);
        SceneNode2 add1 = (new SceneNode2()).setSize(92.0F, 100.0F);
        SceneNode2 add2 = SceneNode2.createRootNode(add1, 0.0F, 0.0F, 75.0F, 90.0F, 30, 1000);
        SceneNode2 add3 = SceneNode2.createTextureNode(add2, 0.0F, 0.0F, 95.0F, 95.0F, 30, 1010, "cal_dayhighlight", -1, 0.0F, 0.0F, 1.0F, 1.0F).setColor(0);
        SceneNode2.createTextureNode(add3, 0.0F, 0.0F, 95.0F, 95.0F, 30, 1015, "cal_dayhighlight", -1, 0.0F, 0.0F, 1.0F, 1.0F).setColor(0).setSpacing(0.25F).setDisabled(false);
        float f;
        float f1;
        float f2;
        float f3;
        int i;
        // Layout mode 1 gets a single 26x26 star slot, 1030; any other mode gets three 20x20
        // slots: 1030 at -21, 1040 at 0 and 1050 at 21.
        if(this.layoutMode == 1) {
            f = 0.0F;
            f1 = 12.0F;
            f2 = 26.0F;
            f3 = 26.0F;
            i = 1030;
        } else {
            f1 = 13.0F;
            f2 = 20.0F;
            f3 = 20.0F;
            SceneNode2.createTextureNode(add3, -21.0F, 13.0F, 20.0F, 20.0F, 26, 1030, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            SceneNode2.createTextureNode(add3, 0.0F, 13.0F, 20.0F, 20.0F, 26, 1040, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            f = 21.0F;
            i = 1050;
        }

        SceneNode2.createTextureNode(add3, f, f1, f2, f3, 26, i, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        SceneNode2.createTextureNode(add2, 0.0F, 0.0F, 95.0F, 95.0F, 30, 1060, "calendar_selection", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false).setPivot(0.5F, 0.5F);
        SceneNode2.createLayerNode(add2, -2.0F, 6.0F, 75.0F, 60.0F, 28, 1020, "", "hdr", 42.0F, 6830866, 0, 0, false);
        return add1;
    }

    public final int layoutCells() {
        // Null checks let this run from init before any tile exists.
        this.grid.setSize(this.cellWidth, this.cellHeight, false);

        for(int i = 0; i < 6; ++i) {
            LetterTile2List week = this.weeks.get(i);
            if(week != null) {
                for(int i1 = 0; i1 < 7; ++i1) {
                    LetterTile2 day = week.get(i1);
                    if(day != null) {
                        day.onDetach();
                        day.setPosition(this.cellWidth * i1, this.cellHeight * i);
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public final int onHide() {
        // Dropping the tiles makes the next init and setMonth build a new set.
        this.gridContainer = null;
        this.grid = null;
        this.weeks.clear();
        this.days.clear();
        this.selectedDay = null;
        this.year = 0;
        this.month = 0;
        return 0;
    }

    public final int refreshCells() {
        // Hidden tiles, which fall outside the current month, are skipped.
        for(int i = 0; i < 6; ++i) {
            LetterTile2List week = this.weeks.get(i);
            if(week != null) {
                for(int i1 = 0; i1 < 7; ++i1) {
                    LetterTile2 day = week.get(i1);
                    if(day != null && day.isVisible()) {
                        this.styleCell(day);
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public final int onDetach() {
        this.layoutGrid(true, 0.0F);
        return 0;
    }

    public final LetterTile2 cellAt(float x, float y) {
        // The fractional row and column are truncated toward zero to index the tile.
        return this.getDay((int)this.xToColumn(x), (int)this.yToRow(y));
    }

    public final int styleCell(LetterTile2 day) {
        int count = WordStacksGame.getProgress().getStars(this.year, this.month, day.getId());
        TextFitSprite star;
        boolean filled;
        // Mode 1 fills its one star for any count above 0; otherwise stars fill at counts above 0,
        // 1 and 2, so a count of 2 fills the first two.
        if(this.layoutMode == 1) {
            star = day.findImage(1030, true);
            filled = count > 0;
        } else {
            day.findImage(1030, true).setText(Utils.pick(count > 0, "calendar_star", "calendar_star_blank"));
            day.findImage(1040, true).setText(Utils.pick(count > 1, "calendar_star", "calendar_star_blank"));
            star = day.findImage(1050, true);
            filled = count > 2;
        }

        star.setText(Utils.pick(filled, "calendar_star", "calendar_star_blank"));
        if(WordStacksGame.getProgress().isSelected(this.year, this.month, day.getId())) {
            day.findImage(1060, true).setVisible(true);
            TimedEffect.create(day.findImage(1060, true), 1, 1.05F, 2.0F, 16777215, 393216);
        } else {
            day.findImage(1060, true).setVisible(false);
        }

        day.findImage(1010, true).setVisible(true);
        // The game's start day gets the screen's uiColor and white numbers, and its highlight is
        // then set to false below.
        if(WordStacksGame.startYear == this.year && WordStacksGame.startMonth == this.month && WordStacksGame.startDay == day.getId()) {
            day.findBitmap(1010, true).setTextColor(Dialog.getActiveScreen().uiColor);
            day.findBitmap(1010, true).setAlphaMultiplier(0.7F);
            day.findText(1020, true).setTextColor(16777215);
        } else {
            if(WordStacksGame.getProgress().isAvailable(this.year, this.month, day.getId())) {
                // With skipLocked on, available days with fewer stars than layoutMode are lit and
                // raised to depth 9999.
                if(Input.skipLocked && count < this.layoutMode) {
                    day.findImage(1010, true).setTextColor(16777215);
                    day.findImage(1010, true).setAlpha(0.8F);
                    day.setLayerDepth(9999);
                    day.setHighlighted(true);
                } else {
                    day.findImage(1010, true).setTextColor(0);
                    day.findImage(1010, true).setAlpha(0.05F);
                    day.setLayerDepth(this.getLayerValue());
                    day.setHighlighted(false);
                }

                day.findTextBox(1020, true).setColor(6830866);
                // Returns before the final setHighlighted(false), so the highlight chosen above
                // stays.
                return 0;
            }

            // Unavailable days lose the 1010 image and any highlight.
            day.findImage(1010, true).setVisible(false);
        }

        day.setHighlighted(false);
        return 0;
    }

    /**
     * Converts a screen y to a fractional row measured from the grid's top margin.
     */
    public final float yToRow(float f) {
        return (f - this.marginY - this.getScreenY()) / this.cellHeight;
    }
}
