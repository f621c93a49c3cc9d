/*
 * Marks one request with the screen tick count at start, stamping the same tick on the payload;
 * isCurrent then accepts a reply only for that exact payload object and id, so a reply from an
 * older start is rejected.
 */
package com.solvelix.wordstacks;

class PendingRequest
{
	int flag;
	Payload target;
	int requestId;
	// A server request in flight (ServerRequests, ApiClient): its connection, and who hears the
	// result.
	HttpRequest3 connection;
	RequestCallback callback;

	public PendingRequest()
	{
		flag = 0;
		requestId = 0;
		target = null;
	}

	public final int start(Payload target, int flag)
	{
		final int tick = ScreenManager.getTickCount();
		this.requestId = tick;
		this.target = target;
		this.flag = flag;
		if (target != null)
		{
			target.timestamp = tick;
		}
		return 0;
	}

	public final boolean isCurrent(Payload payload, int requestId)
	{
		return payload != null && requestId == this.requestId && payload == target;
	}

	public final PendingRequest self() { return this; }
}
