/*
 * Builds a tree of pooled, timed nodes over a widget: create makes a ready root for a widget, and
 * attach links an unready child that shares its parent's target widget. Each frame the parent's
 * updateActive first runs tickTimer on every child, which waits out a delay and then settles the
 * child. It then updates unfinished children and removes finished ones, resetting them with bind.
 * settle lets a newly started child finish siblings that share tag bits and do not outrank it. A
 * touch goes to the first child whose beginTouch accepts it and stays with that focused child
 * until endTouch.
 */
package com.solvelix.wordstacks;

class Holder extends SlotRegistry implements ActionHandler {
    Widget actor = null;
    Holder parent = null;
    /**
     * Set by settle or setActor; tickTimer acts only on unready, unfinished nodes and updateActive
     * only on ready ones.
     */
    boolean ready = false;
    int tag = 0;
    /**
     * Bit 64 makes tickTimer wait for ready siblings that share a tag bit; bits 2 to 1024 choose
     * the curve in ease.
     */
    int flags = 0;
    /**
     * Compared in finishChildrenUpTo against a settling sibling's priority; bind does not reset
     * it, so attach or withPriority sets it again.
     */
    int priority = 0;
    boolean hasTimer = false;
    SlotList children = null;
    boolean finished = false;
    /**
     * Remaining start delay; once it runs out, updateActive uses the negative overshoot once as
     * the first delta.
     */
    float timer = 0.0F;
    boolean updateOnly = true;
    /**
     * Child that accepted the current touch in beginTouch; move, press and end go only to it, and
     * pruning a finished child clears it.
     */
    Holder focused = null;
    TextListener messageSink = null;
    boolean touchable = false;

    public final Holder setKind(int i) {
        super.setIndex(i);
        return this;
    }

    /**
     * Root setup: no parent and ready at once, so the node never goes through tickTimer or settle.
     */
    public final int setActor(Widget actor) {
        this.actor = actor;
        this.parent = null;
        this.ready = true;
        return 0;
    }

    public final Widget getTarget() {
        return actor;
    }

    public final boolean hasFlag(int i) {
        return (i & flags) != 0;
    }

    /**
     * The list is created on the first add; children stay in the order added, which sets the order
     * of updates and touch tests.
     */
    public final int addChild(Holder child, int priority) {
        if (children == null) {
            children = new SlotList().self();
        }

        children.add(child);
        return 0;
    }

    /**
     * Flag 64 turns the timer on even with no delay, so tickTimer checks for busy siblings before
     * settling.
     */
    public final int attach(Holder parent, int tag, int flags, int priority) {
        this.parent = parent;
        actor = parent.getTarget();
        this.tag = tag;
        this.flags = flags;
        this.priority = priority;

        if (hasFlag(64)) {
            hasTimer = true;
        }

        parent.addChild(this, priority);
        return 0;
    }

    public boolean isFinished() {
        return finished;
    }

    public int setFinished(boolean finished) {
        this.finished = finished;
        return 0;
    }

    /**
     * Pops an instance from pool slot 100 when one is there, otherwise makes a new one of kind
     * 100.
     */
    public static Object obtain() {
        Pool pool = SlotRegistry.slot(100);
        if (pool.size() > 0) {
            return pool.pop();
        } else {
            return new Holder().setKind(100);
        }
    }

    /**
     * The result is a ready root with no parent; children join it through attach.
     */
    public static Holder create(Widget actor) {
        Holder holder = Utils.castOrNull(Holder.class, Holder.obtain());
        holder.setActor(actor);
        return holder;
    }

    /**
     * A delay of zero or less changes nothing, so without flag 64 the node settles on its first
     * tickTimer.
     */
    public final Holder setDelay(float timer) {
        if (timer <= 0.0F) {
            return this;
        } else {
            hasTimer = true;
            this.timer = timer;
            return this;
        }
    }

    @Override
    public final int bind() {
        // reset runs first, while children, sink and fields are still intact.
        reset();

        // Children are reset recursively, then the list is emptied but kept for the next use.
        if (children != null) {
            int count = children.size();

            for(int index = 0; index < count; ++index) {
                children.get(index).bind();
            }

            children.clear();
        }

        if (messageSink != null) {
            messageSink.release();
            messageSink = null;
        }

        // Fields go back to their initial values, so a reused holder starts unready and
        // unattached.
        parent = null;
        tag = 0;
        finished = false;
        actor = null;
        flags = 0;
        touchable = false;
        focused = null;
        updateOnly = true;
        hasTimer = false;
        timer = 0.0F;
        ready = false;
        super.bind();
        return 0;
    }

    /**
     * Walks the subtree only to remove finished children; it runs no timers and no update hook.
     */
    public final int updateChildren(float f) {
        if (children != null) {
            int count = children.size();

            for(int index = 0; index < count; ++index) {
                Holder child = children.get(index);
                if (child.isFinished()) {
                    if (child == focused) {
                        focused = null;
                    }

                    // After removeAt the next child shifts into this index, so index and count
                    // step back; removing index 2 of 5 revisits index 2 with a count of 4.
                    children.removeAt(index);
                    child.bind();
                    --index;
                    --count;
                } else {
                    child.updateChildren(f);
                }
            }
        }

        return 0;
    }

    public final int getTag() {
        return tag;
    }

    /**
     * With mask 0 any child counts only when includeUnready is set; with it false no child can
     * match, since tag & 0 is 0.
     */
    public final boolean hasActiveChild(int mask, boolean includeUnready) {
        if (children != null && !children.isEmpty()) {
            if (mask == 0 && includeUnready) {
                return true;
            }

            int size = children.size();

            for(int index = 0; index < size; ++index) {
                Holder child = children.get(index);
                if ((child.getTag() & mask) != 0 && (includeUnready || child.ready)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only marks the subtree; the parent's next updateActive or updateChildren removes and resets
     * the finished children.
     */
    public int finish() {
        finished = true;
        if (children != null) {
            HolderReader iterator = children.iterator();

            while(iterator.hasNext()) {
                Holder child = iterator.next();
                child.finish();
            }
        }

        return 0;
    }

    // Returns false as soon as a matching child has a higher priority than maxPriority.
    public final boolean finishChildrenUpTo(int mask, int maxPriority, boolean includeUnready) {
        if (children != null) {
            int size = children.size();

            for(int index = 0; index < size; ++index) {
                Holder child = children.get(index);
                if ((child.getTag() & mask) != 0 && !child.isFinished() && (includeUnready || child.ready)) {
                    // Matching children earlier in the list stay finished even when this one makes
                    // the call return false.
                    if (child.priority > maxPriority) {
                        return false;
                    }

                    // Ready children finish with their subtree; unready ones are only flagged, so
                    // tickTimer never settles them.
                    if (child.ready) {
                        child.finish();
                    } else {
                        child.setFinished(true);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Tag 1 never competes. Otherwise this node, still unready, asks its parent to finish matching
     * ready siblings of equal or lower priority. If one outranks it, this node finishes instead
     * and start is skipped.
     */
    public final int settle() {
        if (tag != 1 && parent != null && !parent.finishChildrenUpTo(tag, priority, false)) {
            finished = true;
        }

        if (!finished) {
            start();
        }

        // ready is set even when the node lost, so tickTimer never settles it a second time.
        ready = true;
        return 0;
    }

    /**
     * A delay of 0.5 with deltas of 0.2 leaves 0.3, then 0.1, then -0.1, which falls through to
     * settle; updateActive later turns -0.1 into a first delta of 0.1.
     */
    public final int tickTimer(float f) {
        if (!ready && !finished) {
            if (hasTimer) {
                if (timer > 0.0F) {
                    timer -= f;
                    if (timer >= 0.0F) {
                        return 0;
                    }
                }

                // This node is still unready, so hasActiveChild sees only its ready siblings;
                // while one shares a tag bit the timer stays at 0 and the check repeats next tick.
                if (hasFlag(64) && parent != null && parent.hasActiveChild(tag, false)) {
                    timer = 0.0F;
                    return 0;
                }
            }

            this.settle();
            return 0;
        } else {
            return 0;
        }
    }

    public final int updateActive(float f) {
        if (ready && !finished) {
            int size;
            // With updateOnly false, only children update: no timer ticks and no update hook.
            if (!updateOnly) {
                updateChildren(f);
                return 0;
            } else {
                // The overshoot replaces f once, both for this node's update and for its
                // children's ticks and updates.
                if (hasTimer) {
                    if (timer < 0.0F) {
                        f = -timer;
                    }

                    hasTimer = false;
                }

                if (children != null) {
                    size = children.size();

                    int index;
                    // All children tick before any update, so a child that settles in this pass is
                    // also updated in it.
                    for(index = 0; index < size; ++index) {
                        children.get(index).tickTimer(f);
                    }

                    for(index = 0; index < size; ++index) {
                        Holder child = children.get(index);
                        if (child.isFinished()) {
                            if (child == focused) {
                                focused = null;
                            }

                            // Same removal as updateChildren: finished children are reset with
                            // bind and the loop steps back so no child is skipped.
                            children.removeAt(index);
                            child.bind();
                            --index;
                            --size;
                        } else {
                            child.updateActive(f);
                        }
                    }
                }

                // A zero delta, such as a timer ending exactly at 0, skips the update hook.
                if (f > 0.0F) {
                    update(f);
                }

                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Recurses down the chain of focused descendants, so the deepest focus is cleared first.
     */
    public final int releaseFocus() {
        if (focused != null) {
            this.focused.releaseFocus();
            focused = null;
        }

        return 0;
    }

    /**
     * Untouchable nodes ignore hits; otherwise the result is true only when some child reports a
     * hit, so with no children it is false.
     */
    public final boolean hitTest(float x, float y) {
        if (!touchable) {
            return false;
        } else {
            if (children != null) {
                int size = children.size();

                for(int index = 0; index < size; ++index) {
                    Holder child = children.get(index);
                    if (child.hitTest(x, y)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Children are asked in list order and the first that accepts becomes focused; later children
     * are not asked.
     */
    public final int beginTouch(float x, float y) {
        if (children != null) {
            int size = children.size();

            for(int index = 0; index < size; ++index) {
                Holder child = children.get(index);
                if (child.beginTouch(x, y) != 0) {
                    focused = child;
                    return 1;
                }
            }
        }

        return 0;
    }

    public final int moveTouch(float x, float y) {
        if (focused != null) {
            focused.moveTouch(x, y);
        }

        return 0;
    }

    public final int pressTouch(float x, float y) {
        if (focused != null) {
            focused.pressTouch(x, y);
        }

        return 0;
    }

    /**
     * Focus ends here, so the next touch starts over with beginTouch.
     */
    public final int endTouch(float x, float y) {
        if (focused != null) {
            focused.endTouch(x, y);
            focused = null;
        }

        return 0;
    }

    /**
     * A child matches only when its tag holds every bit of i, so an i of 0 matches all; unlike
     * finishAll, unready children also get finish.
     */
    public final int finishFlagged(int i) {
        if (children != null) {
            int size = children.size();

            for(int index = 0; index < size; ++index) {
                Holder child = children.get(index);
                if ((child.getTag() & i) == i && !child.isFinished()) {
                    child.finish();
                }
            }
        }

        return 0;
    }

    // The first matching flag picks the easing curve; without one the value passes through.
    public final float ease(float f) {
        // Flags are checked in the order 8, 16, 4, 2, 32, 128, 256, 512, 1024, so flags 8 and 16
        // together use easeOutQuad.
        if (hasFlag(8)) {
            return Clock.easeOutQuad(f);
        } else if (hasFlag(16)) {
            return Clock.easeInQuad(f);
        } else if (hasFlag(4)) {
            return Clock.easeInOutQuad(f);
        } else if (hasFlag(2)) {
            return Clock.easeInOutSoft(f);
        } else if (hasFlag(32)) {
            return Clock.bounceCurve(f);
        } else if (hasFlag(128)) {
            return Clock.easeOutGentle(f);
        } else if (hasFlag(256)) {
            return Clock.easeOutSoft(f);
        } else if (hasFlag(512)) {
            return Clock.easeOutSpring(f);
        } else {
            return hasFlag(1024) ? Clock.pulseCurve(f) : f;
        }
    }

    public final int getFlags() {
        return flags;
    }

    /**
     * Finishes every unfinished child regardless of tag or priority, in the same way as
     * finishChildrenUpTo.
     */
    public final int finishAll() {
        if (children != null) {
            int size = children.size();

            for(int index = 0; index < size; ++index) {
                Holder child = children.get(index);
                if (!child.isFinished()) {
                    if (child.ready) {
                        child.finish();
                    } else {
                        child.setFinished(true);
                    }
                }
            }
        }

        return 0;
    }

    /**
     * The sink is created on first use and disposed in bind.
     */
    public final int sendMessage(int i) {
        if (messageSink == null) {
            messageSink = TextListener.create(this);
        }

        messageSink.listen(i);
        return 0;
    }

    public final Holder withPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Before the first sendMessage there is no sink and the call does nothing.
     */
    public final int cancelMessage(int i) {
        if (messageSink != null) {
            messageSink.unregister(i);
        }

        return 0;
    }

    /**
     * Hooks for subclasses: update gets each positive update delta, reset runs before pooling,
     * and start runs when settle leaves the node unfinished.
     */
    public int update(float f) {
        return 0;
    }

    @Override
    public int handle(int i, Event arg1, Event arg2, Event arg3) {
        return 0;
    }

    public int reset() {
        return 0;
    }

    public int start() {
        return 0;
    }
}
