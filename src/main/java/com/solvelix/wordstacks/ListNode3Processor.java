/*
 * Declares one process entry point that takes a single ListNode3.
 */
package com.solvelix.wordstacks;

class ListNode3Processor
{
	public final void process(ListNode3 item)
	{
		throw null;
	}

}
