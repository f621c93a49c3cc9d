/*
 * Static pass-throughs that hand their arguments to a GameState2 method and then return 0. Most
 * take a name and a flag.
 */
package com.solvelix.wordstacks;

class GameForwarder
{
	public static int forwardFlag(String name, boolean enabled)
	{
		GameState2.setAuthToken(name, enabled);
		return 0;
	}
	
	public static int forwardTwoStrings(String a, String b, boolean enabled)
	{
		GameState2.storePref(a, b, enabled);
		return 0;
	}
	
	public static int forwardName(String name, boolean enabled)
	{
		GameState2.loadFeed(name, enabled);
		return 0;
	}
	
	public static int forwardEnable(String name, boolean enabled)
	{
		GameState2.setUser(name, enabled);
		return 0;
	}
	
	/**
	 * The three ints, the name and the flag reach setBanner in the same order.
	 */
	public static int forwardPosition(int a, int b, int c, String name, boolean enabled)
	{
		GameState2.setBanner(a, b, c, name, enabled);
		return 0;
	}
	
	public static int forwardDisable(String name, boolean enabled)
	{
		GameState2.setServerUrl(name, enabled);
		return 0;
	}
	
	public static int forwardToggle(String name, boolean enabled)
	{
		GameState2.loadLeaderboard(name, enabled);
		return 0;
	}
	
	/**
	 * The argument is ignored; GameState2.setLastStatus always receives 0.
	 */
	public static int forwardZero(int unused)
	{
		// The caller's value never reaches GameState2.
		GameState2.setLastStatus(0);
		return 0;
	}
	
	public static int forwardStatus(String name, boolean enabled)
	{
		GameState2.setPendingScreen(name, enabled);
		return 0;
	}
	
	public static int forwardVisibility(String name, boolean enabled)
	{
		GameState2.loadFriends(name, enabled);
		return 0;
	}
	
	public static int forwardRefresh(String name, boolean enabled)
	{
		GameState2.setLastResponse(name, enabled);
		return 0;
	}
	
	/**
	 * The items array is passed on as the same reference, with no copy made here.
	 */
	public static int forwardList(String name, String[] items, int sizeType, String sizeValue, boolean enabled)
	{
		// sizeType and sizeValue travel separately and in this order, between items and enabled.
		GameState2.setLevel(name, items, sizeType, sizeValue, enabled);
		return 0;
	}
	
	public static int forwardClear(String name, boolean enabled)
	{
		GameState2.setSessionKey(name, enabled);
		return 0;
	}
}
