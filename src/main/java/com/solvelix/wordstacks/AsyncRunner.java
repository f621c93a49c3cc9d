/*
 * Keeps a static registry of pollable sources and polls each one in turn. Registering a source
 * that is already present throws, and a source that is polling may unregister itself safely.
 */
package com.solvelix.wordstacks;

class AsyncRunner
{
	static Pollable2List sources;
	static Pollable2 current;

	public static int runPending()
	{
		int num = 0;
		// A non-null current means a poll pass is already running, so a re-entrant call returns at
		// once. The return value is always 0.
		if (current != null)
			return num;
		int i = 0;
		while (i < sources.getSize())
		{
			current = sources.getItem(i);
			current.poll();
			// A source that unregisters itself while polling clears current, so the index stays
			if (current != null)
				i++;
		}
		current = null;
		return num;
	}

	public static void register(Pollable2 source)
	{
		if (sources.contains(source))
			Utils.throwRuntime("Async event source is already active");
		sources.add(source);
	}

	public static void unregister(Pollable2 source)
	{
		if (source == current)
			current = null;
		sources.remove(source);
	}
}
