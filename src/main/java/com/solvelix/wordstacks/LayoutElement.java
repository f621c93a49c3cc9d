/*
 * Builds a tree of layout elements, computes their on-screen boxes and turns the tree into widget
 * nodes. Each element holds inputs (base size, pivot, offset, a flags bitmask) and a map of
 * integer-keyed string attributes that describe the view to create. Static create methods add a
 * child of a given kind through addChild and, in most cases, skip values equal to the defaults
 * that buildView reads back. layout and setSize work top-down: each element computes its own box,
 * lays out its ordinary children against it, and then runs fitToChildren for wrapping children,
 * which must come last because they read their siblings' finished positions. Mutators such as
 * scaleBy, setOffset and setBaseHeight mark the element and its ancestors dirty, and buildView and
 * buildChildren turn the laid-out tree into Widget nodes.
 */
package com.solvelix.wordstacks;

/**
 * An element is both a node of the layout tree and the description of one view. Position and
 * scaled size are outputs of the latest layout, fitToChildren or setSize pass. Base size, pivot,
 * offset and flags are the inputs those passes read.
 */
class LayoutElement {
    /**
     * Design-time width. Layout divides scaledWidth by it to get the width ratio it passes to
     * children. getScaleX returns 1 when it is zero.
     */
    float baseWidth;
    float baseHeight;
    /**
     * Upper bound that layout applies to targetWidth/targetHeight and to its inverse. Any negative
     * value, such as the constructor's -1, turns the clamp off.
     */
    float maxAspect;
    /**
     * Multiplied by the parent's scaled-to-base ratio in computeAlignedX, so it is an x distance
     * expressed in the parent's base units.
     */
    float pivotX;
    float pivotY;
    /**
     * Fraction of the scaled size that applyOffset adds to the position. fitToChildren subtracts
     * the same amount from a target to recover that target's unshifted box.
     */
    float offsetX;
    float offsetY;
    /**
     * Current width after layout. computeSize, applyAnchors, fitToChildren and setSize all
     * overwrite it, and children use it as their parentWidth.
     */
    float scaledWidth;
    float scaledHeight;
    /**
     * Bitmask read through hasFlag and explicit masks. Masks 24 and 6 select x and y alignment,
     * and other bits choose scaling factors and the three anchor groups. Bit 131072 adds the
     * parent origin, 262144 marks a wrapping child, and 268435456 skips the offset.
     */
    int flags;
    float posX;
    float posY;
    /**
     * scaleInMin and scaleInMax bound the view size; scaleOutMin and scaleOutMax are the factors
     * used at or beyond those bounds. All four start at -1 and are read only when autoScale is
     * true.
     */
    float scaleInMin;
    float scaleOutMin;
    float scaleInMax;
    float scaleOutMax;
    boolean autoScale;
    /**
     * Keys of the elements whose combined box fitToChildren adopts. They are searched anywhere
     * below the element passed to fitToChildren, not only among direct children.
     */
    IntSet childIds;
    /**
     * Every value is stored as a string: ints in decimal, floats as whole hundredths, and flags as
     * "1". These attribute keys are separate from the bits in flags.
     */
    AttributeMap attributes;
    /**
     * Key under which the parent's children table stores this element. detach removes the element
     * by this key, and buildView splits it into a kind and a local index.
     */
    int typeIndex;
    LayoutElement parent;
    /**
     * Set by markDirty, setBaseSize and configureFrom, and cleared at the start of layout,
     * fitToChildren and setSize. While it is set, setSize relays out children even if the size is
     * unchanged.
     */
    boolean layoutDirty;
    /**
     * Children keyed by their packed type index, so two children with the same kind and id cannot
     * coexist.
     */
    ChildTable children;

    /**
     * The new element has no aspect clamp, no auto-scaling and no parent. It gets its real key,
     * flags, pivot and size only once configureFrom runs.
     */
    public LayoutElement() {
        this.children = new ChildTable().reuse();
        this.scaledWidth = 0.0F;
        this.scaledHeight = 0.0F;
        this.layoutDirty = false;
        this.baseWidth = 0.0F;
        this.baseHeight = 0.0F;
        this.flags = 0;
        this.posX = 0.0F;
        this.posY = 0.0F;
        this.maxAspect = -1.0F;
        this.autoScale = false;
        this.scaleInMin = -1.0F;
        this.scaleOutMin = -1.0F;
        this.scaleInMax = -1.0F;
        this.scaleOutMax = -1.0F;
        this.pivotX = 0.0F;
        this.pivotY = 0.0F;
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.childIds = new IntSet().init();
        this.attributes = new AttributeMap().reuse();
        this.typeIndex = IntPacking.pack(0, -1);
        this.parent = null;
    }

    /**
     * Checks direct children first. Only when id is missing there and recursive is true does it
     * descend depth-first in the table's iteration order, returning the first match. A direct
     * child therefore always wins over a deeper element with the same key, and null comes back
     * when nothing matches.
     */
    public final LayoutElement findDescendant(int id, boolean recursive) {
        LayoutElement direct = this.children.get(id);
        if (direct != null) return direct;
        if (recursive) {
            ElementIterator it = this.children.iterator();
            while (it.hasNext()) {
                LayoutElement found = it.next().getValue().findDescendant(id, true);
                if (found != null) return found;
            }
        }
        return null;
    }

    public final boolean isChildless() {
        return this.children.isEmpty();
    }

    /**
     * Returns 1 only when every bit of the mask is set. So hasFlag(6144) is 1 only when both 2048
     * and 4096 are present, and hasFlag(0) is always 1.
     */
    public final int hasFlag(int flag) {
        return (this.flags & flag) == flag ? 1 : 0;
    }

    /**
     * Sets scaledWidth and scaledHeight to the base size times one of the four factors, chosen per
     * axis by flags. Layout passes targetWidth, targetHeight, the smaller target ratio and the
     * larger one. Example with baseWidth 100 and ratios 2 and 3: bit 32 gives 200 (smaller), bits
     * 2048 plus 4096 give 300 (larger), and neither gives 200 (targetWidth).
     */
    public final int computeSize(float parentWidth, float parentHeight, float widthScale, float heightScale) {
        if (this.hasFlag(1048576) == 0) {
            if (this.hasFlag(32) != 0) {
                this.scaledWidth = this.baseWidth * widthScale;
            } else if (this.hasFlag(6144) != 0) {
                this.scaledWidth = this.baseWidth * heightScale;
            } else {
                this.scaledWidth = this.baseWidth * parentWidth;
            }
        }
        if (this.hasFlag(2097152) == 0) {
            if (this.hasFlag(64) != 0) {
                this.scaledHeight = this.baseHeight * widthScale;
            } else if (this.hasFlag(2048) != 0) {
                this.scaledHeight = this.baseHeight * heightScale;
            } else {
                this.scaledHeight = this.baseHeight * parentHeight;
            }
        }
        // Multiplies each unlocked dimension by a factor derived from the smaller side of the view
        // size read from Globals.
        if (this.autoScale) {
            float viewW = Globals.getViewWidth();
            float viewH = Globals.getViewHeight();
            float viewMinSide = viewW;
            // When the two sides are equal, viewH is taken, which is the same value.
            if (!(viewW < viewH)) viewMinSide = viewH;
            float result;
            // Interpolate the scale between the two configured view sizes
            if (viewMinSide < this.scaleInMin) {
                result = this.scaleOutMin;
            } else if (viewMinSide > this.scaleInMax) {
                result = this.scaleOutMax;
            } else {
                // Example with inputs 320 to 640 and outputs 1 to 2: a side of 480 gives ratio 0.5
                // and factor 1.5. A side below 320 gives exactly 1, and one above 640 gives
                // exactly 2.
                float ratio = (viewMinSide - this.scaleInMin) / (this.scaleInMax - this.scaleInMin);
                result = this.scaleOutMin + (this.scaleOutMax - this.scaleOutMin) * ratio;
            }
            // Dimensions locked by bits 1048576 and 2097152 ignore the auto-scale factor as well
            // as the factors above.
            if (this.hasFlag(1048576) == 0) {
                this.scaledWidth *= result;
            }
            if (this.hasFlag(2097152) == 0) {
                this.scaledHeight *= result;
            }
        }
        return 0;
    }

    /**
     * Returns an x position inside a parent of width parentWidth; pivotX is scaled by baseWidth,
     * which in layout is the target width ratio. Mask 24 equal to 16 measures from the right edge,
     * 24 centres plus pivot, 8 uses the pivot alone, and 0 adds a further shift. Example with
     * pivotX 10, ratio 3, parent 900 and scaledWidth 200: 16 gives 900 - 200 - 30 = 670, 24 gives
     * 30 + 350 = 380, and 8 gives 30.
     */
    public final float computeAlignedX(float parentWidth, float baseWidth, float scaleX) {
        float result = this.pivotX * baseWidth;
        if ((this.flags & 24) == 16) {
            result = parentWidth - this.scaledWidth - result;
        } else if ((this.flags & 24) == 24) {
            result += (parentWidth - this.scaledWidth) / 2.0F;
        } else if ((this.flags & 24) != 8) {
            // With both alignment bits clear and bit 32 set, the box shifts by scaledWidth times
            // half the gap between the two ratios. With ratios 3 and 2 and scaledWidth 200, that
            // adds 100.
            float centerFactor = 0.0F;
            if (this.hasFlag(32) != 0 && scaleX < baseWidth) {
                centerFactor = (baseWidth - scaleX) / 2.0F;
            }
            result += this.scaledWidth * centerFactor;
        }
        return result;
    }

    /**
     * Applies the same rules on the y axis with mask 6 (4 bottom, 6 centre, 2 pivot only) and bit
     * 64, but baseHeight scales the pivot. The result is cast to int, truncating toward zero, so
     * posY holds a whole number after layoutPosition while posX may not.
     */
    public final int computeAlignedY(float parentHeight, float baseWidth, float baseHeight) {
        float result = this.pivotY * baseHeight;
        if ((this.flags & 6) == 4) {
            result = parentHeight - this.scaledHeight - result;
        } else if ((this.flags & 6) == 6) {
            result += (parentHeight - this.scaledHeight) / 2.0F;
        } else if ((this.flags & 6) != 2) {
            float centerFactor = 0.0F;
            if (this.hasFlag(64) != 0 && baseWidth < baseHeight) {
                centerFactor = (baseHeight - baseWidth) / 2.0F;
            }
            result += this.scaledHeight * centerFactor;
        }
        return (int)result;
    }

    public final int layoutPosition(float parentWidth, float parentHeight, float baseWidth, float baseHeight) {
        // computeAlignedX receives baseHeight as its scaleX argument, so the bit 32 shift compares
        // the height ratio against the width ratio.
        this.posX = this.computeAlignedX(parentWidth, baseWidth, baseHeight);
        this.posY = this.computeAlignedY(parentHeight, baseWidth, baseHeight);
        return 0;
    }

    /**
     * Applies edge anchors using top, bottom, left and right margins expressed in base units.
     * Three flag groups run in order, so later groups override earlier ones. The first (128, 256,
     * 512, 1024) scales margins by minDimension, the second (8192 to 65536) by maxDimension, and
     * the third (4194304 to 33554432) uses them raw.
     */
    public final int applyAnchors(float parentWidth, float parentHeight, float top, float bottom, float left, float right, float baseWidth, float baseHeight, float minDimension, float maxDimension) {
        // -9999 marks an edge without an anchor
        float anchorTop = -9999.0F;
        float anchorBottom = -9999.0F;
        float anchorLeft = -9999.0F;
        float anchorRight = -9999.0F;
        // In this group, left and top are computed first and then cleared unless bits 512 and 128
        // are set. Right and bottom are measured back from the parent's far edge.
        if ((this.flags & 1920) != 0) {
            anchorTop = top * minDimension;
            float bottomMargin = bottom * minDimension;
            anchorLeft = left * minDimension;
            // Example with parentWidth 800, minDimension 2, left 30 and right 270: bit 512 gives
            // anchorLeft 60, and bit 1024 gives anchorRight 800 - 540 = 260.
            float rightMargin = minDimension * right;
            if (this.hasFlag(512) == 0) {
                anchorLeft = -9999.0F;
            }
            if (this.hasFlag(1024) != 0) {
                anchorRight = parentWidth - rightMargin;
            }
            if (this.hasFlag(128) == 0) {
                anchorTop = -9999.0F;
            }
            if (this.hasFlag(256) != 0) {
                anchorBottom = parentHeight - bottomMargin;
            }
        }
        if ((this.flags & 122880) != 0) {
            float scaledTop = top * maxDimension;
            float scaledBottom = bottom * maxDimension;
            float scaledLeft = left * maxDimension;
            float scaledRight = maxDimension * right;
            if (this.hasFlag(32768) != 0) {
                anchorLeft = scaledLeft;
            }
            if (this.hasFlag(65536) != 0) {
                anchorRight = parentWidth - scaledRight;
            }
            if (this.hasFlag(8192) != 0) {
                anchorTop = scaledTop;
            }
            if (this.hasFlag(16384) != 0) {
                anchorBottom = parentHeight - scaledBottom;
            }
        }
        if ((this.flags & 62914560) != 0) {
            if (this.hasFlag(4194304) != 0) {
                anchorLeft = left;
            }
            if (this.hasFlag(8388608) != 0) {
                anchorRight = parentWidth - right;
            }
            if (this.hasFlag(16777216) != 0) {
                anchorTop = top;
            }
            if (this.hasFlag(33554432) != 0) {
                anchorBottom = parentHeight - bottom;
            }
        }
        // Comparing against -9998 rather than testing equality separates the sentinel from real
        // edges, but any anchor at or below -9998 also counts as absent. With both edges anchored,
        // the element stretches: in the example above, posX becomes 60 and scaledWidth 200.
        if (anchorLeft > -9998.0F && anchorRight > -9998.0F) {
            this.posX = anchorLeft;
            this.scaledWidth = anchorRight - anchorLeft;
        } else if (anchorLeft > -9998.0F) {
            this.posX = anchorLeft;
        } else if (anchorRight > -9998.0F) {
            // With only the right edge anchored, the current scaledWidth is kept and the box sits
            // flush against that edge.
            this.posX = anchorRight - this.scaledWidth;
        }
        if (anchorTop > -9998.0F && anchorBottom > -9998.0F) {
            this.posY = anchorTop;
            this.scaledHeight = anchorBottom - anchorTop;
        } else if (anchorTop > -9998.0F) {
            this.posY = anchorTop;
        } else if (anchorBottom > -9998.0F) {
            this.posY = anchorBottom - this.scaledHeight;
        }
        return 0;
    }

    /**
     * Unless bit 268435456 is set, shifts the position by the offset fractions of the current
     * size. offsetX -0.5 with width 200 moves posX left by 100, centring the box on its former x.
     */
    public final int applyOffset() {
        if ((this.flags & 268435456) == 0) {
            this.posX += this.scaledWidth * this.offsetX;
            this.posY += this.scaledHeight * this.offsetY;
        }
        return 0;
    }

    public float getScaledWidth() { return this.scaledWidth; }
    public float getScaledHeight() { return this.scaledHeight; }
    public final float getPosX() { return this.posX; }
    public final float getPosY() { return this.posY; }

    /**
     * Makes this element the bounding box of the elements listed in childIds, searched recursively
     * below parent, and then lays out its own children inside that box. scaledX and scaledY are
     * the origin added when bit 131072 is set.
     */
    public final int fitToChildren(LayoutElement parent, float scaledX, float scaledY) {
        float scaledW = this.baseWidth;
        float scaledBaseH = this.baseHeight;
        this.layoutDirty = false;
        IntIterator childIdIter = this.childIds.iterator();
        // Minimums start at 100000 and maximums at 0. If no id resolves, the position ends at
        // 100000 and both sizes at -100000. A box that lies entirely at negative coordinates still
        // leaves the maximum at 0.
        float minX = 100000.0F;
        float minY = 100000.0F;
        float maxX = 0.0F;
        float maxY = 0.0F;
        // Bounding box of the referenced elements
        while (childIdIter.hasNext()) {
            int id = childIdIter.next();
            LayoutElement target = parent.findDescendant(id, true);
            if (target != null) {
                float offsetScaledW = target.getScaledWidth();
                float offsetW = offsetScaledW * target.offsetX;
                float offsetScaledH = target.getScaledHeight();
                float offsetH = offsetScaledH * target.offsetY;
                // Subtracting the offset share recovers the position before applyOffset moved the
                // target. Example: posX 100, width 200 and offsetX -0.5 give localX 200, so the
                // box spans 200 to 400.
                float localX = target.getPosX() - offsetW;
                float localY = target.getPosY() - offsetH;
                if (localX < minX) minX = localX;
                if (localY < minY) minY = localY;
                localX += target.getScaledWidth();
                localY += target.getScaledHeight();
                if (localX > maxX) maxX = localX;
                if (localY > maxY) maxY = localY;
            }
        }
        this.posX = minX;
        this.posY = minY;
        this.scaledWidth = maxX - minX;
        this.scaledHeight = maxY - minY;
        if ((this.flags & 131072) != 0) {
            this.posX += scaledX;
            this.posY += scaledY;
        }
        // The wrapper's own offset is applied after the box is measured, as in layout.
        this.applyOffset();
        // The box size divided by the base size gives the ratios that children are laid out with.
        // A wrapper whose box is twice its base width lays out its children at width ratio 2.
        scaledW = this.scaledWidth / scaledW;
        scaledBaseH = this.scaledHeight / scaledBaseH;
        ElementIterator childIter = this.children.iterator();
        while (childIter.hasNext()) {
            LayoutElement target = childIter.next().getValue();
            // Wrapping children are skipped here and fitted in the second loop, after all their
            // siblings have positions. Fitting them first would measure stale boxes.
            if (target.hasFlag(262144) != 0) continue;
            target.layout(this.scaledWidth, this.scaledHeight, scaledW, scaledBaseH, this.posX, this.posY, false);
        }
        childIter = this.children.iterator();
        while (childIter.hasNext()) {
            LayoutElement target = childIter.next().getValue();
            if (target.hasFlag(262144) == 0) continue;
            // this is passed as the search root, so the nested wrapper looks up its ids below this
            // element.
            target.fitToChildren(this, this.posX, this.posY);
        }
        return 0;
    }

    public final String getStringAttr(int key, String defaultValue) {
        // Returns the stored string as it is when the key exists, even if it is empty; the default
        // is used only when the key is absent.
        if (this.attributes.contains(key)) {
            return this.attributes.get(key);
        }
        return defaultValue;
    }

    /**
     * Parses the trimmed decimal text; text that is not an integer makes Integer.parseInt throw
     * NumberFormatException. A flag written by setFlag reads back as 1.
     */
    public final int getIntAttr(int key, int defaultValue) {
        if (this.attributes.contains(key)) {
            String attrValue = this.attributes.get(key).trim();
            return Integer.parseInt(attrValue);
        }
        return defaultValue;
    }

    /**
     * Stored floats are whole hundredths, so "150" reads back as 1.5. A value written under the
     * same key by setIntAttr would read back as a hundredth of that int.
     */
    public final float getFloatAttr(int key, float defaultValue) {
        if (this.attributes.contains(key)) {
            String attrValue = this.attributes.get(key).trim();
            return Float.parseFloat(attrValue) * 0.01F;
        }
        return defaultValue;
    }

    /**
     * Marks presence of a key by storing "1"; hasAttribute and buildView test for the key, not for
     * its value.
     */
    public final LayoutElement setFlag(int key) {
        this.attributes.put(key, "1");
        return this;
    }

    public final LayoutElement setStringAttr(int key, String value) {
        this.attributes.put(key, value);
        return this;
    }

    public final LayoutElement setIntAttr(int key, int value) {
        this.attributes.put(key, String.valueOf(value));
        return this;
    }

    public final LayoutElement setFloatAttr(int key, float value) {
        // The int cast truncates toward zero to whole hundredths: 0.337 becomes "33" and reads
        // back as 0.33, and -0.337 becomes "-33".
        String stringValue = String.valueOf((int)(value * 100.0F));
        this.attributes.put(key, stringValue);
        return this;
    }

    /**
     * Lays this element out against a parent of size parentWidth by parentHeight, whose
     * scaled-to-base ratios are targetWidth and targetHeight and whose position is parentX,
     * parentY. It then recurses into children and, when updateOnly is true, bakes the result into
     * the base size.
     */
    public final int layout(float parentWidth, float parentHeight, float targetWidth, float targetHeight, float parentX, float parentY, boolean updateOnly) {
        float minDimension;
        float maxDimension;
        this.layoutDirty = false;
        if (this.maxAspect >= 0.0F) {
            // Example with maxAspect 1.5 and ratios 3 and 1: 3/1 exceeds 1.5, so targetWidth
            // becomes 1.5. Then 1/1.5 is below 1.5, so the height ratio stays.
            if (targetWidth / targetHeight > this.maxAspect) {
                targetWidth = this.maxAspect * targetHeight;
            }
            if (targetHeight / targetWidth > this.maxAspect) {
                targetHeight = this.maxAspect * targetWidth;
            }
        }
        float scaledW = this.baseWidth;
        float scaledBaseH = this.baseHeight;
        // The smaller and larger ratios become computeSize's third and fourth factors and the
        // scales for anchor margins.
        if (targetWidth < targetHeight) {
            minDimension = targetWidth;
        } else {
            minDimension = targetHeight;
        }
        if (targetWidth > targetHeight) {
            maxDimension = targetWidth;
        } else {
            maxDimension = targetHeight;
        }
        // With bits 2048 and 4096 both set, the larger ratio is lowered so that base size times it
        // fits the parent on each axis, unless bit 67108864 (width) or 134217728 (height) is set.
        // Example: base width 100, ratio 3 and parentWidth 250 give 300 > 250, so the ratio
        // becomes 2.5.
        if (this.hasFlag(6144) != 0) {
            if (this.baseWidth * maxDimension > parentWidth && this.hasFlag(67108864) == 0) {
                maxDimension = parentWidth / this.baseWidth;
            }
            if (this.baseHeight * maxDimension > parentHeight && this.hasFlag(134217728) == 0) {
                maxDimension = parentHeight / this.baseHeight;
            }
        }
        // 63039360 is the union of the three anchor groups (1920 + 122880 + 62914560), so this
        // branch runs exactly when applyAnchors has some bit to act on.
        if ((this.flags & 63039360) != 0) {
            // The parent's size expressed in this element's base units, such as 800 / 2 = 400.
            float relativeWidth = parentWidth / targetWidth;
            float relativeHeight = parentHeight / targetHeight;
            // Margins at unit scale, used by the anchor flags
            this.computeSize(1.0F, 1.0F, 1.0F, 1.0F);
            // left is truncated to a whole number. Example: relativeWidth 400, baseWidth 100,
            // pivotX 30 and alignment 8 give left 30 and anchorRight 400 - 130 = 270.
            int left = (int)this.computeAlignedX(relativeWidth, 1.0F, 1.0F);
            float top = this.computeAlignedY(relativeHeight, 1.0F, 1.0F);
            float bottom = relativeHeight - (this.baseHeight + top);
            float anchorLeft = left;
            float anchorRight = relativeWidth - (this.baseWidth + anchorLeft);
            // The real size and position are computed only after the margins, because the
            // unit-scale computeSize overwrote scaledWidth and scaledHeight. applyAnchors needs
            // the real size to place right and bottom anchors.
            this.computeSize(targetWidth, targetHeight, minDimension, maxDimension);
            this.layoutPosition(parentWidth, parentHeight, targetWidth, targetHeight);
            this.applyAnchors(parentWidth, parentHeight, top, bottom, anchorLeft, anchorRight, targetWidth, targetHeight, minDimension, maxDimension);
        } else {
            this.computeSize(targetWidth, targetHeight, minDimension, maxDimension);
            this.layoutPosition(parentWidth, parentHeight, targetWidth, targetHeight);
        }
        // Bit 131072 adds the parent's position, turning the parent-relative result into the same
        // coordinate space as the parent; without it, positions stay relative to the parent's
        // origin.
        if ((this.flags & 131072) != 0) {
            this.posX += parentX;
            this.posY += parentY;
        }
        this.applyOffset();
        // This element's new size over its base size becomes the children's target ratios, and its
        // scaled size becomes their parent size.
        float widthRatio = this.scaledWidth / scaledW;
        float heightRatio = this.scaledHeight / scaledBaseH;
        ElementIterator it = this.children.iterator();
        // This loop lays out every child, wrapping ones included; for those, the second loop then
        // replaces the box through fitToChildren. Children always get updateOnly false.
        while (it.hasNext()) {
            LayoutElement child = it.next().getValue();
            child.layout(this.scaledWidth, this.scaledHeight, widthRatio, heightRatio, this.posX, this.posY, false);
        }
        it = this.children.iterator();
        while (it.hasNext()) {
            LayoutElement child = it.next().getValue();
            if (child.hasFlag(262144) == 0) continue;
            child.fitToChildren(this, this.posX, this.posY);
        }
        // Baking scales attribute 10 by whichever ratio Utils.pick returns, scales the pivots, and
        // makes the base size equal the scaled size. A later layout with the same parent size then
        // sees ratio 1.
        if (updateOnly) {
            float widthScale = this.scaledWidth / this.baseWidth;
            float heightScale = this.scaledHeight / this.baseHeight;
            float uniformScale = Utils.pick(widthScale < heightScale, widthScale, heightScale);
            float inheritedSize = this.getFloatAttr(10, 0.0F) * uniformScale;
            // Only positive values are rewritten; an absent or zero attribute 10 stays as it was.
            if (inheritedSize > 0.0F) {
                this.setFloatAttr(10, inheritedSize);
            }
            this.pivotX *= widthScale;
            this.pivotY *= heightScale;
            this.baseWidth = this.scaledWidth;
            this.baseHeight = this.scaledHeight;
        }
        return 0;
    }

    /**
     * Takes the given size directly instead of deriving it from flags, keeps the position, and
     * lays children out against it. It does nothing when the size is unchanged and the element is
     * not dirty. Unlike layout, it passes updateOnly on to each child.
     */
    public final int setSize(float width, float height, boolean updateOnly) {
        if (this.scaledWidth == width && this.scaledHeight == height && !this.layoutDirty) {
            return 0;
        }
        this.layoutDirty = false;
        // Example: a base of 400 by 300 resized to 800 by 300 gives children ratios 2 and 1.
        float widthScale = width / this.baseWidth;
        float heightScale = height / this.baseHeight;
        this.scaledWidth = width;
        this.scaledHeight = height;
        ElementIterator it = this.children.iterator();
        while (it.hasNext()) {
            LayoutElement child = it.next().getValue();
            if (child.hasFlag(262144) != 0 || child == null) continue;
            child.layout(width, height, widthScale, heightScale, this.posX, this.posY, updateOnly);
        }
        it = this.children.iterator();
        while (it.hasNext()) {
            LayoutElement child = it.next().getValue();
            if (child.hasFlag(262144) == 0 || child == null) continue;
            child.fitToChildren(this, this.posX, this.posY);
        }
        // Performs the same baking as in layout, applied to this element after its children.
        if (updateOnly) {
            float widthRatio = this.scaledWidth / this.baseWidth;
            float heightRatio = this.scaledHeight / this.baseHeight;
            float min = Utils.pick(widthRatio < heightRatio, widthRatio, heightRatio);
            float inheritedSize = this.getFloatAttr(10, 0.0F) * min;
            if (inheritedSize > 0.0F) {
                this.setFloatAttr(10, inheritedSize);
            }
            this.pivotX *= widthRatio;
            this.pivotY *= heightRatio;
            this.baseWidth = this.scaledWidth;
            this.baseHeight = this.scaledHeight;
        }
        return 0;
    }

    public final int getTypeIndex() {
        return this.typeIndex;
    }

    public final int removeChildById(int id) {
        this.children.remove(id);
        return 0;
    }

    /**
     * Removes this element from its parent under typeIndex, the same key addChild stored it with,
     * and clears the back link. Without a parent, nothing happens.
     */
    public int detach() {
        if (this.parent != null) {
            this.parent.removeChildById(this.typeIndex);
            this.parent = null;
        }
        return 0;
    }

    /**
     * Replaces the whole flags bitmask with 1, dropping any alignment and anchor bits. It sets
     * layoutDirty directly instead of calling markDirty, so ancestors are not flagged.
     */
    public final LayoutElement setBaseSize(float width, float height) {
        this.baseWidth = width;
        this.baseHeight = height;
        this.flags = 1;
        this.layoutDirty = true;
        return this;
    }

    /**
     * Marks this element and each ancestor up to the first one that is already dirty, so repeated
     * calls stop early.
     */
    public final int markDirty() {
        if (!this.layoutDirty) {
            this.layoutDirty = true;
            if (this.parent != null) {
                this.parent.markDirty();
            }
        }
        return 0;
    }

    /**
     * The first two floats become the child's pivot and the next two its base size; the create
     * methods pass them straight through. An existing id returns the existing direct child and
     * ignores every other argument. sibling, when non-null, supplies children that are copied into
     * the new child.
     */
    public final LayoutElement addChild(float pivotX, float pivotY, float aspectWidth, float aspectHeight, int flags, int id, LayoutElement sibling) {
        if (this.children.contains(id)) {
            return this.findDescendant(id, false);
        }
        LayoutElement child = new LayoutElement().configureFrom(this, pivotX, pivotY, aspectWidth, aspectHeight, flags, this.baseWidth, this.baseHeight, id, sibling);
        // A new child is placed in this element's base units. If this element is currently scaled,
        // the child is laid out at once with the current ratios, before it is stored in the table.
        if (this.baseWidth != this.scaledWidth || this.baseHeight != this.scaledHeight) {
            child.layout(this.scaledWidth, this.scaledHeight, this.scaledWidth / this.baseWidth, this.scaledHeight / this.baseHeight, this.posX, this.posY, false);
        }
        this.children.put(id, child);
        return child;
    }

    /**
     * Writes every template entry into this element's map through set, keeping keys the template
     * lacks.
     */
    public final int applyAttributes(AttributeMap template) {
        EntryIterator it = template.iterator();
        while (it.hasNext()) {
            MapEntry entry = it.next();
            this.attributes.set(entry.getKey(), entry.getLabel());
        }
        return 0;
    }

    /**
     * Copies this element, as a child, into template, which is the destination. The pivot is
     * scaled by the two factors, and the base size by factors that bits 32 and 64 may swap for the
     * smaller one. Example with factors 2 and 3: width ×2 and height ×3, but with bit 64 the
     * height uses 2.
     */
    public final int addCopyOf(LayoutElement template, float widthScale, float heightScale) {
        float copyScale;
        if (this.hasFlag(32) != 0 && heightScale < widthScale) {
            copyScale = heightScale;
        } else {
            copyScale = widthScale;
        }
        float copyHScale = heightScale;
        if (this.hasFlag(64) != 0 && widthScale < heightScale) {
            copyHScale = widthScale;
        }
        // The copy keeps this element's key. If the destination already holds that key, addChild
        // returns the existing element, and the offsets and attributes below overwrite its values.
        LayoutElement copy = template.addChild(this.pivotX * widthScale, this.pivotY * heightScale, this.baseWidth * copyScale, this.baseHeight * copyHScale, this.flags, this.typeIndex, null);
        copy.offsetX = this.offsetX;
        copy.offsetY = this.offsetY;
        copy.applyAttributes(this.attributes);
        // Attribute 10 is rescaled by the smaller of the two factors actually applied to the size.
        float inheritedSize = copy.getFloatAttr(10, 0.0F);
        if (inheritedSize > 0.0F) {
            float smallerScale = copyHScale < copyScale ? copyHScale : copyScale;
            copy.setFloatAttr(10, inheritedSize * smallerScale);
        }
        if (!this.isChildless()) {
            // Recurses: the copy's children are built from this element's children with factors
            // equal to the copy's base over this element's base.
            this.rescaleChildren(copy, true);
        }
        return 0;
    }

    /**
     * Adds a scaled copy of each child of this element under parent. With updateSize, the factors
     * are parent base over this base, otherwise 1, so the copies keep their sizes. Example: a
     * parent base of 400 by 200 against this 200 by 200 gives factors 2 and 1.
     */
    public final int rescaleChildren(LayoutElement parent, boolean updateSize) {
        float widthScale = 1.0F;
        float heightScale = 1.0F;
        if (updateSize) {
            widthScale = parent.baseWidth / this.baseWidth;
            heightScale = parent.baseHeight / this.baseHeight;
        }
        ElementIterator it = this.children.iterator();
        while (it.hasNext()) {
            LayoutElement child = it.next().getValue();
            child.addCopyOf(parent, widthScale, heightScale);
        }
        return 0;
    }

    /**
     * The scaled size equals the base size until a layout runs. markDirty runs after the parent
     * link is set so the flag reaches the ancestors. The template copy comes last so copies are
     * scaled against this element's final base size.
     */
    public final LayoutElement configureFrom(LayoutElement parent, float pivotX, float pivotY, float baseWidth, float baseHeight, int flags, float parentWidth, float parentHeight, int id, LayoutElement template) {
        this.typeIndex = id;
        this.flags = flags;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.scaledWidth = baseWidth;
        this.scaledHeight = baseHeight;
        this.parent = parent;
        this.markDirty();
        // Unit ratios place the element inside its parent's base size.
        this.layoutPosition(parentWidth, parentHeight, 1.0F, 1.0F);
        if (template != null) {
            template.rescaleChildren(this, true);
        }
        return this;
    }

    /**
     * Scales base size and pivot for this element and every descendant, marking each dirty. The
     * scaled size stays until the next layout pass.
     */
    public final int scaleBy(float widthScale, float heightScale) {
        this.baseWidth *= widthScale;
        this.baseHeight *= heightScale;
        this.pivotX *= widthScale;
        this.pivotY *= heightScale;
        this.markDirty();
        ElementIterator it = this.children.iterator();
        while (it.hasNext()) {
            LayoutElement child = it.next().getValue();
            child.scaleBy(widthScale, heightScale);
        }
        return 0;
    }

    /**
     * Sets this element's base size without scaling its pivot or marking it dirty, then scales
     * each child subtree by new over old. An old dimension of zero gives factor 1 on that axis,
     * and both zero leave the children untouched. Example: 200 by 100 to 400 by 100 scales
     * children by 2 and 1.
     */
    public final int resize(float width, float height) {
        float oldWidth = this.baseWidth;
        float oldHeight = this.baseHeight;
        this.baseWidth = width;
        this.baseHeight = height;
        if (oldWidth != 0.0F || oldHeight != 0.0F) {
            float widthScale = oldWidth != 0.0F ? width / oldWidth : 1.0F;
            float heightScale = oldHeight != 0.0F ? height / oldHeight : 1.0F;
            ElementIterator it = this.children.iterator();
            while (it.hasNext()) {
                LayoutElement child = it.next().getValue();
                child.scaleBy(widthScale, heightScale);
            }
        }
        return 0;
    }

    public final int getAttributeCount() {
        return this.attributes.size();
    }

    /**
     * Adds a kind 1001 child. The tint goes under key 6 unless it is -1 or 16777215, the default
     * that buildView's 1001 branch reads.
     */
    public static LayoutElement createSprite(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int spriteId, int tint) {
        int type = IntPacking.pack(1001, spriteId);
        LayoutElement sprite = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (tint != -1 && tint != 16777215) {
            sprite.setIntAttr(6, tint);
        }
        int count = sprite.getAttributeCount();
        // buildChildren skips elements with no attributes, so key 0 keeps an otherwise empty
        // element buildable. The other create methods repeat this step.
        if (count == 0) {
            sprite.setFlag(0);
        }
        return sprite;
    }

    /**
     * Takes effect on the next pass through applyOffset.
     */
    public final LayoutElement setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.markDirty();
        return this;
    }

    public final LayoutElement setZOrder(int zOrder) {
        this.setIntAttr(39, zOrder);
        return this;
    }

    /**
     * Key 0 is set unconditionally, even when addChild returned an existing element.
     */
    public static LayoutElement createGroup(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id) {
        int type = IntPacking.pack(1000, id);
        LayoutElement group = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        group.setFlag(0);
        return group;
    }

    /**
     * Adds a kind 1012 child. The parameters named pivotWidth and pivotHeight go to setOffset, and
     * those named offsetX and offsetY become keys 29 and 30 when they differ from 1. label must be
     * non-null, and an empty label stores nothing.
     */
    public static LayoutElement createText(LayoutElement parent, float parentWidth, float parentHeight, float parentAspectWidth, float parentAspectHeight, int flags, int id, String label, int color, float pivotWidth, float pivotHeight, float offsetX, float offsetY) {
        int type = IntPacking.pack(1012, id);
        LayoutElement text = parent.addChild(parentWidth, parentHeight, parentAspectWidth, parentAspectHeight, flags, type, null);
        text.setOffset(pivotWidth, pivotHeight);
        if (label.length() != 0) {
            text.setStringAttr(4, label);
        }
        // -1 and 16777215 are skipped; 16777215 is the default that buildView reads for key 6 in
        // the 1012 branch.
        if (color != -1 && color != 16777215) {
            text.setIntAttr(6, color);
        }
        if (offsetX != 1.0F) {
            text.setFloatAttr(29, offsetX);
        }
        if (offsetY != 1.0F) {
            text.setFloatAttr(30, offsetY);
        }
        if (text.getAttributeCount() == 0) {
            text.setFlag(0);
        }
        return text;
    }

    /**
     * Clamps the color into 0 to 16777215, so -5 is stored as "0". The top value removes key 6
     * instead of storing it, which most buildView branches read back as that same default.
     */
    public final LayoutElement setColor(int color) {
        if (color > 16777215) {
            color = 16777215;
        }
        if (color < 0) {
            color = 0;
        }
        if (color == 16777215) {
            this.attributes.remove(6);
        } else {
            String colorString = String.valueOf(color);
            this.attributes.put(6, colorString);
        }
        return this;
    }

    /**
     * Adds a kind 1008 child. Each skipped value matches the default that buildView's 1008 branch
     * reads: font 0 under key 61, color 16777215 under 6, anchors 0.5 under 31 and 32. Here a
     * color of -1 is stored, unlike in most creators.
     */
    public static LayoutElement createBitmapText(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int textId, String label, int font, float anchorX, float anchorY, float scaleX, float scaleY, int color) {
        int type = IntPacking.pack(1008, textId);
        LayoutElement bitmapText = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (label.length() != 0) {
            bitmapText.setStringAttr(4, label);
        }
        if (font != 0) {
            bitmapText.setIntAttr(61, font);
        }
        if (color != 16777215) {
            bitmapText.setIntAttr(6, color);
        }
        if (scaleX != 1.0F) {
            bitmapText.setFloatAttr(29, scaleX);
        }
        if (scaleY != 1.0F) {
            bitmapText.setFloatAttr(30, scaleY);
        }
        if (anchorX != 0.5F) {
            bitmapText.setFloatAttr(31, anchorX);
        }
        if (anchorY != 0.5F) {
            bitmapText.setFloatAttr(32, anchorY);
        }
        if (bitmapText.getAttributeCount() == 0) {
            bitmapText.setFlag(0);
        }
        return bitmapText;
    }

    public final int clearAttribute(int key) {
        this.attributes.remove(key);
        return 0;
    }

    /**
     * Key 1 present means disabled; enabling removes it.
     */
    public final LayoutElement setEnabled(boolean enabled) {
        if (!enabled) {
            this.setFlag(1);
        } else {
            this.clearAttribute(1);
        }
        return this;
    }

    /**
     * Adds a kind 1015 child. Color values -1 and 0 are skipped because this kind reads key 6 with
     * default 0. A shadowColor of -1, an outline of 0 and an alpha of 0 likewise match the
     * defaults for keys 7, 11 and 10.
     */
    public static LayoutElement createShadowText(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id, String primary, String secondary, float alpha, int color, int shadowColor, int outlineColor, boolean bold) {
        int type = IntPacking.pack(1015, id);
        LayoutElement shadowText = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (primary.length() != 0) {
            shadowText.setStringAttr(8, primary);
        }
        if (secondary.length() != 0) {
            shadowText.setStringAttr(9, secondary);
        }
        if (alpha != 0.0F) {
            shadowText.setFloatAttr(10, alpha);
        }
        if (color != -1 && color != 0) {
            shadowText.setIntAttr(6, color);
        }
        if (shadowColor != -1) {
            shadowText.setIntAttr(7, shadowColor);
        }
        if (outlineColor != 0) {
            shadowText.setIntAttr(11, outlineColor);
        }
        if (bold) {
            shadowText.setFlag(12);
        }
        int count = shadowText.getAttributeCount();
        if (count == 0) {
            shadowText.setFlag(0);
        }
        return shadowText;
    }

    /**
     * Values below 1 are stored as hundredths under key 2, so 0.5 becomes "50". A value of 1 or
     * more removes the key.
     */
    public final LayoutElement setRotation(float rotation) {
        if (rotation < 1.0F) {
            this.setFloatAttr(2, rotation);
        } else {
            this.clearAttribute(2);
        }
        return this;
    }

    /**
     * Adds a kind 1014 child with text under key 4, alternate text under 18, center as flag 62,
     * active as flag 45, and key 56 when nonzero. buildView passes key 56 to setScale only when it
     * is nonzero.
     */
    public static LayoutElement createWrappedText(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id, String text, String alternate, boolean active, float pivotX, boolean center) {
        int type = IntPacking.pack(1014, id);
        LayoutElement wrappedText = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (text.length() != 0) {
            wrappedText.setStringAttr(4, text);
        }
        if (center) {
            wrappedText.setFlag(62);
        }
        if (alternate.length() != 0) {
            wrappedText.setStringAttr(18, alternate);
        }
        if (active) {
            wrappedText.setFlag(45);
        }
        if (pivotX != 0.0F) {
            wrappedText.setFloatAttr(56, pivotX);
        }
        int count = wrappedText.getAttributeCount();
        if (count == 0) {
            wrappedText.setFlag(0);
        }
        return wrappedText;
    }

    public final boolean hasAttribute(int key) {
        return this.attributes.contains(key);
    }

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final float getOffsetY() {
        return this.offsetY;
    }

    /**
     * Returns 1 instead of dividing when the base width is zero.
     */
    public final float getScaleX() {
        if (this.baseWidth == 0.0F) return 1.0F;
        return this.scaledWidth / this.baseWidth;
    }

    public final float getScaleY() {
        if (this.baseHeight == 0.0F) return 1.0F;
        return this.scaledHeight / this.baseHeight;
    }

    /**
     * Dispatches on IntPacking.getHigh(typeIndex), matching the kind numbers the create methods pass
     * to Messages.makeId; for example, createSprite uses 1001. Kinds not listed add no node.
     */
    public final int buildView(Widget node, Dialog dialog) {
        ImageWidget2 buttonNode;
        WrappedTextView wrappedNode;
        // The kind picks the branch; the local index, this element and the dialog go to every add
        // method.
        int viewKind = IntPacking.getHigh(this.typeIndex);
        int localIndex = IntPacking.getLow(this.typeIndex);
        if (viewKind == 1011) {
            String text = this.getStringAttr(4, "");
            int color = this.getIntAttr(6, 16777215);
            // Key 72 is read in hundredths with default 1; createOffsetText writes it only when
            // its scale is not 1.
            float scale = this.getFloatAttr(72, 1.0F);
            boolean hasPixelOffset = this.hasAttribute(46);
            buttonNode = node.addTextNode(this, localIndex, dialog, text, color, scale, hasPixelOffset);
            // Keys 35 and 34 are the ones setFlipped writes for vertical and horizontal; each
            // branch maps them onto its own setters.
            if (this.hasAttribute(35)) {
                buttonNode.setMirrorX(true);
            }
            if (this.hasAttribute(34)) {
                buttonNode.setMirrorY(true);
            }
            if (this.hasAttribute(63)) {
                buttonNode.setFitToBounds(true);
            }
        } else if (viewKind == 1012) {
            String text = this.getStringAttr(4, "");
            int color = this.getIntAttr(6, 16777215);
            boolean hasPixelOffset = this.hasAttribute(46);
            TextFitSprite view = node.addBitmapNode(this, localIndex, dialog, text, color, hasPixelOffset);
            if (this.hasAttribute(35)) {
                view.setFlipVertical(true);
            }
            if (this.hasAttribute(34)) {
                view.setFlipHorizontal(true);
            }
            if (this.hasAttribute(63)) {
                view.setAutoFit(true);
            }
        } else if (viewKind == 1014) {
            String label = this.getStringAttr(4, "");
            String altLabel = this.getStringAttr(18, "");
            boolean active = this.hasAttribute(45);
            boolean center = this.hasAttribute(62);
            wrappedNode = node.addWrappedTextNode(this, localIndex, dialog, label, altLabel, active, center);
            if (this.hasAttribute(35)) {
                wrappedNode.setShadowed(true);
            }
            if (this.hasAttribute(34)) {
                wrappedNode.setOutlined(true);
            }
            // A nonzero key 56 is the only case that calls setScale.
            float lineHeight = this.getFloatAttr(56, 0.0F);
            if (lineHeight != 0.0F) {
                wrappedNode.setScale(lineHeight);
            }
        } else if (viewKind == 1013) {
            node.addEmptyNode(this, localIndex, dialog);
        } else if (viewKind == 1000) {
            node.addContainerNode(this, localIndex, dialog);
        } else if (viewKind == 1001) {
            node.addIconNode(this, localIndex, dialog, this.getIntAttr(6, 16777215));
        } else if (viewKind == 1008) {
            // getScaleX and getScaleY pass the current scaled-to-base ratios, so the node reflects
            // the most recent layout pass.
            node.addRectNode(this, localIndex, dialog, this.getStringAttr(4, ""), this.getIntAttr(61, 0), this.getFloatAttr(31, 0.5F), this.getFloatAttr(32, 0.5F), this.getScaleX(), this.getScaleY(), this.getIntAttr(6, 16777215));
        } else if (viewKind == 1009) {
            // Keys 57 to 60 default to one third and two thirds when absent.
            node.addPanelNode(this, localIndex, dialog, this.getStringAttr(4, ""), this.getIntAttr(61, 0), this.getFloatAttr(57, 0.3333F), this.getFloatAttr(59, 0.6667F), this.getFloatAttr(58, 0.3333F), this.getFloatAttr(60, 0.6667F), this.getScaleX(), this.getScaleY(), this.getIntAttr(6, 16777215));
        } else if (viewKind == 1010) {
            node.addCounterNode(this, localIndex, dialog, this.getStringAttr(4, ""), this.getIntAttr(61, 0), this.getIntAttr(6, 16777215), this.hasAttribute(46));
        } else if (viewKind == 1015) {
            String primary = this.getStringAttr(8, "");
            String secondary = this.getStringAttr(9, "");
            float alpha = this.getFloatAttr(10, 0.0F);
            int fillColor = this.getIntAttr(6, 0);
            int strokeColor = this.getIntAttr(7, -1);
            int outlineStyle = this.getIntAttr(11, 0);
            boolean bold = this.hasAttribute(12);
            // The value is inverted: true when key 71 is absent.
            boolean flat = !this.hasAttribute(71);
            node.addShadowTextNode(this, localIndex, dialog, primary, secondary, alpha, fillColor, strokeColor, outlineStyle, bold, flat);
        } else if (viewKind == 1016) {
            String primary = this.getStringAttr(8, "");
            String secondary = this.getStringAttr(9, "");
            float alpha = this.getFloatAttr(10, 0.0F);
            int fillColor = this.getIntAttr(6, 0);
            int strokeColor = this.getIntAttr(7, -1);
            // Style defaults to 1, matching createTextField, which skips 1.
            int style = this.getIntAttr(11, 1);
            node.addTextFieldNode(this, localIndex, dialog, primary, secondary, alpha, fillColor, strokeColor, style);
        } else if (viewKind == 1005) {
            // Key 19 is present only when createToggle received true.
            node.addImageNode(this, localIndex, dialog, this.hasAttribute(19), 0);
        } else if (viewKind == 1004) {
            // Keys 23 and 24 are hundredths that default to 0, matching createSpacer, which skips
            // zeros.
            node.addPathNode(this, localIndex, dialog, this.getFloatAttr(23, 0.0F), this.getFloatAttr(24, 0.0F), 0.0F, 0.0F, this.hasAttribute(25), this.hasAttribute(26));
        } else if (viewKind == 1017) {
            String primary = this.getStringAttr(4, "");
            String secondary = this.getStringAttr(27, "");
            String tertiary = this.getStringAttr(36, "");
            boolean flag = this.hasAttribute(28);
            boolean flipped = this.hasAttribute(37);
            int color = this.getIntAttr(6, 16777215);
            node.addFontNode(this, localIndex, dialog, primary, secondary, tertiary, flag, flipped, color);
        } else if (viewKind == 1019) {
            String primary = this.getStringAttr(4, "");
            node.addSpriteNode(this, localIndex, dialog, primary);
        } else if (viewKind == 1007) {
            String primary = this.getStringAttr(4, "");
            String secondary = this.getStringAttr(5, "");
            boolean bold = this.hasAttribute(62);
            node.addCaptionNode(this, localIndex, dialog, primary, secondary, bold);
        } else if (viewKind == 1018) {
            String prefix = this.getStringAttr(33, "");
            String primary = this.getStringAttr(4, "");
            String secondary = this.getStringAttr(27, "");
            String suffix = this.getStringAttr(40, "");
            int color = this.getIntAttr(6, 16777215);
            node.addColorNode(this, localIndex, dialog, prefix, primary, secondary, suffix, color);
        } else if (viewKind == 1002) {
            int color = this.getIntAttr(6, 16777215);
            node.addVideoNode(this, localIndex, dialog, color);
        } else if (viewKind == 1020) {
            String primary = this.getStringAttr(41, "");
            int icon = this.getIntAttr(42, 0);
            float fade = this.getFloatAttr(43, 1.0F);
            float fly = this.getFloatAttr(44, 0.0F);
            node.addEmitterNode(this, localIndex, dialog, primary, icon, fade, fly);
        } else if (viewKind == 1021) {
            String primary = this.getStringAttr(4, "");
            int frameRate = this.getIntAttr(47, 0);
            int loop = this.getIntAttr(48, 0);
            int endFrame = this.getIntAttr(49, 0);
            int pivot = this.getIntAttr(50, 0);
            boolean invisibleOnEnd = this.hasAttribute(53);
            boolean killOnEnd = this.hasAttribute(54);
            float exitFrame = this.getFloatAttr(51, 0.0F);
            float delayFrame = this.getFloatAttr(52, 0.0F);
            boolean reverse = this.hasAttribute(55);
            boolean pixelOffset = this.hasAttribute(46);
            node.addAnimNode(this, localIndex, dialog, primary, frameRate, loop, endFrame, pivot, invisibleOnEnd, killOnEnd, exitFrame, delayFrame, reverse, pixelOffset);
        } else if (viewKind == 1022) {
            node.addSoundNode(this, localIndex, dialog);
        } else if (viewKind == 1023) {
            node.addTimerNode(this, localIndex, dialog);
        } else if (viewKind == 1024) {
            String primary = this.getStringAttr(4, "");
            String secondary = this.getStringAttr(8, "");
            int data = this.getIntAttr(23, 0);
            node.addMarkerNode(this, localIndex, dialog, primary, secondary, data);
        } else if (viewKind == 1025) {
            String primary = this.getStringAttr(4, "");
            node.addGroupNode(this, localIndex, dialog, primary);
        } else if (viewKind == 1026) {
            String primary = this.getStringAttr(8, "");
            String secondary = this.getStringAttr(9, "");
            float alpha = this.getFloatAttr(10, 0.0F);
            int color = this.getIntAttr(6, 0);
            int outlineColor = this.getIntAttr(7, -1);
            int outlineStyle = this.getIntAttr(11, 0);
            boolean bold = this.hasAttribute(12);
            String label = this.getStringAttr(73, "");
            node.addTextAreaNode(this, localIndex, dialog, primary, secondary, alpha, color, outlineColor, outlineStyle, bold, label);
        } else if (viewKind == 1027) {
            String primary = this.getStringAttr(8, "");
            String secondary = this.getStringAttr(9, "");
            float alpha = this.getFloatAttr(10, 0.0F);
            int color = this.getIntAttr(6, 0);
            int outlineColor = this.getIntAttr(7, -1);
            boolean flag = this.hasAttribute(65);
            boolean prefix = this.hasAttribute(67);
            boolean suffix = this.hasAttribute(66);
            node.addLabelNode(this, localIndex, dialog, primary, secondary, alpha, color, outlineColor, flag, prefix, suffix);
        } else if (viewKind == 1003) {
            String primary = this.getStringAttr(27, "");
            String secondary = this.getStringAttr(36, "");
            node.addCheckNode(this, localIndex, dialog, primary, secondary);
        } else if (viewKind == 1028) {
            node.addMaskNode(this, localIndex, dialog);
        }
        return 0;
    }

    /**
     * Builds only direct children, skipping any element with an empty attribute map. With a
     * dialog, each child goes to dialog.buildElement; otherwise buildView runs with a null dialog.
     */
    public final int buildChildren(Widget node, Dialog dialog) {
        ElementIterator it = this.children.iterator();
        while (it.hasNext()) {
            LayoutElement child = it.next().getValue();
            if (child.getAttributeCount() == 0) continue;
            if (dialog != null) {
                dialog.buildElement(child, node);
                continue;
            }
            child.buildView(node, null);
        }
        return 0;
    }

    public final ChildTable getChildren() {
        // Returns the live table itself, so changes through it affect lookups and layout.
        return this.children;
    }

    /**
     * Adds a kind 1019 child, the kind whose buildView branch reads key 4.
     */
    public static LayoutElement createNode(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id, String primary) {
        int type = IntPacking.pack(1019, id);
        LayoutElement node = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (primary.length() != 0) {
            node.setStringAttr(4, primary);
        }
        if (node.getAttributeCount() == 0) {
            node.setFlag(0);
        }
        return node;
    }

    /**
     * A category of 0 removes key 38 instead of storing "0".
     */
    public final LayoutElement setCategory(int category) {
        if (category != 0) {
            this.setIntAttr(38, category);
        } else {
            this.clearAttribute(38);
        }
        return this;
    }

    /**
     * Adds a kind 1018 child. The four strings go under keys 27, 33, 4 and 40, the keys
     * buildView's 1018 branch reads with an empty default, so empty inputs store nothing and read
     * back the same.
     */
    public static LayoutElement createNamedText(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id, String prefix, String primary, String secondary, String suffix) {
        int type = IntPacking.pack(1018, id);
        LayoutElement namedText = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (secondary.length() != 0) {
            namedText.setStringAttr(27, secondary);
        }
        if (prefix.length() != 0) {
            namedText.setStringAttr(33, prefix);
        }
        if (primary.length() != 0) {
            namedText.setStringAttr(4, primary);
        }
        if (suffix.length() != 0) {
            namedText.setStringAttr(40, suffix);
        }
        if (namedText.getAttributeCount() == 0) {
            namedText.setFlag(0);
        }
        return namedText;
    }

    /**
     * Adds a kind 1010 child. Slice, border, clip and color go to keys 61, 4, 46 and 6, and each
     * skipped value matches the default that buildView's 1010 branch reads.
     */
    public static LayoutElement createFrame(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id, String border, int slice, int color, boolean clip) {
        int type = IntPacking.pack(1010, id);
        LayoutElement frame = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (slice != 0) {
            frame.setIntAttr(61, slice);
        }
        if (border.length() != 0) {
            frame.setStringAttr(4, border);
        }
        if (clip) {
            frame.setFlag(46);
        }
        if (color != -1 && color != 16777215) {
            frame.setIntAttr(6, color);
        }
        if (frame.getAttributeCount() == 0) {
            frame.setFlag(0);
        }
        return frame;
    }

    /**
     * Zero removes key 20; any other value is stored as hundredths.
     */
    public final LayoutElement setOpacity(float opacity) {
        if (opacity != 0.0F) {
            this.setFloatAttr(20, opacity);
        } else {
            this.clearAttribute(20);
        }
        return this;
    }

    public final float getBaseWidth() {
        return this.baseWidth;
    }

    public final float getBaseHeight() {
        return this.baseHeight;
    }

    /**
     * Changes only the base height and marks the chain dirty; width and children are untouched.
     */
    public final int setBaseHeight(float height) {
        this.baseHeight = height;
        this.markDirty();
        return 0;
    }

    /**
     * Copies parent's children under this element, scaled by this base over parent base when
     * updateSize is true. It does not set this element's parent link, and a null parent does
     * nothing.
     */
    public final LayoutElement attachTo(LayoutElement parent, boolean updateSize) {
        if (parent != null) {
            parent.rescaleChildren(this, updateSize);
        }
        return this;
    }

    /**
     * Values below 1 are stored as hundredths under key 3; 1 or more removes the key.
     */
    public final LayoutElement setPadding(float padding) {
        if (padding < 1.0F) {
            this.setFloatAttr(3, padding);
        } else {
            this.clearAttribute(3);
        }
        return this;
    }

    public final LayoutElement getParent() {
        return this.parent;
    }

    public static LayoutElement createToggle(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id, boolean checked) {
        int type = IntPacking.pack(1005, id);
        LayoutElement toggle = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (checked) {
            // Inside this branch checked is true, so the stored value is always "1". An unchecked
            // toggle leaves key 19 absent, which is what buildView tests.
            toggle.setIntAttr(19, checked ? 1 : 0);
        }
        if (toggle.getAttributeCount() == 0) {
            toggle.setFlag(0);
        }
        return toggle;
    }

    public static LayoutElement createLayer(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id) {
        int type = IntPacking.pack(1006, id);
        LayoutElement layer = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (layer.getAttributeCount() == 0) {
            layer.setFlag(0);
        }
        return layer;
    }

    public LayoutElement findFirstOfType(int id, boolean recursive) {
        // Builds the key from kind 1006, the kind createLayer uses, before searching.
        int type = IntPacking.pack(1006, id);
        return this.findDescendant(type, recursive);
    }

    /**
     * Adds a kind 1004 child. Nonzero floats go to keys 23 and 24 as hundredths, and stretch and
     * bend become flags 25 and 26.
     */
    public static LayoutElement createSpacer(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id, float alpha, float scale, float shiftX, float shiftY, boolean stretch, boolean bend) {
        int type = IntPacking.pack(1004, id);
        LayoutElement spacer = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (alpha != 0.0F) {
            spacer.setFloatAttr(23, alpha);
        }
        if (scale != 0.0F) {
            spacer.setFloatAttr(24, scale);
        }
        if (stretch) {
            spacer.setFlag(25);
        }
        if (bend) {
            spacer.setFlag(26);
        }
        if (spacer.getAttributeCount() == 0) {
            spacer.setFlag(0);
        }
        return spacer;
    }

    /**
     * Key 70 present marks the element interactive; false removes it.
     */
    public final LayoutElement setInteractive(boolean interactive) {
        if (interactive) {
            this.setFlag(70);
        } else {
            this.clearAttribute(70);
        }
        return this;
    }

    /**
     * Adds a kind 1002 child whose color is skipped at -1 or at the 16777215 default that
     * buildView reads.
     */
    public static LayoutElement createPlaceholder(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id, int color) {
        int type = IntPacking.pack(1002, id);
        LayoutElement placeholder = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (color != -1 && color != 16777215) {
            placeholder.setIntAttr(6, color);
        }
        if (placeholder.getAttributeCount() == 0) {
            placeholder.setFlag(0);
        }
        return placeholder;
    }

    /**
     * Adds a kind 1011 child. offsetX and offsetY go to setOffset, and scaleX, scaleY and
     * textScale go to keys 29, 30 and 72 when they differ from 1.
     */
    public static LayoutElement createOffsetText(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id, String label, int color, float textScale, float offsetX, float offsetY, float scaleX, float scaleY) {
        int type = IntPacking.pack(1011, id);
        LayoutElement offsetText = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        offsetText.setOffset(offsetX, offsetY);
        if (label.length() != 0) {
            offsetText.setStringAttr(4, label);
        }
        if (color != -1 && color != 16777215) {
            offsetText.setIntAttr(6, color);
        }
        if (scaleX != 1.0F) {
            offsetText.setFloatAttr(29, scaleX);
        }
        if (scaleY != 1.0F) {
            offsetText.setFloatAttr(30, scaleY);
        }
        if (textScale != 1.0F) {
            offsetText.setFloatAttr(72, textScale);
        }
        if (offsetText.getAttributeCount() == 0) {
            offsetText.setFlag(0);
        }
        return offsetText;
    }

    /**
     * Adds a kind 1016 child. Skipped values match the defaults in buildView's 1016 branch: 0 for
     * key 6, -1 for key 7 and 1 for key 11.
     */
    public static LayoutElement createTextField(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id, String primary, String secondary, float alpha, int color, int shadowColor, int style) {
        int type = IntPacking.pack(1016, id);
        LayoutElement textField = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (primary.length() != 0) {
            textField.setStringAttr(8, primary);
        }
        if (secondary.length() != 0) {
            textField.setStringAttr(9, secondary);
        }
        if (alpha != 0.0F) {
            textField.setFloatAttr(10, alpha);
        }
        if (color != -1 && color != 0) {
            textField.setIntAttr(6, color);
        }
        if (shadowColor != -1) {
            textField.setIntAttr(7, shadowColor);
        }
        if (style != 1) {
            textField.setIntAttr(11, style);
        }
        if (textField.getAttributeCount() == 0) {
            textField.setFlag(0);
        }
        return textField;
    }

    /**
     * horizontal writes key 34 and vertical writes key 35, each as "1"; false removes the key.
     */
    public final LayoutElement setFlipped(boolean horizontal, boolean vertical) {
        if (horizontal) {
            this.setIntAttr(34, 1);
        } else {
            this.clearAttribute(34);
        }
        if (vertical) {
            this.setIntAttr(35, 1);
        } else {
            this.clearAttribute(35);
        }
        return this;
    }

    /**
     * Only both zero clears the keys. Otherwise both are stored, so setScale(0, 2) stores "0" and
     * "200".
     */
    public final LayoutElement setScale(float widthScale, float heightScale) {
        if (widthScale == 0.0F && heightScale == 0.0F) {
            this.clearAttribute(29);
            this.clearAttribute(30);
        } else {
            this.setFloatAttr(29, widthScale);
            this.setFloatAttr(30, heightScale);
        }
        return this;
    }

    public final LayoutElement setBold(boolean bold) {
        if (bold) {
            this.setFlag(22);
        } else {
            this.clearAttribute(22);
        }
        return this;
    }

    /**
     * Key 46 is the same key createFrame sets for clip and several buildView branches read through
     * hasAttribute.
     */
    public final LayoutElement setClipping() {
        this.setFlag(46);
        return this;
    }

    public LayoutElement findLabel(int id, boolean recursive) {
        // Builds the key from kind 1012, the kind createText uses.
        int type = IntPacking.pack(1012, id);
        return this.findDescendant(type, recursive);
    }

    /**
     * Adds a kind 1007 child with caption under key 5, primary under key 4 and flag as key 62,
     * which buildView's 1007 branch passes on as bold.
     */
    public static LayoutElement createCaption(LayoutElement parent, float parentWidth, float parentHeight, float pivotWidth, float pivotHeight, int flags, int id, String primary, String caption, boolean flag) {
        int type = IntPacking.pack(1007, id);
        LayoutElement captionNode = parent.addChild(parentWidth, parentHeight, pivotWidth, pivotHeight, flags, type, null);
        if (caption.length() != 0) {
            captionNode.setStringAttr(5, caption);
        }
        if (flag) {
            captionNode.setFlag(62);
        }
        if (primary.length() != 0) {
            captionNode.setStringAttr(4, primary);
        }
        if (captionNode.getAttributeCount() == 0) {
            captionNode.setFlag(0);
        }
        return captionNode;
    }
}
