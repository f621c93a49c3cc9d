package com.solvelix.wordstacks;

class DeferredTask extends com.solvelix.wordstacks.SoundLoadTask implements com.solvelix.wordstacks.Callback3
{
	// Instance fields
	String requestKey;
	com.solvelix.wordstacks.ResultHandler callback;

	// Once the load has run, unregisters this task and passes the payload (or null when there is none) to the callback
	@Override
	public final void run()
	{
		// While the load still runs, nothing happens yet.
		if(isBusy())
		{
			return;
		}
		// Unregistered before the callback, so each launch delivers once (launch registers, as
		// ResourceRequest2.begin does).
		ListenerRegistry.unregister(this);
		if(ready)
		{
			com.solvelix.wordstacks.ResultPayload payload = new com.solvelix.wordstacks.ResultPayload();
			payload.setTracker(soundIds);
			callback.onResult(payload, requestKey, this);
		}
		else
		{
			callback.onResult(null, requestKey, this);
		}
	}

	// Registers this task, then starts the load
	@Override
	public final void launch()
	{
		ListenerRegistry.register(this);
		super.launch();
	}

	// Stores the request key, its resolved path and the callback handler
	// Return: this DeferredTask
	public final DeferredTask configure(String requestKey, com.solvelix.wordstacks.ResultHandler callback)
	{
		super.start();
		loader = NativeBridge.getTarget();
		this.requestKey = requestKey;
		// path must always match requestKey. Both are set only here.
		path = PlatformHelper.resolvePath(requestKey);
		this.callback = callback;
		return this;
	}

	// Creates a new DeferredTask with empty request key and null callback
	DeferredTask()
	{
		requestKey = "";
		callback = null;
	}

}
