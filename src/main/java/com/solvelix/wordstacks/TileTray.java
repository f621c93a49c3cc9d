/*
 * A pooled widget that shows one WordSlot for each word of a Mission and sizes and centres the
 * slots in wrapped rows. setSlotGroup rebuilds the slots and calls layoutTiles, which searches for
 * a tile size at which the rows fill the tray's height. setTileSize passes every size change on to
 * each slot. Effects added with addEffect are updated on each onUpdate, and arrangeTiles reveals
 * letters in the qualifying slots either directly or through a FireworkRocket.
 */
package com.solvelix.wordstacks;

class TileTray extends Widget {
    public static Object obtainPooled() {
        // Reuses a tray from pool 200 when one is stored; otherwise it makes a new tray, whose
        // setHeight passes 200 to setupIndex.
        Pool pool = SlotRegistry.slot(200);
        if (pool.size() > 0) {
            return pool.pop();
        }

        return new TileTray().setHeight(200);
    }

    Widget background;
    int tileSize;
    WordSlotList tiles;
    Mission slotGroup;
    Level slotTheme;
    EffectList effects;

    TileTray() {
        background = null;
        tileSize = 0;
        tiles = new WordSlotList().self();
        slotGroup = null;
        slotTheme = null;
        effects = new EffectList().self();
    }

    public static TileTray create(Widget parent, int index, Widget widget) {
        TileTray tray = Utils.castOrNull(TileTray.class, TileTray.obtainPooled());
        tray.initialize(parent, index, widget);
        return tray;
    }

    public final float getTileValue(WordSpec word, ChoiceList choices) {
        // Returns the reveal value of the first slot that holds this exact WordSpec instance,
        // compared by reference, or 0 when no slot does.
        WordSlotIterator it = tiles.createHandle();
        while (it.hasNext()) {
            WordSlot slot = it.next();
            if (slot.word == word) {
                return slot.revealWord(true, choices);
            }
        }

        return 0f;
    }

    public final int addEffect(Effect effect) {
        effects.add(effect);
        return 0;
    }

    public final int initialize(Widget parent, int index, Widget widget) {
        super.initPooledWidget(parent, index, widget, 0f, 0f, 1f, 1f, 0f, 0, 1f, 16777215);
        background = Widget.createWidget(this, 0, 0f, 0f, this.getWidth(), this.getHeight(), 0f, 0f, 1f, 1f, 0f, 0, 1f, 16777215);
        // 30 is also the base size that layoutTiles starts from.
        tileSize = 30;
        return 0;
    }

    /**
     * Does nothing for the group already set. Otherwise it drops the previous slots, adds one slot
     * per word of the new group and lays the slots out.
     */
    public final int setSlotGroup(Mission group) {
        if (slotGroup == group) {
            return 0;
        }

        // The old mission's listener is cleared only while it still points at this tray, so a
        // listener set elsewhere stays in place.
        if (slotGroup != null && slotGroup.getListener() == this) {
            slotGroup.setListener((TileTray) null);
        }

        slotGroup = group;
        WordSlotIterator old = tiles.createHandle();
        while (old.hasNext()) {
            old.next().bind();
        }
        tiles.clear();

        if (slotGroup != null) {
            slotGroup.setListener(this);
            slotTheme = slotGroup.getLevel();
            WordSpec[] words = slotGroup.words;
            int i = 0;
            // Slots are appended in array order, and layoutTiles fills its rows in that order.
            while (i < Utils.arrayLength(words)) {
                WordSpec word = words[i];
                i++;
                tiles.push(WordSlot.create(this, word, tileSize));
            }

            layoutTiles();
        }

        return 0;
    }

    public final int removeTile(String text) {
        WordSlotIterator it = tiles.createHandle();
        while (it.hasNext()) {
            WordSlot slot = it.next();
            // Only the first slot whose text equals the given text exactly is celebrated.
            if (slot.word.text.compareTo(text) == 0) {
                slot.celebrate();
                break;
            }
        }

        return 0;
    }

    public final TileTray setHeight(int index) {
        super.setupIndex(index);
        return this;
    }

    public final int removeEffect(Effect effect) {
        effects.removeAll(effect);
        return 0;
    }

    @Override
    public final int onUpdate(float delta) {
        // Calls each effect's update once per frame with the frame delta; the returned values are
        // ignored.
        EffectIterator it = this.effects.iterator();
        while (it.hasNext()) {
            it.next().update(delta);
        }

        return 0;
    }

    public final int resetTiles() {
        WordSlotIterator it = tiles.createHandle();
        while (it.hasNext()) {
            it.next().refreshState();
        }

        return 0;
    }

    public final int scaleTiles(float amount) {
        WordSlotIterator it = tiles.createHandle();
        while (it.hasNext()) {
            it.next().animate(amount);
        }

        return 0;
    }

    public final int layoutTiles() {
        // With no slots there is nothing to size, and the later tiles.get(0) calls would have no
        // slot to return.
        if (tiles.isEmpty()) {
            return 0;
        }

        // Measuring always restarts at size 30, so the result does not depend on the previous
        // size.
        setTileSize(30);
        WordSlotIterator it = tiles.createHandle();
        float lineWidth = 0f;
        float rowWidth = 0f;
        float wrappedHeight = 0f;
        // First pass: a slot that does not fit in the current row starts a new row and adds its
        // height to wrappedHeight.
        while (it.hasNext()) {
            WordSlot slot = it.next();
            if (slot.getWidth() + rowWidth > this.getWidth()) {
                wrappedHeight += slot.getHeight();
                rowWidth = slot.getWidth();
                continue;
            }

            rowWidth += slot.getWidth();
        }

        float totalHeight = wrappedHeight + tiles.get(0).getHeight();
        // Estimate the size from the height ratio, then grow or shrink until the rows fit
        setTileSize((int) ((float) tileSize * (float) Math.sqrt(this.getHeight() / totalHeight)));
        int shrunk = 0;
        // Each pass measures again at the current size. A height that overflows lowers the size by
        // 1, while spare height without any earlier shrink raises it by 2, so e.g. 61 fits, 63
        // overflows, 62 overflows and 61 is accepted.
        while (true) {
            WordSlotIterator fitIt = tiles.createHandle();
            float fitRowWidth = 0f;
            float fitWrappedHeight = 0f;
            while (fitIt.hasNext()) {
                WordSlot slot = fitIt.next();
                if (slot.getWidth() + fitRowWidth > this.getWidth()) {
                    fitWrappedHeight += slot.getHeight();
                    fitRowWidth = slot.getWidth();
                    continue;
                }

                fitRowWidth += slot.getWidth();
            }

            float fitHeight = fitWrappedHeight + tiles.get(0).getHeight();
            if (fitHeight > this.getHeight()) {
                setTileSize(tileSize - 1);
                shrunk = 1;
                continue;
            }

            if (fitHeight == this.getHeight() || shrunk != 0) {
                // Collect the horizontal offset that centers each row
                ReusableIntRingBuffer rowOffsets = new ReusableIntRingBuffer().reuse();
                WordSlotIterator rowIt = tiles.createHandle();
                float rowsHeight = 0f;
                while (rowIt.hasNext()) {
                    WordSlot slot = rowIt.next();
                    // lineWidth is still 0 here, so the rows are measured afresh at the final
                    // size.
                    if (slot.getWidth() + lineWidth > this.getWidth()) {
                        // The offset centres the finished row, e.g. a width of 300 and a row of
                        // 240 give (300 - 240) * 0.5 = 30.
                        rowOffsets.push((int) ((this.getWidth() - lineWidth) * 0.5f));
                        rowsHeight += slot.getHeight();
                        lineWidth = slot.getWidth();
                        continue;
                    }

                    lineWidth += slot.getWidth();
                }

                float contentHeight = rowsHeight + tiles.get(0).getHeight();
                // The last row is never closed by a wrap inside the loop, so its offset is pushed
                // here.
                rowOffsets.push((int) ((this.getWidth() - lineWidth) * 0.5f));
                // The vertical start centres all rows within the tray's height.
                float y = (this.getHeight() - contentHeight) * 0.5f;
                float x = rowOffsets.pop();
                WordSlotIterator placeIt = tiles.createHandle();
                while (placeIt.hasNext()) {
                    WordSlot slot = placeIt.next();
                    // A slot that would cross the right edge moves down a row, and x starts again
                    // at the next stored centring offset.
                    if (slot.getWidth() + x > this.getWidth()) {
                        y += slot.getHeight();
                        x = rowOffsets.pop();
                    }

                    slot.setPosition(x, y);
                    x += slot.getWidth();
                }

                return 0;
            }

            // The rows fit with height to spare and the size was never lowered, so a larger size
            // is tried.
            setTileSize(tileSize + 2);
        }
    }

    @Override
    public final int reset() {
        // Passing null drops the mission listener and the old slots before the other fields are
        // cleared.
        setSlotGroup((Mission) null);
        slotTheme = null;
        background = null;
        tiles.clear();
        effects.clear();
        return 0;
    }

    @Override
    public final int refreshLayout() {
        // The background is kept at the tray's size, and the slots are then fitted to the new
        // dimensions.
        background.setSize(this.getWidth(), this.getHeight());
        layoutTiles();
        return 0;
    }

    public final int arrangeTiles(boolean animate) {
        // When flag 14 is set, each slot with hints left gets its remaining hint count revealed;
        // otherwise unfinished bonus words are revealed.
        if (WordStacksGame.isBitSet(14)) {
            WordSlotList pending = new WordSlotList().self();
            ClearableWrapper counts = new ClearableWrapper().reset();
            WordSlotIterator it = tiles.createHandle();
            while (it.hasNext()) {
                WordSlot slot = it.next();
                // For example, maxHints 3 with 1 hint used queues 2 reveals, and marking all 3 as
                // used keeps the slot from being chosen again.
                if (slot.word.maxHints != 0 && !slot.word.locked && slot.revealedCount < slot.word.maxHints && slot.hintsUsed < slot.word.maxHints) {
                    pending.push(slot);
                    counts.add(slot.word.maxHints - slot.hintsUsed);
                    slot.hintsUsed = slot.word.maxHints;
                }
            }

            if (animate) {
                new FireworkRocket().launch(this, pending, counts);
            } else {
                WordSlotIterator pendingIt = pending.createHandle();
                int i = 0;
                while (pendingIt.hasNext()) {
                    WordSlot slot = pendingIt.next();
                    // counts was filled in the same order that slots were pushed, so i pairs each
                    // slot with its count.
                    int count = counts.get(i);
                    for (int n = 0; n < count; n++) {
                        slot.revealLetters(true);
                    }

                    i++;
                }
            }
        } else {
            WordSlotList pending = new WordSlotList().self();
            WordSlotIterator it = tiles.createHandle();
            while (it.hasNext()) {
                WordSlot slot = it.next();
                // Qualifying slots hold a bonus word that is not complete, not yet marked for
                // fireworks and not locked.
                if (!slot.complete && !slot.fireworks && slot.word.bonus && !slot.word.locked) {
                    pending.push(slot);
                }
            }

            if (animate) {
                WordSlotIterator pendingIt = pending.createHandle();
                while (pendingIt.hasNext()) {
                    // Setting fireworks before the launch keeps a later call from choosing the
                    // same slots again.
                    pendingIt.next().fireworks = true;
                }

                new FireworkRocket().launch(this, pending, null);
            } else {
                WordSlotIterator pendingIt = pending.createHandle();
                while (pendingIt.hasNext()) {
                    pendingIt.next().revealLetters(true);
                }
            }
        }

        return 0;
    }

    public final int setTileSize(int size) {
        // An unchanged size returns at once, so repeated calls skip laying out every slot again.
        if (this.tileSize == size) {
            return 0;
        }

        this.tileSize = size;
        WordSlotIterator it = tiles.createHandle();
        while (it.hasNext()) {
            it.next().layout(this.tileSize);
        }

        return 0;
    }
}
