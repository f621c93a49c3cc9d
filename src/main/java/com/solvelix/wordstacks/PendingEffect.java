package com.solvelix.wordstacks;

/**
 * An effect request that CharacterActor.addEffect stores while its skeleton is still loading;
 * startSkeleton replays it with the same arguments.
 */
class PendingEffect {
    Widget target = null;
    String fxName = "";
    String slotName = "";
    float x = 0.0f;
    float y = 0.0f;
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    float rotation = 0.0f;
    boolean visible = false;
    boolean checkEnabled = false;

    public final PendingEffect init(Widget target, String fxName, String slotName, float x, float y, float scaleX,
            float scaleY, float rotation, boolean visible, boolean checkEnabled) {
        this.target = target;
        this.fxName = fxName;
        this.slotName = slotName;
        this.x = x;
        this.y = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.visible = visible;
        this.checkEnabled = checkEnabled;
        return this;
    }
}
