/*
 * Animates a copy of a letter as it flies from a LetterTile to a target widget inside a WordSlot.
 * startFlight builds a TextLabel sprite at the letter's position relative to the slot, scales it
 * to the letter's height, and starts an arc move and a tween on it. update then waits until the
 * sprite has no action 0 running, starts a timed slide, enqueues this effect on the slot and drops
 * the sprite.
 */
package com.solvelix.wordstacks;

class TileFlight extends Effect {
    WordSlot tile;
    Label sprite;

    TileFlight() {
        tile = null;
        sprite = null;
    }

    @Override
    public final int update(float delta) {
        // Because sprite is cleared afterwards, the slide and the enqueue happen only once per
        // flight.
        if (sprite != null && (!sprite.hasAction(0))) {
            TimedSlideAction.createForSprite(sprite, 0f, 0.3f, 524288);
            tile.enqueueEffect(this);
            sprite = null;
        }

        return 0;
    }

    public final TileFlight startFlight(WordSlot slot, LetterTile letter, Widget target, int index) {
        super.reset();
        tile = slot;
        Particle2 point = letter.getLabelInfo2().get(0);
        // Ratio of the letter's height to the word label's height, so the sprite starts at the
        // letter's size; e.g. 60 over 40 gives 1.5.
        float scale = letter.getHeight() / tile.wordLabel.getHeight();
        float startX = point.x - tile.getScreenX();
        float startY = point.screenY - tile.getScreenY();
        float width = target.getWidth();
        float height = target.getHeight();
        float fontSize = tile.wordLabel.getFontSize();
        int borderColor = tile.wordLabel.getBorderColor();
        int borderWidth = ValuePicker.pick(borderColor == 0, 5, 2);
        sprite = TextLabel.create(tile, 0, startX, startY, width, height, letter.getLabel().getText(), "tile", fontSize, borderColor, borderWidth, 0, false, null);
        sprite.setSingleGlyph(true);
        sprite.setScale(scale, scale);
        sprite.setLayoutEnabled(false);
        sprite.setHeight(tile.getSpriteHeight() + 5);
        // The end point is relative to the slot, the same frame used for the start point.
        float endX = target.getScreenX() - tile.getScreenX();
        float endY = target.getScreenY() - tile.getScreenY();
        ArcMover.spawn(sprite, endX, endY, 0.1f, 0.8f, 2);
        MoveTween.createFrom(sprite, 1f, 1f, 0.8f, 2);
        return this;
    }
}
