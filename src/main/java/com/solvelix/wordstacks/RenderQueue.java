/*
 * Draws the layer list each frame and pools NodeManager instances keyed by level in nodeCache.
 * While drawing is set, submit() and flushNode() queue SlotBinding commands (1 for submit, 2 for
 * flush) instead of touching nodeCache. renderFrame() replays those commands after drawing and
 * returns them to commandPool. The first frame after resetInitialized() also clears sprites,
 * releases empty managers, pauses the rest and passes change flags between layers.
 */
package com.solvelix.wordstacks;

class RenderQueue {

    static boolean initialized = false;
    static WidgetList sprites;
    static boolean drawing;
    static CommandList commandPool;
    static CommandList commandQueue;
    static IntTree nodeCache;
    static NodeManagerStack nodePool;
    static CircularList layerSource; // this is a list of DisplayNode instances
    static ListNode3 activeLayer;

    public static int submit(DisplayNode dn, int index) {
        NodeManager n;
        if (drawing) {
            queueCommand(1, dn, index);
            return 0;
        } else {
            // When not drawing, this reuses the manager cached for index, or takes one from
            // obtainNode() and caches it before attaching.
            n = nodeCache.get(index);
            if (n == null) {
                n = obtainNode();
                nodeCache.put(index, n);
            }
            n.attach(dn);
            return 0;
        }
    }

    public static int addSprite(Widget w) {
        sprites.add(w);
        return 0;
    }

    public static int queueCommand(int index, DisplayNode node, int level) {
        SlotBinding m;
        if (commandPool.size() > 0) {
            m = commandPool.pop();
            m.assign(index, node, level);
        } else {
            m = new SlotBinding();
            m.set(index, node, level);
        }
        commandQueue.add(m);
        return 0;
    }

    public static Widget findSpriteAt(float px, float py) {
        // Scans from the last added sprite backwards, so the latest one hit wins; returns null
        // when none hits.
        for (int i = sprites.size() - 1; i >= 0; i--) {
            Widget w = sprites.get(i);
            if (w.hitTest(px, py)) {
                return w;
            }
        }
        return null;
    }

    public static NodeManager obtainNode() {
        NodeManager n;
        // Only new managers get asController(); pooled ones were emptied by recycleNode() before
        // being pushed.
        if (nodePool.isEmpty()) {
            n = new NodeManager();
            n.asController();
        } else {
            n = nodePool.pop();
        }
        return n;
    }

    public static int resetInitialized() {
        initialized = false;
        return 0;
    }

    public static int recycleNode(NodeManager n) {
        n.removeAll();
        nodePool.push(n);
        return 0;
    }

    public static int flushNode(int level) {
        NodeManager n;
        if (drawing) {
            queueCommand(2, null, level);
            return 0;
        } else {
            n = nodeCache.get(level);
            if (n != null && n.isEmpty()) {
                nodeCache.remove(level);
                recycleNode(n);
            }
            return 0;
        }
    }

    public static int renderFrame() {
        float[] clearColor;
        float scale;
        float[] viewport;
        int i;
        drawing = true;
        RenderState.pushMatrix();
        // Colour, blue value and clip are saved here and restored after drawing, so changes made
        // by layers do not outlast the frame.
        clearColor = RenderState.getColor();
        scale = RenderState.getBlue();
        viewport = RenderState.getClip();
        RenderState.setViewport(0.0f, 0.0f, SessionState.getCachedWidth(), SessionState.getCachedHeight());
        if (!initialized) {
            sprites.clear();
            activeLayer = layerSource.head();
            IntKeyNode node = nodeCache.first();
            if (node != null) {
                while (true) {
                    NodeManager m = node.getValue();
                    // The successor is read first, and flushNode() here only queues a command
                    // because drawing is true, so removal waits until after this walk.
                    IntKeyNode nxt = node.successor();
                    if (m.isEmpty()) {
                        flushNode(node.getKey());
                    } else {
                        m.pauseAll();
                    }
                    if (nxt == null) {
                        break;
                    }
                    node = nxt;
                }
            }
            // The walk starts at first() and follows prev(). Each layer's updateChangeFlags()
            // receives the layer drawn before it, or null for the first.
            ListNode3 lhead = layerSource.first();
            if (lhead != null) {
                DisplayNode d = lhead.getData();
                d.updateChangeFlags(null);
                d.drawSelf();
                ListNode3 prev = lhead.prev();
                while (prev != null) {
                    DisplayNode d2 = prev.getData();
                    d2.updateChangeFlags(d);
                    d2.drawSelf();
                    // A layer's alpha flags are reset only after the next layer has read them; the
                    // last layer is reset after the loop.
                    if (d.alphaDirty) {
                        d.resetFlags();
                    }
                    d = d2;
                    prev = prev.prev();
                }
                if (d.alphaDirty) {
                    d.resetFlags();
                }
            }
            initialized = true;
        } else {
            ListNode3 cur = layerSource.first();
            while (cur != null) {
                DisplayNode d = cur.getData();
                d.drawSelf();
                cur = cur.prev();
            }
        }
        RenderState.setColor(clearColor[0], clearColor[1], clearColor[2]);
        RenderState.setBlue(scale);
        RenderState.setViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        RenderState.popMatrix();
        // Cleared before the replay so that submit() and flushNode() act directly instead of
        // queueing again.
        drawing = false;
        // The size is taken once; replayed calls run with drawing false, so they add nothing to
        // the queue.
        i = commandQueue.size();
        if (commandQueue.size() > 0) {
            for (int i3 = 0; i3 < i; i3++) {
                SlotBinding m = commandQueue.get(i3);
                int codeId = m.index;
                if (codeId == 1) {
                    submit(m.owner, m.level);
                } else if (codeId == 2) {
                    flushNode(m.level);
                }
                m.clear();
                commandPool.add(m);
            }
            commandQueue.clear();
        }
        return 0;
    }
}
