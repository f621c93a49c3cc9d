package com.solvelix.wordstacks;

/**
 * Pooled action that steps a frame counter through a number of frames over duration, for
 * Widget.playFrames. Flag 65536 loops; otherwise the action finishes on the last frame.
 */
class FrameAction extends Holder
{
	int frames;
	int frame;
	float duration;
	float elapsed;

	public FrameAction()
	{
		frames = 0;
		frame = 0;
		duration = 0.0F;
		elapsed = 0.0F;
	}

	public static FrameAction start(Widget item, int frames, float duration, int flags)
	{
		if(item == null || item.isDisposed())
			return null;

		FrameAction action = Utils.castOrNull(FrameAction.class, acquire());
		action.setup(item.getGesture(), frames, duration, flags);
		return action;
	}

	public static Object acquire()
	{
		// Slot 134 holds recycled instances, and new instances are registered with the same slot.
		Pool pool = SlotRegistry.slot(134);
		if(pool.size() > 0)
			return pool.pop();

		FrameAction instance = new FrameAction();
		instance.setKind(134);
		return instance;
	}

	@Override
	public int reset()
	{
		frames = 0;
		frame = 0;
		duration = 0.0F;
		elapsed = 0.0F;
		return 0;
	}

	@Override
	public int update(float dt)
	{
		if(frames <= 0 || duration <= 0.0F)
		{
			setFinished(true);
			return 0;
		}

		elapsed += dt;
		if(elapsed >= duration)
		{
			if(!hasFlag(65536))
			{
				frame = frames - 1;
				setFinished(true);
				return 0;
			}

			// Leftover time carries into the next loop.
			elapsed -= duration * (float)(int)(elapsed / duration);
		}

		frame = (int)(elapsed / duration * (float)frames);
		return 0;
	}

	public int getFrame()
	{
		return frame;
	}

	public int setup(Holder action, int frames, float duration, int flags)
	{
		attach(action, 4, flags, 0);
		if(isFinished())
			return 0;

		this.frames = frames;
		this.duration = duration;
		return 0;
	}
}
