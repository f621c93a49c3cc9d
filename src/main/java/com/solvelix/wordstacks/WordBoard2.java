/*
 * Manages a grid of letter tiles that the player selects by dragging in a straight line, and turns
 * the selection into a word for the level controller. Touch callbacks map screen points to cells
 * with toGridX and toGridY, selectTile rebuilds selectedTiles, rebuildWord joins their text, and
 * onEndTouchAt submits it through inputHandler. The controller's TileGrid drives layout:
 * setInputHandler and refreshTiles copy it into tileGrid, a list of columns holding tiles by row,
 * while allTiles keeps every tile the board owns. Hint requests queue tiles that updateHint visits
 * one at a time with a magnifier popup each frame. Boards come from pool slot 202, and reset
 * clears their state.
 */
package com.solvelix.wordstacks;

class WordBoard2 extends Widget {
	/**
	 * Static, so one flag is shared by every board: updateHint sets it true while the magnifier or
	 * its center still runs an action and false once both are idle.
	 */
	static boolean hintFound;

	SceneNode2 background = null;
	SceneNode2 lookingGlass = null;
	Widget boardView = null;
	TextFitSprite shelfTop = null;
	TextFitSprite shelfSide = null;
	LevelController inputHandler = null;
	/**
	 * Every tile the board owns, whether or not it sits in a grid cell; removeTile only empties
	 * the cell, while discardTile also drops the tile from here.
	 */
	Layout2 allTiles = new Layout2();
	int columns = 0;
	int rows = 0;
	/**
	 * Column-major: tileGrid.get(column) is a Layout2 indexed by row, so getTile(x, y) reads
	 * column x, then row y. Shrinking the column count clears columns but keeps them in the list
	 * for reuse.
	 */
	Layout2List tileGrid = new Layout2List();
	/**
	 * Cell size in board units; layoutBoard always gives both scales the same value, so cells stay
	 * square.
	 */
	float cellScale = 0.0F;
	float cellScaleY = 0.0F;
	int gridWidth = 0;
	int gridHeight = 0;
	float gridOffsetX = 0.0F;
	float gridOffsetY = 0.0F;
	/**
	 * Counts down in onUpdate and is not clamped, so it goes negative once the tiles have settled.
	 */
	float introEnd = 0.0F;
	TextFitSpriteList shadows = new TextFitSpriteList();
	WordTile hoverTile = null;
	String selectedWord = "";
	/**
	 * Tiles in selection order; index 0 is the anchor every drag line starts from, and each tile
	 * in here is pressed.
	 */
	Layout2 selectedTiles = new Layout2();
	ActionQueue3 animQueue = new ActionQueue3();
	/**
	 * Axis flag of the previous drag line, compared in selectTile to detect a change of direction.
	 */
	boolean lastVertical = false;
	/**
	 * Null means any tile may be chosen; otherwise touches and selection steps accept only tiles
	 * it contains.
	 */
	Layout2 allowedTiles = null;
	RewardPopup magnifier = null;
	WordTileQueue hintSequence = null;
	WordTile hintTile = null;
	/**
	 * Set by updateHint when a hinted tile gets highlighted and cleared by each showHint call; it
	 * picks which closing animation the magnifier plays.
	 */
	boolean hintFailed = false;
	/**
	 * True while showHint has set glow on the board for a hint run, so updateHint knows to clear
	 * it when the queue empties.
	 */
	boolean hintActive = false;

	WordBoard2() {
		allTiles.init();
		tileGrid.init();
		shadows.init();
		selectedTiles.init();
		animQueue.init();
	}

	/**
	 * Takes a board from the pool and initializes it under parent.
	 */
	public static WordBoard2 create(Widget parent, int id, SceneNode2 node) {
		WordBoard2 board = Utils.castOrNull(WordBoard2.class, obtainFromPool());
		board.init(parent, id, node);
		return board;
	}

	public static boolean isHintFound() {
		return hintFound;
	}

	/**
	 * Reuses a board popped from pool slot 202 when one is available; otherwise a new board is
	 * tagged with id 202. The caller must still run init, as create does.
	 */
	public static Object obtainFromPool() {
		Pool pool = SlotRegistry.slot(202);
		if (pool.size() > 0)
			return pool.pop();
		WordBoard2 board = new WordBoard2();
		board.setId(202);
		return board;
	}

	/**
	 * Detaches the controller first, then zeroes the grid dimensions and clears the lists.
	 * allowedTiles and hintSequence are emptied rather than set to null.
	 */
	@Override
	public final int reset() {
		setInputHandler(null);
		boardView = null;
		shelfTop = null;
		shelfSide = null;
		shadows.clear();
		hoverTile = null;
		resetScroll();
		rows = 0;
		columns = 0;
		gridWidth = 0;
		gridHeight = 0;
		cellScale = 0.0F;
		cellScaleY = 0.0F;
		gridOffsetX = 0.0F;
		gridOffsetY = 0.0F;
		selectedWord = "";
		selectedTiles.clear();
		allTiles.clear();
		animQueue.clear();
		lastVertical = false;
		Layout2 allowed = allowedTiles;
		if (allowed != null)
			allowed.clear();
		background = null;
		magnifier = null;
		WordTileQueue hints = hintSequence;
		if (hints != null)
			hints.clear();
		hintTile = null;
		hintFailed = false;
		hintActive = false;
		return 0;
	}

	@Override
	public final int refreshLayout() {
		layoutBoard(true, 0.0F);
		return 0;
	}

	public final WordBoard2 setId(int id) {
		super.setupIndex(id);
		return this;
	}

	/**
	 * Maps a screen x to a fractional column index. Example: gridOffsetX 50, board screen x 0,
	 * cellScale 100 and touch x 250 give 2.0, which is column 2.
	 */
	public final float toGridX(float x) {
		return (x - gridOffsetX - getScreenX()) / cellScale;
	}

	/**
	 * Uses cellScaleY the same way; callers truncate the result to a row index.
	 */
	public final float toGridY(float y) {
		return (y - gridOffsetY - getScreenY()) / cellScaleY;
	}

	/**
	 * Ends a touch without submitting anything: tiles are released and the word emptied.
	 */
	@Override
	public final int onEndTouch() {
		moveSelectedTiles(0.0F, 0.0F);
		hoverTile = null;
		onSelectionChanged();
		return 0;
	}

	public final int addTile(WordTile tile) {
		allTiles.add(tile);
		// The tile's float column and row are truncated to pick its cell; a different tile already
		// in that cell is unplaced first.
		placeTile((int)tile.column, (int)tile.row, tile);
		return 0;
	}

	@Override
	public final int onBeginTouch(float x, float y) {
		handleTouch(x, y, true);
		return 0;
	}

	public final Widget getBoardView() {
		return boardView;
	}

	@Override
	public final int onDragTouch(float x, float y) {
		handleTouch(x, y, false);
		return 0;
	}

	/**
	 * Drops both counts to zero; setColumnCount clears every column first, so setRowCount has no
	 * columns left to trim.
	 */
	public final int resetScroll() {
		setColumnCount(0);
		setRowCount(0);
		return 0;
	}

	@Override
	public final int onEndTouchAt(float x, float y) {
		// Only a non-empty selection is submitted, and it must be submitted before the release
		// below, because releasing empties selectedWord.
		if (selectedWord.length() != 0)
			inputHandler.submitWord(selectedWord, 0.0F, true);
		moveSelectedTiles(0.0F, 0.0F);
		hoverTile = null;
		onSelectionChanged();
		return 0;
	}

	/**
	 * Pops every selected tile and passes the release point to each; rebuildWord then leaves
	 * selectedWord empty.
	 */
	public final int moveSelectedTiles(float x, float y) {
		while (selectedTiles.hasItems()) {
			WordTile tile = selectedTiles.pop();
			tile.onRelease(x, y);
		}
		rebuildWord();
		return 0;
	}

	/**
	 * Like moveSelectedTiles, but only clears each tile's pressed state, with no release call.
	 */
	public final int finishSelection() {
		while (selectedTiles.hasItems()) {
			WordTile tile = selectedTiles.pop();
			tile.setPressed(false);
		}
		rebuildWord();
		return 0;
	}

	/**
	 * Advances each action in animQueue by dt.
	 */
	public final int updateAnimations(float dt) {
		ArrayIterator iterator = animQueue.iterator();
		while (iterator.hasNext()) {
			iterator.next().update(dt);
		}
		return 0;
	}

	public final int removeTile(WordTile tile) {
		// The cell is cleared only if it still holds this tile, so removing a tile that another
		// has already replaced leaves the newcomer in place; placed is cleared either way.
		Layout2 column = tileGrid.get((int)tile.column);
		if (column != null && column.get((int)tile.row) == tile)
			column.set((int)tile.row, null);
		tile.placed = false;
		return 0;
	}

	// The time left until the tiles' last entrance (animateTilesIn) or move (refreshTiles) ends.
	public final float getIntroEnd() {
		return introEnd;
	}

	// Returns the latest time at which any tile finishes its entrance.
	public final float animateTilesIn(float delay) {
		// end starts at delay and grows to the largest value any animateIn returns. For example,
		// delay 0.2 with tiles ending at 0.5 and 0.8 gives 0.8, which is also stored in introEnd.
		PieceIterator tiles = allTiles.iterator();
		float end = delay;
		while (tiles.hasNext()) {
			float tileEnd = tiles.next().animateIn(delay);
			if (tileEnd > end)
				end = tileEnd;
		}
		this.introEnd = end;
		// Column shadows are used only in orientation 0; visible ones restart from alpha 0 and
		// fade in over 0.7 after the same delay as the tiles.
		if (Dialog.getActiveScreen().orientation == 0) {
			TextFitSpriteCursor shadowIterator = shadows.createIterator();
			while (shadowIterator.hasNext()) {
				Widget shadow = shadowIterator.next();
				if (shadow.isVisible()) {
					shadow.setAlpha(0.0F);
					shadow.fadeIn(0.7F, true).setDelay(delay);
				}
			}
		}
		return end;
	}

	/**
	 * Each tile runs its own exit, the whole board fades over the same duration, and that duration
	 * is returned unchanged.
	 */
	public final float animateTilesOut(float duration) {
		PieceIterator tiles = allTiles.iterator();
		while (tiles.hasNext())
			tiles.next().animateOut(duration);
		fadeOut(duration, false, false, 0);
		return duration;
	}

	public final int setInputHandler(LevelController handler) {
		// Setting the same controller again does nothing. The old controller's view is cleared
		// only when it still points at this board. A new controller is attached, the skin applied,
		// and refreshTiles builds the tiles from its layout at once, with zero duration.
		LevelController current = inputHandler;
		if (current == handler)
			return 0;
		if (current != null && current.getView() == this)
			inputHandler.setView(null);
		inputHandler = handler;
		if (handler != null) {
			handler.setView(this);
			setSkin(inputHandler.getLevelInfo());
			refreshTiles(0.0F, 2);
		}
		return 0;
	}

	public final Layout2 getSelectedTiles() {
		return selectedTiles;
	}

	/**
	 * Returns null when tileGrid has no column x; a row beyond the column is left to Layout2.get.
	 */
	public final WordTile getTile(int x, int y) {
		Layout2List grid = tileGrid;
		Layout2 column = grid.get(x);
		if (column != null)
			return column.get(y);
		return null;
	}

	/**
	 * Negative counts become zero. Growing appends only as many columns as tileGrid lacks, reusing
	 * columns kept from an earlier shrink; shrinking clears columns from previous-1 down to count
	 * but keeps them in the list. Example: going from 5 to 3 clears columns 4 and 3.
	 */
	public final int setColumnCount(int count) {
		if (count < 0)
			count = 0;
		int previous = columns;
		if (count == previous)
			return 0;
		if (count > previous) {
			for (int i = count - tileGrid.size(); i > 0; i--) {
				Layout2List grid = tileGrid;
				Layout2 column = new Layout2();
				column.init();
				grid.add(column);
			}
		} else {
			for (int i = previous; i > count; i--) {
				Layout2 column = tileGrid.get(i - 1);
				if (column != null)
					column.clear();
			}
		}
		columns = count;
		return 0;
	}

	/**
	 * Pops entries from each of the first columns lists until none holds more than rows; a column
	 * is never grown here.
	 */
	public final int setRowCount(int count) {
		rows = count < 0 ? 0 : count;
		for (int col = 0; col < columns; col++) {
			Layout2 column = tileGrid.get(col);
			if (column != null)
				while (column.size() > rows)
					column.pop();
		}
		return 0;
	}

	/**
	 * Ignores the four margins passed in and uses values from the background node instead: half
	 * its width, half its height, half its width and a quarter of its height. A 100 by 100
	 * background gives 50, 50, 50 and 25.
	 */
	@Override
	public final boolean containsPoint(float x, float y, float unused1, float unused2, float unused3, float unused4) {
		float h = background.getHeight() * 0.5F;
		float w = background.getWidth() * 0.5F;
		return super.containsPoint(x, y, w, h, w, h * 0.5F);
	}

	public final int getRowCount() {
		return rows;
	}

	/**
	 * Refreshes shelf colours and tile tints instantly from the active screen.
	 */
	public final int setSkin(PuzzleLevel unused) {
		updateShelves(0.0F);
		return 0;
	}

	/**
	 * Builds the board's scene: a 100 by 100 background node that receives the tile graphic, a
	 * looking-glass child with a pivoted texture, a half-transparent boardView sized to the board,
	 * and the two shelf sprites, created only when save flag bit 27 is clear.
	 */
	public final int init(Widget parent, int id, SceneNode2 node) {
		super.initPooledWidget(parent, id, node, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
		SceneNode2 parentNode = new SceneNode2();
		parentNode.setSize(100.0F, 100.0F);
		background = parentNode;
		WordTile.buildTileGraphic(parentNode);
		lookingGlass = background.createChild(0.0F, 0.0F, 100.0F, 100.0F, 96, 1100, null);
		SceneNode2 child = SceneNode2.createTextureNode(lookingGlass, -55.0F, -30.0F, 256.0F, 256.0F, 18, 1100,
				"looking_glass", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		child.setPivot(0.5F, 0.32F);
		Widget view = Widget.createWidget(this, 0, 0.0F, 0.0F, getWidth(), getHeight(), 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0,
				1.0F, 16777215);
		boardView = view;
		view.setAlpha(0.5F);
		if (!GameSave.isFlagBitSet(27)) {
			TextFitSprite topShelf = TextFitSprite.create(this, 0, 0.0F, 0.0F, 0.0F, 0.0F, "shelf_top", 16777215, 0.0F,
					0.0F, 1.0F, 1.0F, false);
			shelfTop = topShelf;
			topShelf.setLayerDepth(-2);
			shelfTop.setAnchor(0.5F, 0.0F);
			TextFitSprite sideShelf = TextFitSprite.create(this, 0, 0.0F, 0.0F, 0.0F, 0.0F, "shelf_side", 16777215,
					0.0F, 0.0F, 1.0F, 1.0F, false);
			shelfSide = sideShelf;
			sideShelf.setLayerDepth(-2);
			shelfSide.setAnchor(0.5F, 0.0F);
		}
		setBlocked(true);
		return 0;
	}

	/**
	 * Queues a tile for the magnifier, creating the popup and queue on first use. With no
	 * restriction active, the first hint of a run sets glow on every tile, and each hinted tile
	 * then has its glow cleared.
	 */
	public final int showHint(WordTile tile) {
		hintFailed = false;
		if (magnifier == null) {
			magnifier = RewardPopup.create(boardView, 0, lookingGlass, inputHandler.host);
			magnifier.setVisible(false);
			magnifier.setLayerDepth(100);
		}
		if (hintSequence == null) {
			WordTileQueue queue = new WordTileQueue();
			queue.self();
			hintSequence = queue;
		}
		Layout2 allowed = allowedTiles;
		if (allowed == null || allowed.isEmpty()) {
			if (!hintActive && hintSequence.isEmpty()) {
				PieceIterator all = allTiles.iterator();
				while (all.hasNext()) {
					WordTile current = all.next();
					current.setScoreGlow(true);
				}
			}
			tile.setScoreGlow(false);
			hintActive = true;
		}
		hintSequence.add(tile);
		return 0;
	}

	/**
	 * Hint state advances before the base update.
	 * It waits while the board is switched off, so a popup that switches it off (the first bonus
	 * word's) holds the magnifier and the 10053 it ends with until the popup closes.
	 */
	@Override
	public final int onUpdate(float dt) {
		if (isNotSuspended())
			updateHint(dt);
		// Decremented every frame, suspended or not.
		introEnd -= dt;
		super.onUpdate(dt);
		return 0;
	}

	/**
	 * Removes the tile from the board entirely, both from the owned list and from its grid cell.
	 */
	public final int discardTile(WordTile tile) {
		allTiles.remove(tile);
		removeTile(tile);
		return 0;
	}

	/**
	 * With nothing selected, the touched tile, if any, starts the selection. Otherwise the
	 * selection is rebuilt as the line from the anchor to cell (x, y). Returns whether any tile
	 * changed, and the word is rebuilt only in that case.
	 */
	public final boolean selectTile(WordTile tile, int x, int y) {
		boolean changed = false;
		if (!selectedTiles.isEmpty()) {
			// Extend the selection in a straight line from the first selected tile.
			WordTile first = selectedTiles.first();
			float originX = first.column;
			float originY = first.row;
			float dx = x - originX;
			float dy = y - originY;
			float absDX = MathUtil.absFloat(dx);
			float absDY = MathUtil.absFloat(dy);
			float stepX = 0.0F;
			float stepY = -1.0F;
			int steps = 0;
			boolean vertical = false;
			// The dominant axis sets the line, and vertical is true when the column distance wins.
			// Example: anchor (2,3) and cell (5,4) give dx 3 and dy 1, so stepX +1, stepY 0 and
			// steps 4, covering columns 2 to 5 on row 3. A tie uses the row axis, and the anchor
			// cell itself gives steps 1.
			if (absDX > absDY) {
				vertical = true;
				if (dx > 0.0F)
					stepY = 1.0F;
				steps = (int)(absDX + 1.0F);
				stepX = stepY;
				stepY = 0.0F;
			} else {
				if (dy > 0.0F)
					stepY = 1.0F;
				steps = (int)(absDY + 1.0F);
			}
			// Changing axis with more than the anchor selected unpresses everything except the
			// anchor, so the new line starts fresh.
			if (selectedTiles.size() > 1 && vertical != lastVertical) {
				changed = false;
				while (selectedTiles.size() > 1) {
					WordTile removed = selectedTiles.pop();
					removed.setPressed(false);
					changed = true;
				}
			}
			lastVertical = vertical;
			int gridX = (int)originX;
			int gridY = (int)originY;
			// Walks from the anchor and stops at the first empty or disallowed cell; only slots
			// whose tile differs are swapped, so an unchanged prefix keeps its pressed state.
			for (int i = 0; i < steps; i++) {
				WordTile candidate = getTile(gridX, gridY);
				Layout2 allowed = allowedTiles;
				if (allowed != null && !allowed.contains(candidate))
					candidate = null;
				if (candidate == null)
					break;
				WordTile existing = selectedTiles.get(i);
				if (existing != candidate) {
					if (existing != null)
						existing.setPressed(false);
					candidate.setPressed(true);
					selectedTiles.set(i, candidate);
					changed = true;
				}
				gridX = (int)(gridX + stepX);
				gridY = (int)(gridY + stepY);
			}
			// Drops entries beyond the line length; pulling back from 4 cells to 2 unpresses the
			// last two.
			while (selectedTiles.size() > steps) {
				WordTile removed = selectedTiles.pop();
				removed.setPressed(false);
				changed = true;
			}
		} else if (tile != null) {
			selectedTiles.add(tile);
			tile.setPressed(true);
			changed = true;
		}
		if (changed)
			rebuildWord();
		return changed;
	}

	public final String getSelectedWord() {
		return selectedWord;
	}

	public final int setGridSize(int columnCount, int rowCount) {
		// Skips layout when both counts already match; otherwise resizes the grid and lays it out
		// with zero duration.
		if (columns == columnCount && rows == rowCount)
			return 0;
		setColumnCount(columnCount);
		setRowCount(rowCount);
		layoutBoard(true, 0.0F);
		return 0;
	}

	/**
	 * Nothing happens when tileGrid has no column x. Placing a tile into its own cell is a no-op.
	 */
	public final int placeTile(int x, int y, WordTile tile) {
		Layout2 column = tileGrid.get(x);
		if (column != null) {
			WordTile existing = column.get(y);
			if (existing != null) {
				if (existing == tile)
					return 0;
				removeTile(existing);
			}
			tile.placed = true;
			column.set(y, tile);
		}
		return 0;
	}

	public final int wiggleSelectedTiles() {
		if (selectedTiles.size() > 1) {
			// Tiles in the same column wiggle vertically, otherwise horizontally.
			if (selectedTiles.get(0).column == selectedTiles.get(1).column) {
				PieceIterator iterator = selectedTiles.iterator();
				while (iterator.hasNext())
					PooledSpriteTrail.create(iterator.next(), 3, 0.0F, 0.08F, 0.013333334F, 131072);
			} else {
				PieceIterator iterator = selectedTiles.iterator();
				while (iterator.hasNext())
					PooledSpriteTrail.create(iterator.next(), 3, 0.08F, 0.0F, 0.013333334F, 131072);
			}
		}
		return 0;
	}

	/**
	 * Builds a fresh allowedTiles from the nodes of the line's slots and turns glow on for every
	 * other tile; null lifts the restriction and turns all glow off.
	 */
	public final int restrictToLine(Line line) {
		if (line != null) {
			Layout2 allowed = new Layout2();
			allowed.init();
			allowedTiles = allowed;
			Widget2Iterator slots = line.iterator();
			while (slots.hasNext()) {
				Widget2 slot = slots.next();
				allowedTiles.add(slot.getNode());
			}
			PieceIterator tiles = allTiles.iterator();
			while (tiles.hasNext()) {
				WordTile tile = tiles.next();
				tile.setScoreGlow(!allowedTiles.contains(tile));
			}
		} else {
			allowedTiles = null;
			PieceIterator tiles = allTiles.iterator();
			while (tiles.hasNext())
				tiles.next().setScoreGlow(false);
		}
		return 0;
	}

	/**
	 * Same as restrictToLine, but the allowed tiles come from the entry's tiles list.
	 */
	public final int restrictToWord(TileRow entry) {
		if (entry != null) {
			Layout2 allowed = new Layout2();
			allowed.init();
			allowedTiles = allowed;
			Widget2Iterator slots = entry.tiles.iterator();
			while (slots.hasNext()) {
				Widget2 slot = slots.next();
				allowedTiles.add(slot.getNode());
			}
			PieceIterator tiles = allTiles.iterator();
			while (tiles.hasNext()) {
				WordTile tile = tiles.next();
				tile.setScoreGlow(!allowedTiles.contains(tile));
			}
		} else {
			allowedTiles = null;
			PieceIterator tiles = allTiles.iterator();
			while (tiles.hasNext())
				tiles.next().setScoreGlow(false);
		}
		return 0;
	}

	/**
	 * Fades each shelf that exists to the active screen's shelfColor and re-tints each tile over
	 * the same duration.
	 */
	public final int updateShelves(float duration) {
		TextFitSprite top = shelfTop;
		if (top != null)
			ColorFade.apply(top, Dialog.getActiveScreen().shelfColor, duration, 65538);
		TextFitSprite side = shelfSide;
		if (side != null)
			ColorFade.apply(side, Dialog.getActiveScreen().shelfColor, duration, 65538);
		PieceIterator tiles = allTiles.iterator();
		while (tiles.hasNext())
			tiles.next().refreshTint(duration, 0.0F);
		return 0;
	}

	/**
	 * Does nothing until showHint has created the magnifier. While the magnifier or its center
	 * (child 1100) still runs an action, only hintFound is set. Once both are idle, the previous
	 * hint tile is finished, the next queued tile still on the board is chosen, and the magnifier
	 * either moves to it or, with the queue empty, closes.
	 */
	public final int updateHint(float dt) {
		Widget magnifierWidget = magnifier;
		if (magnifierWidget != null) {
			Widget magnifierCenter = magnifierWidget.findWidget(1100, true);
			if (!magnifier.hasAction(0, true) && !magnifierCenter.hasAction(0, true)) {
				hintFound = false;
				WordTile hint = hintTile;
				if (hint != null) {
					// The tile just visited is re-tinted; if it is still on the board, not yet
					// highlighted and its dragger is attached, it is highlighted, the controller
					// is marked dirty, and hintFailed records it.
					hint.refreshTint(0.3F, 0.0F);
					if (allTiles.contains(hintTile)) {
						WordTile hintOwner = hintTile;
						if (!hintOwner.highlighted) {
							Widget2 owner = hintOwner.dragger;
							if (owner != null && owner.attached) {
								hintOwner.setHighlighted(true, true, null, 2);
								inputHandler.markDirty();
								hintFailed = true;
							}
						}
					}
				}
				// Skip queued hints whose tiles are no longer on the board.
				WordTile candidate;
				do {
					candidate = hintSequence.poll();
					hintTile = candidate;
				} while (candidate != null && !allTiles.contains(candidate));
				if (hintTile != null) {
					// A visible magnifier glides there: over 0.3 with ease 3 if its center is
					// still at scale 2, else over 0.15 with ease 0. A hidden one jumps there,
					// fades in over 0.2, and its center starts at scale 2.
					if (magnifier.isVisible()) {
						if (magnifierCenter.getScale() == 2.0F)
							magnifier.moveTo(hintTile.getCenterX(), hintTile.getCenterY(), 0.3F, 3);
						else
							magnifier.moveTo(hintTile.getCenterX(), hintTile.getCenterY(), 0.15F, 0);
						magnifier.fadeIn(0.0F, false);
					} else {
						magnifier.moveTo(hintTile.getCenterX(), hintTile.getCenterY(), 0.0F, 3);
						magnifier.fadeIn(0.2F, false);
						magnifierCenter.setScale(2.0F, 2.0F);
						magnifierCenter.setScale(2.0F);
					}
					// The center is tweened over 0.5 and set to scale 1, so every shown hint ends
					// at normal size.
					if (magnifierCenter.getScale() != 1.0F) {
						MoveTween.createFrom(magnifierCenter, 1.0F, 1.0F, 0.5F, 2);
						magnifierCenter.setScale(1.0F);
					}
					magnifier.setVisible(true);
					return 0;
				}
				// With the queue drained, a visible magnifier closes: after a highlighted hint it
				// dispatches 10053 and pulses, otherwise it shakes and plays the negative sound;
				// either way it fades out after a short delay and its center returns to scale 2.
				if (magnifier.isVisible()) {
					if (hintFailed) {
						EntityCommands.dispatchThree(10053, null, null, null);
						magnifierCenter.pulse(0.25F, 1.25F, 0);
						magnifier.fadeOut(0.3F, false, false, 0).setDelay(0.3F);
						MoveTween.createFrom(magnifierCenter, 2.0F, 2.0F, 0.3F, 2).setDelay(0.3F);
					} else {
						magnifierCenter.shake(0.3F, 10.0F, 0);
						SoundManager.play("magnifier_negative", 0, 1.0F, 0, false, false);
						magnifier.fadeOut(0.3F, false, false, 0).setDelay(0.4F);
						MoveTween.createFrom(magnifierCenter, 2.0F, 2.0F, 0.3F, 2).setDelay(0.4F);
					}
					magnifierCenter.setScale(2.0F);
					magnifier.setVisible(false);
					// Glow set by showHint is cleared only when no restriction is active, because
					// under a restriction glow marks the disallowed tiles.
					if (hintActive) {
						Layout2 allowed = allowedTiles;
						if (allowed == null || allowed.isEmpty()) {
							PieceIterator all = allTiles.iterator();
							while (all.hasNext()) {
								WordTile current = all.next();
								current.setScoreGlow(false);
							}
						}
						hintActive = false;
						return 0;
					}
				}
				return 0;
			}
			hintFound = true;
		}
		return 0;
	}

	/**
	 * Cells are square and sized by the tighter axis, and the grid is centered horizontally and
	 * pushed to the bottom. Example: a 600 by 400 board with 5 columns and 4 rows gives scales 120
	 * and 100, so cellScale 100, a 500 by 400 grid, and offsets 50 and 0.
	 */
	public final int layoutBoard(boolean animateScale, float duration) {
		float widthScale = getWidth() / columns;
		float heightScale = getHeight() / rows;
		if (widthScale > heightScale) {
			cellScale = heightScale;
			cellScaleY = heightScale;
		} else {
			cellScale = widthScale;
			cellScaleY = widthScale;
		}
		gridWidth = (int)(cellScale * columns);
		gridHeight = (int)(cellScaleY * rows);
		gridOffsetX = (getWidth() - gridWidth) / 2.0F;
		gridOffsetY = getHeight() - gridHeight;
		boardView.setSize(gridWidth, gridHeight);
		boardView.setPosition(gridOffsetX, gridOffsetY);
		if (animateScale)
			updateTileScale(duration);
		// The shelf offset is a fraction of the background height chosen by orientation, 0.15 or
		// 0.4. shelfSideY adds background height times (offset + 0.16) to shelfTopY, and the top
		// shelf spans that gap plus 1.
		float backgroundOffset = Utils.pick(Dialog.getActiveScreen().orientation == 1, 0.15F, 0.4F);
		float centerX = gridOffsetX + gridWidth * 0.5F;
		float shelfTopY = gridOffsetY + gridHeight - background.getHeight() * backgroundOffset;
		float shelfSideY = background.getHeight() * (backgroundOffset + 0.16F) + shelfTopY;
		int bottom = SessionState.getCachedHeight() - GameScreen.touchOffsetY;
		float fullBottom = ScreenManager.getMarginY2() - getScreenY() + bottom;
		// Both shelves are 1.25 times the cached screen width, centered on the grid; the side
		// shelf reaches down to the screen's bottom margin.
		float width = SessionState.getCachedWidth() * 1.25F;
		float topShelfHeight = shelfSideY - shelfTopY + 1.0F;
		float sideShelfHeight = fullBottom - shelfSideY;
		TextFitSprite shelfTopSprite = shelfTop;
		if (shelfTopSprite != null) {
			shelfTopSprite.setSize(width, topShelfHeight);
			shelfTop.setPosition(centerX, shelfTopY);
		}
		TextFitSprite shelfSideSprite = shelfSide;
		if (shelfSideSprite != null) {
			shelfSideSprite.setSize(width, sideShelfHeight);
			shelfSide.setPosition(centerX, shelfSideY);
		}
		// In orientation 0 the shadow list is matched to the column count: surplus shadows are
		// popped and bound, and new ones are created hidden. They are then laid out one per
		// column, stepping by the background width.
		if (Dialog.getActiveScreen().orientation == 0) {
			while (shadows.size() > columns)
				shadows.pop().bind();
			while (shadows.size() < columns) {
				TextFitSprite shadow = TextFitSprite.create(this, 0, 0.0F, 0.0F, 0.0F, 0.0F, "tiles_shadow", 16777215,
						0.0F, 0.0F, 1.0F, 1.0F, false);
				shadow.setLayerDepth(-1);
				shadow.setAnchor(0.5F, 0.65F);
				shadows.add(shadow);
				shadow.setVisible(false);
			}
			float shadowWidth = background.getWidth() * 1.3F;
			float shadowHeight = 0.7F * shadowWidth;
			float shadowX = gridOffsetX + background.getWidth() * 0.5F;
			float shadowY = gridOffsetY + gridHeight;
			for (int i = 0; i < columns; i++) {
				TextFitSprite shadow = shadows.get(i);
				shadow.setPosition(shadowX, shadowY);
				shadow.setSize(shadowWidth, shadowHeight);
				shadowX += background.getWidth();
			}
		}
		return 0;
	}

	public final int rebuildWord() {
		// Concatenates each selected tile's word text in selection order.
		selectedWord = "";
		PieceIterator iterator = selectedTiles.iterator();
		while (iterator.hasNext()) {
			WordTile tile = iterator.next();
			selectedWord = selectedWord + tile.word;
		}
		return 0;
	}

	/**
	 * Syncs the board to the controller's TileGrid: the size is updated, every owned tile is taken
	 * out of its cell, and then each filled slot either moves its tile to (col, row) or creates a
	 * tile for it.
	 */
	public final int refreshTiles(float duration, int easeType) {
		TileGrid view = inputHandler.layout;
		setGridSize(view.width, view.height);
		PieceIterator existing = allTiles.iterator();
		while (existing.hasNext()) {
			WordTile tile = existing.next();
			removeTile(tile);
		}
		// Marks the columns that have at least one slot, which decides which shadows show;
		// shadows.get(i) relies on layoutBoard having sized that list to columns.
		boolean[] occupied = new boolean[columns];
		for (int row = 0; row < inputHandler.layout.height; row++) {
			Line line = inputHandler.layout.getRow(row);
			if (line != null) {
				for (int col = 0; col < inputHandler.layout.width; col++) {
					Widget2 slot = line.get(col);
					if (slot != null) {
						WordTile tile = slot.getNode();
						if (tile != null)
							tile.moveTo(col, row, duration, easeType);
						else
							WordTile.create(this, slot, col, row);
						occupied[col] = true;
					}
				}
			}
		}
		if (Dialog.getActiveScreen().orientation == 0) {
			for (int i = 0; i < columns; i++) {
				Widget shadow = shadows.get(i);
				if (occupied[i]) {
					if (!shadow.isVisible()) {
						shadow.fadeIn(0.25F, false);
						shadow.setVisible(true);
					}
				} else if (shadow.isVisible()) {
					shadow.fadeOut(0.25F, false, false, 0);
					shadow.setVisible(false);
				}
			}
		}
		// The layout's modified flag is cleared once the board has caught up, and introEnd is
		// stretched to cover this move.
		inputHandler.layout.modified = false;
		if (duration > introEnd)
			introEnd = duration;
		return 0;
	}

	/**
	 * Resizes the background node to the current cell size, refreshes every tile, then drops each
	 * into place over duration.
	 */
	public final int updateTileScale(float duration) {
		background.resize(cellScale, cellScaleY, false);
		PieceIterator all = allTiles.iterator();
		while (all.hasNext()) {
			WordTile tile = all.next();
			tile.refresh(duration);
		}
		updateTiles(duration);
		return 0;
	}

	public final int updateTiles(float duration) {
		PieceIterator all = allTiles.iterator();
		while (all.hasNext()) {
			WordTile tile = all.next();
			tile.dropIntoPlace(duration);
		}
		return 0;
	}

	/**
	 * Converts the point to a cell and filters it by allowedTiles, returning early while the
	 * finger stays on the same non-null tile.
	 */
	public final int handleTouch(float x, float y, boolean reset) {
		int gridX = (int)toGridX(x);
		int gridY = (int)toGridY(y);
		WordTile tile = getTile(gridX, gridY);
		Layout2 allowed = allowedTiles;
		if (allowed != null && !allowed.contains(tile))
			tile = null;
		if (tile != null && tile == hoverTile)
			return 0;
		int previousCount = selectedTiles.size();
		if (selectTile(tile, gridX, gridY)) {
			// The sound suffix is the word length mod 10, with 0 mapped to 10 and zero-padded
			// below 10: length 3 picks letter_select_03, and length 10 or 20 picks
			// letter_select_10. Growth plays a select sound; any other change, including a swap of
			// equal size, plays a deselect sound.
			int variant = selectedWord.length() % 10;
			if (variant == 0)
				variant = 10;
			StringBuilder builder;
			String sound;
			if (previousCount < selectedTiles.size()) {
				if (variant < 10)
					sound = "letter_select_0";
				else
					sound = "letter_select_";
			} else if (variant < 10)
				sound = "letter_deselect_0";
			else
				sound = "letter_deselect_";
			builder = new StringBuilder();
			builder.append(sound);
			builder.append(String.valueOf(variant));
			SoundManager.play(builder.toString(), 0, 1.0F, 0, false, false);
		}
		// hoverTile is updated even when nothing changed, so the next move over the same tile
		// returns early.
		hoverTile = tile;
		onSelectionChanged();
		return 0;
	}

	public final int onSelectionChanged() {
		return 0;
	}

	/**
	 * Shakes each selected tile, but only when more than one is chosen.
	 */
	public final int bounceSelectedTiles() {
		if (selectedTiles.size() > 1) {
			PieceIterator iterator = selectedTiles.iterator();
			while (iterator.hasNext()) {
				WordTile tile = iterator.next();
				tile.shake(0.25F, 5.0F, 0);
			}
		}
		return 0;
	}
}
