/*
 * One size of a bitmap font table, created and looked up by TableSet. load builds the font from
 * fileBase plus ".txt", using the stored offsets and scales, and fills its glyphs from
 * TableManager's shared entries.
 */
package com.solvelix.wordstacks;

class Table {
    BitmapFont2 block = null;
    float key = 0.0f;
    String fileBase = "";
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    float scaleX = 0.0f;
    float scaleY = 0.0f;

    public final int load() {

        this.block = new BitmapFont2().setup(this.fileBase + ".txt", this.offsetX, this.offsetY, this.scaleX, this.scaleY);

        // Copies every entry registered so far; entries added after this load are not applied to
        // this font.
        for (TableEntryListIterator iter = TableManager.entries.view(); iter.hasNext();) {
            TableEntry entry = iter.next();
            this.block.setGlyphText(entry.index, entry.text);
        }

        return 0;
    }

    public final Table getSelf() {
        return this;
    }
}
