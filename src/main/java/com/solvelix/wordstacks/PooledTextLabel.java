/*
 * A pooled widget that loads a texture named by its text and draws it either stretched to the
 * widget or split into a three- or nine-slice grid. setText or reloadText starts the load and
 * marks it pending; onUpdate calls finishLoad until the texture is ready, which sizes an unsized
 * widget or runs layoutSlices. setSliceBounds stores the split fractions and a uniform scale,
 * derives sliceMode and lays out again; layoutSlices turns these into sliceCount and the positions
 * and scales drawSlices reads, and width or height changes repeat it. reset releases the texture
 * and zeroes the layout state, leaving flags as they are.
 */
package com.solvelix.wordstacks;

class PooledTextLabel extends Widget {
    Texture textLayout = null;
    boolean loadPending = false;
    /**
     * sliceMode bit 1 asks for a horizontal split and bit 2 for a vertical one; sliceCount is the
     * subset layoutSlices could actually apply.
     */
    int sliceMode = 0;
    int sliceCount = 0;
    float scaleX = 0.0f;
    float scaleY = 0.0f;
    /**
     * fractionX and fractionY mark where the image is split, as a fraction of texture width and
     * height.
     */
    float fractionX = 0.0f;
    float middleU = 0.0f;
    float rightU = 0.0f;
    float fractionY = 0.0f;
    /**
     * rowHeight and bottomHeight are the top and bottom part heights in texture pixels;
     * columnWidth and rightWidth are the same for left and right.
     */
    float rowHeight = 0.0f;
    float bottomHeight = 0.0f;
    float columnWidth = 0.0f;
    float rightWidth = 0.0f;
    /**
     * middleX and rightX are widget x positions where the middle and right columns start; middleY
     * and bottomY are the vertical counterparts.
     */
    float middleX = 0.0f;
    float rightX = 0.0f;
    /**
     * leftU, middleU and rightU are the horizontal scales handed to drawRegionScaled for the left,
     * one-pixel middle and right columns, so middleU is the middle column's drawn width in pixels;
     * topV, middleV and bottomV do the same vertically.
     */
    float leftU = 0.0f;
    float middleY = 0.0f;
    float bottomY = 0.0f;
    float topV = 0.0f;
    float middleV = 0.0f;
    float bottomV = 0.0f;
    /**
     * Bits 1 and 2 choose which fractions init keeps, 16 widens the middle strips by a pixel on
     * each side, and 32 forces scale 1.
     */
    int flags = 0;
    String text = "";

    public static PooledTextLabel obtainTextLabel(Widget parent, int widgetId, float x, float y, float width, float height, String text, int flags, float fractionX, float fractionY, float scaleX, float scaleY, int layer)
    {
        // Takes an instance from pool slot 12, or a new one, and reinitialises it; initTextLabel
        // overwrites text and flags and the slice fields are recomputed.
        PooledTextLabel label = Utils.<PooledTextLabel>castOrNull(PooledTextLabel.class, PooledTextLabel.acquireFromPool());
        label.initTextLabel(parent, widgetId, x, y, width, height, text, flags, fractionX, fractionY, scaleX, scaleY, layer);
        return label;
    }

    public static PooledTextLabel obtainGlyphLabel(Widget parent, int widgetId, SceneNode2 group, String text, int flags, float leftU, float topV, float rightU, float bottomV, int tex)
    {
        PooledTextLabel label = Utils.<PooledTextLabel>castOrNull(PooledTextLabel.class, PooledTextLabel.acquireFromPool());
        // The four float arguments reach initGlyphLabel as fractionX, fractionY, scaleX and scaleY
        // in that order, and tex as the colour argument.
        label.initGlyphLabel(parent, widgetId, group, text, flags, leftU, topV, rightU, bottomV, tex);
        return label;
    }

    public static Object acquireFromPool()
    {
        // Slot 12 holds spare labels; when it is empty a new label is built and tagged with pool
        // id 12 through initPool.
        Pool pool = SlotRegistry.slot(12);

        if (pool.size() > 0)
            return pool.pop();

        PooledTextLabel label = new PooledTextLabel();
        label.initPool(12);
        return label;
    }

    @Override
    public final float getWidth()
    {
        return super.getWidth();
    }

    @Override
    public final int setWidth(float pixelWidth)
    {
        // An unchanged width returns early, so layoutSlices runs only on a real change.
        if (pixelWidth == getWidth())
            return 0;

        super.setWidth(pixelWidth);
        layoutSlices();
        return 0;
    }

    @Override
    public final int reset()
    {
        text = "";
        // The texture is released before the reference is dropped; flags is not cleared and is
        // replaced by the next init.
        if (textLayout != null)
            textLayout.release();

        textLayout = null;
        loadPending = false;
        fractionX = 0.0f;
        fractionY = 0.0f;
        sliceMode = 0;
        sliceCount = 0;
        scaleX = 0.0f;
        scaleY = 0.0f;
        columnWidth = 0.0f;
        rightWidth = 0.0f;
        rowHeight = 0.0f;
        bottomHeight = 0.0f;
        middleX = 0.0f;
        middleY = 0.0f;
        rightX = 0.0f;
        bottomY = 0.0f;
        leftU = 0.0f;
        rightU = 0.0f;
        middleU = 0.0f;
        topV = 0.0f;
        bottomV = 0.0f;
        middleV = 0.0f;
        return 0;
    }

    @Override
    public final int draw()
    {
        // Nothing is drawn until a texture exists; without active slices the whole texture is
        // drawn once at the origin, relying on the widget scale layoutSlices set.
        if (textLayout != null)
            if (sliceCount != 0)
                drawSlices();
            else
                textLayout.draw(0.0f, 0.0f);

        return 0;
    }

    public final PooledTextLabel initPool(int poolId)
    {
        super.setupIndex(poolId);
        return this;
    }

    // Nine-slice layout: the image is split at fractionX / fractionY and the
    // one-pixel middle row and column are stretched to fill the widget.
    public final int layoutSlices()
    {
        // Layout waits for a loaded texture; finishLoad calls this again once it is ready.
        if ((textLayout != null) && !loadPending)
        {
            float textureWidth = textLayout.getWidth();
            float textureHeight = textLayout.getHeight();
            // sliceScaleX and sliceScaleY stretch the whole texture to the widget: a 100-pixel
            // texture in a 250-wide widget gives 2.5, and a zero-size texture keeps 1.
            float sliceScaleX = 1.0f;

            if (textureWidth != getWidth())
                if (textureWidth != 0.0f)
                    sliceScaleX = getWidth() / textureWidth;

            float sliceScaleY = 1.0f;

            if (textureHeight != getHeight())
                if (textureHeight != 0.0f)
                    sliceScaleY = getHeight() / textureHeight;

            // sliceCount starts as the requested mode and loses bit 1 or bit 2 when that axis
            // cannot be sliced.
            sliceCount = sliceMode;

            if (sliceMode != 0)
            {
                // With both axes split, the uniform scale shrinks to fit whichever axis is too
                // small, keeping scaleX and scaleY in proportion: a 200-wide texture at scale 2 in
                // a 300-wide widget gives scaleX 1.5, and scaleY is multiplied by 0.75.
                if ((sliceMode & 3) == 3)
                {
                    if (getWidth() < (scaleX * textureWidth))
                    {
                        float targetScaleX = getWidth() / textureWidth;
                        float fitScale = targetScaleX / scaleX;
                        scaleY *= fitScale;
                        scaleX = targetScaleX;
                    }

                    if (getHeight() < (scaleY * textureHeight))
                    {
                        float targetScaleY = getHeight() / textureHeight;
                        float fitRowScale = targetScaleY / scaleY;
                        scaleX *= fitRowScale;
                        scaleY = targetScaleY;
                    }
                }

                if ((sliceMode & 1) == 1)
                {
                    // Example: texture 100 wide, fractionX 0.3, scale 1, widget 250 gives
                    // columnWidth 30, rightWidth 70, middleX 30, rightX 180, leftU 1, middleU 150
                    // and rightU 1.
                    columnWidth = roundPixel(fractionX * textureWidth);
                    rightWidth = textureWidth - columnWidth;
                    // Slicing needs the widget wider than the scaled texture and at least one
                    // texture pixel on each side; otherwise this axis falls back to a plain
                    // stretch.
                    if ((getWidth() > (textureWidth * scaleX)) && (columnWidth >= 1.0f) && (rightWidth >= 1.0f))
                    {
                        middleX = roundPixel(columnWidth * scaleX);
                        rightX = roundPixel(getWidth() - (rightWidth * scaleX));
                        leftU = middleX / columnWidth;
                        middleU = rightX - middleX;
                        rightU = (getWidth() - rightX) / rightWidth;
                    }
                    else
                    {
                        // Clearing bit 1 leaves a single full-width column scaled by the
                        // whole-texture factor, which drawSlices then uses for rows.
                        sliceCount = sliceCount - 1;
                        middleU = sliceScaleX;
                        columnWidth = textureWidth;
                        rightWidth = textureWidth;
                    }
                }
                else
                {
                    middleU = sliceScaleX;
                    columnWidth = textureWidth;
                    rightWidth = textureWidth;
                }

                if ((sliceMode & 2) == 2)
                {
                    rowHeight = roundPixel(fractionY * textureHeight);
                    bottomHeight = textureHeight - rowHeight;
                    // The vertical pass mirrors the horizontal one with the row fields and V
                    // scales, and clears bit 2 when it cannot slice.
                    if ((getHeight() > (textureHeight * scaleY)) && (rowHeight >= 1.0f) && (bottomHeight >= 1.0f))
                    {
                        middleY = roundPixel(rowHeight * scaleY);
                        bottomY = roundPixel(getHeight() - (bottomHeight * scaleY));
                        topV = middleY / rowHeight;
                        middleV = bottomY - middleY;
                        bottomV = (getHeight() - bottomY) / bottomHeight;
                    }
                    else
                    {
                        sliceCount = sliceCount - 2;
                        middleV = sliceScaleY;
                        rowHeight = textureHeight;
                        bottomHeight = textureHeight;
                    }
                }
                else
                {
                    middleV = sliceScaleY;
                    rowHeight = textureHeight;
                    bottomHeight = textureHeight;
                }
            }

            // When slicing, drawSlices applies the scales itself, so the widget scale goes back to
            // 1; otherwise the widget scale stretches the single texture draw.
            if (sliceCount != 0)
            {
                setScaleX(1.0f);
                setScaleY(1.0f);
            }
            else
            {
                setScaleX(sliceScaleX);
                setScaleY(sliceScaleY);
            }

            // Flag 16 starts each sliced middle strip one pixel earlier and draws it two pixels
            // longer, overlapping the neighbouring slices by a pixel on each side.
            if ((flags & 16) == 16)
            {
                if ((sliceCount & 1) == 1)
                {
                    middleX = middleX - 1.0f;
                    middleU = middleU + 2.0f;
                }

                if ((sliceCount & 2) == 2)
                {
                    middleY = middleY - 1.0f;
                    middleV = middleV + 2.0f;
                }
            }
        }

        return 0;
    }

    public final int drawSlices()
    {
        int actualSliceCount = sliceCount;

        // sliceCount 3 draws a nine-slice grid, 1 draws three columns and 2 draws three rows; any
        // other value draws nothing.
        if (actualSliceCount != 3)
            if (actualSliceCount != 1)
                if (actualSliceCount == 2)
                {
                    // Rows only: each row spans the full texture width, since columnWidth equals
                    // textureWidth here, and is scaled horizontally by the whole-texture factor in
                    // middleU.
                    textLayout.drawRegionScaled(0.0f, 0.0f, 0, 0, (int)columnWidth, (int)rowHeight, 0.0f, middleU, topV);
                    // The middle row is the single texture row at rowHeight, stretched by middleV
                    // to fill from middleY to bottomY.
                    textLayout.drawRegionScaled(0.0f, middleY, 0, (int)rowHeight, (int)columnWidth, 1, 0.0f, middleU, middleV);
                    textLayout.drawRegionScaled(0.0f, bottomY, 0, (int)rowHeight, (int)columnWidth, (int)bottomHeight, 0.0f, middleU, bottomV);
                }
                else
                    return 0;
            else
            {
                // Columns only: rowHeight is the full texture height and middleV the whole-texture
                // vertical scale; the stretched pixel is the first one of the right part, at
                // source x columnWidth.
                textLayout.drawRegionScaled(0.0f, 0.0f, 0, 0, (int)columnWidth, (int)rowHeight, 0.0f, leftU, middleV);
                textLayout.drawRegionScaled(middleX, 0.0f, (int)columnWidth, 0, 1, (int)rowHeight, 0.0f, middleU, middleV);
                textLayout.drawRegionScaled(rightX, 0.0f, (int)columnWidth, 0, (int)rightWidth, (int)rowHeight, 0.0f, rightU, middleV);
            }
        else
        {
            // The nine cells combine the column sources and scales with the row sources and
            // scales, with the centre cell being the single pixel at (columnWidth, rowHeight).
            textLayout.drawRegionScaled(0.0f, 0.0f, 0, 0, (int)columnWidth, (int)rowHeight, 0.0f, leftU, topV);
            textLayout.drawRegionScaled(middleX, 0.0f, (int)columnWidth, 0, 1, (int)rowHeight, 0.0f, middleU, topV);
            textLayout.drawRegionScaled(rightX, 0.0f, (int)columnWidth, 0, (int)rightWidth, (int)rowHeight, 0.0f, rightU, topV);
            textLayout.drawRegionScaled(0.0f, middleY, 0, (int)rowHeight, (int)columnWidth, 1, 0.0f, leftU, middleV);
            textLayout.drawRegionScaled(middleX, middleY, (int)columnWidth, (int)rowHeight, 1, 1, 0.0f, middleU, middleV);
            textLayout.drawRegionScaled(rightX, middleY, (int)columnWidth, (int)rowHeight, (int)rightWidth, 1, 0.0f, rightU, middleV);
            textLayout.drawRegionScaled(0.0f, bottomY, 0, (int)rowHeight, (int)columnWidth, (int)bottomHeight, 0.0f, leftU, bottomV);
            textLayout.drawRegionScaled(middleX, bottomY, (int)columnWidth, (int)rowHeight, 1, (int)bottomHeight, 0.0f, middleU, bottomV);
            textLayout.drawRegionScaled(rightX, bottomY, (int)columnWidth, (int)rowHeight, (int)rightWidth, (int)bottomHeight, 0.0f, rightU, bottomV);
        }

        return 0;
    }

    public final int finishLoad()
    {
        // Acts only while a load is pending and the texture reports ready; a widget still sized 0
        // by 0 takes the texture's size through setSize, otherwise layout is recomputed for the
        // current size.
        if (loadPending)
            if ((textLayout != null) && textLayout.isReady())
            {
                loadPending = false;

                if ((getWidth() == 0.0f) && (getHeight() == 0.0f))
                    if ((textLayout != null))
                        setSize(textLayout.getWidth(), textLayout.getHeight());
                    else
                        layoutSlices();
                else
                    layoutSlices();
            }

        return 0;
    }

    public final Texture getTextLayout()
    {
        return textLayout;
    }

    public final int setText(String text)
    {
        // Within initTextLabel this runs before flags and the slice bounds are set, and the later
        // setSliceBounds call there replaces what it computes.
        this.text = text;
        reloadText();

        if (getParent() != null)
            setSliceBounds(fractionX, fractionY, getParent().getScaleX(), getParent().getScaleY());

        return 0;
    }

    public final int initTextLabel(Widget parent, int widgetId, float x, float y, float width, float height, String text, int flags, float fractionX, float fractionY, float scaleX, float scaleY, int layer)
    {
        super.initWidget(parent, widgetId, x, y, width, height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        setText(text);
        setColor(layer);
        this.flags = flags;
        // Both or neither of bits 1 and 2 keep both fractions; only bit 1 passes fractionY as 0,
        // and only bit 2 passes fractionX as 0, which turns slicing off for that axis.
        int sliceFlags = flags & 3;

        if ((sliceFlags == 3) || (sliceFlags == 0))
            setSliceBounds(fractionX, fractionY, scaleX, scaleY);
        else if ((flags & 1) == 1)
            setSliceBounds(fractionX, 0.0f, scaleX, scaleY);
        else
        {
            if ((flags & 2) == 2)
                setSliceBounds(0.0f, fractionY, scaleX, scaleY);
        }

        return 0;
    }

    @Override
    public final int animateToNode(SceneNode2 group, float x, float y)
    {
        // After moving under the node, the slice scale is refreshed from the new parent's current
        // scale.
        super.animateToNode(group, x, y);

        if (getParent() != null)
            setSliceBounds(fractionX, fractionY, getParent().getScaleX(), getParent().getScaleY());

        return 0;
    }

    public final int initGlyphLabel(Widget parent, int widgetId, SceneNode2 group, String text, int flags, float fractionX, float fractionY, float scaleX, float scaleY, int layer)
    {
        // Same setup as initTextLabel, except that the widget is placed from a scene node through
        // initPooledWidget instead of explicit bounds.
        super.initPooledWidget(parent, widgetId, group, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        setText(text);
        setColor(layer);
        this.flags = flags;
        int sliceFlags = flags & 3;

        if ((sliceFlags == 3) || (sliceFlags == 0))
            setSliceBounds(fractionX, fractionY, scaleX, scaleY);
        else if ((flags & 1) == 1)
            setSliceBounds(fractionX, 0.0f, scaleX, scaleY);
        else
        {
            if ((flags & 2) == 2)
                setSliceBounds(0.0f, fractionY, scaleX, scaleY);
        }

        return 0;
    }

    @Override
    public final int onUpdate(float elapsedTime)
    {
        // Polls on each update until the pending texture is ready.
        if (loadPending)
            finishLoad();

        return 0;
    }

    public final float roundPixel(float value)
    {
        // Adds 0.5 and truncates, so 29.5 gives 30 and 29.4 gives 29; negative values end up
        // truncated toward zero, so -0.7 gives 0.
        return (int)(value + 0.5f);
    }

    public final int setSliceSize(float scaleX, float scaleY)
    {
        // Keeps the current fractions and changes only the scale.
        setSliceBounds(fractionX, fractionY, scaleX, scaleY);
        return 0;
    }

    public final int setSliceBounds(float fractionX, float fractionY, float scaleX, float scaleY)
    {
        // Flag 32 ignores the requested scale and uses 1.
        if ((flags & 32) == 32)
        {
            scaleX = 1.0f;
            scaleY = 1.0f;
        }

        this.fractionX = fractionX;
        this.fractionY = fractionY;

        // The smaller of the two scales is used for both axes, so slices keep their aspect ratio:
        // (2, 1.5) becomes 1.5 on both.
        if (scaleX < scaleY)
        {
            this.scaleX = scaleX;
            this.scaleY = scaleX;
        }
        else
        {
            this.scaleX = scaleY;
            this.scaleY = scaleY;
        }

        sliceMode = 0;

        // Only fractions strictly between 0 and 1 enable an axis, since 0 or 1 would leave one
        // side empty.
        if ((this.fractionX > 0.0f) && (this.fractionX < 1.0f))
            sliceMode = sliceMode | 1;

        if ((this.fractionY > 0.0f) && (this.fractionY < 1.0f))
            sliceMode = sliceMode | 2;

        layoutSlices();
        return 0;
    }

    public final int reloadText()
    {
        // The old texture is released on every call, even if the text has not changed.
        if (textLayout != null)
            textLayout.release();

        if (text.length() != 0)
        {
            // finishLoad runs at once in case the texture is already ready; otherwise onUpdate
            // keeps polling.
            textLayout = AssetLoader.load(text, false, true);
            textLayout.loadImage();
            loadPending = true;
            finishLoad();
        }
        else
        {
            // With empty text there is no texture, so draw shows nothing and layoutSlices does no
            // work.
            textLayout = null;
            loadPending = false;
        }

        return 0;
    }

    @Override
    public final float getHeight()
    {
        return super.getHeight();
    }

    @Override
    public final int setHeight(float pixelHeight)
    {
        // Mirrors setWidth: an unchanged height skips the relayout.
        if (pixelHeight == getHeight())
            return 0;

        super.setHeight(pixelHeight);
        layoutSlices();
        return 0;
    }
}
