/*
 * Builds a tree of widgets from a SceneNode spec tree and plays each node's keyframe timeline
 * against one shared clock. build() creates the widget for a spec, recurses into its children and
 * rewinds the cursor. update(time) takes absolute time and lets every node fire all keyframes
 * whose start has passed. getDuration() gives the latest keyframe end in the subtree, and addTo()
 * flattens the tree.
 */
package com.solvelix.wordstacks;

class WidgetNode
{
    SceneNode spec = null;
    Widget node = null;
    int index = 0;
    Keyframe currentEvent = null;
    ItemBuffer children;

    WidgetNode()
    {
        ItemBuffer buffer = new ItemBuffer();
        buffer.self();
        this.children = buffer;
    }

    public final WidgetNode build(Widget parent, WordBoard board, SceneNode spec)
    {
        this.spec = spec;

        float x = spec.x;
        float y = spec.y;
        int type = spec.sheetIndex;

        // sheetIndex picks the widget kind. Any other value leaves node null; its children are
        // still built with a null parent, and its timeline only advances.
        if (type == 0) {
            this.node = Widget.createWidget(parent, 0, x, y, spec.width, spec.height, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215); }
        else if (type == 1) {
            // The text is the board label joined with the spec identifier.
            this.node = TextFitSprite.create(parent, 0, x, y, spec.width, spec.height, board.label + spec.identifier, spec.color, 0.0F, 0.0F, 1.0F, 1.0F, false); }
        else if (type == 2) {
            this.node = RectSprite.obtain(parent, 0, x, y, spec.width, spec.height, spec.color); }

        if (this.node != null)
        {
            this.node.setAnchor(spec.anchorX, spec.anchorY);
            this.node.setScale(spec.scaleX, spec.scaleY);
            this.node.setRotation(spec.rotation);
            this.node.setAlpha(spec.alpha);
            this.node.setVisible(spec.visible);

            if (spec.additive) {
                this.node.setFill(true, true);
            }
        }

        // Must follow the assignment of spec, since it reads spec.elements.
        resetTimeline();

        SceneNodeIterator childIterator = spec.children.toList();

        while (childIterator.hasNext())
        {
            SceneNode child = childIterator.next();

            WidgetNode wn = new WidgetNode();

            // Children are built in spec order, each building its own subtree.
            this.children.add(wn.build(this.node, board, child));
        }

        return this;
    }

    /**
     * Pre-order: adds itself before its children, and descends only when spec.enabled is set, so a
     * disabled node is listed without its subtree.
     */
    public final int addTo(ItemBuffer list, int depth)
    {
        list.add(this);

        if (this.spec.enabled)
        {
            BufferCopy childIterator = children.copy();

            while (childIterator.hasNext())
            {
                WidgetNode wn = childIterator.next();
                wn.addTo(list, depth + 1);
            }
        }

        return 0;
    }

    /**
     * Latest keyframe end in the subtree. Keyframes at 0 for 0.5 s and at 1.0 for 0.25 s give
     * 1.25, and a child ending at 2.0 makes it 2.0; no keyframes anywhere gives 0.
     */
    public final float getDuration()
    {
        ElementDataIterator elementIterator = spec.elements.toSnapshot();
        float maxDuration = 0.0F;

        while (elementIterator.hasNext())
        {
            Keyframe element = elementIterator.next();

            float end = element.time + element.duration;

            if (end > maxDuration)
            {
                maxDuration = end;
            }
        }

        BufferCopy childIterator = children.copy();

        while (childIterator.hasNext())
        {
            WidgetNode wn = childIterator.next();

            float childDuration = wn.getDuration();

            if (childDuration > maxDuration)
            {
                maxDuration = childDuration;
            }
        }

        return maxDuration;
    }

    /**
     * Rewinds to the first keyframe; with none, currentEvent stays null and processEvents() does
     * nothing.
     */
    public final int resetTimeline()
    {
        this.index = 0;
        this.currentEvent = null;

        if (this.spec.elements.getCount() > 0)
        {
            this.currentEvent = spec.elements.get(0);
        }

        return 0;
    }

    public final int setEnabled(boolean hidden)
    {
        // Writes the argument to spec.hidden.
        this.spec.hidden = hidden;
        return 0;
    }

    public final int update(float time)
    {
        // Every node receives the same absolute time, so all timelines share one clock starting at
        // 0.
        processEvents(time);

        BufferCopy childIterator = children.copy();

        while (childIterator.hasNext())
        {
            WidgetNode wn = childIterator.next();

            wn.update(time);
        }

        return 0;
    }

    public final int processEvents(float time)
    {
        // Fires every keyframe whose start has passed, so a large step fires several in order. The
        // cursor only moves forward and stops at the first later keyframe, so keyframes must be
        // sorted by time.
        while (this.currentEvent != null && time >= this.currentEvent.time)
        {
            float duration = (this.currentEvent.duration / 1.0F);
            // Time already past the start: a keyframe at 1.0 and time 1.3 starts the action and
            // advances it 0.3 s so it catches up.
            float elapsed = time - this.currentEvent.time;
            // A spec with no widget (null node) only advances its timeline.
            int type = (this.node != null) ? this.currentEvent.action : 0;

            Holder action;

            if (type == 1)
            {
                action = MoveAnimation.start(this.node, this.currentEvent.x, this.currentEvent.y, duration, 1);
                action.update(elapsed);
            }
            else if (type == 2)
            {
                action = MoveTween.createFrom(this.node, this.currentEvent.x, this.currentEvent.y, duration, 1);
                action.update(elapsed);
            }
            else if (type == 3)
            {
                action = SlideAction.createSlideFromActor(this.node, this.currentEvent.value, duration, 131073);
                action.update(elapsed);
            }
            else if (type == 4)
            {
                // Makes a hidden node visible before moving it toward a positive value.
                if (this.currentEvent.value > 0.0F && !this.node.isVisible())
                {
                    this.node.setVisible(true);
                }

                action = MoveAction2.ofNode(this.node, this.currentEvent.value, duration, 1);
                action.update(elapsed);
            }
            else if (type == 5)
            {
                // Instant visibility switch: above 0.5 the node is visible, otherwise hidden.
                this.node.setVisible(this.currentEvent.value > 0.5F);
            }
            else if (type == 6)
            {
                // Only the first set bit among 1, 2, 4 and 8 counts: bits 1 and 4 together give
                // 65536, no bit gives 0, and 1 is always ORed in.
                int flag = 0;

                if (this.currentEvent.hasFlag(1))
                {
                    flag = 65536;
                }
                else if (this.currentEvent.hasFlag(2))
                {
                    flag = 131072;
                }
                else if (this.currentEvent.hasFlag(4))
                {
                    flag = 262144;
                }
                else if (this.currentEvent.hasFlag(8))
                {
                    flag = 524288;
                }

                action = CameraFollower.create(this.node, duration, flag | 1);
                action.update(elapsed);
            }

            // The cursor advances whatever the type, so unknown types are skipped.
            this.index++;

            if (this.index < this.spec.elements.getCount())
            {
                this.currentEvent = this.spec.elements.get(this.index);
            }
            else
            {
                this.currentEvent = null;
            }
        }

        return 0;
    }
}
