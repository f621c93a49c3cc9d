/*
 * Static overloads that each pass one kind of analytics event to an AnswersLogger method and
 * always return 0. Java picks the overload from the argument types alone, so the two four-argument
 * versions differ only in whether the first argument is an int or a String.
 */
package com.solvelix.wordstacks;

class Analytics2
{
	public static int logEvent(float price, String currency, String itemName, String itemType, String itemId)
	{
		AnswersLogger.logPurchase2(price, currency, itemName, itemType, itemId);

		return 0;
	}

	public static int logEvent(int score, String name, String type, String id)
	{
		AnswersLogger.logRating2(score, name, type, id);

		return 0;
	}

	public static int logEvent(String name)
	{
		AnswersLogger.logLevelStart2(name);

		return 0;
	}

	public static int logEvent(String name, int extra, boolean flag)
	{
		AnswersLogger.logLevelEnd2(name, extra, flag);

		return 0;
	}

	public static int logEvent(String name, JsonObject data)
	{
		// Send the data as JSON, or an empty string when there is none.
		AnswersLogger.logCustomEvent(name, data!=null? data.toText(): "");

		return 0;
	}

	public static int logEvent(String type, String name, String bg2, String tag)
	{
		AnswersLogger.logShare2(type, name, bg2, tag);

		return 0;
	}

}
