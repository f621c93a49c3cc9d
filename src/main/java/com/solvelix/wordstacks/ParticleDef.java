package com.solvelix.wordstacks;

/**
 * One style entry of a movie image (ResourceIds' ParticleList): the image drawn for a motion
 * style, and the offset a motion with that style is placed at.
 */
class ParticleDef {
    boolean enabled = true;
    int styleId = 0;
    String name = "";
    float offsetX = 0.0f;
    float offsetY = 0.0f;

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getStyleId() {
        return styleId;
    }

    public final String getName() {
        return name;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final float getOffsetY() {
        return offsetY;
    }
}
