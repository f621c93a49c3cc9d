package com.solvelix.wordstacks;

/**
 * An attachActor request made before the skeleton was loaded, kept until initSkeleton replays it.
 */
class PendingAttachment {
    Widget actor;
    String slotName;
    String attachmentName;
    float offsetX;
    float offsetY;
    float scaleX;
    float scaleY;
    float rotation;
    boolean visible;
    boolean autoRemove;

    PendingAttachment() {
        this.actor = null;
        this.slotName = "";
        this.attachmentName = "";
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.rotation = 0.0F;
        this.visible = false;
        this.autoRemove = false;
    }

    public final PendingAttachment set(Widget actor, String slotName, String attachmentName, float offsetX, float offsetY,
                                       float scaleX, float scaleY, float rotation, boolean visible, boolean autoRemove) {
        this.actor = actor;
        this.slotName = slotName;
        this.attachmentName = attachmentName;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.visible = visible;
        this.autoRemove = autoRemove;
        return this;
    }
}
