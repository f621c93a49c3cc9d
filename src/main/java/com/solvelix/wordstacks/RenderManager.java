/*
 * Coordinates rendering through static state: a list of scene nodes drawn each frame, a
 * key-to-NodeManager cache of node groups, and a stage list used for hit testing. render sets
 * drawing while it runs. enqueue and cancel calls made in that time are queued as PendingNodeOp
 * commands and replayed after the frame, so the cache is not changed while it is walked.
 * clearReady chooses between a full pass, which refreshes groups and passes transforms along the
 * node chain, and a draw-only pass. resetFlag forces the next full pass.
 */
package com.solvelix.wordstacks;

class RenderManager
{
    public static int resetFlag() {
        clearReady = false;
        return 0;
    }
    /**
     * Walks the stage from the last added actor to the first, so the most recently added actor
     * containing the point wins. Returns null when none does.
     */
    public static Widget hitTest(float x, float y) {
        for (int index = stage.size() - 1; index >= 0; index--) {
            Widget actor = stage.get(index);
            if (actor.containsPoint(x, y)) {
                return actor;
            }
        }
        return null;
    }
    /**
     * Reuses a pooled op when possible. After render, type 1 is replayed as enqueue and type 2 as
     * cancel.
     */
    public static int enqueueCommand(int type, SceneNode node, int key) {
        PendingNodeOp op;
        if (commandPool.size() > 0) {
            op = commandPool.pop();
            op.setFields(type, node, key);
        } else {
            op = new PendingNodeOp().withFields(type, node, key);
        }
        commandQueue.push(op);
        return 0;
    }
    public static NodeManager obtainNode() {
        if (nodePool.isEmpty()) {
            return new NodeManager().build();
        }
        return nodePool.pop();
    }
    public static int enqueue(SceneNode node, int key) {
        if (drawing) {
            // the cache may not change while drawing; apply after the frame
            enqueueCommand(1, node, key);
            return 0;
        }
        // The group for a new key is created on first use, taken from nodePool when one is free.
        NodeManager group = cache.get(key);
        if (group == null) {
            group = obtainNode();
            cache.put(key, group);
        }
        group.addNode(node);
        return 0;
    }
    public static int recycleNode(NodeManager group) {
        group.clearNodes();
        nodePool.push(group);
        return 0;
    }
    /**
     * The group is removed only when it exists and holds no nodes. A removed group is cleared and
     * pushed back onto nodePool.
     */
    public static int cancel(int key) {
        if (drawing) {
            enqueueCommand(2, null, key);
            return 0;
        }
        NodeManager group = cache.get(key);
        if (group == null) {
            return 0;
        }
        if (!group.isEmpty()) {
            return 0;
        }
        cache.remove(key);
        recycleNode(group);
        return 0;
    }
    public static int addToStage(Widget actor) {
        stage.push(actor);
        return 0;
    }
    public static int render() {
        drawing = true;
        RenderState.pushMatrix();
        // Color, the value from getBlue and the clip rectangle are saved before the full-window
        // viewport is set, and restored after drawing.
        float[] savedColor = RenderState.getColor();
        float savedAlpha = RenderState.getBlue();
        float[] savedScissor = RenderState.getClip();
        RenderState.setViewport(0.0f, 0.0f, SessionState.getCachedWidth(), SessionState.getCachedHeight());
        if (!clearReady) {
            stage.clear();
            rootNode = nodes.lastEntry();
            // drawing is already true here, so cancel only queues a type 2 command and empty
            // groups are removed after the frame. The next entry is read before that call.
            KeyedTreeNode entry = cache.firstNode();
            if (entry != null) {
                while (true) {
                    NodeManager group = entry.getValue();
                    KeyedTreeNode nextNode = entry.nextNode();
                    if (group.isEmpty()) {
                        cancel(entry.getKey());
                    } else {
                        group.refreshNodes();
                    }
                    if (nextNode == null) {
                        break;
                    }
                    entry = nextNode;
                }
            }
            // Nodes are drawn from firstEntry along prevNode links. Each node updates from the
            // node drawn before it; the first one updates from no parent. A node's worldChanged
            // flags are reset only after its successor has updated from it, and the last node's
            // flags are reset after its own draw.
            LinkedEntry first = nodes.firstEntry();
            if (first != null) {
                SceneNode previous = first.getItem();
                previous.updateFromParent((SceneNode) null);
                previous.draw();
                LinkedEntry link = first.prevNode();
                if (link == null && previous.worldChanged) {
                    previous.resetFlags();
                }
                while (link != null) {
                    SceneNode current = link.getItem();
                    current.updateFromParent(previous);
                    current.draw();
                    if (previous.worldChanged) {
                        previous.resetFlags();
                    }
                    link = link.prevNode();
                    if (link == null) {
                        if (current.worldChanged) {
                            current.resetFlags();
                        }
                        break;
                    }
                    previous = current;
                }
            }
            clearReady = true;
        } else {
            // Draw-only pass: same order, no transform updates.
            LinkedEntry link = nodes.firstEntry();
            if (link != null) {
                do {
                    link.getItem().draw();
                    link = link.prevNode();
                } while (link != null);
            }
        }
        RenderState.setColor(savedColor[0], savedColor[1], savedColor[2]);
        RenderState.setBlue(savedAlpha);
        RenderState.setViewport(savedScissor[0], savedScissor[1], savedScissor[2], savedScissor[3]);
        RenderState.popMatrix();
        drawing = false;
        // Replayed once drawing is false, so enqueue and cancel act on the cache directly. Each op
        // is cleared and returned to commandPool.
        int size = commandQueue.size();
        if (commandQueue.size() > 0) {
            int index = 0;
            while (index < size) {
                PendingNodeOp op = commandQueue.get(index);
                int type = op.opType;
                if (type == 1) {
                    enqueue(op.node, op.arg);
                } else if (type == 2) {
                    cancel(op.arg);
                }
                op.clear();
                commandPool.push(op);
                index++;
            }
            commandQueue.clear();
        }
        return 0;
    }

    /**
     * False makes the next render do a full pass; render sets it to true after that pass.
     */
    static boolean clearReady = false;
    static ActorList stage = null;
    static boolean drawing = false;
    static NodeOpList commandPool = null;
    static NodeOpList commandQueue = null;
    static IntTree cache = null;
    static NodeManagerStack nodePool = null;
    static RenderNodeList nodes = null;
    static LinkedEntry rootNode = null;
}
