/*
 * Draws a texture as one, three or nine pieces that stretch to the widget's size while the edge
 * caps stay at a fixed cap scale. setSliceSizes turns split fractions and cap scales into
 * stretchMode. updateSlices combines those with the widget and texture sizes to get piece sizes,
 * destination offsets and scales, which onResize then uses to draw. Size changes, texture
 * readiness and node attachment all rerun this calculation. Sprites come from a pool through
 * newInstance, are set up by initialize, and are cleared for reuse by onRelease.
 */
package com.solvelix.wordstacks;

// SlicedSprite - 9-patch scalable sprite (sliced) for UI backgrounds
class SlicedSprite extends Widget
{

    Texture image = null;
    int stretchMode = 0; // (bits: 1=horizontal, 2=vertical, 3=both)
    /**
     * Cap scale on x. setSliceSizes gives it and minScale the same value, and updateSlices may
     * shrink both.
     */
    float minWidth = 0;
    float minScale = 0;
    /**
     * Split point as a fraction of the image width; x is sliced only when this lies strictly
     * between 0 and 1.
     */
    float leftFraction = 0;
    /**
     * Source widths of the left and right pieces; both equal the full image width when x isn't
     * sliced.
     */
    float leftSize = 0;
    float rightSize = 0;
    /**
     * Destination x of the middle and right pieces; the left piece starts at 0.
     */
    float leftCapX = 0;
    float rightCapX = 0;
    float leftScale = 0;
    /**
     * Unlike the cap scales, this is the gap width in pixels, used to stretch a one-pixel source
     * column; when x isn't sliced it is the plain stretch ratio.
     */
    float midScaleX = 0;
    float rightScale = 0;
    float topFraction = 0;
    float topSize = 0;
    float bottomSize = 0;
    float topCapY = 0;
    float bottomCapY = 0;
    float topScale = 0;
    float midScaleY = 0;
    float bottomScale = 0;
    /**
     * Copied from stretchMode, then loses an axis bit wherever slicing doesn't fit.
     */
    int sliceCount = 0; // (enum: 0=scale whole, 1=horizontal, 2=vertical, 3=both)
    String assetName = "";
    /**
     * Set while a loaded texture isn't ready yet; slice math waits until it clears.
     */
    boolean awaitingImage = false;
    int flags = 0; // (bits: 1/2 slice axes, 16 widens the middle slices by a pixel, 32 forces a slice scale of 1)

    @Override
    public final float getWidth()
    {
        return super.getWidth();
    }

    @Override
    public final float getHeight()
    {
        return super.getHeight();
    }

    /**
     * Skips an unchanged height so that slices are recomputed only on a real change.
     */
    @Override
    public final int setHeight(float newHeight)
    {
        if (newHeight == getHeight())
        {
            return 0;
        }
        super.setHeight(newHeight);
        updateSlices();
        return 0;
    }

    /**
     * Does nothing until a ready texture is present. hStretch and vStretch are plain
     * widget-to-image ratios, left at 1 when the sizes match or the image dimension is 0. For
     * example, a 20-wide image with leftFraction 0.5 and cap scale 1 in a 100-wide widget gives
     * leftSize 10, rightSize 10, leftCapX 10, rightCapX 90, midScaleX 80, and leftScale and
     * rightScale of 1.
     */
    public final int updateSlices()
    {
        if (this.image == null || this.awaitingImage)
        {
            return 0;
        }
        float imgW = this.image.getWidth();
        float imgH = this.image.getHeight();
        float hStretch = 1f;
        if (imgW != getWidth() && imgW != 0f)
        {
            hStretch = (getWidth() / imgW);
        }
        float vStretch = 1f;
        if (imgH != getHeight() && imgH != 0)
        {
            vStretch = (getHeight() / imgH);
        }
        this.sliceCount = this.stretchMode;
        if (this.stretchMode != 0)
        {
            // With both axes sliced, a widget narrower than the image at cap scale lowers the x
            // cap scale to fit and multiplies the y one by the same ratio. For example, imgW 20,
            // minWidth 2 and width 30 give 1.5, and minScale is multiplied by 0.75. The height
            // check does the same the other way, and both changes last until setSliceSizes runs
            // again.
            if ((this.stretchMode & 3) == 3)
            {
                if (getWidth() < (this.minWidth * imgW))
                {
                    float newMinWidth = (getWidth() / imgW);
                    float diff = (newMinWidth / this.minWidth);
                    this.minScale *= diff;
                    this.minWidth = newMinWidth;
                }
                if (getHeight() < (this.minScale * imgH))
                {
                    float newMinScale = (getHeight() / imgH);
                    float heightRatio = (newMinScale / this.minScale);
                    this.minWidth *= heightRatio;
                    this.minScale = newMinScale;
                }
            }
            if ((this.stretchMode & 1) == 1)
            {
                this.leftSize = roundPixel((this.leftFraction * imgW));
                this.rightSize = (imgW - this.leftSize);
                // Slicing needs the widget wider than the image at cap scale and both caps at
                // least one pixel; otherwise the axis is just stretched.
                if (getWidth() > (this.minWidth * imgW) && this.leftSize >= 1.0f && this.rightSize >= 1.0f)
                {
                    this.leftCapX = roundPixel((this.leftSize * this.minWidth));
                    this.rightCapX = roundPixel((getWidth() - (this.rightSize * this.minWidth)));
                    this.leftScale = (this.leftCapX / this.leftSize);
                    this.midScaleX = (this.rightCapX - this.leftCapX);
                    this.rightScale = ((getWidth() - this.rightCapX) / this.rightSize);
                } else
                {
                    // sliceCount began as stretchMode with bit 1 set, so subtracting 1 clears just
                    // that bit.
                    --this.sliceCount;
                    this.midScaleX = hStretch;
                    this.leftSize = imgW;
                    this.rightSize = imgW;
                }
            } else
            {
                // The unsliced axis is one piece covering the whole image width at the plain
                // stretch, which drawSlices mode 2 relies on.
                this.midScaleX = hStretch;
                this.leftSize = imgW;
                this.rightSize = imgW;
            }
            if ((this.stretchMode & 2) == 2)
            {
                this.topSize = roundPixel((this.topFraction * imgH));
                this.bottomSize = (imgH - this.topSize);
                if (getHeight() > (this.minScale * imgH) && this.topSize >= 1.0f && this.bottomSize >= 1.0f)
                {
                    this.topCapY = roundPixel((this.topSize * this.minScale));
                    this.bottomCapY = roundPixel((getHeight() - (this.bottomSize * this.minScale)));
                    this.topScale = (this.topCapY / this.topSize);
                    this.midScaleY = (this.bottomCapY - this.topCapY);
                    this.bottomScale = ((getHeight() - this.bottomCapY) / this.bottomSize);
                } else
                {
                    // Bit 2 is set here, so subtracting 2 clears only the vertical bit.
                    this.sliceCount -= 2;
                    this.midScaleY = vStretch;
                    this.topSize = imgH;
                    this.bottomSize = imgH;
                }
            } else
            {
                // Full image height at the plain stretch, which drawSlices mode 1 relies on.
                this.midScaleY = vStretch;
                this.topSize = imgH;
                this.bottomSize = imgH;
            }
        }
        // When slicing, the pieces carry their own scales, so the widget scale is reset to 1;
        // otherwise the whole image is scaled through the widget.
        if (this.sliceCount != 0)
        {
            setScaleX(1f);
            setScaleY(1f);
        } else
        {
            setScaleX(hStretch);
            setScaleY(vStretch);
        }
        // Moves the middle piece one pixel back and widens it by two, so it overlaps each cap by a
        // pixel. These fields are recomputed above on every call that sets these bits, so the
        // shift never builds up.
        if ((this.flags & 16) == 16)
        {
            if ((this.sliceCount & 1) == 1)
            {
                this.leftCapX -= 1f;
                this.midScaleX += 2f;
            }
            if ((this.sliceCount & 2) == 2)
            {
                this.topCapY -= 1f;
                this.midScaleY += 2f;
            }
        }

        return 0;
    }


    @Override
    public final int setWidth(float newWidth)
    {
        if (newWidth == getWidth())
        {
            return 0;
        }
        super.setWidth(newWidth);
        updateSlices();
        return 0;
    }


    public final SlicedSprite setDepth(int n)
    {
        super.setupIndex(
                n);
        return this;
    }

    /**
     * Reuses a released sprite from the pool under slot 12 when one is available; otherwise builds
     * a new one and passes the same number to setDepth. Callers still have to initialize it.
     */
    public static Object newInstance()
    {
        Pool pool = SlotRegistry.slot(
                12);
        if (pool.size() > 0)
        {
            return pool.pop();
        }
        return new SlicedSprite().setDepth(
                12);
    }

    /**
     * Acts once, when awaiting and the texture reports ready. A widget still at 0 by 0 adopts the
     * texture size through setSize; any other size is kept and the slices are recomputed.
     */
    public final int refreshImage()
    {
        if (this.awaitingImage && this.image != null && this.image.isReady()
        )
        {
            this.awaitingImage = false;
            if (getWidth() == 0 && getHeight() == 0)
            {
                if (this.image != null)
                {
                    setSize(
                            this.image.getWidth(), this.image.getHeight());
                } else
                {
                    updateSlices();
                }
            } else
            {
                updateSlices();
            }
        }
        return 0;
    }


    /**
     * Each texture held here is locked once and unlocked when replaced or in onRelease. refreshImage
     * runs at once in case the texture is already ready; otherwise onUpdate keeps polling. An
     * empty asset name leaves no image.
     */
    public final int reloadImage()
    {
        if (this.image != null)
        {
            this.image.unlock();
        }
        if (this.assetName.length() != 0)
        {
            this.image = AssetLoader.load(this.assetName, false, true);
            this.image.lock();
            this.awaitingImage = true;
            refreshImage();
        } else
        {
            this.image = null;
            this.awaitingImage = false;
        }
        return 0;
    }


    /**
     * Flag 32 overrides both cap scales with 1. The smaller of minW and minH becomes the cap scale
     * on both axes; for example, 2 and 1.5 give 1.5 for both. A fraction of 0 or 1 turns slicing
     * off for that axis.
     */
    public final int setSliceSizes(float hSize, float vSize, float minW, float minH)
    {
        if ((this.flags & 32) == 32)
        {
            minW = 1f;
            minH = 1f;
        }
        this.leftFraction = hSize;
        this.topFraction = vSize;
        if (minW < minH)
        {
            this.minWidth = minW;
            this.minScale = minW;
        } else
        {
            this.minWidth = minH;
            this.minScale = minH;
        }
        this.stretchMode = 0;
        if (this.leftFraction > 0f && this.leftFraction < 1f)
        {
            this.stretchMode |= 1;
        }
        if (this.topFraction > 0f && this.topFraction < 1f)
        {
            this.stretchMode |= 2;
        }
        updateSlices();
        return 0;
    }


    /**
     * When attached to a node, the node's scales become the cap scales after the texture reloads.
     */
    public final int setAssetName(String assetName)
    {
        this.assetName = assetName;
        reloadImage();
        if (this.getNode() != null)
        {
            setSliceSizes(this.leftFraction, this.topFraction, this.getNode().getScaleX(), this.getNode().getScaleY());
        }
        return 0;
    }


    /**
     * The int argument named assetName holds the flags, and tag is the texture name. Flags are
     * stored after setAssetName, so the final setSliceSizes is the call that applies them,
     * including flag 32. Axis bit 1 or 2 alone zeroes the other axis's fraction; both or neither
     * pass both fractions through.
     */
    public final int initialize(Widget parent, int zIndex, float centerX, float centerY, float width, float height, String tag, int assetName, float sliceLeft, float sliceTop, float scaleX, float scaleY, int borderColor)
    {
        super.initWidget(parent, zIndex, centerX, centerY, width, height, 0, 0, 1.0f, 1.0f, 0, 0, 1.0f, 0xFFFFFF);
        this.setAssetName(tag);
        setBorderColor(borderColor);
        this.flags = assetName;
        int sliceMode = assetName & 3;
        if (sliceMode == 3 || sliceMode == 0)
        {
            this.setSliceSizes(sliceLeft, sliceTop, scaleX, scaleY);
        } else if ((assetName & 1) == 1)
        {
            this.setSliceSizes(sliceLeft, 0f, scaleX, scaleY);
        } else if ((assetName & 2) == 2)
        {
            this.setSliceSizes(0f, sliceTop, scaleX, scaleY);
        }
        return 0;
    }


    /**
     * Same setup as the other initialize, but positioned against an anchor node through
     * initPooledWidget.
     */
    public final int initialize(Widget parent, int zIndex, SceneNode2 anchor, String tag, int assetName, float sliceLeft, float sliceTop, float scaleX, float scaleY, int borderColor)
    {
        super.initPooledWidget(parent, zIndex, anchor, 0, 0, 1.0f, 1.0f, 0, 0, 1.0f, 0xFFFFFF);
        this.setAssetName(tag);
        this.setBorderColor(borderColor);
        this.flags = assetName;
        int sliceMode = assetName & 3;
        if (sliceMode == 3 || sliceMode == 0)
        {
            this.setSliceSizes(sliceLeft, sliceTop, scaleX, scaleY);
        } else if ((assetName & 1) == 1)
        {
            this.setSliceSizes(sliceLeft, 0.0f, scaleX, scaleY);
        } else if ((assetName & 2) == 2)
        {
            this.setSliceSizes(0f, sliceTop, scaleX, scaleY);
        }
        return 0;
    }


    /**
     * Takes a pooled or new sprite from newInstance and initializes it with every argument.
     */
    public static SlicedSprite create(Widget parent, int zIndex, float centerX, float centerY, float width, float height, String tag, int assetName, float sliceLeft, float sliceTop, float scaleX, float scaleY, int borderColor)
    {
        SlicedSprite self = Utils.castOrNull(SlicedSprite.class, newInstance());
        self.initialize(parent, zIndex, centerX, centerY, width, height, tag, assetName, sliceLeft, sliceTop, scaleX, scaleY,
                borderColor);
        return self;
    }


    public static SlicedSprite create(Widget parent, int zIndex, SceneNode2 anchor, String tag, int assetName, float sliceLeft, float sliceTop, float scaleX, float scaleY, int borderColor)
    {
        SlicedSprite self = Utils.castOrNull(SlicedSprite.class, newInstance());
        self.initialize(parent, zIndex, anchor, tag, assetName, sliceLeft, sliceTop, scaleX, scaleY, borderColor);
        return self;
    }


    public final Texture getImage()
    {
        return this.image;
    }


    /**
     * Keeps the split fractions and changes only the cap scales, taking the smaller of w and h for
     * both.
     */
    public final int setSize2(float w, float h)
    {
        setSliceSizes(this.leftFraction, this.topFraction, w, h);
        return 0;
    }


    /**
     * Polls on each update until the texture is ready.
     */
    @Override
    public final int onUpdate(float dt)
    {
        if (this.awaitingImage)
        {
            refreshImage();
        }
        return 0;
    }


    @Override
    public final int animateToNode(SceneNode2 parent, float anchorX, float anchorY)
    {
        super.animateToNode(parent, anchorX, anchorY);
        if (this.getNode() != null)
        {
            setSliceSizes(this.leftFraction, this.topFraction, this.getNode().getScaleX(), this.getNode().getScaleY());
        }
        return 0;
    }


    /**
     * Every call uses leftSize and topSize both as the size of the left or top piece and as the
     * start of the middle and right or bottom pieces. Middle strips are one pixel thick and are
     * stretched by midScaleX or midScaleY.
     */
    public final int drawSlices()
    {
        if (this.sliceCount == 3)
        {
            this.image.drawRegionScaled(0.0f, 0.0f, 0, 0, (int) this.leftSize, (int) this.topSize, 0.0f, this.leftScale, this.topScale);
            this.image.drawRegionScaled(this.leftCapX, 0.0f, (int) this.leftSize, 0, 1, (int) this.topSize, 0.0f, this.midScaleX,
                    this.topScale);
            this.image.drawRegionScaled(this.rightCapX, 0.0f, (int) this.leftSize, 0, (int) this.rightSize, (int) this.topSize, 0.0f, this.rightScale, this.topScale);
            this.image.drawRegionScaled(0.0f, this.topCapY, 0, (int) this.topSize, (int) this.leftSize, 1, 0.0f, this.leftScale, this.midScaleY);
            this.image.drawRegionScaled(this.leftCapX, this.topCapY, (int) this.leftSize, (int) this.topSize, 1, 1, 0.0f, this.midScaleX, this.midScaleY);
            this.image.drawRegionScaled(this.rightCapX, this.topCapY, (int) this.leftSize, (int) this.topSize, (int) this.rightSize, 1, 0.0f, this.rightScale, this.midScaleY);
            this.image.drawRegionScaled(0.0f, this.bottomCapY, 0, (int) this.topSize, (int) this.leftSize, (int) this.bottomSize, 0.0f, this.leftScale, this.bottomScale);
            this.image.drawRegionScaled(this.leftCapX, this.bottomCapY, (int) this.leftSize, (int) this.topSize, 1, (int) this.bottomSize, 0.0f, this.midScaleX, this.bottomScale);
            this.image.drawRegionScaled(this.rightCapX, this.bottomCapY, (int) this.leftSize, (int) this.topSize, (int) this.rightSize, (int) this.bottomSize, 0.0f, this.rightScale, this.bottomScale);
        } else if (this.sliceCount == 1)
        {
            this.image.drawRegionScaled(0.0f, 0.0f, 0, 0, (int) this.leftSize, (int) this.topSize, 0.0f, this.leftScale, this.midScaleY);
            this.image.drawRegionScaled(this.leftCapX, 0.0f, (int) this.leftSize, 0, 1, (int) this.topSize, 0.0f, this.midScaleX, this.midScaleY);
            this.image.drawRegionScaled(this.rightCapX, 0.0f, (int) this.leftSize, 0, (int) this.rightSize, (int) this.topSize, 0.0f, this.rightScale, this.midScaleY);
        } else if (this.sliceCount == 2)
        {
            this.image.drawRegionScaled(0.0f, 0.0f, 0, 0, (int) this.leftSize, (int) this.topSize, 0.0f, this.midScaleX, this.topScale);
            this.image.drawRegionScaled(0.0f, this.topCapY, 0, (int) this.topSize, (int) this.leftSize, 1, 0.0f, this.midScaleX, this.midScaleY);
            this.image.drawRegionScaled(0.0f, this.bottomCapY, 0, (int) this.topSize, (int) this.leftSize, (int) this.bottomSize, 0.0f, this.midScaleX, this.bottomScale);
        }
        return 0;
    }


    /**
     * Draws the slices when any axis is sliced; otherwise draws the whole image at the origin,
     * sized through the widget scale that updateSlices set.
     */
    @Override
    public final int onResize()
    {
        if (this.image != null)
        {
            if (this.sliceCount != 0)
            {
                drawSlices();
            } else
            {
                this.image.draw(0.0f, 0.0f);
            }
        }
        return 0;
    }


    /**
     * Adds 0.5 and truncates, which rounds halves up for non-negative values: 2.5 gives 3 and 2.4
     * gives 2.
     */
    public final float roundPixel(float value)
    {
        return (int) (value + 0.5f);
    }


    /**
     * Unlocks the texture locked in reloadImage and zeroes the slice state so that a pooled sprite
     * starts from empty values.
     */
    @Override
    public final int onRelease()
    {
        this.assetName = "";
        if (this.image != null)
        {
            this.image.unlock();
        }
        this.image = null;
        this.awaitingImage = false;
        this.leftFraction = 0f;
        this.topFraction = 0f;
        this.stretchMode = 0;
        this.sliceCount = 0;
        this.minWidth = 0f;
        this.minScale = 0f;
        this.leftSize = 0f;
        this.topSize = 0f;
        this.bottomSize = 0f;
        this.rightSize = 0f;
        this.leftCapX = 0f;
        this.topCapY = 0f;
        this.rightCapX = 0f;
        this.bottomCapY = 0f;
        this.leftScale = 0f;
        this.midScaleX = 0f;
        this.rightScale = 0f;
        this.topScale = 0f;
        this.bottomScale = 0f;
        this.midScaleY = 0f;
        return 0;
    }
}
