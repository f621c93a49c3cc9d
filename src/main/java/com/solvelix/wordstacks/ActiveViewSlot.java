/*
 * Holds one view, and reports the slot as active once that view no longer has action 512.
 */
package com.solvelix.wordstacks;

class ActiveViewSlot
{
	public final ActiveViewSlot self()
	{
		return this;
	}
	
	int count = 0;
	
	Widget view = null;
	
	public boolean isActive()
	{
		if (view != null)
		{
			if (view.hasAction(512, true))
			{
				return false;
			}
			else
			{
				view = null;
			}
		}
		return true;
	}
}
