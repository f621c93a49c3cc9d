/*
 * Computes the screen quad and color of one rectangular image region attached to a skeleton slot.
 * computeVertices turns local size, region offset, scale and rotation into four corners in
 * worldVertices, stored as x,y pairs in the order left-bottom, left-top, right-top, right-bottom,
 * where bottom means the lower local y edge. update carries those corners through the slot's bone
 * matrix into transformedVertices, derives world position, rotation and scale, refreshes color
 * unless locked, and ends with copyVertices. update reads worldVertices without computing them, so
 * computeVertices must run first.
 */
package com.solvelix.wordstacks;

class RegionAttachment extends Attachment {
    float                   x;
    float                   y;
    float                   scaleX;
    float                   scaleY;
    float                   rotation;
    float                   width;
    float                   height;
    AtlasRegion             region;
    float                   worldX;
    float                   worldY;
    float                   worldRotation;
    float                   worldScaleX;
    float                   worldScaleY;
    boolean                 colorLocked;
    float                   red;
    float                   green;
    float                   blue;
    boolean                 alphaLocked;
    float                   alpha;
    float[]                 worldVertices = new float[8];
    float[]                 transformedVertices = new float[8];
    float[]                 texCoords = new float[8];

    public final void computeVertices() {
        // Converts region pixels into local units: drawn size over the region's untrimmed size,
        // times scale. Width 200, original width 100 and scaleX 1 give 2, so a 10-pixel offset
        // moves the edge 20 units.
        float scaleDrawW = width / region.getOriginalWidth() * scaleX;
        float scaleDrawH = height / region.getOriginalHeight() * scaleY;
        // The quad is centered on (x, y) and then shifted by the region offset. Width 100, scaleX
        // 1, offset 0 and region width 100 at ratio 1 give localX -50 and maxX 50.
        float localX = -width / 2 * scaleX + region.getOffsetX() * scaleDrawW;
        float localY = -height / 2 * scaleY + region.getOffsetY() * scaleDrawH;
        float maxX = region.getWidth() * scaleDrawW + localX;
        float maxY = region.getHeight() * scaleDrawH + localY;
        float cosR = (float)Math.cos(rotation * Utils.DEG_TO_RAD);
        float sinR = (float)Math.sin(rotation * Utils.DEG_TO_RAD);
        float lc = localX * cosR;
        float ls = localX * sinR;
        float bc = localY * cosR;
        float bs = localY * sinR;
        float rc = maxX * cosR;
        float rs = maxX * sinR;
        float tc = maxY * cosR;
        float ts = maxY * sinR;
        // Each corner (cx, cy) becomes (cx*cos - cy*sin, cx*sin + cy*cos) and is then moved by (x,
        // y); at rotation 0 the first pair is just (x + localX, y + localY).
        worldVertices[0] = x + lc - bs;
        worldVertices[1] = y + bc + ls;
        worldVertices[2] = x + lc - ts;
        worldVertices[3] = ls + (y + tc);
        worldVertices[4] = x + rc - ts;
        worldVertices[5] = y + tc + rs;
        worldVertices[6] = x + rc - bs;
        worldVertices[7] = y + bc + rs;
    }

    public final void transformVertices(Slot slot) {
        // Each pair goes through the bone's 2x2 world matrix plus its translation; an identity
        // matrix with the bone at (10, 5) shifts every corner by (10, 5).
        transformedVertices[0] = worldVertices[0] * slot.bone.worldM00 + worldVertices[1] * slot.bone.worldM01 + slot.bone.worldX;
        transformedVertices[1] = worldVertices[0] * slot.bone.worldM10 + worldVertices[1] * slot.bone.worldM11 + slot.bone.worldY;
        transformedVertices[2] = worldVertices[2] * slot.bone.worldM00 + worldVertices[3] * slot.bone.worldM01 + slot.bone.worldX;
        transformedVertices[3] = worldVertices[2] * slot.bone.worldM10 + worldVertices[3] * slot.bone.worldM11 + slot.bone.worldY;
        transformedVertices[4] = worldVertices[4] * slot.bone.worldM00 + worldVertices[5] * slot.bone.worldM01 + slot.bone.worldX;
        transformedVertices[5] = worldVertices[4] * slot.bone.worldM10 + worldVertices[5] * slot.bone.worldM11 + slot.bone.worldY;
        transformedVertices[6] = worldVertices[6] * slot.bone.worldM00 + worldVertices[7] * slot.bone.worldM01 + slot.bone.worldX;
        transformedVertices[7] = worldVertices[6] * slot.bone.worldM10 + worldVertices[7] * slot.bone.worldM11 + slot.bone.worldY;
    }

    public final RegionAttachment setup(String nameIn, int indexIn) {
        super.setNameAndIndex(nameIn, indexIn);
        index = 0;
        scaleX = 1;
        scaleY = 1;
        return this;
    }

    public final void copyVertices() {
        Utils.copyFloats(transformedVertices, texCoords);
    }

    /**
     * Scales combine multiplicatively: bone 2 with attachment 1.5 gives 3.
     */
    public final void updateWorldTransform(Slot slot) {
        // Local position goes through the same bone matrix as the vertices while rotation adds; an
        // identity matrix at (10, 0) with x = 3 gives worldX 13.
        worldX = slot.bone.worldX + x * slot.bone.worldM00 + y * slot.bone.worldM01;
        worldY = slot.bone.worldY + x * slot.bone.worldM10 + y * slot.bone.worldM11;
        worldRotation = slot.bone.worldRotation + rotation;
        worldScaleX = slot.bone.worldScaleX * scaleX;
        worldScaleY = slot.bone.worldScaleY * scaleY;
    }

    /**
     * Locked channels keep values set elsewhere, such as by tintAttachment.
     */
    public final void updateColor(Slot slot) {
        if (!colorLocked)
            {
            // Each unlocked channel is skeleton value times slot value, so skeleton red 1 and slot
            // red 0.5 give 0.5.
            red = slot.skeleton.red * slot.red;
            green = slot.skeleton.green * slot.green;
            blue = slot.skeleton.blue * slot.blue;
            }
        if (!alphaLocked)
            { alpha = slot.skeleton.alpha * slot.alpha; }
    }

    public final void update(Slot slot) {
        // transformVertices must come before copyVertices, which reads the transformedVertices it
        // fills.
        this.transformVertices(slot);
        this.updateWorldTransform(slot);
        this.updateColor(slot);
        this.copyVertices();
    }

}
