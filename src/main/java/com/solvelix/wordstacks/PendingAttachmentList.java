package com.solvelix.wordstacks;

/**
 * Growable array of the attachment changes a SpineActor queues until its skeleton is ready, in
 * the order they were queued.
 */
class PendingAttachmentList
{
	static PendingAttachment blank;
	PendingAttachment[] items;
	int count;

	PendingAttachmentList()
	{
		this.items = new PendingAttachment[0];
		this.count = 0;
	}

	public final PendingAttachmentList self()
	{
		return this;
	}

	public final void add(final PendingAttachment item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = (PendingAttachment[])Utils.resizeArray(this.items, this.count * 2 + 10, PendingAttachment.class);
		}
		this.items[this.count] = item;
		++this.count;
	}

	public final int size()
	{
		return this.count;
	}

	public final PendingAttachment get(final int index)
	{
		return this.items[index];
	}

	/**
	 * Keeps capacity and only blanks the used slots.
	 */
	public final void clear()
	{
		for (int i = 0; i < this.count; ++i)
		{
			this.items[i] = PendingAttachmentList.blank;
		}
		this.count = 0;
	}
}
