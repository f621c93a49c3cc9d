/*
 * Pooled view for one letter tile on a word board, tied to a logical Tile owner and a grid cell.
 * create takes an instance from pool slot 203, or builds a new one, and initialize binds it to the
 * board and the owner and finds its child nodes by the ids that buildSprite gives them. Grid
 * coordinates become pixel positions through the board's scaleX2 and scaleY2. drop and playLanding
 * animate the move into a cell and hold the tile_drop sound in dropTween. The selected and pending
 * flags set the base sprite's colour through ColorFade, using theme colours from the active
 * screen. onRelease resets the fields so the instance can be reused.
 */
package com.solvelix.wordstacks;

class LetterTile extends LetterTile2{
	/**
	 * Runs initialize on the pooled or new instance before returning it, so callers always get a
	 * tile already bound to a board, an owner and a cell.
	 */
	public static LetterTile create(WordBoard b, Tile p, int x, int y) {
		LetterTile tile = Utils.castOrNull(LetterTile.class, LetterTile.fromPool());
		tile.initialize(b, p, x, y);
		return tile;
	}

	// Registers the tile's layout nodes under the given parent; nothing is returned.
	public static SceneNode2 buildSprite(SceneNode2 ln) {
		SceneNode2 base = SceneNode2.createRootNode(ln, 0.0f, 0.0f, 100.0f, 100.0f, 126, 1000).setPivot(0.5f, 0.5f);
		SceneNode2.createTextureNode(base, 0.0f, 0.0f, 100.0f, 116.0f, 28, 1010, "word_tile", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
		SceneNode2.createLayerNode(base, 0.0f, 0.0f, 75.0f, 75.0f, 30, 1020, "", "tile", 60.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);
		SceneNode2.createTextureNode(base, 0.0f, 0.0f, 100.0f, 116.0f, 28, 1030, "word_tile_gloss_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
		base.setSize(ln.getBaseWidth(), ln.getBaseHeight(), true);
		// Node 1040 is built last and is the one that pulse() fades in and out.
		SceneNode2.createTextureNode(base, 0.0f, 0.0f, 100.0f, 116.0f, 28, 1040, "word_tile", -1, 0.0f, 0.0f, 1.0f, 1.0f).setColor(0).setSpacing(0.4f).setPivot(0.5f, 0.5f).setDisabled(false);
		return null;
	}

	public static Object fromPool() {
		// 203 is the same id that withId stamps on newly built tiles.
		Pool pool = SlotRegistry.slot(203);
		if(pool.size() > 0)
			return pool.pop();
		return new LetterTile().withId(203);
	}

	/**
	 * Width measured against the 100-unit design size; a width of 150 gives 1.5.
	 */
	public final float getScale() {
		return getWidth() / 100.0f;
	}

	public final int setState(int b) {
		state = b;
		return 0;
	}

	/**
	 * Does nothing when detached, or when frozen2 is set and the cell is unchanged; otherwise it
	 * records the cell, tells the board, and animates there over tLen using the given dropState.
	 */
	public final int moveTo(int x, int y, float tLen, int state) {
		if(board == null || !attached)
			return 0;
		if(frozen2 && gridX == (float)x && gridY == (float)y)
			return 0;
		gridX = (float)x;
		gridY = (float)y;
		board.updateSelection(x, y, this);
		dropState = state;
		drop(tLen);
		return 0;
	}

	public final int initialize(WordBoard board, Tile owner, int x, int y) {
		super.init(board.boardPanel, 0, board.tileGroup, board.controller.theme);
		this.board = board;
		attached = true;
		shadow = findChild(1000, true);
		baseSprite = findImage(1010, true);
		label4 = findTextBox(1020, true);
		label4.setSingleGlyph(true);
		// Must follow the child lookups, since refreshColors dereferences baseSprite and label4.
		refreshColors(0.0f, 0.0f);
		// The glow overlay exists only for orientation 1; update() keeps it matched to baseSprite
		// every frame.
		if(Dialog.getActiveScreen().orientation == 1) {
			glowSprite = TextFitSprite.create(board.boardPanel, 0, 0.0f, 0.0f, 0.0f, 0.0f, "word_tile", 16777215, 0.0f, 0.0f, 1.0f, 1.0f, false);
			glowSprite.setBorderColor(0);
			glowSprite.setAlpha(0.3f);
			glowSprite.setScale(1.1f, 1.1f);
			glowSprite.setFrame(-1000);
			glowSprite.setAnchor(0.5f, 0.5f);
		}
		owner.setView(this);
		setLabel2(owner.letter);
		if(owner.isSelected())
			setSelected(true, false, null, 0);
		gridX = (float)x;
		gridY = (float)y;
		board.addTile(this);
		// A zero time snaps the tile onto its cell and resets dropState to 0 without playing a
		// sound.
		drop(0.0f);
		return 0;
	}

	public final int setOwner(Tile owner) {
		this.owner = owner;
		return 0;
	}

	public final int setLabel2(String text) {
		labelText = text;
		if(label4 != null)
			label4.setText(text);
		return 0;
	}

	@Override
	public final boolean containsPoint(float x, float y, float hitRadius, float hitArea, float slopX, float slopY) {
		// The caller's radius, area and slop arguments are discarded; fixed values are always
		// forwarded.
		return super.containsPoint(x, y, -1.0f, -1.0f, -99999.0f, -99999.0f);
	}

	/**
	 * Returns false and does nothing when the flag is unchanged. Selecting with a sparkle forces
	 * state 1 and defers the colour effect until the trail arrives; the owner Tile is always
	 * updated to match.
	 */
	public final boolean setSelected(boolean b, boolean force, Widget sparkle, int state) {
		if(selected == b)
			return false;
		selected = b;
		if(selected) {
			if(sparkle != null) {
				setState(1);
				sparkleTo(sparkle);
			} else {
				setState(state);
				animateSelection(force);
			}
		} else {
			animateSelection(force);
		}
		owner.setSelected(selected);
		return true;
	}

	public final boolean isPending() {
		return pending;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final ParticleGroup getLabelInfo2() {
		return label4.buildGlyphs();
	}

	public final Label getLabel() {
		return label4;
	}

	public final int clearPending() {
		if(pending) {
			pending = false;
			if(owner != null)
				owner.pending = pending;
		}
		return 0;
	}

	public final int detach() {
		// Runs only once while attached; it unlinks the owner in both directions, so later owner
		// updates in clearPending and setPending are skipped.
		if(attached && board != null) {
			owner.setView(null);
			owner = null;
			board.removeTileFromBoard(this);
			attached = false;
		}
		return 0;
	}

	public final int complete() {
		// Detaches first. dismissed then stops refreshColors from overriding the fade to
		// tileBgColor2.
		detach();
		dismissed = true;
		label4.fadeOut(0.1f, false, false);
		shadow.shrink(0.4f, 0);
		ColorFade.apply(baseSprite, Dialog.getActiveScreen().tileBgColor2, 0.0f, 65536);
		TimedSlideAction.createForSprite(this, 0.0f, 0.4f, 524290);
		setFrame(-99);
		return 0;
	}

	/**
	 * The move time grows with the fall distance in rows. With 3 rows of offset above the panel,
	 * gridY 5 and 8 rows, the time is (5+3)/8*0.4 = 0.4, and the sound is scheduled 0.1 shorter.
	 */
	public final int playLanding() {
		float targetX = gridX * board.scaleX2;
		float targetY = gridY * board.scaleY2;
		// start above the board panel, then fall into the grid cell
		float y = board.boardPanel.getLayoutY() + ScreenLayout.touchOffsetY + board.scaleY2;
		moveTo(targetX, -y, 0.0f, 3);
		resetTouch(true);
		float y1 = MathUtil.ceilPixels(y) / board.scaleY2;
		float y2 = (gridY + y1) / board.getRowCount();
		float curvature = y2 * 0.4f;
		fadeIn(0.0f, false);
		moveTo(targetX, targetY, curvature, 8);
		dropState = 1;
		stopDropAnim();
		float time = curvature - 0.1f;
		dropTween = SoundManager.addEffect("tile_drop", time, -1, 3, true, 0, null, null);
		return 0;
	}

	@Override
	public final int onUpdate(float delta) {
		// The trail is finished once it has no action 0; the selection effect then plays in full.
		// pendingDelay counts down and starts playLanding once when it reaches zero.
		if(!frozen2 && attached)
			complete();
		if(trail != null && !trail.hasAction(0)) {
			animateSelection(true);
			trail.bind();
			trail = null;
		}
		if(pendingDelay > 0.0f) {
			pendingDelay -= delta;
			if(pendingDelay <= 0.0f)
				playLanding();
		}
		return 0;
	}

	public final int stopDropAnim() {
		if(dropTween != null) {
			// the sound is stopped before the handle is recycled; the field is nulled so a second call does nothing.
			SoundManager.stopEffect(dropTween);
			dropTween.recycle();
			dropTween = null;
		}
		return 0;
	}

	/**
	 * A non-zero time is scaled by the square root of the distance in cells, so 4 cells away turns
	 * 0.2 into 0.4. finished blocks all drops. dropState 3 uses a curved path.
	 */
	public final int drop(float time) {
		if(board == null)
			return 0;
		if(finished)
			return 0;
		float x2 = gridX * board.scaleX2;
		float y2 = gridY * board.scaleY2;
		setFrame((int)-gridY);
		if(time > 0.0f) {
			float x1 = getPosX() - x2;
			float y1 = getPosY() - y2;
			float distance = (float)Math.sqrt((double)(x1 * x1 + y1 * y1));
			float cellSize = board.getCellSize();
			float factor = distance / cellSize;
			factor = (float)Math.sqrt(factor);
			time *= factor;
		}
		if(dropState == 3)
			curveTo(x2, y2, 0.5f, time, 3);
		else
			moveTo(x2, y2, time, 3);
		stopDropAnim();
		// A zero time means an instant placement, so the touch state and dropState are cleared;
		// otherwise the drop sound is scheduled 0.1 before the move ends.
		if(time == 0.0f) {
			resetTouch(true);
			dropState = 0;
		} else {
			time -= 0.1f;
			dropTween = SoundManager.addEffect("tile_drop", time, -1, 3, true, 0, null, null);
		}
		return 0;
	}

	@Override
	public final int update(float time) {
		super.update(time);
		// The glow copies the tile's alpha and baseSprite's offset and size each frame, and it is
		// hidden while the tile is invisible.
		if(glowSprite != null) {
			if(isVisible()) {
				glowSprite.setAlpha(getAlpha());
				glowSprite.setVisible(true);
				glowSprite.setPosition(getPosX() + baseSprite.getPosX(), getPosY() + baseSprite.getPosY());
				glowSprite.setSize(baseSprite.getWidth(), baseSprite.getHeight());
			} else {
				glowSprite.setVisible(false);
			}
		}
		return 0;
	}

	@Override
	public final int onRelease() {
		// Detaches before the fields are reset, because detach needs the owner and board links;
		// the glow is bound and the drop sound is stopped so none of them carry over to the next
		// use.
		detach();
		gridX = 0.0f;
		gridY = 0.0f;
		selected = false;
		state = 0;
		trail = null;
		pendingDelay = 0.0f;
		pending = false;
		label4 = null;
		shadow = null;
		baseSprite = null;
		frozen2 = false;
		attached = false;
		dropState = 0;
		finished = false;
		dismissed = false;
		if(glowSprite != null) {
			glowSprite.bind();
			glowSprite = null;
		}
		stopDropAnim();
		return 0;
	}

	public final Tile getOwner() {
		return owner;
	}

	/**
	 * Does nothing if a trail is already running. The duration is dist / columnCount * 0.6 + 0.4,
	 * so a distance of 10 with 5 columns gives 1.6; the trail fades over 0.25 after that. A zero
	 * distance plays the selection effect at once.
	 */
	public final int sparkleTo(Widget sparkle) {
		if(trail == null) {
			// trail starts at the sparkle's center (in this tile's space) and arcs to the tile's center
			float sparkleCX = sparkle.getScreenX() + sparkle.getWidth() * 0.5f - getScreenX();
			float sparkleCY = sparkle.getScreenY() + sparkle.getHeight() * 0.5f - getScreenY();
			float myCX = getWidth() * 0.5f;
			float myCY = getHeight() * 0.5f;
			float dx = myCX - sparkleCX;
			float dy = myCY - sparkleCY;
			float dist = (float)Math.sqrt((double)(dx * dx + dy * dy));
			if(dist > 0.0f) {
				float scale = getWidth() / 100.0f;
				float duration = dist / board.getColumnCount();
				duration *= 0.6f;
				duration += 0.4f;
				trail = Widget.createWidget(this, 0, sparkleCX, sparkleCY, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
				AnimationNode.createAt(trail, 0, 0.0f, 0.0f, "wsfx_sparkletrail02", scale, scale);
				ArcMover.spawn(trail, myCX, myCY, dx / dist * 0.25f, duration, 2);
				trail.fadeOut(0.25f, false, false).setDelay(duration);
			} else {
				animateSelection(true);
			}
		}
		return 0;
	}

	/**
	 * Selected without immediate, it only snaps to the hint colour; with immediate it adds the
	 * looping effect, a sound for state 2, a 0.3 fade and a label pulse. Deselecting fades to the
	 * base colour, over 0.2 when immediate and instantly otherwise. Always returns false.
	 */
	public final boolean animateSelection(boolean immediate) {
		if(selected) {
			if(!immediate) {
				ColorFade.apply(baseSprite, Dialog.getActiveScreen().tileBgHintColor, 0.0f, 65538);
				return false;
			}
			float scale = 1.5f * getScale();
			if(state == 2)
				SoundManager.play("magnifier_positive", 0, 1.0f, 0, false, false);
			AnimationNode effect = AnimationNode.createAt(baseSprite, 0, getWidth() * 0.5f, getHeight() * 0.5f, "wsx_fx_hint1", scale, scale);
			if(effect != null) {
				// Puts the hint effect 9999 layers above the tile's sprites.
				effect.setLayer(getSpriteHeight() + 9999);
				effect.setAutoRepeat(true);
				effect.setAnimationEnabled(false);
			}
			ColorFade.apply(baseSprite, Dialog.getActiveScreen().tileBgHintColor, 0.3f, 65538).update(0.0f);
			label4.pulse(0.3f, 1.35f, 0).setDelay(0.1f);
			return false;
		} else {
			if(immediate) {
				ColorFade.apply(baseSprite, Dialog.getActiveScreen().tileBgColor, 0.2f, 65538);
				return false;
			}
			ColorFade.apply(baseSprite, Dialog.getActiveScreen().tileBgColor, 0.0f, 65538);
		}
		return false;
	}

	public final int setPending(boolean b) {
		// Changes are mirrored into the owner Tile; the shadow pulses only on becoming pending.
		if(pending == b)
			return 0;
		pending = b;
		if(owner != null)
			owner.pending = pending;
		refreshColors(0.0f, 0.0f);
		if(pending)
			shadow.pulse(0.25f, 1.25f, 0);
		return 0;
	}

	public final int pulse(boolean apply) {
		if(apply)
			findImage(1040, true).fadeIn(0.2f, false);
		else
			findImage(1040, true).fadeOut(0.2f, false, false);
		return 0;
	}

	public final LetterTile withId(int index) {
		super.withSize(index);
		return this;
	}

	public final int refreshColors(float delay, float accel) {
		// The base sprite is refaded only when its label id differs (2 pending, 1 otherwise), so
		// repeated calls leave it alone; the label is always faded to the letter colour.
		if(board.controller == null)
			return 0;
		if(dismissed)
			return 0;
		int state = 1;
		int target = 0;
		baseSprite.setStyle(32, 100, true);
		// the label id remembers which color the base sprite was last faded to
		if(pending) {
			if(baseSprite.getLabelId() != 2) {
				state = 2;
				target = Dialog.getActiveScreen().tileBgColor2;
				ColorFade.apply(baseSprite, target, delay, 65538).update(accel);
				baseSprite.setLabelId(state);
			}
		} else if(baseSprite.getLabelId() != 1) {
			if(selected) {
				// Snaps to a 0.2-weighted blend of tileBgColor2 and the target, then fades toward
				// the target.
				int mix = ColorUtils.blendColors(Dialog.getActiveScreen().tileBgColor2, Dialog.getActiveScreen().tileBgHintColor, 0.2f);
				ColorFade.apply(baseSprite, mix, 0.0f, 65537);
				target = Dialog.getActiveScreen().tileBgHintColor;
			} else {
				int mix = ColorUtils.blendColors(Dialog.getActiveScreen().tileBgColor2, Dialog.getActiveScreen().tileBgColor, 0.2f);
				ColorFade.apply(baseSprite, mix, 0.0f, 65537);
				target = Dialog.getActiveScreen().tileBgColor;
			}
			ColorFade.apply(baseSprite, target, delay, 65538).update(accel);
			baseSprite.setLabelId(state);
		}
		ColorFade.apply(label4, Dialog.getActiveScreen().tileLetterColor, delay, 65538).update(accel);
		if(accel == 0.0f && delay == 0.0f) {
			baseSprite.resetTouch(false);
			label4.resetTouch(false);
		}
		return 0;
	}

	/**
	 * Unlike clearPending, this recolours the tile with the caller's delay and accel.
	 */
	public final int clearPendingAndRefresh(float delay, float accel) {
		if(pending) {
			pending = false;
			if(owner != null)
				owner.pending = pending;
			refreshColors(delay, accel);
		}
		return 0;
	}

	public final float markFinished(float time) {
		// Once finished is set, later drop calls do nothing.
		stopDropAnim();
		finished = true;
		return 0.0f;
	}

	// Hides the tile and schedules its landing; returns the time until it has landed.
	public final float computeTarget(float index) {
		// index is the base delay. Stagger adds (rows - (gridY+1) + gridX*0.1) / rows * 0.8, so
		// with 8 rows, gridY 0 and gridX 2 it adds 0.72, while the bottom row, gridY 7, gridX 0,
		// adds 0. travel uses the same formula as playLanding's move time.
		setVisible(false);
		float x2 = gridX * board.scaleX2;
		float y2 = gridY * board.scaleY2;
		float y1 = board.boardPanel.getLayoutY() + GameScreen.touchOffsetY + board.scaleY2;
		y1 = MathUtil.ceilPixels(y1);
		y1 = y1 / board.scaleY2;
		index += (board.getRowCount() - (gridY + 1.0f) + gridX * 0.1f) / board.getRowCount() * 0.8f;
		float wait = (gridY + y1) / board.getRowCount();
		float travel = wait * 0.4f;
		pendingDelay = index;
		return index + travel;
	}

	boolean selected = false;
	/**
	 * A value of 2 makes animateSelection play the positive sound.
	 */
	int state = 0;
	Widget trail = null;
	WordBoard board = null;
	TextFitSprite baseSprite = null;
	Label label4 = null;
	Tile owner = null;
	boolean dismissed = false;
	boolean pending = false;
	boolean finished = false;
	float gridX = 0.0f;
	float gridY = 0.0f;
	/**
	 * 3 selects curveTo in drop; playLanding sets 8 and then 1, and a zero-time drop resets it to
	 * 0.
	 */
	int dropState = 0;
	/**
	 * Sound handle for tile_drop; stopDropAnim stops and recycles it.
	 */
	PoolEntry dropTween = null;
	/**
	 * While set, moveTo skips a repeated cell and onUpdate does not complete the tile.
	 */
	boolean frozen2 = false;
	boolean attached = false;
	Widget shadow = null;
	TextFitSprite glowSprite = null;
	String labelText = "";
	/**
	 * Countdown in seconds set by computeTarget; playLanding starts when it reaches zero.
	 */
	float pendingDelay = 0.0f;
}
