package com.solvelix.wordstacks;

/**
 * Pooled action that scales its target from its current scale to scaleX/scaleY over duration.
 */
class MoveTween extends Holder
{
	float duration;
	float scaleX;
	float scaleY;
	float timeLeft;
	float deltaX;
	float deltaY;

	public MoveTween()
	{
		duration = 0.0F;
		scaleX = 0.0F;
		scaleY = 0.0F;
		timeLeft = 0.0F;
		deltaX = 0.0F;
		deltaY = 0.0F;
	}

	public static MoveTween create(Holder owner, float x, float y, float duration, int flags)
	{
		if(owner == null)
			return null;

		MoveTween instance = Utils.castOrNull(MoveTween.class, acquire());
		instance.setup(owner, x, y, duration, flags);
		return instance;
	}

	public static MoveTween createFrom(Widget item, float x, float y, float duration, int flags)
	{
		if(item == null || item.isDisposed())
			return null;

		MoveTween action = Utils.castOrNull(MoveTween.class, acquire());
		action.setup(item.getGesture(), x, y, duration, flags);
		return action;
	}

	public static Object acquire()
	{
		// Slot 133 holds recycled instances, and new instances are registered with the same slot.
		Pool pool = SlotRegistry.slot(133);
		if(pool.size() > 0)
			return pool.pop();

		MoveTween instance = new MoveTween();
		instance.setKind(133);
		return instance;
	}

	@Override
	public int reset()
	{
		timeLeft = 0.0F;
		deltaX = 0.0F;
		deltaY = 0.0F;
		return 0;
	}

	@Override
	public int start()
	{
		// A duration of zero or less jumps straight to the scale and finishes.
		if(duration <= 0.0F)
		{
			getTarget().setScale(scaleX, scaleY);
			setFinished(true);
		}
		else
		{
			// delta points from the end back to the current scale; progress runs from ease(1) to
			// ease(0), as in MoveAnimation.
			deltaX = getTarget().getScaleX() - scaleX;
			deltaY = getTarget().getScaleY() - scaleY;
			timeLeft = duration;
		}

		return 0;
	}

	@Override
	public int update(float dt)
	{
		timeLeft -= dt;
		if(timeLeft <= 0.0F)
		{
			// The tween ends on its scale; flag 65536 (Widget.shrink's) does not repeat it, as no
			// scale tween loops.
			getTarget().setScale(scaleX, scaleY);
			setFinished(true);
		}
		else
		{
			float t = ease(timeLeft / duration);
			getTarget().setScale(scaleX + deltaX * t, scaleY + deltaY * t);
		}

		return 0;
	}

	public int setup(Holder action, float scaleX, float scaleY, float duration, int flags)
	{
		attach(action, 8, flags, 0);
		// If attaching already finished the action, duration and scale are left unset.
		if(isFinished())
			return 0;

		this.duration = duration;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		return 0;
	}

	@Override
	public int finish()
	{
		if(isFinished())
			return 0;

		super.finish();
		// Flag 1 snaps to the end scale when finish is called before the action completes.
		if(hasFlag(1))
			getTarget().setScale(scaleX, scaleY);

		return 0;
	}
}
