package com.solvelix.wordstacks;

/**
 * A particle system's chain of live particles: a circular doubly linked list of LinkNodes around
 * a sentinel (as EventList). It is empty when `head.next == head`.
 */
class ParticleChain {
    LinkNode head; // sentinel

    ParticleChain() {
        // The sentinel links to itself both ways and holds no particle.
        head = new LinkNode();
        head.prev = head;
        head.next = head;
    }

    public final ParticleChain self() {
        return this;
    }

    /**
     * The chains take their nodes from LinkNode's shared pool (Pools.linkNodes, made at start), so
     * a new chain needs nothing more set up.
     */
    public static int prepare() {
        return 0;
    }

    /**
     * Appends at the tail and returns the node; the particle keeps it (its texture) to unlink
     * itself on release.
     */
    public final LinkNode addLast(Particle value) {
        return LinkNode.obtain(head, head.prev, value);
    }

    public final boolean hasItems() {
        return head.next != head;
    }

    /**
     * Unlinks the first node and returns its particle; call only while hasItems. The particle's
     * own node is then detached, so its release unlinks nothing more.
     */
    public final Particle removeFirst() {
        final LinkNode node = head.next;
        final Particle value = node.value;
        node.remove();
        return value;
    }

    public final ParticleIterator iterator() {
        return new ParticleIterator().start(this);
    }
}
