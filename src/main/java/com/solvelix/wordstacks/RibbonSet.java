package com.solvelix.wordstacks;

/**
 * The styles of a ParticleHolder: an id matched against the level's accessories, the particle
 * effect or texture they draw with, whether they sit on the ground or on top, and the styles by
 * name.
 */
class RibbonSet {
    int id = 0;
    boolean grounded = false;
    boolean onTop = false;
    String particleName = "";
    String textureName = "";
    Ribbon[] styles = new Ribbon[0];

    /** The style of that name; null when there is none. */
    public final Ribbon find(String name) {
        for (int i = 0; i < Utils.arrayLength(this.styles); i++) {
            if (this.styles[i].name.compareTo(name) == 0) {
                return this.styles[i];
            }
        }
        return null;
    }

    /** The style at index; null when there is none. */
    public final Ribbon get(int index) {
        if (index < 0 || index >= Utils.arrayLength(this.styles)) {
            return null;
        }
        return this.styles[index];
    }

    public final int getId() {
        return this.id;
    }

    public final boolean isGrounded() {
        return this.grounded;
    }

    public final boolean isOnTop() {
        return this.onTop;
    }

    public final String getParticleName() {
        return this.particleName;
    }

    public final String getTextureName() {
        return this.textureName;
    }
}
