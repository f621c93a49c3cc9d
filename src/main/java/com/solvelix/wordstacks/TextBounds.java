/*
 * Keeps a list of ScaledBox rectangles. addBox builds one with setBounds from a texture, a
 * position and four integers and appends it, while translate and scale walk the list and change
 * every box in place.
 */
package com.solvelix.wordstacks;

class TextBounds extends BoxList {
    public final TextBounds init() {
        super.self();
        return this;
    }

    public final int addBox(final Texture textLayout, final float x, final float y, final int n3, final int n4, final int n5, final int n6) {
        final ScaledBox box = new ScaledBox();
        box.setBounds(textLayout, x, y, n3, n4, n5, n6);
        this.addItem(box);
        return 0;
    }

    public final int translate(final float dx, final float dy) {
        final BoxIterator iterator = this.iterator();
        while (iterator.hasNext()) {
            final ScaledBox box = iterator.next();
            box.x += dx;
            box.y += dy;
        }
        return 0;
    }

    public final int scale(final float sx, final float sy) {
        final BoxIterator iterator = this.iterator();
        while (iterator.hasNext()) {
            final ScaledBox box = iterator.next();
            // Scaling is about the origin, not the box centre: x 10 with width 4, scaled by 2,
            // becomes x 20 with width 8.
            box.x *= sx;
            box.y *= sy;
            box.width *= sx;
            box.height *= sy;
        }
        return 0;
    }
}
