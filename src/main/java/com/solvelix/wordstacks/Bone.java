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

    /**
     * An empty name is rejected. Only init sets scale to 1; the constructor leaves both scales at
     * 0.
     */
    public final Bone init(String name, Bone parent) {
        if (name.length() == 0) {
            TextResetter error = new TextResetter();
            error.resetText("name cannot be null.");
            throw error;
        } else {
            this.name = name;
            this.parent = parent;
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
