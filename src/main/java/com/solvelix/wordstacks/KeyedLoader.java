/*
 * Loads the entry under a key from a DataBuffer and reports it to a DoneListener. init stores the
 * inputs, launch registers for ticks and starts the work, download asks the registry to load the
 * key, and run reports once the work is no longer busy.
 */
package com.solvelix.wordstacks;

class KeyedLoader extends IdentityStringHelper implements Callback3 {
	DataBuffer registry;
	String key;
	DoneListener callback;

	@Override
	public final void run() {
		if(!(this.isBusy())) {
			ListenerRegistry.unregister(this);
			// Unregistering before the callback stops later ticks from reporting again.
			this.callback.onDone(Utils.castOrNull(DataBuffer.class, this.getResult()), this.key);
		}
	}

	@Override
	public final void download() {
		NativeByteBuffer list = this.registry;
		String keyName = this.key;
		IdentityStringHelper.identity(keyName);
		list.loadThen(keyName, this);
	}

	@Override
	public final void launch() {
		// Registration comes before super.launch() so the following tick can deliver the result.
		ListenerRegistry.register(this);
		super.launch();
	}

	/**
	 * Must be called before launch, because run dereferences callback.
	 */
	public final KeyedLoader init(DataBuffer registry, String key, DoneListener callback) {
		super.self();
		this.registry = registry;
		this.key = key;
		this.callback = callback;
		return this;
	}

	public KeyedLoader() {
		this.registry = null;
		this.key = "";
		this.callback = null;
	}
}
