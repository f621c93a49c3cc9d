/*
 * Drives a column-based tree editor in which column 0 lists the entries of a root DialogListener,
 * and each later column lists the entries of the item chosen in the column to its left, up to 14
 * columns. rowItems holds that chain of chosen items, levels holds each column's entries, and
 * rowViews and rowPanels display them; cells are filled lazily through onTouchZone from templates
 * that onResume builds. User events reach onNodeEventWithData with a packed row/cell id and are
 * routed to value edits, pop-up dialogs, undo/redo or named level actions, after which the
 * affected column is refreshed and layoutRows slides the columns into place. onScaleChanged runs
 * the periodic work: it creates the root once MetaData is loaded, rebuilds everything when a cell
 * reports a change, calls flushChanges about once per unit of time and tracks undo/redo
 * availability. init must run before the other methods, since it fills the per-column lists, views
 * and panels that they all index.
 */
package com.solvelix.wordstacks;

/**
 * Fixed at 14 columns: every per-column array has 14 slots, while the two handle arrays use only
 * slots 0 to 12, one per gap between neighbouring columns.
 */
class LevelEditorScene extends Dialog
{
    /**
     * Shared by all instances; propagateSelection compares it with currentState, clears the
     * MetaData history instead of rebuilding the chain when they differ, and then copies
     * currentState here.
     */
    static String previousState = "";
    /**
     * Returned by getStage; being static, every instance reports the same table.
     */
    static ChildTable stage;
    /**
     * Raised by init; while it is set, onScaleChanged waits for MetaData.isLoaded(), then clears
     * it and creates the root in rowItems[0].
     */
    boolean pendingStart = false;
    /**
     * Per-column entry lists: levels[i] is what rowViews[i] shows, one item cell per entry, and
     * the low half of a packed cell id indexes into it.
     */
    DialogListenerList[] levels;
    /**
     * Position in levels[i] of the highlighted cell, or -1 when there is none; buildCellWidgets
     * records it and layoutRows uses it to choose that column's scroll offset.
     */
    int[] selectedIndices;
    /**
     * Counterpart of the static previousState, compared with it in propagateSelection.
     */
    String currentState = "";
    /**
     * Raised by refreshCellState when a shown item reports a change, a disposal or a dirty layout;
     * onScaleChanged clears it after rebuilding, and while it is up refreshCellState skips its
     * checks.
     */
    boolean needsUpdate = false;
    /**
     * Time accumulated from onScaleChanged's argument since the root's last flushChanges call;
     * whole units are subtracted, so any remainder carries over.
     */
    float elapsed = 0.0f;
    /**
     * Last redo availability applied to the Redo button (id 53), so the button's visibility
     * changes only when MetaData.canRedo() flips.
     */
    boolean redoEnabled = false;
    /**
     * Selection chain: rowItems[0] is the root and each later slot is taken from the slot before
     * it by propagateSelection, which nulls every slot after the first null it meets. layoutRows
     * counts the non-null slots as the number of columns to show.
     */
    DialogListener[] rowItems;
    /**
     * One scrollable list per column (id 120 + i), holding item cells of layer 180 + i and, when
     * the column's item is a container, one add cell of layer 160 + i.
     */
    ScrollableItemList[] rowViews;
    /**
     * Column containers (id 100 + i) that layoutRows moves, clips and fades.
     */
    Widget[] rowPanels;
    /**
     * Connector sprites (id 300 + i) that updateTree stretches from the top of a selected cell's
     * right edge to the top of the next column's content.
     */
    ClippedSprite[] leftHandles;
    /**
     * Last undo availability applied to the Undo button (id 52); updated only when
     * MetaData.canUndo() flips.
     */
    boolean undoEnabled = false;
    /**
     * Column count from the previous layoutRows pass; columns at or past it are treated as newly
     * shown and start clipped at the old last column.
     */
    int visibleRowCount = 0;
    /**
     * Connector sprites (id 400 + i) that updateTree stretches from the bottom of a selected
     * cell's right edge to the bottom of the next column's content.
     */
    ClippedSprite[] rightHandles;
    /**
     * True from creating the root until its isReady() returns true; onScaleChanged polls it on
     * each call.
     */
    boolean transitioning = false;
    /**
     * Reusable buffer for reloadRow, created on first use and cleared on later calls; it is static
     * and therefore shared, and its contents are copied into levels[n] before the next reuse.
     */
    static DialogListenerList scratchLevel;

    /**
     * Only allocates the 14-slot arrays; the lists, views, panels and handles are created in init.
     */
    public LevelEditorScene() {
        super();
        this.levels = new DialogListenerList[14];
        this.rowViews = new ScrollableItemList[14];
        this.rowPanels = new Widget[14];
        this.leftHandles = new ClippedSprite[14];
        this.rightHandles = new ClippedSprite[14];
        this.rowItems = new DialogListener[14];
        this.selectedIndices = new int[14];
    }

    /**
     * Positions the connector pairs between columns on each tree update. view carries the cell in
     * the previous column that shows the item chosen there, so pair i links that cell to column
     * i's content. On the first pass view is still null, so pair 0 is hidden every time, and a
     * column whose chosen item is not among its entries yields null and hides the following pair.
     */
    @Override
    public final int updateTree(final float value) {
        super.updateTree(value);
        Container view = null;
        for (int i = 0; i < 13; ++i) {
            if (this.leftHandles[i] != null) {
                Container container;
                if (this.rowItems[i + 1] != null) {
                    // The chosen child of column i is rowItems[i + 1]; its position in levels[i]
                    // is also the key of its cell in rowViews[i].
                    final int index = this.levels[i].indexOf(this.rowItems[i + 1], 0);
                    if (index >= 0) {
                        container = this.rowViews[i].findViewByKey(index);
                    }
                    else {
                        container = null;
                    }
                }
                else {
                    container = null;
                }
                if (view != null) {
                    // Start points are the right edge of the previous column's selected cell, at
                    // its top and at its bottom.
                    final float left = view.getPosX() + view.getWidth();
                    final float top = view.getPosY();
                    final float bottom = top + view.getHeight();
                    final float viewX = this.rowViews[i].getPosX();
                    // End points are the top and bottom of column i's content; getPosition() is
                    // subtracted from the list's y so the ends follow the list's current offset.
                    final float viewTop = this.rowViews[i].getPosY() - this.rowViews[i].getPosition();
                    final float viewBottom = viewTop + this.rowViews[i].getContentLength();
                    this.leftHandles[i].setBounds(left, top, viewX, viewTop);
                    this.rightHandles[i].setBounds(left, bottom, viewX, viewBottom);
                    this.leftHandles[i].setVisible(true);
                    this.rightHandles[i].setVisible(true);
                }
                else {
                    this.leftHandles[i].setVisible(false);
                    this.rightHandles[i].setVisible(false);
                }
                // Becomes the start cell for pair i + 1 on the next pass.
                view = container;
            }
        }
        return 0;
    }

    // cellId packs the row in the high 16 bits and the cell index in the low 16 bits
    public final int setCellValue(final int n, final int cellId, final Event serverEvent) {
        // Applies one cell edit chosen by n, then refreshes the edited column with a relayout.
        // Example: row 2, cell 5 arrives as (2 << 16) + 5 = 131077, and 131077 >> 16 = 2 while
        // 131077 & 0xFFFF = 5.
        final int rowIndex = cellId >> 16;
        final int cellIndex = cellId & 0xFFFF;
        final DialogListener item = this.levels[rowIndex].get(cellIndex);
        handled: {
            // 243 is the on/off button: XOR with true flips the stored boolean whatever the cell's
            // type.
            if (n == 243) {
                item.setBoolValue(item.getBoolValue() ^ true);
            }
            else {
                // Typed text is parsed by the cell's type: 2 as int, 3 as float, 0 as the raw
                // string, 4 through Clock.parseInt. Int and float text is trimmed first. Text that
                // does not parse leaves the cell unchanged, as do cells of other types.
                if (n == 241) {
                    switch (item.getType()) {
                        case 2: {
                            try {
                                item.setIntValue(Integer.parseInt(serverEvent.getString().trim()));
                            } catch (NumberFormatException e) {
                            }
                            break;
                        }
                        case 3: {
                            try {
                                item.setFloatValue(Float.parseFloat(serverEvent.getString().trim()));
                            } catch (NumberFormatException e) {
                            }
                            break;
                        }
                        case 0: {
                            item.setStringValue(serverEvent.getString());
                            break;
                        }
                        case 4: {
                            item.setIntValue(Utils.parseInt(serverEvent.getString()));
                            break;
                        }
                    }
                    break handled;
                }
                // 242 is the slider: int cells (type 2) take the value cast toward zero, so 3.7
                // becomes 3; float cells (type 3) take it as is; other types ignore it.
                if (n == 242) {
                    final int type = item.getType();
                    if (type != 2) {
                        if (type == 3) {
                            item.setFloatValue(serverEvent.getFloat());
                        }
                    }
                    else {
                        item.setIntValue((int)serverEvent.getFloat());
                    }
                    break handled;
                }
                // 245, 248 and 247 open a selector at the matching button inside the cell, and 246
                // opens the colour picker at the cell's own position; each dialog receives the
                // item and this scene.
                if (n == 245) {
                    final ToggleButton textBlock = this.rowViews[rowIndex].findViewByKey(cellIndex).findTextButton(245, true);
                    new EnumSelectDialog().show(item, this, textBlock.getPosX(), textBlock.getPosY());
                    break handled;
                }
                if (n == 248) {
                    final ToggleButton textBlock = this.rowViews[rowIndex].findViewByKey(cellIndex).findTextButton(248, true);
                    new FlagSelectDialog().show(item, this, textBlock.getPosX(), textBlock.getPosY());
                    break handled;
                }
                if (n == 246) {
                    final Container viewByKey = this.rowViews[rowIndex].findViewByKey(cellIndex);
                    new ColorSelectDialog().open(item, this, viewByKey.getPosX(), viewByKey.getPosY());
                    break handled;
                }
                if (n == 247) {
                    final ToggleButton textBlock = this.rowViews[rowIndex].findViewByKey(cellIndex).findTextButton(247, true);
                    // The selector opens only when resolve() returns non-null, and it receives
                    // both the resolved item and the original one.
                    final DialogListener findByPath = item.resolve();
                    if (findByPath != null) {
                        new EnumSelectDialog2().show(findByPath, item, this, textBlock.getPosX(), textBlock.getPosY());
                    }
                    break handled;
                }
            }
        }
        // Every path through the labelled block, including an unmatched n, reaches this point, so
        // the column is refreshed and laid out after any call.
        this.resetRow(rowIndex, true);
        return 0;
    }

    /**
     * Routes node events by id. Ids 180 to 193 are item cells of columns 0 to 13 and take the cell
     * index from the first event; 160 to 173 are add cells, whose second event carries the label
     * id stored by selectItem. Cell editors (241 to 248) and cell buttons (230 to 232, 251) take
     * the packed row/cell id from the second event, and ids matched by no branch do nothing.
     */
    @Override
    public final int onNodeEventWithData(final int n, final Event serverEvent, final Event serverEvent2) {
        if (n == 180) {
            this.activateCell(0, serverEvent.getInt());
        }
        else if (n == 181) {
            this.activateCell(1, serverEvent.getInt());
        }
        else if (n == 182) {
            this.activateCell(2, serverEvent.getInt());
        }
        else if (n == 183) {
            this.activateCell(3, serverEvent.getInt());
        }
        else if (n == 184) {
            this.activateCell(4, serverEvent.getInt());
        }
        else if (n == 185) {
            this.activateCell(5, serverEvent.getInt());
        }
        else if (n == 186) {
            this.activateCell(6, serverEvent.getInt());
        }
        else if (n == 187) {
            this.activateCell(7, serverEvent.getInt());
        }
        else if (n == 188) {
            this.activateCell(8, serverEvent.getInt());
        }
        else if (n == 189) {
            this.activateCell(9, serverEvent.getInt());
        }
        else if (n == 190) {
            this.activateCell(10, serverEvent.getInt());
        }
        else if (n == 191) {
            this.activateCell(11, serverEvent.getInt());
        }
        else if (n == 192) {
            this.activateCell(12, serverEvent.getInt());
        }
        else if (n == 193) {
            this.activateCell(13, serverEvent.getInt());
        }
        else if (n == 20) {
            this.onBack();
        }
        else if (n != 241 && n != 242 && n != 243) {
            int row = 0;
            rowOptions: {
                if (n != 245 && n != 248 && n != 246 && n != 247) {
                    // Within this block a matched add-cell id leaves with its column number in
                    // row.
                    if (n == 160) {
                        row = 0;
                        break rowOptions;
                    }
                    if (n == 161) {
                        row = 1;
                        break rowOptions;
                    }
                    if (n == 162) {
                        row = 2;
                        break rowOptions;
                    }
                    if (n == 163) {
                        row = 3;
                        break rowOptions;
                    }
                    if (n == 164) {
                        row = 4;
                        break rowOptions;
                    }
                    if (n == 165) {
                        row = 5;
                        break rowOptions;
                    }
                    if (n == 166) {
                        row = 6;
                        break rowOptions;
                    }
                    if (n == 167) {
                        row = 7;
                        break rowOptions;
                    }
                    if (n == 168) {
                        row = 8;
                        break rowOptions;
                    }
                    if (n == 169) {
                        row = 9;
                        break rowOptions;
                    }
                    if (n == 170) {
                        row = 10;
                        break rowOptions;
                    }
                    if (n == 171) {
                        row = 11;
                        break rowOptions;
                    }
                    if (n == 172) {
                        row = 12;
                        break rowOptions;
                    }
                    if (n == 173) {
                        row = 13;
                        break rowOptions;
                    }
                    // Remaining ids are the cell buttons and undo/redo, which all return before
                    // openRowOptions.
                    if (n == 231) {
                        this.openCellOptions(serverEvent2.getInt());
                    }
                    else if (n == 230) {
                        this.openCellDetails(serverEvent2.getInt());
                    }
                    else if (n == 232) {
                        this.resetCell(serverEvent2.getInt());
                    }
                    else if (n == 52) {
                        MetaData.undo();
                    }
                    else if (n == 53) {
                        MetaData.redo();
                    }
                    else if (n == 251) {
                        this.handleCustomAction(serverEvent2.getInt());
                    }
                    return 0;
                }
                this.setCellValue(n, serverEvent2.getInt(), null);
                return 0;
            }
            // Reached only by breaking out of the add-cell checks above.
            this.openRowOptions(row, serverEvent2.getInt());
        }
        else {
            this.setCellValue(n, serverEvent2.getInt(), serverEvent);
        }
        return 0;
    }

    /**
     * Acts only when widget2 isEnabled. After the selection chain is rebuilt, columns up to
     * and including the one showing widget are only refreshed. Every later column is reloaded,
     * because its parent item may have changed.
     */
    public final int dropItemOnto(final DialogListener widget, final DialogListener widget2) {
        // Example: with rowItems[2] == widget, columns 0, 1 and 2 go through resetRow, and columns
        // 3 to 13 go through reloadRow, which does nothing for a column whose chain slot is null.
        // A null slot met before widget also goes to reloadRow.
        if (widget2.isEnabled()) {
            widget2.relayout();
            widget.removeFromOwner(widget2);
            // The chain is rebuilt from column 1 before the loop, because reloadRow reads rowItems
            // for every column after widget.
            this.propagateSelection(1);
            boolean dirty = true;
            if (widget2.isVisible()) {
                this.ignoreMessage(widget2.getName(), widget.getName());
            }
            for (int i = 0; i < 14; ++i) {
                if (dirty && this.rowItems[i] != null) {
                    this.resetRow(i, false);
                }
                else {
                    this.reloadRow(i);
                }
                if (this.rowItems[i] == widget) {
                    dirty = false;
                }
            }
            // One relayout for all columns, since each resetRow above was told not to lay out.
            this.layoutRows();
        }
        return 0;
    }

    /**
     * Looks up widget's child by name and drops it the same way; a name that finds nothing does
     * nothing.
     */
    public final int dropItemByName(final DialogListener widget, final String s) {
        final DialogListener childByName = widget.findChildByName(s);
        if (childByName != null) {
            this.dropItemOnto(widget, childByName);
        }
        return 0;
    }

    public final int selectItem(final Container container, final int n) {
        // Stores the add button's item index as its label id so onNodeEventWithData can pass it to
        // openRowOptions.
        container.setLabelId(container.getItemIndex());
        return 0;
    }

    /**
     * Runs for each item cell when onTouchZone is called with b true. It only raises needsUpdate;
     * the rebuild itself happens in onScaleChanged. Indices past the end of levels[row] are
     * ignored, as is every call once the flag is already up.
     */
    public final int refreshCellState(final Container container, final int n, final int row) {
        if (this.needsUpdate) {
            return 0;
        }
        if (n >= this.levels[row].size()) {
            return 0;
        }
        final DialogListener item = this.levels[row].get(n);
        if (item.isNeedsUpdate()) {
            this.needsUpdate = true;
        }
        if (item.getDisposed() != 0) {
            this.needsUpdate = true;
            return 0;
        }
        // The layout-dirty flag is consumed here, so a dirty item requests one rebuild and not one
        // per call.
        if (item.isLayoutDirty()) {
            item.setLayoutDirty(false);
            this.needsUpdate = true;
            return 0;
        }
        if (item.isNeedsUpdate()) {
            this.needsUpdate = true;
        }
        return 0;
    }

    /**
     * Fills one item cell from the template: it picks which group of the template to show from the
     * item's type and properties, stamps each control with the packed row/cell id so events can
     * find the item again, and highlights the cell when item is the column's chosen child, widget.
     * The tests run in order, so a property test wins over the type tests below it; a type 1 item
     * with choices, for example, gets the choice dropdown and not the on/off button.
     */
    public final int buildCellWidgets(final Container owner, final int n, final int row, final DialogListener widget) {
        if (n >= this.levels[row].size()) {
            return 0;
        }
        final DialogListener item = this.levels[row].get(n);
        final int type = item.getType();
        // Example: row 3, cell 7 packs to (3 << 16) + 7 = 196615, the same encoding that
        // setCellValue, openCellOptions, openCellDetails, resetCell and handleCustomAction unpack;
        // a cell index must stay below 65536 to come back unchanged.
        final int packed32 = (row << 16) + n;
        // Change marker: layer 211 is shown at full alpha and animated toward 0.4.
        if (item.isNeedsUpdate()) {
            final ImageSprite image = owner.findImage(211, true);
            image.setVisible(true);
            image.setOwnAlpha(1.0f);
            image.animateAlpha(0.4f, false, false);
        }
        // Type 5 cells get only the menu button (230, routed to openCellDetails); other types get
        // help (231) when the item has a label and reset (232) when it holds a non-default value.
        if (type == 5) {
            final ToggleButton menuButton = owner.findTextButton(230, true);
            menuButton.setVisible(true);
            menuButton.setTagId(packed32);
        }
        else {
            if (item.getLabel().length() != 0) {
                final ToggleButton helpButton = owner.findTextButton(231, true);
                helpButton.setVisible(true);
                helpButton.setTagId(packed32);
            }
            if (item.hasValue() && !item.isDefault()) {
                final ToggleButton resetButton = owner.findTextButton(232, true);
                resetButton.setVisible(true);
                resetButton.setTagId(packed32);
            }
            else {
                owner.findTextButton(232, true).setVisible(false);
            }
        }
        // This is the only place that sets selectedIndices; resetRow, resetAll, clearAll and a
        // changed reloadRow put it back to -1.
        if (widget != null && item == widget) {
            owner.findImage(210, false).setText("editor/basic_box_selected");
            this.selectedIndices[row] = n;
        }
        else {
            owner.findImage(210, false).setText("editor/basic_box");
        }
        Widget container;
        // Types 5, 6 and 7 are the ones activateCell opens as a next column; the chosen one gets
        // border 0 and mode 4, the others the default border and mode 0.
        if (type == 5) {
            container = owner.findChild(220, true);
            container.findImage(244, true).setVisible(item.isEnabled());
            if (item != widget) {
                container.findProgress(240, true).setBorderColor(13553358);
                container.findProgress(240, true).setMode(0);
            }
            else {
                container.findProgress(240, true).setBorderColor(0);
                container.findProgress(240, true).setMode(4);
            }
        }
        else if (type != 6 && type != 7) {
            // In the editor groups below, Utils.pick chooses label 240's border colour from
            // isDefault(), and glow image 233 is shown only when the displayed text is non-empty.
            if (item.hasSubPath()) {
                container = owner.findChild(227, true);
                final String stringValue = item.getStringValue();
                container.findProgress(247, true).setText(stringValue);
                container.findImage(233, true).setVisible(stringValue.compareTo("") != 0);
                final ToggleButton pathButton = container.findTextButton(247, true);
                pathButton.setTagId(packed32);
                container.findProgress(240, true).setBorderColor(Utils.pick(item.isDefault(), 13553358, 15844367));
            }
            else if (item.hasSecondarySet()) {
                container = owner.findChild(228, true);
                final String selectedIndices = item.bitsAsList();
                container.findProgress(248, true).setText(selectedIndices);
                container.findImage(233, true).setVisible(selectedIndices.compareTo("") != 0);
                final ToggleButton flagButton = container.findTextButton(248, true);
                flagButton.setTagId(packed32);
                container.findProgress(240, true).setBorderColor(Utils.pick(item.isDefault(), 13553358, 15844367));
            }
            else if (item.hasChoices()) {
                container = owner.findChild(222, true);
                final String choiceLabel = item.getChoiceLabel();
                container.findProgress(245, true).setText(choiceLabel);
                container.findImage(233, true).setVisible(choiceLabel.compareTo("") != 0);
                final ToggleButton choiceButton = container.findTextButton(245, true);
                choiceButton.setTagId(packed32);
                container.findProgress(240, true).setBorderColor(Utils.pick(item.isDefault(), 13553358, 15844367));
            }
            else if (type == 1) {
                container = owner.findChild(226, true);
                final ToggleButton toggleButton = container.findTextButton(243, true);
                toggleButton.setTagId(packed32);
                if (item.getBoolValue()) {
                    container.findImage(243, true).setActive(false);
                    container.findProgress(249, true).setBorderColor(4259839);
                    container.findProgress(250, true).setBorderColor(13553358);
                }
                else {
                    container.findImage(243, true).setActive(true);
                    container.findProgress(249, true).setBorderColor(13553358);
                    container.findProgress(250, true).setBorderColor(4259839);
                }
                container.findProgress(240, true).setBorderColor(Utils.pick(item.isDefault(), 13553358, 15844367));
            }
            else if (type == 8) {
                container = owner.findChild(229, true);
                final ToggleButton actionButton = container.findTextButton(251, true);
                actionButton.setTagId(packed32);
            }
            else if (type == 4) {
                container = owner.findChild(225, true);
                final EditableTextField textBlock = container.findTextBlock(241, true);
                textBlock.setText(Clock.formatInt(item.getIntValue()));
                textBlock.setTagId(packed32);
                final ToggleButton colorButton = container.findTextButton(246, true);
                colorButton.setTagId(packed32);
                container.findTextButton(246, true).setBorderColor(item.getIntValue());
                container.findProgress(240, true).setBorderColor(Utils.pick(item.isDefault(), 13553358, 15844367));
            }
            else if (item.hasRange()) {
                container = owner.findChild(224, true);
                final Slider tile = container.findToggle(242, true);
                final EditableTextField textBlock2 = container.findTextBlock(241, true);
                tile.setTagId(packed32);
                textBlock2.setTagId(packed32);
                tile.setThumbImage("editor/slider_fill");
                String text;
                if (type == 3) {
                    final float floatValue = item.getFloatValue();
                    tile.setRange(item.getFloatMin(), item.getFloatMax(), false);
                    if (item.isFixed()) {
                        tile.setCurved(true);
                    }
                    tile.setValue(floatValue);
                    text = Clock.formatFloat(floatValue, item.getPrecision());
                }
                else {
                    final int intValue = item.getIntValue();
                    tile.setRange(item.getIntMin(), item.getIntMax(), false);
                    if (item.isFixed()) {
                        tile.setCurved(true);
                    }
                    tile.setValue(intValue);
                    tile.setIntegerOnly(true);
                    text = String.valueOf(intValue);
                }
                textBlock2.setText(text);
                container.findProgress(240, true).setBorderColor(Utils.pick(item.isDefault(), 13553358, 15844367));
            }
            else {
                container = owner.findChild(223, true);
                final EditableTextField textBlock3 = container.findTextBlock(241, true);
                textBlock3.setTagId(packed32);
                String text;
                switch (type) {
                    case 3: {
                        text = Clock.formatFloat(item.getFloatValue(), item.getPrecision());
                        break;
                    }
                    case 0: {
                        text = item.getStringValue();
                        break;
                    }
                    default: {
                        text = String.valueOf(item.getIntValue());
                        break;
                    }
                }
                textBlock3.setText(text);
                container.findImage(233, true).setVisible(textBlock3.getText().compareTo("") != 0);
                container.findProgress(240, true).setBorderColor(Utils.pick(item.isDefault(), 13553358, 15844367));
            }
        }
        else {
            // Types 6 and 7: type 7 also shows its child count in label 244, while type 6 hides
            // that label.
            container = owner.findChild(221, true);
            if (type == 7) {
                container.findProgress(244, true).setText(String.valueOf(item.getChildCount()));
            }
            else {
                container.findProgress(244, true).setVisible(false);
            }
            container.findImage(244, true).setVisible(item.isEnabled());
            if (item != widget) {
                container.findProgress(240, true).setBorderColor(13553358);
                container.findProgress(240, true).setMode(0);
            }
            else {
                container.findProgress(240, true).setBorderColor(0);
                container.findProgress(240, true).setMode(4);
            }
        }
        // Shows the chosen group and writes the item's name into its label 240.
        container.setVisible(true);
        container.findProgress(240, true).setText(item.getName());
        return 0;
    }

    /**
     * Dispatches per-cell callbacks from the lists. With b false, item cells of column i are built
     * with rowItems[i + 1] as the chosen child (null for column 13, which has no next column) and
     * add cells record their index; with b true, item cells only run refreshCellState.
     */
    @Override
    public final int onTouchZone(final Container container, final int n, final int listId, final boolean b) {
        if (!b) {
            if (listId == 180) {
                this.buildCellWidgets(container, n, 0, this.rowItems[1]);
            }
            else if (listId == 181) {
                this.buildCellWidgets(container, n, 1, this.rowItems[2]);
            }
            else if (listId == 182) {
                this.buildCellWidgets(container, n, 2, this.rowItems[3]);
            }
            else if (listId == 183) {
                this.buildCellWidgets(container, n, 3, this.rowItems[4]);
            }
            else if (listId == 184) {
                this.buildCellWidgets(container, n, 4, this.rowItems[5]);
            }
            else if (listId == 185) {
                this.buildCellWidgets(container, n, 5, this.rowItems[6]);
            }
            else if (listId == 186) {
                this.buildCellWidgets(container, n, 6, this.rowItems[7]);
            }
            else if (listId == 187) {
                this.buildCellWidgets(container, n, 7, this.rowItems[8]);
            }
            else if (listId == 188) {
                this.buildCellWidgets(container, n, 8, this.rowItems[9]);
            }
            else if (listId == 189) {
                this.buildCellWidgets(container, n, 9, this.rowItems[10]);
            }
            else if (listId == 190) {
                this.buildCellWidgets(container, n, 10, this.rowItems[11]);
            }
            else if (listId == 191) {
                this.buildCellWidgets(container, n, 11, this.rowItems[12]);
            }
            else if (listId == 192) {
                this.buildCellWidgets(container, n, 12, this.rowItems[13]);
            }
            else if (listId == 193) {
                this.buildCellWidgets(container, n, 13, null);
            }
            else if (listId == 160) {
                this.selectItem(container, 0);
            }
            else if (listId == 161) {
                this.selectItem(container, 1);
            }
            else if (listId == 162) {
                this.selectItem(container, 2);
            }
            else if (listId == 163) {
                this.selectItem(container, 3);
            }
            else if (listId == 164) {
                this.selectItem(container, 4);
            }
            else if (listId == 165) {
                this.selectItem(container, 5);
            }
            else if (listId == 166) {
                this.selectItem(container, 6);
            }
            else if (listId == 167) {
                this.selectItem(container, 7);
            }
            else if (listId == 168) {
                this.selectItem(container, 8);
            }
            else if (listId == 169) {
                this.selectItem(container, 9);
            }
            else if (listId == 170) {
                this.selectItem(container, 10);
            }
            else if (listId == 171) {
                this.selectItem(container, 11);
            }
            else if (listId == 172) {
                this.selectItem(container, 12);
            }
            else if (listId == 173) {
                this.selectItem(container, 13);
            }
        }
        else if (listId == 180) {
            this.refreshCellState(container, n, 0);
        }
        else if (listId == 181) {
            this.refreshCellState(container, n, 1);
        }
        else if (listId == 182) {
            this.refreshCellState(container, n, 2);
        }
        else if (listId == 183) {
            this.refreshCellState(container, n, 3);
        }
        else if (listId == 184) {
            this.refreshCellState(container, n, 4);
        }
        else if (listId == 185) {
            this.refreshCellState(container, n, 5);
        }
        else if (listId == 186) {
            this.refreshCellState(container, n, 6);
        }
        else if (listId == 187) {
            this.refreshCellState(container, n, 7);
        }
        else if (listId == 188) {
            this.refreshCellState(container, n, 8);
        }
        else if (listId == 189) {
            this.refreshCellState(container, n, 9);
        }
        else if (listId == 190) {
            this.refreshCellState(container, n, 10);
        }
        else if (listId == 191) {
            this.refreshCellState(container, n, 11);
        }
        else if (listId == 192) {
            this.refreshCellState(container, n, 12);
        }
        else if (listId == 193) {
            this.refreshCellState(container, n, 13);
        }
        return 0;
    }

    public final int ignoreMessage(final String s, final String s2) {
        return 0;
    }

    @Override
    public final ChildTable getStage() {
        return LevelEditorScene.stage;
    }

    /**
     * Builds column 0 with one item-cell template (layer 180) and one add-button template (layer
     * 160), then clones both into columns 1 to 13. Ids follow fixed offsets, which init, onTouchZone
     * and onNodeEventWithData rely on: column group 100 + i, list 120 + i, item layer 180 + i, add layer
     * 160 + i.
     */
    @Override
    public final int onResume() {
        final SceneNode2 buildRoot = this.getBackChild();
        SceneNode2.createTextureNode(buildRoot, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, "editor/background", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        // The backdrop is 640 by 960 and the menu bar is 50 high, which is why every column root
        // starts at y 50.
        final SceneNode2 menuBar = SceneNode2.createButton(buildRoot, 0.0f, 0.0f, 640.0f, 50.0f, 64, 11, "editor/file_menu_bar", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setAlignmentMode(100);
        // The back arrow gets id 20, which onNodeEventWithData routes to onBack.
        SceneNode2.createBox(menuBar, 0.0f, 5.0f, 40.0f, 40.0f, 608, 20, "editor/back_arrow", "", false, 0.0f, false);
        // The undo and redo buttons use ids 52 and 53, the same ids onNodeEventWithData routes and onScaleChanged
        // shows or hides.
        SceneNode2.createLayerNode(SceneNode2.createBox(menuBar, 110.0f, 5.0f, 100.0f, 40.0f, 1138, 52, "editor/button_grey", "", false, 0.0f, false).setDisabled(false), 0.0f, 0.0f, 100.0f, 40.0f, 0, 52, "Undo", "txt", 26.0f, 16777215, 0, 0, false);
        SceneNode2.createLayerNode(SceneNode2.createBox(menuBar, 10.0f, 5.0f, 100.0f, 40.0f, 1138, 53, "editor/button_grey", "", false, 0.0f, false).setDisabled(false), 0.0f, 0.0f, 100.0f, 40.0f, 0, 53, "Redo", "txt", 26.0f, 16777215, 0, 0, false);
        // Column 0 and its list; both templates are children of this list so the later columns can
        // be copied from them.
        final SceneNode2 firstColumn = SceneNode2.createRootNode(buildRoot, 0.0f, 50.0f, 202.0f, 910.0f, 424, 100).setDisabled(false);
        final SceneNode2 firstList = SceneNode2.createToggleNode(firstColumn, 0.0f, 1.0f, 200.0f, 910.0f, 0, 120, false);
        // Add-cell template: a '+' label drawn over the box.
        final SceneNode2 addTemplate = SceneNode2.createEmptyNode(firstList, 0.0f, 0.0f, 200.0f, 62.0f, 64, 160);
        SceneNode2.createTextureNode(addTemplate, -6.0f, -2.0f, 212.0f, 73.0f, 0, 210, "editor/basic_box", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(addTemplate, 0.0f, 1.0f, 200.0f, 60.0f, 0, 240, "+", "txt", 30.0f, 4259839, 0, 0, false);
        SceneNode2.createTextureNode(addTemplate, 0.0f, 0.0f, 150.0f, 40.0f, 30, 240, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f).setSpacing(0.5f);
        // Item-cell template; it holds every editor group (220 to 229), and buildCellWidgets shows
        // the one matching each item.
        final SceneNode2 itemTemplate = SceneNode2.createEmptyNode(firstList, 0.0f, 0.0f, 200.0f, 62.0f, 64, 180);
        // Layer 211 is the change marker that buildCellWidgets animates.
        SceneNode2.createBackgroundNode(itemTemplate, 0.0f, 0.0f, 200.0f, 62.0f, 0, 211, 2600544).setDisabled(false).setSpacing(0.8f);
        SceneNode2.createTextureNode(itemTemplate, -6.0f, -2.0f, 212.0f, 73.0f, 0, 210, "editor/basic_box", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        // Help, reset and menu buttons (231, 232, 230) share one spot; buildCellWidgets decides
        // which ones are visible.
        SceneNode2.createBox(itemTemplate, 1.0f, 2.0f, 20.0f, 20.0f, 10, 231, "editor/help", "", false, 0.0f, false).setDisabled(false);
        SceneNode2.createBox(itemTemplate, 1.0f, 2.0f, 20.0f, 20.0f, 18, 232, "editor/reset", "", false, 0.0f, false).setDisabled(false);
        SceneNode2.createBox(itemTemplate, 1.0f, 2.0f, 20.0f, 20.0f, 10, 230, "editor/menu", "", false, 0.0f, false).setDisabled(false);
        final SceneNode2 arrowGroup = SceneNode2.createRootNode(itemTemplate, 0.0f, 1.0f, 200.0f, 60.0f, 0, 220).setDisabled(false);
        SceneNode2.createLayerNode(arrowGroup, 0.0f, 0.0f, 200.0f, 30.0f, 30, 240, "", "txt", 20.0f, 13553358, 0, 0, false);
        SceneNode2.createTextureNode(arrowGroup, 1.0f, 0.0f, 18.0f, 18.0f, 22, 244, "editor/arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        // Group 221: name, child count and arrow, used for types 6 and 7.
        final SceneNode2 countGroup = SceneNode2.createRootNode(itemTemplate, 0.0f, 1.0f, 200.0f, 60.0f, 0, 221).setDisabled(false);
        SceneNode2.createLayerNode(countGroup, 0.0f, 1.0f, 200.0f, 24.0f, 30, 240, "", "txt", 20.0f, 13553358, 0, 0, false);
        SceneNode2.createLayerNode(countGroup, 15.0f, 0.0f, 18.0f, 18.0f, 22, 244, "", "txt", 16.0f, 4259839, 0, 2, false);
        SceneNode2.createTextureNode(countGroup, 1.0f, 0.0f, 18.0f, 18.0f, 22, 244, "editor/arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        // Groups 222, 228 and 227 share one dropdown layout; the dropdown's own id (245, 248 or
        // 247) is the event id that setCellValue matches.
        final SceneNode2 choiceGroup = SceneNode2.createRootNode(itemTemplate, 0.0f, 1.0f, 200.0f, 60.0f, 0, 222).setDisabled(false);
        SceneNode2.createLayerNode(choiceGroup, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false);
        final SceneNode2 choiceDropdown = SceneNode2.createBox(choiceGroup, 0.0f, 2.0f, 194.0f, 28.0f, 28, 245, "editor/dropdown_menu", "", false, 0.0f, false);
        SceneNode2.createTextureNode(choiceDropdown, 0.0f, 0.0f, 164.0f, 26.0f, 30, 233, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(choiceDropdown, 0.0f, 0.0f, 194.0f, 28.0f, 0, 245, "", "txt", 20.0f, 4259839, 0, 0, false);
        final SceneNode2 flagGroup = SceneNode2.createRootNode(itemTemplate, 0.0f, 1.0f, 200.0f, 60.0f, 0, 228).setDisabled(false);
        SceneNode2.createLayerNode(flagGroup, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false);
        final SceneNode2 flagDropdown = SceneNode2.createBox(flagGroup, 0.0f, 2.0f, 194.0f, 28.0f, 28, 248, "editor/dropdown_menu", "", false, 0.0f, false);
        SceneNode2.createTextureNode(flagDropdown, 0.0f, 0.0f, 164.0f, 26.0f, 30, 233, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(flagDropdown, 0.0f, 0.0f, 194.0f, 28.0f, 0, 248, "", "txt", 20.0f, 4259839, 0, 0, false);
        // Group 223 holds text field 241, the event id for typed text.
        final SceneNode2 textGroup = SceneNode2.createRootNode(itemTemplate, 0.0f, 1.0f, 200.0f, 60.0f, 0, 223).setDisabled(false);
        SceneNode2.createLayerNode(textGroup, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false);
        final SceneNode2 textField = SceneNode2.createTextureNode(textGroup, 0.0f, 2.0f, 194.0f, 28.0f, 28, 241, "editor/input_field", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createTextureNode(textField, 0.0f, 0.0f, 164.0f, 26.0f, 30, 233, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createParticleNode(textField, 0.0f, 0.0f, 194.0f, 28.0f, 0, 241, "", "txt", 20.0f, 4259839, 0, 0);
        // Group 224: numeric input 241 beside slider 242.
        final SceneNode2 sliderGroup = SceneNode2.createRootNode(itemTemplate, 0.0f, 1.0f, 200.0f, 60.0f, 0, 224).setDisabled(false);
        SceneNode2.createLayerNode(sliderGroup, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 16777215, 0, 0, false);
        SceneNode2.createTextureNode(sliderGroup, 3.0f, 3.0f, 58.0f, 26.0f, 12, 241, "editor/slider_numeric_input", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createParticleNode(sliderGroup, 3.0f, 3.0f, 58.0f, 26.0f, 12, 241, "", "txt", 14.0f, 4259839, 0, 0);
        SceneNode2.createNamedText(sliderGroup, 3.0f, 4.0f, 130.0f, 24.0f, 20, 242, "editor/slider_field", "editor/slider_knob", false);
        // Group 225: text field 241 plus colour button 246.
        final SceneNode2 colorGroup = SceneNode2.createRootNode(itemTemplate, 0.0f, 1.0f, 200.0f, 60.0f, 0, 225).setDisabled(false);
        SceneNode2.createLayerNode(colorGroup, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false);
        final SceneNode2 colorField = SceneNode2.createTextureNode(colorGroup, 3.0f, 2.0f, 163.0f, 28.0f, 12, 241, "editor/input_field", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createTextureNode(colorField, 0.0f, 0.0f, 160.0f, 26.0f, 30, 233, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createParticleNode(colorField, 0.0f, 0.0f, 163.0f, 28.0f, 0, 241, "", "txt", 20.0f, 4259839, 0, 0);
        SceneNode2.createBox(colorGroup, 3.0f, 3.0f, 27.0f, 27.0f, 20, 246, "editor/color_clicker_box", "", false, 0.0f, false);
        // Group 226: toggle 243 with the on and off labels 249 and 250.
        final SceneNode2 boolGroup = SceneNode2.createRootNode(itemTemplate, 0.0f, 1.0f, 200.0f, 60.0f, 0, 226).setDisabled(false);
        SceneNode2.createLayerNode(boolGroup, 0.0f, 2.0f, 198.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false);
        final SceneNode2 boolButton = SceneNode2.createBox(boolGroup, 0.0f, 2.0f, 107.0f, 28.0f, 28, 243, "", "", false, 0.0f, false);
        SceneNode2.createTextureNode(boolButton, 0.0f, 0.0f, 107.0f, 28.0f, 30, 243, "editor/boolean_button", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(boolButton, 0.0f, 0.0f, 53.0f, 28.0f, 14, 249, "on", "txt", 20.0f, 4259839, 0, 0, false);
        SceneNode2.createLayerNode(boolButton, 0.0f, 0.0f, 53.0f, 28.0f, 22, 250, "off", "txt", 20.0f, 13553358, 0, 0, false);
        // Group 229: a single button with id 251, which onNodeEventWithData routes to
        // handleCustomAction.
        final SceneNode2 actionGroup = SceneNode2.createRootNode(itemTemplate, 0.0f, 1.0f, 200.0f, 60.0f, 0, 229).setDisabled(false);
        SceneNode2.createLayerNode(SceneNode2.createBox(actionGroup, 0.0f, 22.0f, 190.0f, 34.0f, 26, 251, "editor/button_blue", "", false, 0.0f, false), 0.0f, 0.0f, 190.0f, 34.0f, 0, 240, "on", "txt", 20.0f, 4259839, 0, 0, false).setAlignmentMode(1);
        final SceneNode2 pathGroup = SceneNode2.createRootNode(itemTemplate, 0.0f, 1.0f, 200.0f, 60.0f, 0, 227).setDisabled(false);
        SceneNode2.createLayerNode(pathGroup, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false);
        final SceneNode2 pathDropdown = SceneNode2.createBox(pathGroup, 0.0f, 2.0f, 194.0f, 28.0f, 28, 247, "editor/dropdown_menu", "", false, 0.0f, false);
        SceneNode2.createTextureNode(pathDropdown, 0.0f, 0.0f, 164.0f, 26.0f, 30, 233, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(pathDropdown, 0.0f, 0.0f, 194.0f, 28.0f, 28, 247, "True", "txt", 24.0f, 4259839, 0, 0, false);
        // Columns 1 to 13 copy both templates with rescaleFrom; only the column, list and layer
        // ids differ, and buildCellWidgets looks up the same child ids in every column.
        for (int i = 1; i < 14; ++i) {
            final SceneNode2 column = SceneNode2.createRootNode(buildRoot, 0.0f, 50.0f, 202.0f, 910.0f, 424, i + 100).setDisabled(false);
            final SceneNode2 list = SceneNode2.createToggleNode(column, 0.0f, 1.0f, 200.0f, 910.0f, 0, i + 120, false);
            SceneNode2.createEmptyNode(list, 0.0f, 0.0f, 200.0f, 62.0f, 64, i + 180).rescaleFrom(itemTemplate, true);
            SceneNode2.createEmptyNode(list, 0.0f, 0.0f, 200.0f, 62.0f, 64, i + 160).rescaleFrom(addTemplate, true);
        }
        this.setRowScale(0.0f);
        return 0;
    }

    /**
     * Rebuilds the chain from newIndex on, clamped to at least 1 so the root in slot 0 is never
     * replaced. Slot newIndex - 1 must be non-null on entry, since findMatchingChild is called on
     * it directly.
     */
    public final int propagateSelection(int newIndex) {
        if (newIndex < 1) {
            newIndex = 1;
        }
        if (LevelEditorScene.previousState.compareTo(this.currentState) == 0) {
            while (newIndex < 14) {
                this.rowItems[newIndex] = this.rowItems[newIndex - 1].findMatchingChild();
                // The first gap ends the chain: every later slot is nulled so no item from an
                // earlier selection remains.
                if (this.rowItems[newIndex] == null) {
                    while (newIndex < 14) {
                        this.rowItems[newIndex] = null;
                        ++newIndex;
                    }
                    break;
                }
                // Visible children are relaid out as they join the chain.
                if (this.rowItems[newIndex].isVisible()) {
                    this.ignoreMessage(this.rowItems[newIndex].getName(), this.rowItems[newIndex - 1].getName());
                    this.rowItems[newIndex].relayout();
                }
                ++newIndex;
            }
        }
        else {
            // When the states differ, the chain is left as it was and only the undo history is
            // cleared.
            MetaData.clearHistory();
        }
        // Recorded on both paths, so the next call compares against this state.
        LevelEditorScene.previousState = this.currentState;
        return 0;
    }

    /**
     * Syncs levels[n] with rowItems[n]'s visible entries and rebuilds the column's cells only when
     * the key sequence changed. Example: keys [4, 7, 9] becoming [4, 9] differ in size and
     * rebuild; [4, 7, 9] becoming [4, 8, 9] match in size but differ at position 1 and rebuild;
     * identical keys only refresh the existing views. A null chain slot leaves the column
     * untouched here, and layoutRows hides it.
     */
    public final int reloadRow(final int n) {
        if (this.rowItems[n] != null) {
            this.rowPanels[n].setVisible(true);
            if (LevelEditorScene.scratchLevel != null) {
                LevelEditorScene.scratchLevel.clear();
            }
            else {
                LevelEditorScene.scratchLevel = new DialogListenerList().init();
            }
            this.rowItems[n].collectVisible(LevelEditorScene.scratchLevel);
            int changed;
            if (LevelEditorScene.scratchLevel.size() != this.levels[n].size()) {
                changed = 1;
            }
            else {
                changed = 0;
            }
            if (changed == 0) {
                for (int count = LevelEditorScene.scratchLevel.size(), i = 0; i < count; ++i) {
                    if (LevelEditorScene.scratchLevel.get(i).getKey() != this.levels[n].get(i).getKey()) {
                        changed = 1;
                        break;
                    }
                }
            }
            // levels[n] is replaced even when the keys match, so it holds the current item objects
            // before either branch redraws.
            this.levels[n].clear();
            this.levels[n].addAll(LevelEditorScene.scratchLevel);
            if (changed != 0) {
                this.rowViews[n].clearItemData();
                // One item cell per entry, then a single add cell only when the column's item is a
                // container.
                this.rowViews[n].insertItems(180 + n, this.levels[n].size(), -1);
                if (this.rowItems[n].isContainer()) {
                    this.rowViews[n].insertItems(160 + n, 1, -1);
                }
                // Cell positions from before no longer apply, so the selection mark is dropped
                // until buildCellWidgets sets it again.
                this.selectedIndices[n] = -1;
                this.rowViews[n].setNeedsLayout(false);
            }
            else {
                this.rowViews[n].refreshViewsQuietly();
            }
        }
        return 0;
    }

    /**
     * Opens a navigable item (type 5, 6 or 7) as the next column; column 13 is excluded because 13
     * + 1 is not below 14, so there is no slot for a child, and other types are edited through
     * their own controls.
     */
    public final int activateCell(final int n, final int index) {
        final DialogListener item = this.levels[n].get(index);
        final int type = item.getType();
        if (n + 1 < 14 && (type == 5 || type == 6 || type == 7)) {
            this.dropItemOnto(this.rowItems[n], item);
        }
        return 0;
    }

    /**
     * Clears the column's selection mark and refreshes its cells in place without re-reading
     * entries; b also relays out every column.
     */
    public final int resetRow(final int n, final boolean b) {
        this.selectedIndices[n] = -1;
        this.rowViews[n].refreshViewsQuietly();
        if (b) {
            this.layoutRows();
        }
        return 0;
    }

    /**
     * Back navigation: when active, returns to the main menu and reports the input as handled;
     * otherwise returns false.
     */
    @Override
    public final boolean canInteract() {
        if (this.isActive()) {
            this.changeSuspend(false);
            new MainMenuScreen().enterMainMenu(false, false);
            return true;
        }
        return false;
    }

    /**
     * Relays out the columns on each update callback.
     */
    @Override
    public final int onUpdate() {
        this.layoutRows();
        return 0;
    }

    /**
     * Periodic work in order: start-up, deferred rebuild, flushChanges timing and undo/redo
     * buttons. The two start-up stages are joined by else-if, so the root is created on one call
     * and its readiness is checked no earlier than the next call.
     */
    @Override
    public final int onScaleChanged(final float n) {
        if (this.pendingStart && MetaData.isLoaded()) {
            this.pendingStart = false;
            this.transitioning = true;
            // The root becomes slot 0 of the chain; no other column exists until it is ready.
            this.rowItems[0] = new DialogListener().attach(false);
        }
        else if (this.transitioning && this.rowItems[0].isReady()) {
            this.transitioning = false;
            this.rowItems[0].clearPending();
            this.propagateSelection(1);
            this.resetAll();
        }
        // Rebuild requested by refreshCellState, postponed while Widget.hasFocus() is true;
        // rowItems[0] is dereferenced here, so it must be set.
        if (!Widget.hasFocus() && this.needsUpdate) {
            this.propagateSelection(1);
            this.resetAll();
            this.rowItems[0].clearPending();
            this.needsUpdate = false;
        }
        if (this.rowItems[0] != null) {
            this.elapsed += n;
            // Subtracting 1 keeps the remainder: 0.97 + 0.05 = 1.02 triggers flushChanges and
            // leaves 0.02.
            if (this.elapsed >= 1.0f) {
                this.elapsed -= 1.0f;
                this.rowItems[0].flushChanges();
            }
        }
        // Button visibility is touched only when availability changes.
        if (this.undoEnabled != MetaData.canUndo()) {
            this.undoEnabled = MetaData.canUndo();
            this.findLabel(52, true).setVisible(this.undoEnabled);
        }
        if (this.redoEnabled != MetaData.canRedo()) {
            this.redoEnabled = MetaData.canRedo();
            this.findLabel(53, true).setVisible(this.redoEnabled);
        }
        return 0;
    }

    /**
     * Unpacks the id as setCellValue does and opens the help dialog for that item.
     */
    public final int openCellOptions(final int n) {
        final int rowIndex = n >> 16;
        final int cellIndex = n & 0xFFFF;
        final DialogListener item = this.levels[rowIndex].get(cellIndex);
        this.rowViews[rowIndex].findViewByKey(cellIndex);
        new EditHelpDialog().show(item);
        return 0;
    }

    /**
     * index is the add cell's key in the column, so the dialog opens at the '+' cell and targets
     * rowItems[n].
     */
    public final int openRowOptions(final int n, final int index) {
        final Container viewByKey = this.rowViews[n].findViewByKey(index);
        new AddItemDialog().show(this.rowItems[n], this, viewByKey.getPosX(), viewByKey.getPosY());
        return 0;
    }

    /**
     * Unpacks the id and opens the edit menu at the cell's position.
     */
    public final int openCellDetails(final int n) {
        final int rowIndex = n >> 16;
        final int cellIndex = n & 0xFFFF;
        final DialogListener item = this.levels[rowIndex].get(cellIndex);
        final Container viewByKey = this.rowViews[rowIndex].findViewByKey(cellIndex);
        new EditMenuDialog().open(item, this, viewByKey.getPosX(), viewByKey.getPosY());
        return 0;
    }

    /**
     * Restores the item's default value, then refreshes its column with a relayout.
     */
    public final int resetCell(final int n) {
        final int rowIndex = n >> 16;
        this.levels[rowIndex].get(n & 0xFFFF).applyDefault();
        this.resetRow(rowIndex, true);
        return 0;
    }

    @Override
    public final int onInit() {
        // Disposing the root and clearing slot 0 stops onScaleChanged's once-per-second commit.
        if (this.rowItems[0] != null) {
            this.rowItems[0].release(true);
            this.rowItems[0] = null;
        }
        return 0;
    }

    /**
     * Runs the command of a named action item. Each branch reads string values from the item's
     * ancestors at fixed depths and uses them as catalog keys, so these actions depend on where
     * the item sits in the tree. Names are compared exactly, and at most one branch matches
     * because the names differ.
     */
    public final int handleCustomAction(final int n) {
        final DialogListener item = this.levels[n >> 16].get(n & 0xFFFF);
        // 'test': level name from the parent, set name from three levels up and the outer key from
        // five levels up; a level that is found opens in the puzzle screen.
        if (item.getName().compareTo("test") == 0) {
            final String stringValue = item.getParent().getStringValue();
            final String setName = item.getParent().getParent().getParent().getStringValue();
            final Level level = LevelCatalog.findLevel(item.getParent().getParent().getParent().getParent().getParent().getStringValue(), setName, stringValue);
            if (level != null) {
                new PuzzleScreen().setupLevel(level, true, false, false, false);
            }
        }
        // 'deleteLevels': set name two levels up and outer key four levels up; the set is cleared
        // and its saved form is written into the node two levels up through MetaData.
        if (item.getName().compareTo("deleteLevels") == 0) {
            final String setName = item.getParent().getParent().getStringValue();
            final LevelSet set2 = LevelCatalog.findSet(item.getParent().getParent().getParent().getParent().getStringValue(), setName);
            if (set2 != null) {
                set2.clearArray();
                MetaData.setObjectValue(item.getParent().getParent(), set2.save());
            }
        }
        // 'generate all' hands the parent node to the regenerate dialog.
        if (item.getName().compareTo("generate all") == 0) {
            new RegenerateDialog().start(item.getParent());
        }
        // 'generate': the same ancestor depths as 'deleteLevels'; the node two levels up goes to
        // the dialog together with the set that was found.
        if (item.getName().compareTo("generate") == 0) {
            final LevelSet set3 = LevelCatalog.findSet(item.getParent().getParent().getParent().getParent().getStringValue(), item.getParent().getParent().getStringValue());
            if (set3 != null) {
                new SetCreateDialog().start(set3, item.getParent().getParent(), false, 0);
            }
        }
        // 'generateLevel': the same depths as 'test'; both the set and the level inside it must
        // exist before the dialog starts with the level's index.
        if (item.getName().compareTo("generateLevel") == 0) {
            final String levelName = item.getParent().getStringValue();
            final String setName = item.getParent().getParent().getParent().getStringValue();
            final LevelSet set4 = LevelCatalog.findSet(item.getParent().getParent().getParent().getParent().getParent().getStringValue(), setName);
            final Level level2 = set4 != null ? set4.findLevel(levelName) : null;
            if (set4 != null && level2 != null) {
                new LevelCreateDialog().start(set4, level2.index, item.getParent().getParent(), false, 0);
            }
        }
        return 0;
    }

    /**
     * Creates the 14 columns and 13 pairs of handles. The root itself is created later in onScaleChanged,
     * once MetaData has loaded.
     */
    public final LevelEditorScene init() {
        // Loads assets and the stage, stops sounds and music, and raises pendingStart so
        // onScaleChanged creates the root once MetaData is loaded.
        super.setLabel("game edit scene");
        this.loadAssets();
        this.initStage();
        SoundManager.stopAll();
        this.pendingStart = true;
        MetaData.setMusicEnabled(false);
        AdManager2.flushPending2();
        // Per-column ids match the ones onResume uses: list 120 + i and panel 100 + i.
        for (int i = 0; i < 14; ++i) {
            this.levels[i] = new DialogListenerList().init();
            (this.rowViews[i] = this.createScrollList(i + 120, true)).configure(true, 0.0f);
            this.rowPanels[i] = this.createRowPanel(i + 100, true);
            // Frame value 14 - i: column 0 gets 14 and column 13 gets 1.
            this.rowPanels[i].setFrame(14 - i);
            // Handles exist only for i < 13, one pair per gap to the next column, with ids 300 + i
            // and 400 + i.
            if (i < 13) {
                this.leftHandles[i] = ClippedSprite.create(this.getView(), i + 300, 0.0f, 0.0f, 100.0f, 100.0f, 16777215);
                this.rightHandles[i] = ClippedSprite.create(this.getView(), i + 400, 200.0f, 0.0f, 100.0f, 100.0f, 16777215);
            }
        }
        // Registered and activated last, once every slot that updateTree and layoutRows read has
        // been filled.
        GameScreen.addSceneObject(this);
        this.setActive(true);
        return this;
    }

    /**
     * Places the shown columns side by side, sets each list's offset and animates the change from
     * the previous pass.
     */
    public final int layoutRows() {
        final float width = this.getView().getWidth();
        this.getView().refreshClip();
        final float panelWidth = this.rowPanels[0].getWidth();
        int visibleRows = 0;
        // Number of shown columns equals the number of non-null chain slots.
        for (int i = 0; i < 14; ++i) {
            if (this.rowItems[i] != null) {
                ++visibleRows;
            }
        }
        final float totalWidth = visibleRows * panelWidth;
        // When the columns are wider than the view, they shift left so the last one ends at the
        // right edge. Example: width 640 and panel 202 with 4 columns need 808, so the shift is
        // -168 and the columns sit at -168, 34, 236 and 438, the last ending at 640; 3 columns
        // need 606, so there is no shift.
        final float pick = Utils.pick(totalWidth > width, width - totalWidth, 0.0f);
        // Every column shares column 0's screen y.
        final float layoutY = this.rowPanels[0].getScreenY();
        float pos = pick;
        for (int j = 0; j < 14; ++j) {
            if (j < visibleRows) {
                float extraPosition;
                // With a selection, the offset is minus half of (this view's height minus column
                // 0's content) plus the selected item's offset; e.g. view 910, content 300, item
                // offset 124 gives -305 + 124 = -181. Without one, this column's content minus its
                // first item's size is added to column 0's content before halving.
                if (this.selectedIndices[j] >= 0) {
                    extraPosition = (this.rowViews[j].getViewHeight() - this.rowViews[0].getContentLength()) * -0.5f + this.rowViews[j].getItemOffset(this.selectedIndices[j]);
                }
                else {
                    extraPosition = (this.rowViews[j].getViewHeight() - (this.rowViews[0].getContentLength() + this.rowViews[j].getContentLength() - this.rowViews[j].getItemSize(0))) * -0.5f;
                }
                // A list whose content fills its view gets no offset and no animation.
                if (this.rowViews[j].getContentLength() >= this.rowViews[j].getViewHeight()) {
                    this.rowViews[j].setExtraPosition(0.0f);
                    this.rowViews[j].setAnimating(false);
                }
                else {
                    // Otherwise the offset is clamped between content - viewHeight and 0. Example:
                    // view 910, content 300, offset -700 gives 300 + 700 >= 910, so the offset
                    // becomes 300 - 910 = -610.
                    if (extraPosition >= 0.0f) {
                        this.rowViews[j].setExtraPosition(0.0f);
                    }
                    else if (this.rowViews[j].getContentLength() - extraPosition >= this.rowViews[j].getViewHeight()) {
                        this.rowViews[j].setExtraPosition(this.rowViews[j].getContentLength() - this.rowViews[j].getViewHeight());
                    }
                    else {
                        this.rowViews[j].setExtraPosition(extraPosition);
                    }
                    this.rowViews[j].setAnimating(true);
                }
                // Newly shown columns start clipped at the old last column's x and take their
                // offset at once, so they emerge from behind it; with visibleRowCount 0 that x is
                // the shift minus panelWidth.
                if (j >= this.visibleRowCount) {
                    this.rowPanels[j].setClipRect((this.visibleRowCount - 1) * panelWidth + pick, layoutY);
                    this.rowViews[j].setPosition(extraPosition);
                }
                // Each shown column moves to its slot over 0.3 and fades in.
                PathMover.createFromSprite(this.rowPanels[j], pos, layoutY, 0.3f, 2);
                pos += panelWidth;
                this.rowPanels[j].fadeIn(0.25f, false);
            }
            else {
                // Hidden columns move behind the last shown column and fade out.
                PathMover.createFromSprite(this.rowPanels[j], (visibleRows - 1) * panelWidth + pick, layoutY, 0.3f, 2);
                this.rowPanels[j].fadeOut(0.25f, false, false);
            }
        }
        // Kept for the next pass's newly-shown check.
        this.visibleRowCount = visibleRows;
        return 0;
    }

    /**
     * Full rebuild: clears every selection mark, re-reads every column's entries, then lays out.
     */
    public final int resetAll() {
        for (int i = 0; i < 14; ++i) {
            this.selectedIndices[i] = -1;
            this.reloadRow(i);
        }
        this.layoutRows();
        return 0;
    }

    /**
     * Same effect as canInteract without a result; the back arrow's id 20 arrives here.
     */
    public final int onBack() {
        if (this.isActive()) {
            this.changeSuspend(false);
            new MainMenuScreen().enterMainMenu(false, false);
        }
        return 0;
    }

    /**
     * Lighter than resetAll: clears the marks and refreshes the views without re-reading any
     * entries.
     */
    public final int clearAll() {
        for (int i = 0; i < 14; ++i) {
            this.selectedIndices[i] = -1;
            this.rowViews[i].refreshViewsQuietly();
        }
        this.layoutRows();
        return 0;
    }
}
