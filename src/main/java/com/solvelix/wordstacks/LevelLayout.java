package com.solvelix.wordstacks;

class LevelLayout {

    /**
     * Loads "<fileBaseName>.txt" into a fresh BitmapFont2 inside the origin and box rectangle. It then
     * adds every GraphicsCache.textList entry by id and name, replacing any earlier textBlock.
     */
    public final int loadLayout() {
        BitmapFont2 textSet = new BitmapFont2();
        textSet.setup(this.fileBaseName + ".txt", this.originX, this.originY, this.boxWidth, this.boxHeight);
        this.textBlock = textSet;
        KeyValueHolderCursor cursor = GraphicsCache.textList.cursor();
        while (cursor.hasNext()) {
            KeyValueHolder entry = cursor.next();
            this.textBlock.setGlyphText(entry.id, entry.name);
        }
        return 0;
    }

    public final LevelLayout getSelf() { return this; }
    BitmapFont2 textBlock = null;
    float baseScale = 0.0F;
    String fileBaseName = "";
    float originX = 0.0F;
    float originY = 0.0F;
    float boxWidth = 0.0F;
    float boxHeight = 0.0F;
}
