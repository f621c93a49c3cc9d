/*
 * Setup-pose data for one bone: parent link, position, rotation, scale, inheritance flags, name
 * and length. Every field is zero, false or empty until it is set.
 */
package com.solvelix.wordstacks;

class BoneData {
    BoneData parent;
    float x;
    float y;
    float rotation;
    float scaleX;
    float scaleY;
    boolean inheritScale;
    boolean inheritRotation;
    String name;
    float length;

    public BoneData() {
        this.parent = null;
        this.x = 0.0f;
        this.y = 0.0f;
        this.rotation = 0.0f;
        this.scaleX = 0.0f;
        this.scaleY = 0.0f;
        this.inheritScale = false;
        this.inheritRotation = false;
        this.name = "";
        this.length = 0.0f;
    }

    /**
     * The constructor leaves scaleX and scaleY at 0, and this call sets both to 1. A bone built
     * without this call therefore has zero scale.
     */
    public final BoneData setNameAndParent(String text, BoneData parent) {
        if (text.length() == 0) {
            throw new ValidationException().withMessage("name cannot be null.");
        }
        this.name = text;
        this.parent = parent;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        return this;
    }

}
