/*
 * Draws one word of the puzzle as a pooled widget: a capsule sprite with gloss, glow and outline
 * layers, plus one tile and one hidden letter label per character of the TileRow text. createSlot
 * takes an instance from pool 201 or builds one, setup builds the children and restores found and
 * reveal progress, and layout sizes everything from the font size. revealNext shows letters as a
 * hint, either all at once or one per call when save flag bit 14 is set, with a particle effect.
 * markFound switches to the found look at once, with a short fade, or by queuing per-tile
 * FoundTileUpdate animations that onUpdate runs each frame and that end by calling markFound
 * again. reset clears all state before the object is reused.
 */
package com.solvelix.wordstacks;

class WordSlot2 extends Widget {
    TileRow levelData = null;
    LayoutGroup parentScreen = null;
    boolean highlighted = false;
    PooledTextLabel outlineSprite = null;
    PooledTextLabel capsuleSprite = null;
    PooledTextLabel glossSprite = null;
    PooledTextLabel glowSprite = null;
    Label headerLabel = null;
    /**
     * One sprite per character in text order; index i here matches index i in letters.
     */
    TextFitSpriteList tiles = new TextFitSpriteList();
    /**
     * Each letter label is a child of its tile and starts hidden.
     */
    LabelList letters = new LabelList();
    TextFitSpriteList extras = new TextFitSpriteList();
    boolean found = false;
    /**
     * Count of letters revealed one at a time under flag bit 14; setup compares it with
     * levelData.savedRevealIndex.
     */
    int revealIndex = 0;
    /**
     * Set by queueRevealAnim; afterwards letters fade in over 0.25 instead of instantly, and
     * revealNext plays the fireworks effect.
     */
    boolean fireworksOn = false;
    /**
     * True once no further single-letter reveal is pending; it blocks revealNext and, like found,
     * enables the touch handler.
     */
    boolean hintShown = false;
    /**
     * Holds FoundTileUpdate items from markFound; when drained, the slot completes its found
     * state.
     */
    ActionQueue3 animQueue = new ActionQueue3();
    int pendingCount = 0;
    ActionQueue3 updateQueue = new ActionQueue3();

    WordSlot2() {
        // Lists and queues are initialised once per object; reset only clears them, so a pooled
        // slot keeps its containers.
        this.tiles.init();
        this.letters.self();
        this.extras.init();
        this.animQueue.init();
        this.updateQueue.init();
    }

    public static WordSlot2 createSlot(LayoutGroup parentScreen, TileRow levelData, int fontScale) {
        // Takes a pooled or new instance and runs setup, which rebuilds all children for this row
        // and font size.
        WordSlot2 slot = Utils.castOrNull(WordSlot2.class, acquirePooled());
        slot.setup(parentScreen, levelData, fontScale);
        return slot;
    }

    // Reuses a pooled instance (pool id 201) when one is available.
    public static Object acquirePooled() {
        Pool poolSlot = SlotRegistry.slot(201);
        if (poolSlot.size() > 0) {
            return poolSlot.pop();
        }
        WordSlot2 slot = new WordSlot2();
        slot.initWithId(201);
        return slot;
    }

    @Override
    public final int reset() {
        // Drops every reference and clears every list so a pooled slot carries nothing into its
        // next setup; revealIndex must return to 0 because setup compares it with the saved index.
        this.parentScreen = null;
        this.levelData = null;
        this.capsuleSprite = null;
        this.glossSprite = null;
        this.glowSprite = null;
        this.outlineSprite = null;
        this.headerLabel = null;
        this.found = false;
        this.hintShown = false;
        this.revealIndex = 0;
        this.pendingCount = 0;
        this.fireworksOn = false;
        this.highlighted = false;
        this.tiles.clear();
        this.letters.clear();
        this.extras.clear();
        this.animQueue.clear();
        this.updateQueue.clear();
        return 0;
    }

    public final WordSlot2 initWithId(int poolId) {
        super.setupIndex(poolId);
        return this;
    }

    public final int refreshHighlight() {
        // Finished rows keep their outline as is; otherwise the outline follows
        // levelData.highlightOn, but only while the parent screen has a layout controller.
        if (this.levelData.finished) {
            return 0;
        }
        if (this.parentScreen.layout != null) {
            setHighlighted(this.levelData.highlightOn);
        }
        return 0;
    }

    public final int queueRevealAnim(Widget tile, int index) {
        ActionQueue3 queue = this.updateQueue;
        // The trail runs from updateQueue in onUpdate, and setting fireworksOn changes how later
        // reveals look.
        SparkleTrail trail = new SparkleTrail();
        trail.start(this, tile, index);
        queue.add(trail);
        this.fireworksOn = true;
        return 0;
    }

    public final int revealNext(boolean animate) {
        if (!this.hintShown) {
            this.hintShown = true;
            if (!this.levelData.finished) {
                Widget animTile = this;
                int i = this.revealIndex;
                // Without flag bit 14, every letter from revealIndex on fades in. With it, only
                // the first existing letter is shown, revealIndex grows by one and the loop stops,
                // clearing hintShown while letters remain. Example: 5 letters and revealIndex 2
                // shows letter 2 and sets revealIndex to 3, so the next call shows letter 3.
                for (; i < this.levelData.tileCount; i++) {
                    Widget letter = this.letters.get(i);
                    if (letter != null) {
                        animTile = this.tiles.get(i);
                        letter.fadeIn(this.fireworksOn ? 0.25f : 0.0f, false);
                        if (GameSave.isFlagBitSet(14)) {
                            this.revealIndex++;
                            if (GameSave.isFlagBitSet(14) && this.revealIndex < this.levelData.tileCount) {
                                this.hintShown = false;
                            }
                            break;
                        }
                    }
                }
                if (animate) {
                    if (this.fireworksOn) {
                        // Effect scale follows the screen width against a 640 baseline; for
                        // example, a cached width of 1280 gives 1.0.
                        float scale = SessionState.getCachedWidth() / 640.0f * 0.5f;
                        AnimationNode fx = AnimationNode.createAt(animTile, 0, animTile.getWidth() * 0.5f, animTile.getHeight() * 0.5f, "wsfx_fireworks", scale, scale);
                        fx.setLayerDepth(getLayerValue() + 4);
                        fx.setAutoRepeat(true);
                        fx.setAnimationEnabled(false);
                        SoundManager.play("hint_rocket_reveal", 0, 1.0f, 0, false, false);
                        // A random index picks one of five border colours; an index outside 0 to 4
                        // keeps the effect's default.
                        int colorIndex = (int) RandomUtil.randomUpTo(5.0f);
                        if (colorIndex == 0) {
                            fx.setBorderColor(0x27ae60);
                            return 0;
                        }
                        if (colorIndex == 1) {
                            fx.setBorderColor(0xc0392b);
                            return 0;
                        }
                        if (colorIndex == 2) {
                            fx.setBorderColor(0x3b579d);
                            return 0;
                        }
                        if (colorIndex == 3) {
                            fx.setBorderColor(0x8e44ad);
                            return 0;
                        }
                        if (colorIndex != 4) {
                            return 0;
                        }
                        fx.setBorderColor(0xe67e22);
                        return 0;
                    }
                    float scale2 = SessionState.getCachedWidth() / 640.0f * 0.6f;
                    float fxX;
                    float fxY;
                    // The hint effect is attached to the slot, so a tile's centre is turned into
                    // slot coordinates by subtracting the slot position.
                    if (animTile == this) {
                        fxX = getWidth() * 0.5f;
                        fxY = getHeight() * 0.5f;
                    } else {
                        fxX = (animTile.getPosX() - getPosX()) + (animTile.getWidth() * 0.5f);
                        fxY = (animTile.getPosY() - getPosY()) + (animTile.getHeight() * 0.5f);
                    }
                    AnimationNode fx2 = AnimationNode.createAt(this, 0, fxX, fxY, "wsx_fx_hint1", scale2, scale2);
                    fx2.setLayerDepth(getLayerValue() + 4);
                    fx2.setAutoRepeat(true);
                    fx2.setAnimationEnabled(false);
                    animTile.pulse(0.3f, 1.35f, 0).setDelay(0.2f);
                }
                return 0;
            }
        }
        return 0;
    }

    public final int showFoundEffects() {
        Widget glow = this.glowSprite;
        // Runs only for a found slot whose glow sprite exists; earlier glow actions are cleared so
        // repeated calls do not stack.
        if (glow == null || !this.found) {
            return 0;
        }
        glow.clearActions();
        // Drives the glow to 1.0 over 0.3, then back to 0.0 after a 0.4 delay, while a sprite
        // trail starts after 0.2.
        MoveAction2.ofNode(this.glowSprite, 1.0f, 0.3f, 65544);
        MoveAction2.ofNode(this.glowSprite, 0.0f, 0.3f, 131088).setDelay(0.4f);
        PooledSpriteTrail.create(this, 2, 0.07f, 0.0f, 0.05f, 131072).setDelay(0.2f);
        return 0;
    }

    public final int setup(LayoutGroup parentScreen, TileRow levelData, int fontSize) {
        super.initWidget(parentScreen, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        this.parentScreen = parentScreen;
        this.levelData = levelData;
        Widget.createWidget(this, 0, 0.0f, 0.0f, getWidth(), getHeight(), 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        this.outlineSprite = PooledTextLabel.obtainTextLabel(this, 0, 0.0f, 0.0f, 1.0f, 1.0f, "capsule01_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        this.outlineSprite.setAnchor(0.5f, 0.5f);
        this.outlineSprite.setVisible(false);
        this.outlineSprite.setDisplayIndex(-1);
        this.capsuleSprite = PooledTextLabel.obtainTextLabel(this, 0, 0.0f, 0.0f, 1.0f, 1.0f, "capsule01", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        this.capsuleSprite.setAnchor(0.5f, 0.5f);
        // The capsule colour comes from the active screen's theme and is applied again by
        // updateVisuals.
        this.capsuleSprite.setColor(Dialog.getActiveScreen().tileBgColor2);
        this.glossSprite = PooledTextLabel.obtainTextLabel(this.capsuleSprite, 0, 0.0f, 0.0f, 1.0f, 1.0f, "capsule01_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        this.glossSprite.setDisplayIndex(1);
        this.glowSprite = PooledTextLabel.obtainTextLabel(this, 0, 0.0f, 0.0f, 1.0f, 1.0f, "capsule01", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        this.glowSprite.setAnchor(0.5f, 0.5f);
        this.glowSprite.setDisplayIndex(100);
        this.glowSprite.setAlpha(0.5f);
        this.glowSprite.setBlend(true);
        this.glowSprite.setVisible(false);
        // The header label carries the whole word and is a child of the capsule sprite.
        this.headerLabel = Label.createFromText(this.capsuleSprite, 0, 0.0f, -1.0f, 1.0f, 1.0f, levelData.text, "hdr", fontSize, 0xffffff, 0, 0, false, false, null);
        this.headerLabel.setLayoutEnabled(false);
        this.headerLabel.setFixedWidth(true);
        this.headerLabel.setFixedHeight(true);
        this.headerLabel.setAnchor(0.5f, 0.5f);
        this.headerLabel.setDisplayIndex(2);
        // The letter font is 85% of the slot font, so 40 gives 34; layout later sets it again with
        // the same ratio.
        float letterSize = fontSize * 0.85f;
        int i = 0;
        while (i < levelData.tileCount) {
            TextFitSprite tile = TextFitSprite.create(this, 0, 0.0f, 0.0f, 1.0f, 1.0f, "capsule01", 0xffffff, 0.0f, 0.0f, 1.0f, 1.0f, false);
            tile.setDisplayIndex(-1);
            tile.setColor(0);
            tile.setAlpha(0.5f);
            tile.setAnchor(0.5f, 0.5f);
            this.tiles.add(tile);
            // Letter i is the i-th character of the word; the substring is taken before i is
            // incremented.
            String substringRange = Utils.substringRange(levelData.text, i, i + 1);
            i++;
            Label letter = Label.createFromText(tile, 0, 0.0f, -1.0f, fontSize, fontSize, substringRange, "hdr", letterSize, 0xffffff, 0, 0, false, false, null);
            letter.setLayoutEnabled(false);
            letter.setSingleGlyph(true);
            letter.setVisible(false);
            this.letters.add(letter);
        }
        // layout must run after all tiles and letters exist, since it positions each of them.
        layout(fontSize);
        setBlocked(true);
        boolean revealed = levelData.found;
        this.found = revealed;
        // && binds first: state is rebuilt when the word is revealed but not found, or when the
        // saved count differs from revealIndex. revealIndex is 0 after reset, so any saved
        // one-by-one progress is replayed.
        if (!revealed && levelData.revealed || this.revealIndex != levelData.savedRevealIndex) {
            refreshRevealState();
        }
        updateVisuals(0.0f);
        LevelController layoutCtrl = parentScreen.layout;
        if (layoutCtrl != null) {
            // For an unrevealed word whose controller has flag 1, the first letter is shown; under
            // flag bit 14 it also counts as one revealed letter in both the row and the slot.
            if (!levelData.revealed && layoutCtrl.hasFlag(1)) {
                if (GameSave.isFlagBitSet(14)) {
                    levelData.savedRevealIndex = 1;
                    this.revealIndex = 1;
                }
                Widget firstLetter = this.letters.first();
                if (firstLetter != null) {
                    firstLetter.fadeIn(0.0f, false);
                }
            }
            if (parentScreen.layout.hasFlag(4)) {
                refreshHighlight();
            }
        }
        setDisplayIndex(1);
        return 0;
    }

    public final int setHighlighted(boolean on) {
        // A repeated call with the same value does nothing, so the outline fade is not restarted.
        if (this.highlighted == on) {
            return 0;
        }
        this.highlighted = on;
        if (on) {
            this.outlineSprite.fadeIn(0.2f, false);
            return 0;
        }
        this.outlineSprite.fadeOut(0.2f, false, false, 0);
        return 0;
    }

    @Override
    public final int onEndTouchAt(float localX, float localY) {
        // A tap inside the slot opens the word list for this word, but only once the word is found
        // or a hint has been shown.
        if (containsPoint(localX, localY, 0.0f, 0.0f, -99999.0f, -99999.0f) && (this.found || this.hintShown)) {
            KeyedStringHolder words = new KeyedStringHolder();
            words.reinit();
            words.add(this.levelData.text);
            WordListView.showWords(words, false);
        }
        return 0;
    }

    public final int enqueueUpdate(SparkleTrail update) {
        this.updateQueue.enqueue(update);
        return 0;
    }

    public final int enqueueAnim(DefaultUpdater anim) {
        this.animQueue.enqueue(anim);
        return 0;
    }

    @Override
    public final int onUpdate(float dt) {
        // After each frame's pass over the tile animations, a drained queue triggers
        // markFound(true, null), which plays the capsule fade and marks the slot found.
        if (this.animQueue.hasUpdates()) {
            ActionQueue3 queue = this.animQueue;
            queue.rewind();
            ArrayIterator it = queue.iterator();
            while (it.hasNext()) {
                it.next().update(dt);
            }
            if (this.animQueue.isDrained()) {
                markFound(true, null);
            }
        }
        if (this.updateQueue.hasUpdates()) {
            ActionQueue3 queue = this.updateQueue;
            queue.rewind();
            ArrayIterator it = queue.iterator();
            while (it.hasNext()) {
                it.next().update(dt);
            }
        }
        return 0;
    }

    public final float markFound(boolean animate, Layout2 layout) {
        // A slot that is already found returns 0 and changes nothing. Otherwise the result is 0.8
        // for the tile animation, 0.2 for the short fade and 0.0 for the instant path.
        if (!this.found) {
            if (animate) {
                // With a layout, each tile gets a FoundTileUpdate that pairs it with layout entry
                // i. found stays false here and is set only when onUpdate sees the queue drained
                // and calls back with a null layout.
                if (layout != null) {
                    int i = 0;
                    while (i < this.levelData.tileCount) {
                        ActionQueue3 queue = this.animQueue;
                        FoundTileUpdate update = new FoundTileUpdate();
                        update.start(this, layout.get(i), this.tiles.get(i), i);
                        queue.add(update);
                        i++;
                    }
                    PooledIterator2 letterIt = this.letters.createIterator();
                    while (letterIt.hasMore()) {
                        letterIt.nextItem().fadeOut(0.25f, false, false, 0).setDelay(0.6f);
                    }
                    if (BillingManager.getActiveFlag() != 0) {
                        GameController.getSfxPlayer().addStars(-1);
                        GameController.getSfxPlayer().showStarAnimation(this, 0.8f);
                    }
                    return 0.8f;
                }
                this.capsuleSprite.fadeIn(0.4f, false);
                this.capsuleSprite.pulse(0.25f, 1.25f, 0).setDelay(0.1f);
                TextFitSpriteCursor tileIt = this.tiles.createIterator();
                while (tileIt.hasNext()) {
                    tileIt.next().fadeOut(0.2f, false, false, 0);
                }
                this.outlineSprite.fadeOut(0.2f, false, false, 0);
                this.found = true;
                SoundManager.play("word_found", 0, 1.0f, 0, false, false);
                return 0.2f;
            }
            this.capsuleSprite.fadeIn(0.0f, false);
            TextFitSpriteCursor allTileIt = this.tiles.createIterator();
            while (allTileIt.hasNext()) {
                allTileIt.next().fadeOut(0.0f, false, false, 0);
            }
            this.outlineSprite.fadeOut(0.0f, false, false, 0);
            this.found = true;
        }
        return 0.0f;
    }

    public final int layout(int fontSize) {
        float size = fontSize;
        // Width adds 0.4 of a letter as margin, and height is 1.28 letters. For example, font size
        // 40 with 5 tiles gives width 216, height 51.2 and a 200-wide capsule.
        float width = size * (this.levelData.tileCount + 0.4f);
        float height = size * 1.28f;
        this.headerLabel.setFontSizeRatio(size * 0.9f);
        float headerWidth = size * this.levelData.tileCount;
        this.headerLabel.setPosition(headerWidth * 0.5f, 0.45f * size);
        this.capsuleSprite.setSize(headerWidth, size);
        // The slice scale maps the sprite's source height onto one letter height.
        float scale = size / this.capsuleSprite.getTextLayout().getHeight();
        this.capsuleSprite.setSliceSize(scale, scale);
        this.capsuleSprite.setPosition(width * 0.5f, height * 0.5f);
        this.glossSprite.setSize(headerWidth, size);
        this.glossSprite.setSliceSize(scale, scale);
        this.glowSprite.setSize(headerWidth, size);
        this.glowSprite.setSliceSize(scale, scale);
        this.glowSprite.setPosition(width * 0.5f, height * 0.5f);
        // The outline is larger by 17% of the slot height in each dimension, which is 8.704 for
        // height 51.2.
        float outlineHeight = size + height * 0.17f;
        float outlineScale = outlineHeight / this.outlineSprite.getTextLayout().getHeight();
        this.outlineSprite.setSize(headerWidth + height * 0.17f, outlineHeight);
        this.outlineSprite.setSliceSize(outlineScale, outlineScale);
        this.outlineSprite.setPosition(width * 0.5f, height * 0.5f);
        // Tiles are centre-anchored, so the first sits half a letter in from the capsule's left
        // edge and each next one a full letter further. With the example numbers, x runs 28, 68,
        // 108, 148, 188 and y is height/2 = 25.6.
        float tileX = ((width - headerWidth) + size) * 0.5f;
        float tileY = ((height - size) + size) * 0.5f;
        TextFitSpriteCursor tileIt = this.tiles.createIterator();
        while (tileIt.hasNext()) {
            TextFitSprite tile = tileIt.next();
            tile.setPosition(tileX, tileY);
            tile.setSize(size, size);
            tileX += size;
        }
        TextFitSpriteCursor extraIt = this.extras.createIterator();
        while (extraIt.hasNext()) {
            extraIt.next().setSize(size, size);
        }
        PooledIterator2 letterIt = this.letters.createIterator();
        while (letterIt.hasMore()) {
            Label letter = letterIt.nextItem();
            letter.setSize(size, size);
            letter.setFontSizeRatio(size * 0.85f);
        }
        setSize(width, height);
        return 0;
    }

    public final int refreshRevealState() {
        if (this.levelData.finished) {
            return 0;
        }
        int i = 0;
        // Fades letters in from the start. Under flag bit 14, each shown letter raises
        // revealIndex, and the loop stops once it reaches savedRevealIndex, so a saved value of 2
        // shows letters 0 and 1.
        while (i < this.levelData.tileCount) {
            Widget letter = this.letters.get(i);
            if (letter != null) {
                letter.fadeIn(this.fireworksOn ? 0.25f : 0.0f, false);
                if (GameSave.isFlagBitSet(14) && ++this.revealIndex >= this.levelData.savedRevealIndex) {
                    break;
                }
            }
            i++;
        }
        // hintShown stays false only while flag bit 14 is set and letters remain, so revealNext
        // can still add one.
        this.hintShown = !(GameSave.isFlagBitSet(14) && this.revealIndex < this.levelData.tileCount);
        return 0;
    }

    public final int updateVisuals(float dt) {
        // Capsule and header colours move toward the active theme by dt on every call, whether or
        // not the word is found.
        ColorFade.apply(this.capsuleSprite, Dialog.getActiveScreen().tileBgColor2, dt, 65538);
        ColorFade.apply(this.headerLabel, Dialog.getActiveScreen().tileLetterColor, dt, 65538);
        if (this.found) {
            this.capsuleSprite.fadeIn(0.0f, false);
            TextFitSpriteCursor it = this.tiles.createIterator();
            while (it.hasNext()) {
                it.next().fadeOut(0.0f, true, false, 0);
            }
        } else {
            this.capsuleSprite.fadeOut(0.0f, false, false, 0);
            this.outlineSprite.setColor(Dialog.getActiveScreen().tileBgColor);
            TextFitSpriteCursor it = this.tiles.createIterator();
            while (it.hasNext()) {
                Widget tile = it.next();
                tile.fadeIn(0.0f, false);
                // After a hint, unfound tiles are recoloured toward the theme's capsule colour
                // instead of keeping the black, half-alpha look from setup.
                if (this.hintShown) {
                    ColorFade.apply(tile, Dialog.getActiveScreen().tileBgColor2, dt, 65538);
                }
            }
        }
        return 0;
    }
}
