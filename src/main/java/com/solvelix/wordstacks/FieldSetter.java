/*
 * Invokes a non-null callback immediately with itself and the id.
 */
package com.solvelix.wordstacks;

class FieldSetter
{
	public final FieldSetter withCallback(String id, WordCallback callback)
	{
		if (callback != null) 
			callback.onResult(this, id);
		return this;
	}

}
