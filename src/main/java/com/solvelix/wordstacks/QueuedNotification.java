package com.solvelix.wordstacks;

/**
 * One local notification waiting in Clock's time-sorted queue (QueuedNotificationList) until flushQueue
 * schedules it; priority decides which of two entries within six hours stays.
 */
class QueuedNotification
{
	int id = 0;
	int time = 0;
	String title = "";
	String message = "";
	String action = "";
	String ticker = "";
	JsonObject data = null;
	int priority = 0;

	public final QueuedNotification set( int id, int time, String title, String message, String action, String ticker, JsonObject data, int priority )
	{
		this.id = id;
		this.time = time;
		this.title = title;
		this.message = message;
		this.action = action;
		this.ticker = ticker;
		this.data = data;
		this.priority = priority;
		return this;
	}
}
