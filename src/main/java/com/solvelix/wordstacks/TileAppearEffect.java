/*
 * spawn places a label copying the hand's word text at the centre of its first glyph, in the
 * board's local coordinates, and starts the move and tween actions; isActive reports false while
 * that copy still has action 512, and true once it does not, dropping the reference.
 */
package com.solvelix.wordstacks;

/**
 * Spawns a copy of a word tile on the board and animates it toward the board's centre.
 * Stays busy while the copy is still flagged as animating.
 */
class TileAppearEffect extends ActiveViewSlot {
    Label tile;

    TileAppearEffect() {
        this.tile = null;
    }

    @Override
    public final boolean isActive() {
        Widget tile = this.tile;
        if (tile != null) {
            if (tile.hasAction(512, true))
                return false;
            this.tile = null;
        }
        return true;
    }

    public final TileAppearEffect spawn(Widget board, WordTile hand, int delay, float duration) {
        super.self();
        this.count = delay;

        Particle2 worldSlot = hand.getTextModel().element(0);
        float tileWidth = hand.getWordText().getWidth();
        float tileHeight = hand.getWordText().getHeight();

        // Screen position minus the board's origin, plus half the tile size: a glyph at x 300 on a
        // board at x 100 with width 40 gives 220.
        float localX = worldSlot.x - board.getScreenX();
        float localY = worldSlot.y - board.getScreenY();
        localX += tileWidth * 0.5f;
        localY += tileHeight * 0.5f;

        float fontScale = hand.getWordText().getFontSizeRatio();
        int color = hand.getWordText().getColor();
        // Text with color 0 uses font 5; any other colour uses font 2.
        int fontId = Utils.pick(color == 0, 5, 2);

        this.tile = Label.createFromText(board, 0, localX, localY, tileWidth, tileHeight, hand.getWordText().getText(), "tile", fontScale, color, fontId, 0, false, false, null);

        this.tile.setAnchor(0.5f, 0.5f);
        this.tile.setSingleGlyph(true);
        this.tile.setLayoutEnabled(false);

        float parentHalfW = board.getWidth() * 0.5f;
        float parentHalfH = board.getHeight() * 0.5f;
        SineMoveAction.create(this.tile, parentHalfW, parentHalfH, -0.1f, duration, 2);
        MoveTween.createFrom(this.tile, 0.5f, 0.5f, duration, 2);

        MoveAction2.ofNode(this.tile, 0.0f, 0.2f, 524288).setDelay(duration - 0.1f);

        return this;
    }
}
