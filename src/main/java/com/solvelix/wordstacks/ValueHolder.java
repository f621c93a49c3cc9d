/*
 * Holds an optional ValueHandler set through the chaining withHandler; fire calls it and needs one
 * set, which hasHandler tells.
 */
package com.solvelix.wordstacks;

class ValueHolder
{
	ValueHandler handler = null;
	
	public final String fire()
	{
		this.handler.invoke();
		// always ends with a NullPointerException
		throw null;
	}

	public final ValueHandler getHandler() {
		return this.handler;
	}

	public final boolean hasHandler() {
		return this.handler != null;
	}

	public final ValueHolder withHandler(ValueHandler handler)
	{
		this.handler = handler;
		return this;
	}
}
