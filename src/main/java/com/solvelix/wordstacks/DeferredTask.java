package com.solvelix.wordstacks;

class DeferredTask extends com.solvelix.wordstacks.AssetResolver implements com.solvelix.wordstacks.Callback3
{
	// Instance fields
	String requestKey;
	com.solvelix.wordstacks.ResultHandler callback;

	// Unless cancelled, registers this task and passes the payload (or null when there is none) to the callback
	@Override
	public final void run()
	{
		// A cancelled task neither registers nor calls back.
		if(isCancelled())
		{
			return;
		}
		// Registered before the callback, so a finish() reached from the handler has an entry to
		// remove.
		ListenerRegistry.register(this);
		if(hasPayload)
		{
			com.solvelix.wordstacks.ResultPayload payload = new com.solvelix.wordstacks.ResultPayload();
			payload.setSource(payloadSource);
			callback.onResult(payload, requestKey, this);
		}
		else
		{
			callback.onResult(null, requestKey, this);
		}
	}

	// Unregisters this task before finishing
	@Override
	public final void finish()
	{
		ListenerRegistry.unregister(this);
		super.finish();
	}

	// Stores the request key, its hash and the callback handler
	// Return: this DeferredTask
	public final DeferredTask configure(String requestKey, com.solvelix.wordstacks.ResultHandler callback)
	{
		super.start();
		tag = NativeBridge.getTarget();
		this.requestKey = requestKey;
		// keyHash must always match requestKey. Both are set only here.
		keyHash = KeyHasher.hash(requestKey);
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
