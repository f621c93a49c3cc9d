package com.solvelix.wordstacks;

/**
 * Node of a circular doubly linked list of script values (EventList). Once removed, a node points
 * only at itself.
 */
class ScriptValueNode
{
	ScriptValue value = null;
	ScriptValueNode prev = null;
	ScriptValueNode next = null;
	boolean detached = true;

	public final ScriptValueNode self()
	{
		return this;
	}

	/**
	 * Splices this node in between prev and next. Note that next comes first in the arguments.
	 */
	public final ScriptValueNode insert(final ScriptValueNode next, final ScriptValueNode prev, final ScriptValue value)
	{
		this.prev = prev;
		this.next = next;
		prev.next = this;
		next.prev = this;
		this.value = value;
		this.detached = false;
		return this;
	}

	/**
	 * Only an attached node unlinks, so a second remove leaves its old neighbours untouched.
	 */
	public final int remove()
	{
		if (!this.detached)
		{
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.prev = this.self();
			this.next = this.self();
			this.detached = true;
		}
		return 0;
	}
}
