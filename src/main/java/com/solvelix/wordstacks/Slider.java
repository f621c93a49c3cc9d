/*
 * Pooled slider widget made of a background, a centered thumb and an optional clipped label. value
 * holds the thumb position from 0 to 1, which is mapped onto a user range. Touch handlers turn
 * screen coordinates into that position, move the thumb through setValue and dispatch the range
 * value to the listener registered in setup. getValue and setValueClamped convert between position
 * and range, applying the reversal from setRange and an optional square-root easing around zero.
 * Orientation and thumb size follow the widget's shape, and every width or height change reruns
 * refreshLayout.
 */
package com.solvelix.wordstacks;

class Slider extends Widget {

    Widget background = null;
    Widget thumb = null;
    PooledTextLabel label = null;
    /**
     * True when height is at least width; picks the axis along which the thumb travels.
     */
    boolean vertical = false;
    /**
     * Unscaled size of a text-fit thumb; 0 for other thumb kinds, which refreshLayout then sizes
     * as squares.
     */
    int thumbBaseWidth = 0;
    int thumbBaseHeight = 0;
    /**
     * Normalized thumb position, kept within 0..1 by setValue; -1 until first set.
     */
    float value = -1.0f;
    boolean easingEnabled = false;
    /**
     * After setRange, minValue is always below maxValue; equal bounds fall back to 0 and 1.
     */
    float minValue = 0.000000f;
    float maxValue = 1.000000f;
    /**
     * Set when setRange got its bounds in descending order; position 0 then stands for maxValue.
     */
    boolean inverted = false;
    /**
     * When set, setValueClamped ignores values whose integer part matches the current value's.
     */
    boolean suppressCallback = false;
    TextListener listener = null;
    /**
     * Shifts the hit area in containsPoint along the axis across the track.
     */
    float dragOffset = 0.000000f;
    /**
     * Normalized position of the previous touch during a drag; onEndTouchAt sets it to -1.
     */
    float dragStart = 0.000000f;

    public static Slider create(Widget parent, int z, SceneNode2 anchor, String backgroundText, String thumbText, boolean useThumbLabels, TextListener listener) {
        Slider instance = Utils.castOrNull(Slider.class, Slider.obtain());
        instance.setup(parent, z, anchor, backgroundText, thumbText, useThumbLabels, listener);
        return instance;
    }

    /**
     * Reuses a widget from pool slot 13 when one is available, else builds a new one indexed to
     * slot 13.
     */
    public static Object obtain() {
        Pool pool = SlotRegistry.slot(13);
        return ((pool.size() > 0) ? pool.pop() : new Slider().init(13));
    }

    @Override
    public final float getWidth() {
        return super.getWidth();
    }

    @Override
    public final int setWidth(float width) {
        // Relayout follows every width change so the background, label and thumb track the new
        // size.
        super.setWidth(width);
        this.refreshLayout();
        return 0;
    }

    /**
     * Clears per-use state before the widget returns to its pool; the listener is unregistered
     * with the same pack(100, id) key that setup used to register it.
     */
    @Override
    public final int reset() {
        this.inverted = false;
        this.dragOffset = 0.000000f;
        this.thumbBaseWidth = 0;
        this.thumbBaseHeight = 0;
        this.thumb = null;
        this.label = null;
        this.background = null;
        this.value = -1.0f;
        this.suppressCallback = false;
        this.easingEnabled = false;
        if (this.listener != null) {
            this.listener.unregister(IntPacking.pack(100, this.getId()));
        }
        this.listener = null;
        return 0;
    }

    public final Slider init(int slotId) {
        super.setupIndex(slotId);
        return this;
    }

    @Override
    public final int refreshLayout() {
        // Nothing is laid out before createParts has built both parts, and an unchanged size
        // returns early, so relayout only runs when the size differs from the background's.
        if (this.background == null) {
            return 0;
        }
        if (this.thumb == null) {
            return 0;
        }
        if (this.background.getWidth() == this.getWidth() && this.background.getHeight() == this.getHeight()) {
            return 0;
        }
        this.background.setSize(this.getWidth(), this.getHeight());
        if (this.label != null) {
            this.label.setSize(this.getWidth(), this.getHeight());
        }
        final float trackSize;
        // Wider than tall means horizontal travel, with the height as the track thickness;
        // otherwise travel is vertical and the thickness is the width.
        if (this.getWidth() > this.getHeight()) {
            this.vertical = false;
            trackSize = this.getHeight();
        }
        else {
            this.vertical = true;
            trackSize = this.getWidth();
        }
        if (this.thumb != null) {
            // A text-fit thumb is scaled by one factor in both directions, keeping its aspect
            // ratio while fitting the track thickness; other thumbs become trackSize squares.
            if (this.thumbBaseWidth > 0) {
                final float scale = Utils.pick(this.vertical, trackSize / this.thumbBaseWidth, trackSize / this.thumbBaseHeight);
                this.thumb.setSize(this.thumbBaseWidth * scale, this.thumbBaseHeight * scale);
            }
            else {
                this.thumb.setSize(trackSize, trackSize);
            }
            this.thumb.setPosition(this.getWidth() / 2.000000f, this.getHeight() / 2.000000f);
        }
        // Reapplying the stored position puts the thumb at the same fraction of the new track
        // length.
        this.setValue(this.value);
        return 0;
    }

    /**
     * Maps a normalized range position to a thumb position. threshold is where zero falls in the
     * range, and each side of it is bent by a square root. Example: range -1..1 gives threshold
     * 0.5; input 0.75 gives shifted 0.25, sqrt(0.25 / 0.5) ≈ 0.707, and a result of 0.707 * 0.5 +
     * 0.5 ≈ 0.854.
     */
    public final float easeOut(final float normalized) {
        if (!this.easingEnabled) {
            return normalized;
        }
        final float threshold = MathUtil.absFloat(this.minValue) / (this.maxValue - this.minValue);
        final float shifted = normalized - threshold;
        final float half = (float) Math.sqrt((shifted < 0.000000f) ? (shifted * -1.000000f / threshold) : (shifted / (1.000000f - threshold)));
        return (((shifted < 0.000000f) ? (half * threshold * -1.000000f) : (half * (1.000000f - threshold))) + threshold);
    }

    /**
     * Undoes inversion, then easing, then scales onto the range. Example: range 0..10, no easing,
     * not inverted, value 0.3 returns 3.0.
     */
    public final float getValue() {
        final float v0 = this.inverted ? (1.000000f - this.value) : this.value;
        final float eased = this.easeIn(v0);
        return (this.minValue + eased * (this.maxValue - this.minValue));
    }

    /**
     * Returns 1 when coord, in local units along the travel axis, lies strictly inside the thumb's
     * extent around its center, else 0.
     */
    public final int hitTest(final float coord) {
        if (this.thumb == null) {
            return 0;
        }
        if (this.vertical) {
            return ((coord > this.thumb.getPosY() - this.thumb.getHeight() / 2.000000f && coord < this.thumb.getPosY() + this.thumb.getHeight() / 2.000000f) ? 1 : 0);
        }
        return ((coord > this.thumb.getPosX() - this.thumb.getWidth() / 2.000000f && coord < this.thumb.getPosX() + this.thumb.getWidth() / 2.000000f) ? 1 : 0);
    }

    public final int setSuppressCallback(final boolean val) {
        this.suppressCallback = val;
        return 0;
    }

    @Override
    public final int onBeginTouch(final float x, final float y) {
        if (this.thumb == null) {
            return 0;
        }
        // Position is normalized so the thumb center's travel from half a thumb in from either end
        // maps to 0..1. Example: width 200, thumb 20, local x 110 gives (110 - 10) / 180 ≈ 0.556.
        float rawPos;
        if (this.vertical) {
            rawPos = y - this.getScreenY();
            this.dragStart = (rawPos - this.thumb.getHeight() / 2.000000f) / (this.getHeight() - this.thumb.getHeight());
        }
        else {
            rawPos = x - this.getScreenX();
            this.dragStart = (rawPos - this.thumb.getWidth() / 2.000000f) / (this.getWidth() - this.thumb.getWidth());
        }
        // Tapping outside the thumb jumps straight to the tapped position.
        if (this.hitTest(rawPos) == 0) {
            this.setValue(this.dragStart);
            if (this.listener != null) {
                // The event is keyed by pack(100, id) and carries the widget id, the range value
                // from getValue and the widget payload.
                EntityCommands.dispatchThree(IntPacking.pack(100, this.getId()), Event.fromInt(this.getId()), Event.ofFloat(this.getValue()), this.getPayload());
            }
        }
        return 0;
    }

    @Override
    public final int onDragTouch(final float x, final float y) {
        if (this.thumb == null) {
            return 0;
        }
        float rawPos;
        float target;
        if (this.vertical) {
            rawPos = y - this.getScreenY();
            target = (rawPos - this.thumb.getHeight() / 2.000000f) / (this.getHeight() - this.thumb.getHeight());
        }
        else {
            rawPos = x - this.getScreenX();
            target = (rawPos - this.thumb.getWidth() / 2.000000f) / (this.getWidth() - this.thumb.getWidth());
        }
        // Moving by the change since the previous touch keeps the thumb at its original offset
        // under the finger instead of snapping its center to it.
        final float delta = target - this.dragStart;
        this.dragStart = target;
        // When the finger is before the track start the absolute position is used instead, and
        // setValue clamps it to 0.
        this.setValue((rawPos >= 0.000000f) ? (this.value + delta) : target);
        if (this.listener != null) {
            EntityCommands.dispatchThree(IntPacking.pack(100, this.getId()), Event.fromInt(this.getId()), Event.ofFloat(this.getValue()), this.getPayload());
        }
        return 0;
    }

    /**
     * Stores the listener only when it is non-null, after registering it under the same packed key
     * that reset unregisters.
     */
    public final int setup(Widget target, int z, SceneNode2 anchor, String backgroundText, String labelText, boolean useThumbLabels, TextListener listener) {
        super.initPooledWidget(target, z, anchor, 0.000000f, 0.000000f, 1.000000f, 1.000000f, 0.000000f, 0, 1.000000f, 16777215);
        this.createParts(backgroundText, labelText, useThumbLabels);
        if (listener != null) {
            listener.listen(IntPacking.pack(100, this.getId()));
            this.listener = listener;
        }
        return 0;
    }

    public final int createParts(String backgroundText, String labelText, boolean useThumbLabels) {
        // An empty backgroundText gives a plain rectangle background; any other text gives a text
        // label background filling the widget.
        final int mode = backgroundText.compareTo("");
        final float w = this.getWidth();
        final float h = this.getHeight();
        this.background = ((mode == 0) ? RectSprite.obtain(this, 0, 0.000000f, 0.000000f, w, h, 13421772) : PooledTextLabel.obtainTextLabel(this, 0, 0.000000f, 0.000000f, w, h, backgroundText, 0, 0.500000f, 0.500000f, 1.000000f, 1.000000f, 16777215));
        final float trackSize;
        if (this.getWidth() > this.getHeight()) {
            this.vertical = false;
            trackSize = this.getHeight();
        }
        else {
            this.vertical = true;
            trackSize = this.getWidth();
        }
        // Thumb kinds: a trackSize square rectangle for empty labelText, a square text label when
        // useThumbLabels is set, otherwise a text-fit sprite scaled from its text size.
        if (labelText.compareTo("") == 0) {
            this.thumb = RectSprite.obtain(this, 0, this.getWidth() / 2.000000f, this.getHeight() / 2.000000f, trackSize, trackSize, 8947848);
        }
        else {
            final float thumbX = this.getWidth() / 2.000000f;
            final float thumbY = this.getHeight() / 2.000000f;
            if (useThumbLabels) {
                this.thumb = PooledTextLabel.obtainTextLabel(this, 0, thumbX, thumbY, trackSize, trackSize, labelText, 0, 0.500000f, 0.500000f, 1.000000f, 1.000000f, 16777215);
            }
            else {
                this.thumb = TextFitSprite.create(this, 0, thumbX, thumbY, 0.000000f, 0.000000f, labelText, 16777215, 0.000000f, 0.000000f, 1.000000f, 1.000000f, false);
                // The text-fit thumb's size before scaling is recorded so refreshLayout can
                // rescale it later.
                this.thumbBaseWidth = (int) this.thumb.getWidth();
                this.thumbBaseHeight = (int) this.thumb.getHeight();
                final float scale = Utils.pick(this.vertical, trackSize / this.thumbBaseWidth, trackSize / this.thumbBaseHeight);
                this.thumb.setSize(this.thumbBaseWidth * scale, this.thumbBaseHeight * scale);
            }
        }
        // setValue and hitTest offset by half the thumb size, which relies on this centered
        // anchor.
        this.thumb.setAnchor(0.500000f, 0.500000f);
        this.setBlocked(true);
        // Starts with a 0..1 range, no easing, and the thumb at the start of the track.
        this.setRange(0.000000f, 1.000000f, false);
        this.setValueClamped(0.000000f);
        return 0;
    }

    @Override
    public final int onEndTouchAt(final float x, final float y) {
        // -1 marks that no drag is in progress.
        this.dragStart = -1.0f;
        return 0;
    }

    /**
     * Applies the given colors to thumb and background, skipping either part that is not built
     * yet.
     */
    public final int setPartsAlpha(int thumbColor, int backgroundColor) {
        if (this.thumb != null) {
            this.thumb.setColor(thumbColor);
        }
        if (this.background != null) {
            this.background.setColor(backgroundColor);
        }
        return 0;
    }

    /**
     * The first call creates a label covering the whole widget, layered above the background
     * (depth 1) and below the thumb (depth 2); later calls only change its text. The clip width
     * follows value * 0.98, and setValue keeps it in step; the thumb must already exist.
     */
    public final int setLabel(String text) {
        if (this.label != null) {
            this.label.setText(text);
        }
        else {
            (this.label = PooledTextLabel.obtainTextLabel(this, 0, 0.000000f, 0.000000f, this.getWidth(), this.getHeight(), text, 0, 0.500000f, 0.500000f, 1.000000f, 1.000000f, 16777215)).setLayerDepth(1);
            this.thumb.setLayerDepth(2);
            this.label.setClipRect(0.000000f, 0.000000f, this.value * 0.980000f, 1.000000f);
        }
        return 0;
    }

    /**
     * Does nothing before a thumb exists. Otherwise it clamps to 0..1 and puts the thumb center at
     * half a thumb plus the free length times value, without notifying the listener. Example:
     * width 200, thumb 20, value 0.5 gives x = 10 + 180 * 0.5 = 100.
     */
    public final int setValue(final float val) {
        if (this.thumb == null) {
            return 0;
        }
        this.value = val;
        if (this.value < 0.000000f) {
            this.value = 0.000000f;
        }
        if (this.value > 1.000000f) {
            this.value = 1.000000f;
        }
        if (this.vertical) {
            this.thumb.setPosY(this.thumb.getHeight() / 2.000000f + (this.getHeight() - this.thumb.getHeight()) * this.value);
        }
        else {
            this.thumb.setPosX(this.thumb.getWidth() / 2.000000f + (this.getWidth() - this.thumb.getWidth()) * this.value);
        }
        if (this.label != null) {
            this.label.setClipRect(0.000000f, 0.000000f, this.value * 0.980000f, 1.000000f);
        }
        return 0;
    }

    /**
     * Example: setRange(10, 0, false) stores min 0, max 10 and sets inverted. Equal bounds fall
     * back to 0..1, which keeps the division by maxValue - minValue nonzero.
     */
    public final int setRange(float from, float to, boolean easing) {
        this.setEasing(easing);
        if (to > from) {
            this.minValue = from;
            this.maxValue = to;
            this.inverted = false;
        }
        else if (from > to) {
            this.minValue = to;
            this.maxValue = from;
            this.inverted = true;
        }
        else {
            this.minValue = 0.000000f;
            this.maxValue = 1.000000f;
            this.inverted = false;
        }
        return 0;
    }

    public final int setValueClamped(float val) {
        if (val > this.maxValue) {
            val = this.maxValue;
        }
        if (val < this.minValue) {
            val = this.minValue;
        }
        // With suppressCallback on, a value whose integer part matches the current range value's
        // leaves the thumb where it is.
        if (this.suppressCallback && (int) this.getValue() == (int) val) {
            return 0;
        }
        // Clamps into the range, normalizes, eases and applies inversion. Example: range 0..10
        // with no easing, val 4 gives 0.4, or a thumb at 0.6 when inverted.
        final float normalized = (val - this.minValue) / (this.maxValue - this.minValue);
        final float eased = this.easeOut(normalized);
        this.setValue(this.inverted ? (1.000000f - eased) : eased);
        return 0;
    }

    public final int setEasing(boolean easing) {
        this.easingEnabled = easing;
        return 0;
    }

    /**
     * Inverse of easeOut, squaring each side of threshold. Example: range -1..1, input 0.854 gives
     * shifted 0.354, 0.354 / 0.5 ≈ 0.707, squared 0.5, times 0.5 plus 0.5 = 0.75.
     */
    public final float easeIn(final float output) {
        if (!this.easingEnabled) {
            return output;
        }
        final float threshold = MathUtil.absFloat(this.minValue) / (this.maxValue - this.minValue);
        final float shifted = output - threshold;
        final float half = (shifted < 0.000000f) ? (shifted * -1.000000f / threshold) : (shifted / (1.000000f - threshold));
        return ((half * half * ((shifted < 0.000000f) ? (threshold * -1.000000f) : (1.000000f - threshold))) + threshold);
    }

    @Override
    public final float getHeight() {
        return super.getHeight();
    }

    @Override
    public final int setHeight(float height) {
        super.setHeight(height);
        this.refreshLayout();
        return 0;
    }

    /**
     * Passes dragOffset, scaled along the axis across the track, as the origin offset to the base
     * hit test, with both scale arguments fixed at -99999.
     */
    @Override
    public final boolean containsPoint(float x, float y, float originX, float originY, float scaleX, float scaleY) {
        float offsetX = 0.000000f;
        float offsetY = 0.000000f;
        if (this.vertical) {
            offsetX = this.dragOffset * this.getScaleX();
        }
        else {
            offsetY = this.dragOffset * this.getScaleY();
        }
        return super.containsPoint(x, y, offsetX, offsetY, -99999.000000f, -99999.000000f);
    }
}
