/*
 * A pooled letter tile on a word board. create takes an instance from pool slot 203 or makes a new
 * one. setup binds the tile to a board and a dragger, finds its child nodes by the ids
 * buildTileGraphic assigns (1000 to 1040), and places it at its column and row. moveTo and
 * dropIntoPlace animate the tile toward (column × cellScale, row × cellScaleY) and play a drop
 * sound, while animateIn hides the tile and schedules drop through a delay that onUpdate counts
 * down. Pressed and highlighted state pick the tile colors through refreshTint and updateGlow, and
 * onRelease clears per-use state before the instance is reused.
 */
package com.solvelix.wordstacks;

class WordTile extends LetterTile2 {

    /**
     * Stored as floats but assigned from ints in setup and moveTo; scaled by the board's cell
     * sizes to get a position.
     */
    float column;
    float row;
    boolean highlighted;
    /**
     * In updateGlow, mode 2 adds a sound; setHighlighted forces mode 1 when a source widget is
     * given.
     */
    int hintMode;
    Widget sparkleEffect;
    /**
     * Seconds left before drop fires; set by animateIn and counted down in onUpdate.
     */
    float delay;
    WordBoard2 board;
    TextFitSprite tileSprite;
    Label wordText;
    Widget2 dragger;
    /**
     * True from setup until detach; moveTo does nothing while it is false.
     */
    boolean attached;
    Widget shadowSprite;
    TextFitSprite highlightSprite;
    String word;
    /**
     * Set by settle; after that, refreshTint returns without recoloring.
     */
    boolean settled;
    boolean placed;
    boolean pressed;
    /**
     * Set by animateOut; while it is true, dropIntoPlace returns before moving anything.
     */
    boolean frozen;
    /**
     * Style 3 makes dropIntoPlace move along a curve instead of a straight line; an instant
     * placement resets the style to 0.
     */
    int dropStyle;
    /**
     * At most one drop sound at a time; every new one is preceded by stopDropSound.
     */
    PoolEntry dropSound;

    WordTile() {
        this.highlighted = false;
        this.hintMode = 0;
        this.sparkleEffect = null;
        this.board = null;
        this.tileSprite = null;
        this.wordText = null;
        this.dragger = null;
        this.settled = false;
        this.pressed = false;
        this.frozen = false;
        this.column = 0.0f;
        this.row = 0.0f;
        this.dropStyle = 0;
        this.dropSound = null;
        this.placed = false;
        this.attached = false;
        this.shadowSprite = null;
        this.highlightSprite = null;
        this.word = "";
        this.delay = 0.0f;
    }

    public static WordTile create(WordBoard2 board, Widget2 dragger, int column, int row) {
        WordTile tile = Utils.castOrNull(WordTile.class, WordTile.obtain());
        tile.setup(board, dragger, column, row);
        return tile;
    }

    public static SceneNode2 buildTileGraphic(SceneNode2 parent) {
        // Root node, id 1000, which setup reads back as the shadow sprite. Layers 1010, 1020 and
        // 1030 are the tile face, the letter and the gloss, all centered on the pivot.
        SceneNode2 packIndex = SceneNode2.createRootNode(parent, 0.0f, 0.0f, 100.0f, 100.0f, 126, 1000);
        packIndex.setPivot(0.5f, 0.5f);

        SceneNode2 rectNode = SceneNode2.createTextureNode(packIndex, 0.0f, 0.0f, 100.0f, 116.0f, 28, 1010, "word_tile", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        rectNode.setPivot(0.5f, 0.5f);

        SceneNode2 layerNode = SceneNode2.createLayerNode(packIndex, 0.0f, 0.0f, 75.0f, 75.0f, 30, 1020, "", "tile", 60.0f, 16777215, 0, 0, false, false);
        layerNode.setPivot(0.5f, 0.5f);

        SceneNode2 frameNode = SceneNode2.createTextureNode(packIndex, 0.0f, 0.0f, 100.0f, 116.0f, 28, 1030, "word_tile_gloss_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        frameNode.setPivot(0.5f, 0.5f);

        // The root is sized to the parent before the glow layer is added, so only the first three
        // layers exist at resize time.
        packIndex.resize(parent.getInitialWidth(), parent.getBaseHeight(), true);

        // Layer 1040 is the score glow that setScoreGlow fades in and out.
        SceneNode2 gradientNode = SceneNode2.createTextureNode(packIndex, 0.0f, 0.0f, 100.0f, 116.0f, 28, 1040, "word_tile", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        gradientNode.setColor(0);
        gradientNode.setSpacing(0.4f);
        gradientNode.setPivot(0.5f, 0.5f);
        gradientNode.setDisabled(false);
        return null;
    }

    public static Object obtain() {
        // Reuses an instance from pool slot 203 when one is available. Otherwise it makes a new
        // one and registers it with that slot through init.
        Pool pool = SlotRegistry.slot(203);
        if (pool.size() > 0) {
            return pool.pop();
        }
        WordTile wordTile = new WordTile();
        wordTile.init(203);
        return wordTile;
    }

    @Override
    public final int onRelease() {
        // detach must run while board and dragger are still set, since it needs both to unlink the
        // tile.
        this.detach();
        this.column = 0.0f;
        this.row = 0.0f;
        this.highlighted = false;
        this.hintMode = 0;
        this.sparkleEffect = null;
        this.delay = 0.0f;
        this.wordText = null;
        this.shadowSprite = null;
        this.tileSprite = null;
        this.placed = false;
        this.attached = false;
        this.dropStyle = 0;
        this.frozen = false;
        this.settled = false;
        this.pressed = false;
        TextFitSprite sprite = this.highlightSprite;
        if (sprite != null) {
            sprite.bind();
            this.highlightSprite = null;
        }
        this.stopDropSound();
        return 0;
    }

    public final WordTile init(int slot) {
        super.setupIndex(slot);
        return this;
    }

    @Override
    public final int onUpdate(float dt) {
        if (!this.placed && this.attached) {
            this.settle();
        }
        // Once the sparkle trail no longer runs action 0, its arrival is shown by animating the
        // glow, and the reference is cleared so a new sparkle can start.
        if (this.sparkleEffect != null && !this.sparkleEffect.hasAction(0, true)) {
            this.updateGlow(true);
            this.sparkleEffect.bind();
            this.sparkleEffect = null;
        }
        // Counts down the delay set by animateIn. Drop fires once, on the frame the delay
        // reaches zero, and the delay then stays at or below zero.
        if (this.delay > 0.0f) {
            this.delay -= dt;
            if (this.delay <= 0.0f) {
                this.drop();
            }
        }
        return 0;
    }

    public final int onRelease(float x, float y) {
        // Ends a press and clears the dragger's focus. x and y are passed to refreshTint as its
        // fade duration and delay.
        if (this.pressed) {
            this.pressed = false;
            if (this.dragger != null) {
                this.dragger.focused = false;
            }
            this.refreshTint(x, y);
        }
        return 0;
    }

    public final int sparkleFrom(Widget widget) {
        // Only one sparkle trail can exist at a time; a call made while one is active is ignored.
        if (this.sparkleEffect != null) {
            return 0;
        }
        // f and f2 give the source widget's center in tile-local coordinates, and f5 and f6 the
        // vector from there to the tile's center.
        float f = widget.getScreenX() + widget.getWidth() * 0.5f - this.getScreenX();
        float f2 = widget.getScreenY() + widget.getHeight() * 0.5f - this.getScreenY();
        float f3 = this.getWidth() * 0.5f;
        float f4 = this.getHeight() * 0.5f;
        float f5 = f3 - f;
        float f6 = f4 - f2;
        // A source centered exactly on the tile gives a length of 0, so the glow is applied at
        // once without a trail.
        float newlength = (float) Math.sqrt((double) (f5 * f5 + f6 * f6));
        if (newlength > 0.0f) {
            float f7 = this.getWidth() / 100.0f;
            // Travel time grows with distance: 0.4 + 0.6 × distance / board height. A distance of
            // half the board height gives 0.7 s.
            float f8 = 0.4f + newlength / this.board.getHeight() * 0.6f;
            this.sparkleEffect = Widget.createWidget(this, 0, f, f2, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
            AnimationNode.createAt(this.sparkleEffect, 0, 0.0f, 0.0f, "wsfx_sparkletrail02", f7, f7);
            SineMoveAction.create(this.sparkleEffect, f3, f4, f5 / newlength * 0.25f, f8, 2);
            // The trail fades over 0.25 s, starting once the travel time has passed.
            this.sparkleEffect.fadeOut(0.25f, false, false, 0).setDelay(f8);
            return 0;
        }
        this.updateGlow(true);
        return 0;
    }

    public final int detach() {
        // Does nothing unless the tile is attached to a board. It unlinks the dragger, lets the
        // board discard the tile, and clears attached so that a repeat call does nothing.
        if (this.attached && this.board != null) {
            this.dragger.attach(null);
            this.dragger = null;
            this.board.discardTile(this);
            this.attached = false;
        }
        return 0;
    }

    /**
     * Four cases: highlighted with animation, highlighted without, not highlighted with animation,
     * and not highlighted without. Without animation the color is set in 0 s. The method always
     * returns false.
     */
    public final boolean updateGlow(boolean animate) {
        if (this.highlighted) {
            if (animate) {
                float scale = this.getScale() * 1.5f;
                if (this.hintMode == 2) {
                    SoundManager.play("magnifier_positive", 0, 1.0f, 0, false, false);
                }
                // The hint animation is 1.5 times the tile's scale, so an 80-wide tile gives 0.8 ×
                // 1.5 = 1.2. It is drawn 9999 layers above the tile.
                AnimationNode anim = AnimationNode.createAt(this.tileSprite, 0, this.getWidth() * 0.5f, this.getHeight() * 0.5f, "wsx_fx_hint1", scale, scale);
                if (anim != null) {
                    anim.setLayerDepth(this.getLayerValue() + 9999);
                    anim.setAutoRepeat(true);
                    anim.setAnimationEnabled(false);
                }
                ColorFade.apply(this.tileSprite, Dialog.getActiveScreen().tileBgHintColor, 0.3f, 65538).setDelay(0.0f);
                this.wordText.pulse(0.3f, 1.35f, 0).setDelay(0.1f);
                return false;
            }
            ColorFade.apply(this.tileSprite, Dialog.getActiveScreen().tileBgHintColor, 0.0f, 65538);
            return false;
        }
        if (animate) {
            ColorFade.apply(this.tileSprite, Dialog.getActiveScreen().tileBgColor, 0.2f, 65538);
            return false;
        }
        ColorFade.apply(this.tileSprite, Dialog.getActiveScreen().tileBgColor, 0.0f, 65538);
        return false;
    }

    /**
     * gap is the board's screen top plus the touch offset plus one row, i.e. the distance needed
     * to start off screen. Fall time is (row + gap in rows) / rowCount × 0.4. With 8 rows, row 3
     * and a gap of 2 rows, that is 5 / 8 × 0.4 = 0.25 s.
     */
    public final int drop() {
        float columnX = this.column * this.board.cellScale;
        float rowY = this.row * this.board.cellScaleY;
        float gap = this.board.boardView.getScreenY() + GameScreen.touchOffsetY + this.board.cellScaleY;
        float totalLen = MathUtil.absFloat(gap);
        float rowsFell = totalLen / this.board.cellScaleY;
        float dropDuration = (this.row + rowsFell) / this.board.getRowCount() * 0.4f;
        // Start above the board, then fall into the cell
        this.moveTo(columnX, -gap, 0.0f, 3);
        // Flushing applies the start position at once, before the fade-in and the fall are queued.
        this.flushActions(true);
        this.fadeIn(0.0f, false);
        this.moveTo(columnX, rowY, dropDuration, 8);
        this.dropStyle = 1;
        this.stopDropSound();
        // The sound starts 0.1 s before the tile lands.
        this.dropSound = SoundManager.addEffect("tile_drop", dropDuration - 0.1f, -1, 3, true, 0, null, null);
        return 0;
    }

    /**
     * Lower rows start first, and each column adds 0.1 of a row to the wait, which is (rowCount −
     * (row + 1) + column × 0.1) / rowCount × 0.8. With 8 rows, row 0 in column 0 waits 0.7 s and
     * row 7 in column 2 waits 0.02 s. The return value is the landing time: that wait plus drop's
     * fall time.
     */
    public final float animateIn(float startDelay) {
        this.setVisible(false);
        float startOffset = this.board.cellScale;
        float columnOffset = this.board.cellScaleY;
        float gap = this.board.boardView.getScreenY() + GameScreen.touchOffsetY + this.board.cellScaleY;
        float totalLen = MathUtil.absFloat(gap);
        float rowsFell = totalLen / this.board.cellScaleY;
        float columnStagger = this.column * 0.1f;
        float colorDuration = (this.board.getRowCount() - (this.row + 1.0f) + columnStagger) / this.board.getRowCount() * 0.8f;
        float settleDuration = (this.row + rowsFell) / this.board.getRowCount() * 0.4f;
        this.delay = startDelay + colorDuration;
        return startDelay + colorDuration + settleDuration;
    }

    /**
     * duration is not read. Freezing stops any later dropIntoPlace from moving the tile, and the
     * method returns 0.
     */
    public final float animateOut(float duration) {
        this.stopDropSound();
        this.frozen = true;
        return 0.0f;
    }

    public final float getScale() {
        // Width relative to the 100-unit design size, so a width of 80 gives 0.8.
        return this.getWidth() / 100.0f;
    }

    @Override
    public final boolean containsPoint(float x, float y, float fallbackX, float fallbackY, float horizontalSlack, float verticalSlack) {
        // The caller's fallback and slack values are replaced by fixed ones before the parent's
        // hit test runs.
        return super.containsPoint(x, y, -1.0f, -1.0f, -99999.0f, -99999.0f);
    }

    public final ParticleGroup getTextModel() {
        return this.wordText.buildTextBounds();
    }

    public final int settle() {
        // Detaches first, then sets settled so refreshTint stops changing colors. The letter
        // fades, the shadow shrinks, and the tile drops to display index -99.
        this.detach();
        this.settled = true;
        this.wordText.fadeOut(0.1f, false, false, 0);
        this.shadowSprite.shrink(0.4f, 0);
        ColorFade.apply(this.tileSprite, Dialog.getActiveScreen().tileBgColor2, 0.0f, 65536);
        MoveAction2.ofNode(this, 0.0f, 0.4f, 524290);
        this.setDisplayIndex(-99);
        return 0;
    }

    public final int setHintMode(int mode) {
        this.hintMode = mode;
        return 0;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    @Override
    public final int propagateTime(float dt) {
        // The highlight sprite lives on the board view rather than under this tile, so on each
        // tick it copies the tile's alpha, visibility, position (tile position plus tile sprite
        // offset) and size.
        super.propagateTime(dt);
        if (this.highlightSprite != null) {
            if (this.isVisible()) {
                this.highlightSprite.setAlpha(this.getAlpha());
                this.highlightSprite.setVisible(true);
                this.highlightSprite.setPosition(this.tileSprite.getPosX() + this.getPosX(), this.tileSprite.getPosY() + this.getPosY());
                this.highlightSprite.setSize(this.tileSprite.getWidth(), this.tileSprite.getHeight());
            } else {
                this.highlightSprite.setVisible(false);
            }
        }
        return 0;
    }

    public final int setWord(String word) {
        // The word is stored even before the text node exists, so it can be set before setup.
        this.word = word;
        if (this.wordText != null) {
            this.wordText.setText(word);
        }
        return 0;
    }

    public final Label getWordText() {
        return this.wordText;
    }

    public final int moveTo(int column, int row, float dropDelay, int dropStyle) {
        // Does nothing for a detached tile. Otherwise it moves the tile when the cell changes or
        // while placed is false, telling the board first and storing dropStyle before
        // dropIntoPlace reads it.
        if (this.board == null || !this.attached) {
            return 0;
        }
        if (!this.placed || this.column != column || this.row != row) {
            this.column = column;
            this.row = row;
            this.board.placeTile(column, row, this);
            this.dropStyle = dropStyle;
            this.dropIntoPlace(dropDelay);
        }
        return 0;
    }

    public final int setup(WordBoard2 board, Widget2 dragger, int column, int row) {
        // Child lookups must follow init, and refreshTint(0, 0) then applies the starting colors
        // instantly.
        super.init(board.boardView, 0, board.background, board.inputHandler.host);
        this.board = board;
        this.attached = true;
        this.shadowSprite = this.findWidget(1000, true);
        this.tileSprite = this.findImage(1010, true);
        (this.wordText = this.findTextBox(1020, true)).setSingleGlyph(true);
        this.refreshTint(0.0f, 0.0f);
        // The highlight sprite is created only when the active screen's orientation is 1;
        // elsewhere propagateTime skips it.
        if (Dialog.getActiveScreen().orientation == 1) {
            (this.highlightSprite = TextFitSprite.create(board.boardView, 0, 0.0f, 0.0f, 0.0f, 0.0f, "word_tile", 16777215, 0.0f, 0.0f, 1.0f, 1.0f, false)).setBorderColor(0);
            this.highlightSprite.setAlpha(0.3f);
            this.highlightSprite.setScale(1.1f, 1.1f);
            this.highlightSprite.setDisplayIndex(-1000);
            this.highlightSprite.setAnchor(0.5f, 0.5f);
        }
        dragger.attach(this);
        // The letter comes from the dragger's name, and a hidden dragger makes the tile start
        // highlighted without animation.
        this.setWord(dragger.name);
        if (dragger.isHidden()) {
            this.setHighlighted(true, false, null, 0);
        }
        this.column = (float) column;
        this.row = (float) row;
        this.board.addTile(this);
        // The tile is added to the board and then placed in its cell with no animation.
        this.dropIntoPlace(0.0f);
        return 0;
    }

    public final int stopDropSound() {
        // Stops the sound, returns the entry to its pool and clears the reference; does nothing
        // when no sound is playing.
        if (this.dropSound != null) {
            SoundManager.stopEffect(this.dropSound);
            this.dropSound.recycle();
            this.dropSound = null;
        }
        return 0;
    }

    public final int clearPressed() {
        // Same as onRelease with coordinates, except that the tint is not refreshed.
        if (this.pressed) {
            this.pressed = false;
            if (this.dragger != null) {
                this.dragger.focused = false;
            }
        }
        return 0;
    }

    public final int setPressed(boolean pressed) {
        // Does nothing when the state is unchanged. The tint changes instantly, and the shadow
        // pulses only when a press starts.
        if (this.pressed != pressed) {
            this.pressed = pressed;
            if (this.dragger != null) {
                this.dragger.focused = pressed;
            }
            this.refreshTint(0.0f, 0.0f);
            if (this.pressed) {
                this.shadowSprite.pulse(0.25f, 1.25f, 0);
            }
        }
        return 0;
    }

    public final boolean isPressed() {
        return this.pressed;
    }

    public final boolean setHighlighted(boolean highlighted, boolean animate, Widget source, int hintMode) {
        // Returns false when the state is unchanged and true otherwise. With a source widget the
        // glow waits for the sparkle trail; without one it applies the given hint mode and glows
        // at once.
        if (this.highlighted == highlighted) {
            return false;
        }
        this.highlighted = highlighted;
        if (this.highlighted) {
            if (source != null) {
                this.setHintMode(1);
                this.sparkleFrom(source);
            } else {
                this.setHintMode(hintMode);
                this.updateGlow(animate);
            }
        } else {
            this.updateGlow(animate);
        }
        this.dragger.setHidden(this.highlighted);
        return true;
    }

    public final int setScoreGlow(boolean active) {
        if (active) {
            this.findImage(1040, true).fadeIn(0.2f, false);
        } else {
            this.findImage(1040, true).fadeOut(0.2f, false, false, 0);
        }
        return 0;
    }

    public final int setDragger(Widget2 dragger) {
        this.dragger = dragger;
        return 0;
    }

    public final Widget2 getDragger() {
        return this.dragger;
    }

    /**
     * update is the fade duration and dt the delay. The tag on the tile sprite (2 for pressed, 1
     * for normal) stops the same fade from restarting, so a highlight change while tagged 1 is
     * left to updateGlow.
     */
    public final int refreshTint(float update, float dt) {
        int mixColor;
        if (this.board.inputHandler == null || this.settled || this.tileSprite == null) {
            return 0;
        }
        this.tileSprite.removeAction(32, 100, true);
        if (this.pressed) {
            if (this.tileSprite.getId() != 2) {
                ColorFade.apply(this.tileSprite, Dialog.getActiveScreen().tileBgColor2, update, 65538).setDelay(dt);
                this.tileSprite.setTagId(2);
            }
        } else if (this.tileSprite.getId() != 1) {
            if (this.highlighted) {
                // The color first jumps to a 20% mix of the pressed color and the target, then
                // fades to the target.
                mixColor = ColorMath.lerpRgb(Dialog.getActiveScreen().tileBgColor2, Dialog.getActiveScreen().tileBgHintColor, 0.2f);
                ColorFade.apply(this.tileSprite, mixColor, 0.0f, 65537);
                ColorFade.apply(this.tileSprite, Dialog.getActiveScreen().tileBgHintColor, update, 65538).setDelay(dt);
            } else {
                mixColor = ColorMath.lerpRgb(Dialog.getActiveScreen().tileBgColor2, Dialog.getActiveScreen().tileBgColor, 0.2f);
                ColorFade.apply(this.tileSprite, mixColor, 0.0f, 65537);
                ColorFade.apply(this.tileSprite, Dialog.getActiveScreen().tileBgColor, update, 65538).setDelay(dt);
            }
            this.tileSprite.setTagId(1);
        }
        // The letter color is always reapplied. With both values at 0, the flush below makes every
        // change instant.
        ColorFade.apply(this.wordText, Dialog.getActiveScreen().tileLetterColor, update, 65538).setDelay(dt);
        if (dt == 0.0f && update == 0.0f) {
            this.tileSprite.flushActions(false);
            this.wordText.flushActions(false);
        }
        return 0;
    }

    /**
     * Returns early without a board or when frozen. Display order follows the row, so tiles sort
     * by row.
     */
    public final int dropIntoPlace(float dropDelay) {
        if (this.board == null) {
            return 0;
        }
        if (this.frozen) {
            return 0;
        }
        float boardX = this.column * this.board.cellScale;
        float boardY = this.row * this.board.cellScaleY;
        this.setDisplayIndex((int) (-this.row));
        if (dropDelay > 0.0f) {
            // Scale the duration by the square root of the relative travel distance
            float offsetX = this.getPosX() - boardX;
            float offsetY = this.getPosY() - boardY;
            float mag = (float) Math.sqrt((double) (offsetX * offsetX + offsetY * offsetY));
            float widthRatio = (float) Math.sqrt((double) (mag / this.board.getWidth()));
            // dropDelay serves as the move duration. A tile a quarter of the board width away
            // keeps sqrt(0.25) = 0.5 of it, so 0.4 becomes 0.2.
            dropDelay *= widthRatio;
        }
        if (this.dropStyle == 3) {
            this.curveTo(boardX, boardY, 0.5f, dropDelay, 3);
        } else {
            this.moveTo(boardX, boardY, dropDelay, 3);
        }
        this.stopDropSound();
        // A zero duration snaps the tile into place, resets dropStyle and plays no sound;
        // otherwise the sound starts 0.1 s before arrival.
        if (dropDelay == 0.0f) {
            this.flushActions(true);
            this.dropStyle = 0;
        } else {
            this.dropSound = SoundManager.addEffect("tile_drop", dropDelay - 0.1f, -1, 3, true, 0, null, null);
        }
        return 0;
    }
}
