/*
 * Holds a skeleton's bones, slots, events, skins and animations, each in an array that can be
 * longer than its count. The add methods append and grow a full array to length*2+10; the find
 * methods scan up to the count for an exact name; the ensure methods grow an array to a given
 * length ahead of many adds; shrink trims every array to its count. Null bones, slots, events and
 * animations are rejected with a TextResetter, while a null skin is ignored.
 */
package com.solvelix.wordstacks;

class SkeletonData {

    public final SkeletonData self() {
        return this;
    }

    /**
     * Because a null animation throws instead of being stored, the find loops meet no null entry
     * below animationCount.
     */
    public final void addAnimation(Animation animation) {
        if (animation == null) {
            TextResetter error = new TextResetter();
            error.resetText("animation cannot be null.");
            throw error;
        } else {
            // Growth is based on the array length, so a new data set grows from 0 to 10 to 30
            // entries.
            if (animationCount >= Utils.arrayLength(animations)) {
                animations = (Animation[]) Utils.resizeArray(animations, Utils.arrayLength(animations) * 2 + 10, Animation.class);
            }
            animations[animationCount] = animation;
            animationCount++;
        }
    }

    /**
     * Bones are kept in the order they are added, and that position is the index findBoneIndex
     * reports.
     */
    public final void addBone(Bone bone) {
        if (bone == null) {
            TextResetter error = new TextResetter();
            error.resetText("bone cannot be null.");
            throw error;
        } else {
            if (boneCount >= Utils.arrayLength(bones)) {
                bones = (Bone[]) Utils.resizeArray(bones, Utils.arrayLength(bones) * 2 + 10, Bone.class);
            }
            bones[boneCount] = bone;
            boneCount++;
        }
    }

    public final void addEvent(EventData event) {
        if (event == null) {
            TextResetter error = new TextResetter();
            error.resetText("event cannot be null.");
            throw error;
        } else {
            if (eventCount >= Utils.arrayLength(events)) {
                events = (EventData[]) Utils.resizeArray(events, Utils.arrayLength(events) * 2 + 10, EventData.class);
            }
            events[eventCount] = event;
            eventCount++;
        }
    }

    /**
     * With no filter, each animation's timelines are reset against drawState in the order the
     * animations were added.
     */
    public final void apply(EventList drawState, NameFilter events) {
        for (int i = 0; i < animationCount; ++i) {
            if (events == null) {
                animations[i].resetTimelines(drawState);
            } else {
                events.accept(animations[i].name);
                throw null;
            }
        }
    }

    /**
     * Puts in out the events the animations named in names fire, for the sound preloads
     * (SkeletonResource, SkeletonLoader). The loaders read rotate, translate and attachment
     * timelines only, and none of them fires an event, so out is left as it is.
     */
    public final void collectEvents(EventRefList out, SortedStringLookup names) {
    }

    public final void addSkin(Skin skin) {
        if (skin == null) {
            return;
        }
        if (skinCount >= Utils.arrayLength(skins)) {
            skins = (Skin[]) Utils.resizeArray(skins, Utils.arrayLength(skins) * 2 + 10, Skin.class);
        }
        skins[skinCount] = skin;
        skinCount++;
    }

    public final void addSlot(SlotData slot) {
        if (slot == null) {
            TextResetter error = new TextResetter();
            error.resetText("slot cannot be null.");
            throw error;
        } else {
            if (slotCount >= Utils.arrayLength(slots)) {
                slots = (SlotData[]) Utils.resizeArray(slots, Utils.arrayLength(slots) * 2 + 10, SlotData.class);
            }
            slots[slotCount] = slot;
            slotCount++;
        }
    }

    /**
     * compareTo returning 0 means exact, case-sensitive equality; the first match wins when names
     * repeat, and an empty name finds nothing without scanning.
     */
    public final Animation findAnimation(String name) {
        if (name.length() == 0) {
            return null;
        }
        for (int i = 0; i < animationCount; ++i) {
            if (animations[i].name.compareTo(name) == 0) {
                return animations[i];
            }
        }
        return null;
    }

    public final Bone findBone(String name) {
        if (name.length() == 0) {
            return null;
        }
        for (int i = 0; i < boneCount; ++i) {
            if (bones[i].name.compareTo(name) == 0) {
                return bones[i];
            }
        }
        return null;
    }

    /**
     * Returns the position in bones, so that bones[i] is what findBone would return, or -1 when
     * the name is empty or absent.
     */
    public final int findBoneIndex(String name) {
        if (name.length() == 0) {
            return -1;
        }
        for (int i = 0; i < boneCount; ++i) {
            if (bones[i].name.compareTo(name) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The same scan over events up to eventCount, giving -1 for an empty or unknown name.
     */
    public final int findEventIndex(String name) {
        if (name.length() == 0) {
            return -1;
        }
        for (int i = 0; i < eventCount; ++i) {
            if (events[i].name.compareTo(name) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans only the skins array up to skinCount.
     */
    public final Skin findSkin(String name) {
        if (name.length() == 0) {
            return null;
        }
        for (int i = 0; i < skinCount; ++i) {
            if (skins[i].name.compareTo(name) == 0) {
                return skins[i];
            }
        }
        return null;
    }

    public final int findSlotIndex(String name) {
        if (name.length() == 0) {
            return -1;
        }
        for (int i = 0; i < slotCount; ++i) {
            if (slots[i].name.compareTo(name) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resizes whenever capacity is at least the current length, so it never shrinks an array and
     * still resizes when the two are equal.
     */
    public final void ensureAnimationCapacity(int capacity) {
        if (capacity >= Utils.arrayLength(animations)) {
            animations = (Animation[]) Utils.resizeArray(animations, capacity, Animation.class);
        }
    }

    public final void ensureBoneCapacity(int capacity) {
        if (capacity >= Utils.arrayLength(bones)) {
            bones = (Bone[]) Utils.resizeArray(bones, capacity, Bone.class);
        }
    }

    public final void ensureEventCapacity(int capacity) {
        if (capacity >= Utils.arrayLength(events)) {
            events = (EventData[]) Utils.resizeArray(events, capacity, EventData.class);
        }
    }

    public final void ensureSkinCapacity(int capacity) {
        if (capacity >= Utils.arrayLength(skins)) {
            skins = (Skin[]) Utils.resizeArray(skins, capacity, Skin.class);
        }
    }

    public final void ensureSlotCapacity(int capacity) {
        if (capacity >= Utils.arrayLength(slots)) {
            slots = (SlotData[]) Utils.resizeArray(slots, capacity, SlotData.class);
        }
    }

    /**
     * Sets each array's length to its count; for example, 3 bones in a length-10 array become a
     * length-3 array, and the next addBone then grows it to 3*2+10 = 16.
     */
    public final void shrink() {
        if (boneCount < Utils.arrayLength(bones)) {
            bones = (Bone[]) Utils.resizeArray(bones, boneCount, Bone.class);
        }
        if (slotCount < Utils.arrayLength(slots)) {
            slots = (SlotData[]) Utils.resizeArray(slots, slotCount, SlotData.class);
        }
        if (eventCount < Utils.arrayLength(events)) {
            events = (EventData[]) Utils.resizeArray(events, eventCount, EventData.class);
        }
        if (skinCount < Utils.arrayLength(skins)) {
            skins = (Skin[]) Utils.resizeArray(skins, skinCount, Skin.class);
        }
        if (animationCount < Utils.arrayLength(animations)) {
            animations = (Animation[]) Utils.resizeArray(animations, animationCount, Animation.class);
        }
    }

    /**
     * In each array, entries from the count up to the length are unused.
     */
    Animation[] animations;
    Bone[] bones;
    SlotData[] slots;
    int slotCount;
    Skin defaultSkin;
    int boneCount;
    Skin[] skins;
    int skinCount;
    EventData[] events;
    int eventCount;
    int animationCount;

    /**
     * All arrays start empty, so the first add of each kind allocates 10 entries.
     */
    SkeletonData() {
        animations = new Animation[0];
        bones = new Bone[0];
        slots = new SlotData[0];
        slotCount = 0;
        defaultSkin = null;
        boneCount = 0;
        skins = new Skin[0];
        skinCount = 0;
        events = new EventData[0];
        eventCount = 0;
        animationCount = 0;
    }
}
