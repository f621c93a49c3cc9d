package com.solvelix.wordstacks;

/**
 * Holds one loaded sound, either passed in, loaded at once through AudioFacade, or delivered later
 * through send as the DataSender of a task. read plays the held sound. loadWithCallback stores a
 * listener that send invokes once the task reports back.
 */
class ResourceLoader implements DataSender
{
	SoundIdTracker data;
	LoadListener callback;

	ResourceLoader()
	{
		this.data = null;
		this.callback = null;
	}

	/**
	 * Wraps a sample the audio device has loaded.
	 */
	public final ResourceLoader withConfig(final SoundIdTracker data)
	{
		this.data = data;
		return this;
	}

	public final ResourceLoader load(final String s)
	{
		// The path goes through PlatformHelper.resolvePath before the audio device loads it, and
		// the result replaces any sound already held.
		this.data = AudioFacade.getAudio().loadSound(PlatformHelper.resolvePath(s));
		return this;
	}

	public final ResourceLoader loadWithCallback(final String s, final LoadListener callback)
	{
		this.callback = callback;
		TaskStarter.startSimpleTask(s, this);
		return this;
	}

	/**
	 * It returns 0 in every case.
	 */
	public final int status()
	{
		return 0;
	}

	public final int read(final int n, final int n2)
	{
		// With nothing loaded, read returns 0 and makes no audio call.
		if (this.data == null)
		{
			return 0;
		}
		return AudioFacade.getAudio().playSound(this.data, n, n2);
	}

	@Override
	public final void send(final ResourceLoader data, final String s, final Pollable2 pollable2)
	{
		// A null sender result leaves this loader with no sound.
		this.data = data != null ? data.data : null;
		final LoadListener callback = this.callback;
		// The field is cleared before the listener runs, so the listener can start a new
		// loadWithCallback. send needs a prior loadWithCallback, because it calls the stored
		// listener without a null check.
		this.callback = null;
		callback.onLoaded(this, s);
	}
}
