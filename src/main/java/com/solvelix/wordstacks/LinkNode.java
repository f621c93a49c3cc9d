package com.solvelix.wordstacks;

/**
 * Node of a circular doubly linked list of Particle values, with a pool of recycled nodes. obtain
 * reuses a node from Pools.linkNodes when that pool has one and otherwise builds a new node.
 * remove unlinks a node and hands it back to the pool through recycle.
 */
class LinkNode
{
	Particle value = null;
	LinkNode prev = null;
	LinkNode next = null;
	/**
	 * It starts true and stays true until the node is linked, so calling remove on a fresh or
	 * recycled node does nothing.
	 */
	boolean detached = true;

	public final LinkNode self()
	{
		return this;
	}

	/**
	 * Splices this node between prev and next, with next as the first argument. Both neighbours
	 * must be non-null.
	 */
	public final LinkNode link(final LinkNode next, final LinkNode prev, final Particle value)
	{
		this.prev = prev;
		this.next = next;
		prev.next = this;
		next.prev = this;
		this.value = value;
		this.detached = false;
		return this;
	}

	public final int linkInPlace(final LinkNode next, final LinkNode prev, final Particle value)
	{
		this.prev = prev;
		this.next = next;
		prev.next = this;
		next.prev = this;
		this.value = value;
		this.detached = false;
		return 0;
	}

	public final int remove()
	{
		// The detached guard stops a second remove from relinking neighbours or pushing the node
		// into the pool twice.
		if (!this.detached)
		{
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.recycle();
		}
		return 0;
	}

	public final int recycle()
	{
		// A detached node points at itself, so it holds no references to its former neighbours.
		this.prev = this.self();
		this.next = this.self();
		this.detached = true;
		if (Pools.linkNodes != null)
		{
			Pools.linkNodes.push(this);
		}
		return 0;
	}

	/**
	 * The first argument becomes next and the second becomes prev, as in link.
	 */
	public static LinkNode obtain(final LinkNode linkNode, final LinkNode linkNode2, final Particle particle)
	{
		if (Pools.linkNodes != null && Pools.linkNodes.hasItems())
		{
			final LinkNode linkNode3 = Pools.linkNodes.pop();
			linkNode3.linkInPlace(linkNode, linkNode2, particle);
			return linkNode3;
		}
		return new LinkNode().link(linkNode, linkNode2, particle);
	}
}
