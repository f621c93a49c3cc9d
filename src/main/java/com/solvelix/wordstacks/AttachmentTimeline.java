/*
 * Keyframed timeline that switches the attachment of one slot. setFrameCount sizes the parallel
 * time and name arrays and setFrame fills them. paintBounds finds the frame in effect at the given
 * time and applies it to skeleton.slots[slotIndex]. release and paint do nothing.
 */
package com.solvelix.wordstacks;

class AttachmentTimeline implements Painter {
    float[] frameTimes;
    String[] frameValues;
    int slotIndex;

    public AttachmentTimeline() {
        this.frameTimes = Utils.EMPTY_FLOATS;
        this.frameValues = Utils.EMPTY_STRINGS;
        this.slotIndex = 0;
    }

    public final int getFrameCount() {
        return Utils.arrayLength(this.frameTimes);
    }

    public final AttachmentTimeline setFrameCount(int frames) {
        this.frameTimes = new float[frames];
        this.frameValues = Utils.newEmptyStrings(frames);
        return this;
    }

    public final void setFrame(int index, float time, String attachmentName) {
        this.frameTimes[index] = time;
        this.frameValues[index] = attachmentName;
    }

    @Override
    public final void paintBounds(Skeleton skeleton, float lastTime, float time, float alpha, EventList events, boolean setupPose) {
        // Before the first key nothing changes. Call setFrameCount with at least one frame before
        // painting, because the empty defaults have no index 0.
        if (time < this.frameTimes[0]) {
            return;
        }
        if (setupPose) {
            return;
        }
        // At or after the last key, frame is the array length, so with 3 keys frameIndex is 2.
        // Otherwise binarySearch supplies frame, which is one past the index to read.
        int frame = time >= this.frameTimes[Utils.arrayLength(this.frameTimes) + -1] ? Utils.arrayLength(this.frameTimes) : Animation.binarySearch(this.frameTimes, time, 1);
        int frameIndex = frame - 1;
        String attachmentName = this.frameValues[frameIndex];
        // An empty name clears the slot's attachment instead of looking one up.
        if (attachmentName.length() == 0) {
            skeleton.slots[this.slotIndex].setAttachment(null);
        } else {
            skeleton.slots[this.slotIndex].setAttachment(skeleton.getAttachment(this.slotIndex, attachmentName));
        }
    }

    @Override
    public final void release(EventList skeleton) {
    }

    @Override
    public final void paint(Skeleton skeleton, float time, EventList events) {
    }

}
