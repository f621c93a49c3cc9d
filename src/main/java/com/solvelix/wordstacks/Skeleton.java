package com.solvelix.wordstacks;

/**
 * The posed instance of a SkeletonData: its own bones and slots, the skin in use, the running
 * animation with a queue of animations to play after it, and the colour it is drawn with.
 * Timelines add to the setup pose, so update resets the bones to the setup pose before applying
 * the animations. While mixing, the previous animation fades out as the current one fades in.
 */
class Skeleton {
    SkeletonData data;
    TextureAtlas atlas;
    Bone[] bones;
    Slot[] slots;
    Slot[] drawOrder;
    Skin skin;
    MessageListener listener;
    java.util.ArrayList<MessageListener> extraListeners = new java.util.ArrayList<MessageListener>();
    EventList events;
    float time;
    float red;
    float green;
    float blue;
    float alpha;
    boolean paused;
    Animation current;
    boolean currentLoop;
    float currentTime;
    float lastTime;
    Animation previous;
    boolean previousLoop;
    float previousTime;
    float mixTime;
    float mixDuration;
    Animation[] queuedAnimations;
    boolean[] queuedLoops;
    float[] queuedMixes;
    int queueCount;

    Skeleton() {
        this.data = null;
        this.atlas = null;
        this.bones = new Bone[0];
        this.slots = new Slot[0];
        this.drawOrder = new Slot[0];
        this.skin = null;
        this.listener = null;
        this.events = new EventList();
        this.time = 0.0F;
        this.red = 1.0F;
        this.green = 1.0F;
        this.blue = 1.0F;
        this.alpha = 1.0F;
        this.paused = false;
        this.current = null;
        this.currentLoop = false;
        this.currentTime = 0.0F;
        this.lastTime = 0.0F;
        this.previous = null;
        this.previousLoop = false;
        this.previousTime = 0.0F;
        this.mixTime = 0.0F;
        this.mixDuration = 0.0F;
        this.queuedAnimations = new Animation[0];
        this.queuedLoops = new boolean[0];
        this.queuedMixes = new float[0];
        this.queueCount = 0;
    }

    /**
     * Copies every data bone into a posed bone (parents come before children in data.bones), then
     * makes one slot per slot data on the bone of the same name, and poses the setup pose.
     */
    public final Skeleton init(TextureAtlas atlas, SkeletonData data) {
        if (data == null) {
            TextResetter error = new TextResetter();
            error.resetText("data cannot be null.");
            throw error;
        }
        this.atlas = atlas;
        // Holds the atlas's textures (TextureAttachmentLoader.dispose locks them) while the
        // skeleton lives, so its pages load and draw; dispose lets them go.
        atlas.dispose();
        this.data = data;
        this.skin = data.defaultSkin;
        this.bones = new Bone[data.boneCount];
        for (int i = 0; i < data.boneCount; ++i) {
            Bone setup = data.bones[i];
            Bone parent = null;
            if (setup.parent != null) {
                parent = this.bones[data.findBoneIndex(setup.parent.name)];
            }
            this.bones[i] = new Bone().init(setup.name, parent);
            this.bones[i].length = setup.length;
        }
        this.slots = new Slot[data.slotCount];
        this.drawOrder = new Slot[data.slotCount];
        for (int i = 0; i < data.slotCount; ++i) {
            SlotData slotData = data.slots[i];
            Bone bone = this.bones[data.findBoneIndex(slotData.boneData.name)];
            this.slots[i] = new Slot().setup(slotData, this, bone);
            this.drawOrder[i] = this.slots[i];
        }
        this.setBonesToSetupPose();
        this.updateWorldTransform();
        return this;
    }

    public final void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * A further listener beside the one setListener sets (the owning CharacterActor): it gets the
     * same start and complete calls, after the main listener.
     */
    public final void addListener(MessageListener extra) {
        this.extraListeners.add(extra);
    }

    public final void setBonesToSetupPose() {
        for (int i = 0; i < Utils.arrayLength(this.bones); ++i) {
            Bone setup = this.data.bones[i];
            Bone bone = this.bones[i];
            bone.positionX = setup.positionX;
            bone.positionY = setup.positionY;
            bone.rotation = setup.rotation;
            bone.scaleX = setup.scaleX;
            bone.scaleY = setup.scaleY;
            bone.flipX = setup.flipX;
            bone.flipY = setup.flipY;
        }
    }

    public final void updateWorldTransform() {
        for (int i = 0; i < Utils.arrayLength(this.bones); ++i) {
            this.bones[i].updateWorldTransform();
        }
    }

    /**
     * Looks in the skin in use first, then in the data's default skin.
     */
    public final Attachment getAttachment(int slotIndex, String name) {
        if (this.skin != null) {
            Attachment attachment = this.skin.getAttachment(slotIndex, name);
            if (attachment != null) {
                return attachment;
            }
        }
        if (this.data.defaultSkin != null) {
            return this.data.defaultSkin.getAttachment(slotIndex, name);
        }
        return null;
    }

    public final Bone findBone(String name) {
        int index = this.data.findBoneIndex(name);
        if (index == -1) {
            return null;
        }
        return this.bones[index];
    }

    public final Animation findAnimation(String name) {
        return this.data.findAnimation(name);
    }

    public final Skin findSkin(String name) {
        return this.data.findSkin(name);
    }

    /**
     * Attachments that still show the old skin's entries switch to the new skin's entries of the
     * same name. Without an old skin, each slot takes its setup attachment from the new skin.
     */
    public final void setSkin(Skin newSkin) {
        if (newSkin != null) {
            if (this.skin != null) {
                newSkin.attachAll(this, this.skin);
            } else {
                for (int i = 0; i < Utils.arrayLength(this.slots); ++i) {
                    String name = this.slots[i].data.attachmentName;
                    if (name.length() != 0) {
                        Attachment attachment = newSkin.getAttachment(i, name);
                        if (attachment != null) {
                            this.slots[i].setAttachment(attachment);
                        }
                    }
                }
            }
        }
        this.skin = newSkin;
    }

    public final String getSkinName() {
        if (this.skin == null) {
            return "";
        }
        return this.skin.name;
    }

    /**
     * The skin in use must still be one of the data's skins.
     */
    public final boolean isSkinValid() {
        if (this.skin == null) {
            return false;
        }
        return this.data.findSkin(this.skin.name) == this.skin;
    }

    public final Animation getCurrentAnimation() {
        return this.current;
    }

    /**
     * Name of the running animation, or "" when none was started.
     */
    public final String getAnimationName() {
        if (this.current == null) {
            return "";
        }
        return this.current.name;
    }

    /**
     * True while the running animation still plays: it loops, has not reached its end, or another
     * animation is queued after it.
     */
    public final boolean isRunning() {
        if (this.current == null) {
            return false;
        }
        return this.currentLoop || this.currentTime < this.current.duration || this.queueCount > 0;
    }

    /**
     * Starts animation now, mixing from the running one over mixDuration seconds, and drops the
     * queue.
     */
    public final void setAnimation(Animation animation, boolean loop, float mixDuration) {
        this.queueCount = 0;
        this.start(animation, loop, mixDuration);
    }

    /**
     * Plays animation after the running one ends (a looping one at the end of its current loop).
     * With nothing running it starts at once.
     */
    public final void addAnimation(Animation animation, boolean loop, float mixDuration) {
        if (this.current == null) {
            this.start(animation, loop, mixDuration);
            return;
        }
        if (this.queueCount >= Utils.arrayLength(this.queuedAnimations)) {
            int capacity = this.queueCount * 2 + 10;
            this.queuedAnimations = (Animation[]) Utils.resizeArray(this.queuedAnimations, capacity, Animation.class);
            boolean[] loops = new boolean[capacity];
            float[] mixes = new float[capacity];
            System.arraycopy(this.queuedLoops, 0, loops, 0, this.queueCount);
            System.arraycopy(this.queuedMixes, 0, mixes, 0, this.queueCount);
            this.queuedLoops = loops;
            this.queuedMixes = mixes;
        }
        this.queuedAnimations[this.queueCount] = animation;
        this.queuedLoops[this.queueCount] = loop;
        this.queuedMixes[this.queueCount] = mixDuration;
        this.queueCount++;
    }

    public final void start(Animation animation, boolean loop, float mixDuration) {
        if (animation == null) {
            return;
        }
        if (this.current != null && mixDuration > 0.0F) {
            this.previous = this.current;
            this.previousLoop = this.currentLoop;
            this.previousTime = this.currentTime;
            this.mixTime = 0.0F;
            this.mixDuration = mixDuration;
        } else {
            this.previous = null;
            this.mixDuration = 0.0F;
        }
        this.current = animation;
        this.currentLoop = loop;
        this.currentTime = 0.0F;
        this.lastTime = 0.0F;
        if (this.listener != null) {
            this.listener.onStart(animation.name);
        }
        for (int i = 0; i < this.extraListeners.size(); i++) {
            this.extraListeners.get(i).onStart(animation.name);
        }
    }

    /**
     * Stops time for the running animation; the skeleton keeps its pose.
     */
    public final void pause() {
        this.paused = true;
    }

    public final Slot firstSlot() {
        if (Utils.arrayLength(this.slots) == 0) {
            return null;
        }
        return this.slots[0];
    }

    /**
     * Returns the slot after slot in slot order, or null after the last one.
     */
    public final Slot nextSlot(Slot slot) {
        for (int i = 0; i < Utils.arrayLength(this.slots) - 1; ++i) {
            if (this.slots[i] == slot) {
                return this.slots[i + 1];
            }
        }
        return null;
    }

    /**
     * Advances time by delta, poses the setup pose plus the animations and updates the world
     * transforms. A non-looping animation that reaches its end reports completion once; a looping
     * one at the end of every loop. A queued animation starts when the running one ends.
     */
    public final void update(float delta) {
        if (this.paused) {
            delta = 0.0F;
        }
        this.time += delta;
        if (this.current != null) {
            this.lastTime = this.currentTime;
            this.currentTime += delta;
            float duration = this.current.duration;
            boolean ended = this.lastTime < duration && this.currentTime >= duration;
            if (this.currentLoop && duration > 0.0F && (int) (this.currentTime / duration) > (int) (this.lastTime / duration)) {
                ended = true;
            }
            if (ended) {
                if (this.listener != null) {
                    this.listener.onComplete(this, this.current.name);
                }
                for (int i = 0; i < this.extraListeners.size(); i++) {
                    this.extraListeners.get(i).onComplete(this, this.current.name);
                }
                if (this.queueCount > 0) {
                    Animation next = this.queuedAnimations[0];
                    boolean loop = this.queuedLoops[0];
                    float mix = this.queuedMixes[0];
                    for (int i = 1; i < this.queueCount; ++i) {
                        this.queuedAnimations[i - 1] = this.queuedAnimations[i];
                        this.queuedLoops[i - 1] = this.queuedLoops[i];
                        this.queuedMixes[i - 1] = this.queuedMixes[i];
                    }
                    this.queueCount--;
                    this.start(next, loop, mix);
                }
            }
        }
        if (this.previous != null) {
            this.previousTime += delta;
            this.mixTime += delta;
            if (this.mixTime >= this.mixDuration) {
                this.previous = null;
            }
        }
        this.setBonesToSetupPose();
        if (this.current != null) {
            float mix = 1.0F;
            if (this.previous != null) {
                mix = this.mixTime / this.mixDuration;
                this.previous.applyWithAlpha(this, this.previousTime, this.poseTime(this.previous, this.previousTime, this.previousLoop), this.previousLoop, this.events, 1.0F - mix, false);
            }
            this.current.applyWithAlpha(this, this.lastTime, this.poseTime(this.current, this.currentTime, this.currentLoop), this.currentLoop, this.events, mix, false);
        }
        this.updateWorldTransform();
    }

    /**
     * A looping animation wraps its time into the duration; any other one holds at its end.
     */
    public final float poseTime(Animation animation, float time, boolean loop) {
        if (animation.duration <= 0.0F) {
            return 0.0F;
        }
        if (loop) {
            return time % animation.duration;
        }
        if (time > animation.duration) {
            return animation.duration;
        }
        return time;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Channels are given 0 to 255 and kept 0 to 1.
     */
    public final void setColor(int r, int g, int b) {
        this.red = r / 255.0F;
        this.green = g / 255.0F;
        this.blue = b / 255.0F;
    }

    /**
     * Draws the region attachments in draw order through RenderState, each with the skeleton
     * colour times its slot colour.
     */
    public final void draw() {
        for (int i = 0; i < Utils.arrayLength(this.drawOrder); ++i) {
            Slot slot = this.drawOrder[i];
            Attachment attachment = slot.getAttachment();
            if (attachment instanceof RegionAttachment) {
                RegionAttachment region = (RegionAttachment) attachment;
                region.update(slot);
                if (region.region != null) {
                    RenderState.setColor(region.red * 255.0F, region.green * 255.0F, region.blue * 255.0F);
                    RenderState.setBlue(region.alpha);
                    region.region.draw(region.worldX, region.worldY, region.rotation, region.scaleX, region.scaleY,
                                       slot.bone.worldRotation, slot.bone.worldScaleX, slot.bone.worldScaleY,
                                       -region.width / 2.0F, -region.height / 2.0F, region.texCoords);
                }
            }
        }
    }

    /**
     * True when the point lies within padding of the bounds of a drawn region attachment.
     */
    public final boolean hitTest(float x, float y, int padding) {
        for (int i = 0; i < Utils.arrayLength(this.drawOrder); ++i) {
            Slot slot = this.drawOrder[i];
            Attachment attachment = slot.getAttachment();
            if (attachment instanceof RegionAttachment) {
                RegionAttachment region = (RegionAttachment) attachment;
                region.update(slot);
                float[] vertices = region.transformedVertices;
                float minX = vertices[0];
                float maxX = vertices[0];
                float minY = vertices[1];
                float maxY = vertices[1];
                for (int v = 2; v < 8; v += 2) {
                    minX = MathUtil.minFloat(minX, vertices[v]);
                    maxX = MathUtil.maxFloat(maxX, vertices[v]);
                    minY = MathUtil.minFloat(minY, vertices[v + 1]);
                    maxY = MathUtil.maxFloat(maxY, vertices[v + 1]);
                }
                if (x >= minX - padding && x <= maxX + padding && y >= minY - padding && y <= maxY + padding) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The skeleton is posed from the moment init returns.
     */
    public final boolean isReady() {
        return this.data != null;
    }

    public final void dispose() {
        this.atlas.setPremultiplied(false);
        this.listener = null;
        this.extraListeners.clear();
        this.current = null;
        this.previous = null;
        this.queueCount = 0;
    }
}
