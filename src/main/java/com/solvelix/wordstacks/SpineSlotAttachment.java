/*
 * Keeps a widget pinned to a skeleton bone. init folds the widget's current position, rotation and
 * scale into the stored offsets and places it at once, and applyTransform repeats that placement
 * from the bone's latest world values each frame. Instances are recycled through the static pool:
 * create pops or allocates one, and release returns it after dropping its widget and bone
 * references. The loop flag marks entries that can report themselves finished, which SpineActor
 * uses to remove one-shot effects.
 */
package com.solvelix.wordstacks;

class SpineSlotAttachment {
    Widget  actor;
    Bone   bone;
    String name;
    String slotName;
    float  rotationOffset;
    float  offsetX;
    float  offsetY;
    float  scaleX;
    float  scaleY;
    boolean visible;
    boolean loop;
    static SpineSlotAttachmentStack pool;

    /**
     * Ignored when unchanged. Becoming visible snaps the widget to the bone at once, since
     * applyTransform skips hidden entries; a widget whose index is 10 is then cast to
     * AnimationNode and its playback reset.
     */
    public final int setVisible(boolean visibleState) {
        if (this.visible == visibleState) { return 0; }
        this.visible = visibleState;
        actor.setVisible(visible);
        if (visible) { this.applyTransform(false, false); }
        if (visible)
            {
            if (actor.getIndex() == 10)
                {
                AnimationNode sprite = Utils.castOrNull(AnimationNode.class, actor);
                sprite.resetPlayback();
                }
            }
        return 0;
    }

    /**
     * SpineActor stores its autoRemove argument here, and applyTransform reads it to report
     * finished widgets.
     */
    public final int setLoop(boolean loopState) {
        loop = loopState;
        return 0;
    }

    public final SpineSlotAttachment init(String attachmentName, Widget actor, String slotName,
                                         Bone bone, float rotationOffset, float offsetX,
                                         float offsetY, float scaleX, float scaleY) {
        this.name = attachmentName;
        this.actor = actor;
        this.slotName = slotName;
        this.bone = bone;
        // The widget's existing placement becomes part of the offset: rotation and position add,
        // scale multiplies. offsetX 10 on a widget already at x 5 stores 15.
        this.rotationOffset = rotationOffset + this.actor.getRotation();
        this.offsetX = offsetX + this.actor.getPosX();
        this.offsetY = offsetY + this.actor.getPosY();
        this.scaleX = scaleX * this.actor.getScaleX();
        this.scaleY = scaleY * this.actor.getScaleY();
        visible = this.actor.isVisible();
        // With d the negated bone rotation, position is bone + (cos d * -offsetY - sin d *
        // offsetX, sin d * -offsetY + cos d * offsetX). At rotation 0, a bone at (100, 50) with
        // offsetX 10 and offsetY 0 gives (100, 60), so offsetX runs along y and offsetY along
        // negative x.
        float degrees = -bone.worldRotation;
        this.actor.setPosX(bone.worldX + (float)Math.cos(Utils.DEG_TO_RAD * degrees) * -this.offsetY
                    - (float)Math.sin(Utils.DEG_TO_RAD * degrees) * this.offsetX);
        this.actor.setPosY(bone.worldY + (float)Math.sin(Utils.DEG_TO_RAD * degrees) * -this.offsetY
                    + (float)Math.cos(Utils.DEG_TO_RAD * degrees) * this.offsetX);
        // Rotation is the bone's world rotation plus rotationOffset; scale is the bone's world
        // scale times the stored scale.
        this.actor.setRotation(this.rotationOffset - degrees);
        this.actor.setScaleX(bone.worldScaleX * this.scaleX);
        this.actor.setScaleY(bone.worldScaleY * this.scaleY);
        return this;
    }

    public final int release() {
        // References are dropped before pooling so a parked entry holds neither the widget nor the
        // bone.
        if (actor != null) { actor.bind(); }
        actor = null;
        bone = null;
        pool.add(this);
        return 0;
    }

    public final SpineSlotAttachment reinit(String attachmentName, Widget actor, String slotName,
                                           Bone bone, float rotationOffset, float offsetX,
                                           float offsetY, float scaleX, float scaleY) {
        this.init(attachmentName, actor, slotName, bone, rotationOffset,
                                  offsetX, offsetY, scaleX, scaleY);
        return this;
    }

    public static SpineSlotAttachment create(String name, Widget source, String bones,
                                             Bone sourceBone, float rotation, float offsetX,
                                             float offsetY, float scaleX, float scaleY) {
        // Both paths run the same setup, since reinit only delegates to init.
        if (pool.size() > 0)
            {
            SpineSlotAttachment generator = pool.pop();
            return generator.init(name, source, bones, sourceBone,
                                              rotation, offsetX, offsetY, scaleX, scaleY);
            }
        else
            {
            SpineSlotAttachment generator = new SpineSlotAttachment();
            return generator.reinit(name, source, bones, sourceBone,
                                                rotation, offsetX, offsetY, scaleX, scaleY);
            }
    }

    // Returns true when an auto-removed animation actor has finished playing.
    public final boolean applyTransform(boolean flipX, boolean flipY) {
        // Hidden entries are neither moved nor reported finished.
        if (!visible)
            { return false; }
        float degrees = -bone.worldRotation;
        actor.setPosX(bone.worldX + (float)Math.cos(Utils.DEG_TO_RAD * degrees) * -offsetY
                     - (float)Math.sin(Utils.DEG_TO_RAD * degrees) * offsetX);
        actor.setPosY(bone.worldY + (float)Math.sin(Utils.DEG_TO_RAD * degrees) * -offsetY
                     + (float)Math.cos(Utils.DEG_TO_RAD * degrees) * offsetX);
        actor.setRotation(rotationOffset - degrees);
        actor.setScaleX(bone.worldScaleX * scaleX);
        actor.setScaleY(bone.worldScaleY * scaleY);
        // A flip negates the computed position on that axis.
        if (flipX)
            { actor.setPosX(-actor.getPosX()); }
        if (flipY)
            { actor.setPosY(-actor.getPosY()); }
        // Only entries with loop set and a widget of index 10 can report finished, which happens
        // once the AnimationNode has no pending effects.
        if (loop)
            {
            if (actor.getIndex() == 10)
                {
                AnimationNode sprite = Utils.castOrNull(AnimationNode.class, actor);
                return sprite.hasPendingEffects() == false;
                }
            }
        return false;
    }

    public final String getName() { return name; }

    SpineSlotAttachment()
        {
        actor = null;
        bone = null;
        name = "";
        slotName = "";
        rotationOffset = 0;
        offsetX = 0;
        offsetY = 0;
        // Scales stay 0 until init sets them.
        scaleX = 0;
        scaleY = 0;
        visible = false;
        loop = false;
        }
}
