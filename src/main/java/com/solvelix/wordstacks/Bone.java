/*
 * Derives a bone's world position, rotation, scale and 2x2 matrix from its local values and its
 * parent's world values, so a parent must be updated before its children if they are to read
 * current values. init names the bone, links its parent and gives it unit scale.
 */
package com.solvelix.wordstacks;

class Bone {

    Bone parent;
    float positionX;
    float positionY;
    float rotation;
    float scaleX;
    float scaleY;
    boolean flipX;
    boolean flipY;
    String name;
    float length;
    float worldX;
    float worldY;
    float worldRotation;
    float worldScaleX;
    float worldScaleY;
    /**
     * The matrix maps a local offset into world space as x' = M00*x + M01*y and y' = M10*x +
     * M11*y, which is how child bones place their positions.
     */
    float worldM00;
    float worldM01;
    float worldM10;
    float worldM11;

    /**
     * World values from the parent's world values and this bone's local position, rotation and
     * scale. A root bone's flips mirror its position and its matrix.
     */
    public final void updateWorldTransform() {
        if (parent != null) {
            worldX = positionX * parent.worldM00 + positionY * parent.worldM01 + parent.worldX;
            worldY = positionX * parent.worldM10 + positionY * parent.worldM11 + parent.worldY;
            worldScaleX = parent.worldScaleX * scaleX;
            worldScaleY = parent.worldScaleY * scaleY;
            worldRotation = parent.worldRotation + rotation;
        } else {
            // A root has no parent matrix to map through, so its position is used as is and is
            // only mirrored on each flipped axis.
            worldX = flipX ? -positionX : positionX;
            worldY = flipY ? -positionY : positionY;
            worldScaleX = scaleX;
            worldScaleY = scaleY;
            worldRotation = rotation;
        }
        // Example: worldRotation 90 with unit scale gives M00 about 0, M10 1, M01 -1 and M11 about
        // 0, so a child offset of (1,0) lands at (0,1).
        float cos = (float)Math.cos(worldRotation * Utils.DEG_TO_RAD);
        float sin = (float)Math.sin(worldRotation * Utils.DEG_TO_RAD);
        worldM00 = cos * worldScaleX;
        worldM10 = sin * worldScaleX;
        worldM01 = -sin * worldScaleY;
        worldM11 = cos * worldScaleY;
        // flipX negates the row that gives world x and flipY the row that gives world y, for child
        // bones as well as for roots.
        if (flipX) {
            worldM00 = -worldM00;
            worldM01 = -worldM01;
        }
        if (flipY) {
            worldM10 = -worldM10;
            worldM11 = -worldM11;
        }
    }

    public final Bone init(String name, Bone parent) {
        if (name.length() == 0) {
            TextResetter error = new TextResetter();
            error.resetText("name cannot be null.");
            throw error;
        } else {
            this.name = name;
            this.parent = parent;
            // The constructor leaves the scale at 0, which would collapse the matrix to zero, so
            // init sets both axes to 1.
            this.scaleX = 1.0F;
            this.scaleY = 1.0F;
            return this;
        }
    }

    Bone() {
        parent = null;
        positionX = 0.0F;
        positionY = 0.0F;
        rotation = 0.0F;
        scaleX = 0.0F;
        scaleY = 0.0F;
        flipX = false;
        flipY = false;
        name = "";
        length = 0.0F;
    }
}
