package com.solvelix.wordstacks;

/**
 * Callbacks waiting for the next frame, like AsyncRunner's sources: ScreenManager calls process
 * once a frame, and each registered callback's run is called until it unregisters itself.
 */
class ListenerRegistry
{
	static Callback3[] items = new Callback3[0];
	static int count = 0;
	static Callback3 current;

	public static int process()
	{
		if (current != null)
			return 0;
		int i = 0;
		while (i < count)
		{
			current = items[i];
			current.run();
			// A callback that unregisters itself while running clears current, so the index stays
			if (current != null)
				i++;
		}
		current = null;
		return 0;
	}

	public static void register(Callback3 callback)
	{
		for (int i = 0; i < count; i++)
		{
			if (items[i] == callback)
				Utils.throwRuntime("Listener is already registered");
		}
		if (count == Utils.arrayLength(items))
			items = (Callback3[]) Utils.resizeArray(items, count * 2 + 10, Callback3.class);
		items[count] = callback;
		count++;
	}

	public static void unregister(Callback3 callback)
	{
		if (callback == current)
			current = null;
		for (int i = 0; i < count; i++)
		{
			if (items[i] == callback)
			{
				for (int j = i; j < count - 1; j++)
					items[j] = items[j + 1];
				count--;
				items[count] = null;
				return;
			}
		}
	}
}
