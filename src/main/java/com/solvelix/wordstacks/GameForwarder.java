package com.solvelix.wordstacks;

class GameForwarder
{
	/**
	 * Every forwarder passes its arguments to the matching Game call unchanged and always returns
	 * 0.
	 */
	public static int forwardFlag(String name, boolean enabled)
	{
		Game.sendFlag(name, enabled);
		return 0;
	}
	
	public static int forwardTwoStrings(String a, String b, boolean enabled)
	{
		Game.sendTwoStrings(a, b, enabled);
		return 0;
	}
	
	public static int forwardName(String name, boolean enabled)
	{
		Game.sendName(name, enabled);
		return 0;
	}
	
	public static int forwardEnable(String name, boolean enabled)
	{
		Game.sendEnable(name, enabled);
		return 0;
	}
	
	public static int forwardPosition(int a, int b, int c, String name, boolean enabled)
	{
		Game.sendPosition(a, b, c, name, enabled);
		return 0;
	}
	
	public static int forwardDisable(String name, boolean enabled)
	{
		Game.sendDisable(name, enabled);
		return 0;
	}
	
	public static int forwardToggle(String name, boolean enabled)
	{
		Game.sendToggle(name, enabled);
		return 0;
	}
	
	/**
	 * The argument is ignored; Game.sendZero always receives 0.
	 */
	public static int forwardZero(int unused)
	{
		Game.sendZero(0);
		return 0;
	}
	
	public static int forwardStatus(String name, boolean enabled)
	{
		Game.sendStatus(name, enabled);
		return 0;
	}
	
	public static int forwardVisibility(String name, boolean enabled)
	{
		Game.sendVisibility(name, enabled);
		return 0;
	}
	
	public static int forwardRefresh(String name, boolean enabled)
	{
		Game.sendRefresh(name, enabled);
		return 0;
	}
	
	/**
	 * The list, its size type and its size value are passed together as one call.
	 */
	public static int forwardList(String name, String[] items, int sizeType, String sizeValue, boolean enabled)
	{
		Game.sendList(name, items, sizeType, sizeValue, enabled);
		return 0;
	}
	
	public static int forwardClear(String name, boolean enabled)
	{
		Game.sendClear(name, enabled);
		return 0;
	}
}
