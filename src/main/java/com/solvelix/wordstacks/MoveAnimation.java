/*
 * A pooled animation that slides a target from where it is to (startX, startY) over duration, with
 * optional looping. acquire reuses instances from pool slot 102, and setup attaches the animation
 * to the target. start measures the offset, and update eases it away on each tick.
 */
package com.solvelix.wordstacks;

class MoveAnimation extends Holder
{
	float duration;
	float startX;
	float startY;
	float timeLeft;
	float deltaX;
	float deltaY;

	public MoveAnimation()
	{
		duration = 0.0F;
		startX = 0.0F;
		startY = 0.0F;
		timeLeft = 0.0F;
		deltaX = 0.0F;
		deltaY = 0.0F;
	}

	public static MoveAnimation create(Holder owner, float x, float y, float duration, int flags)
	{
		if(owner == null)
			return null;

		MoveAnimation instance = Utils.castOrNull(MoveAnimation.class, acquire());
		instance.setup(owner, x, y, duration, flags);
		return instance;
	}

	public static MoveAnimation start(Widget item, float x, float y, float duration, int flags)
	{
		if(item == null || item.isDisposed())
			return null;

		MoveAnimation animation = Utils.castOrNull(MoveAnimation.class, acquire());
		animation.setup(item.getGesture(), x, y, duration, flags);
		return animation;
	}

	public static Object acquire()
	{
		Pool pool = SlotRegistry.slot(102);
		if(pool.size() > 0)
			return pool.pop();

		MoveAnimation instance = new MoveAnimation();
		instance.initPooled(102);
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
		if(duration <= 0.0F)
		{
			getTarget().setPosition(startX, startY);
			setFinished(true);
		}
		else
		{
			if(hasFlag(131072))
			{
				// Flag 131072 treats the given coordinates as an offset from the current position.
				startX += getTarget().getPosX();
				startY += getTarget().getPosY();
			}

			// delta is the distance still to cover, for example 60 when moving from x 100 to 40.
			// The position is start plus delta times ease of the fraction of time left, and that
			// fraction falls from 1 to 0.
			deltaX = getTarget().getPosX() - startX;
			deltaY = getTarget().getPosY() - startY;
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
			// Flag 65536 repeats the move. With 262144 the delta flips and the end moves back, so
			// it ping-pongs: end 40 with delta 60 becomes delta -60 with end 100. With 524288
			// alone the same leg replays. With neither flag, the end moves on by another delta.
			if(hasFlag(65536))
			{
				if(hasFlag(262144))
				{
					deltaX = -deltaX;
					deltaY = -deltaY;
				}

				if(!hasFlag(524288) || hasFlag(262144))
				{
					startX -= deltaX;
					startY -= deltaY;
				}

				// Adding duration rather than resetting keeps any time that ran past zero.
				timeLeft += duration;
				float t = ease(timeLeft / duration);
				getTarget().setPosition(startX + deltaX * t, startY + deltaY * t);
			}
			else
			{
				getTarget().setPosition(startX, startY);
				// A finished move snaps to the end and dispatches command 200 for the target's
				// queue index.
				EntityCommands.dispatchThree(IntPacking.pack(200, getTarget().getQueueIndex()), null, null, null);
				setFinished(true);
			}
		}
		else
		{
			float t = ease(timeLeft / duration);
			getTarget().setPosition(startX + deltaX * t, startY + deltaY * t);
		}

		return 0;
	}

	public MoveAnimation initPooled(int slot)
	{
		super.setKind(slot);
		return this;
	}

	public int setup(Holder action, float startX, float startY, float duration, int flags)
	{
		attach(action, 512, flags, 0);
		if(isFinished())
			return 0;

		this.duration = duration;
		this.startX = startX;
		this.startY = startY;
		return 0;
	}

	@Override
	public int finish()
	{
		if(isFinished())
			return 0;

		super.finish();
		if(hasFlag(1))
			getTarget().setPosition(startX, startY);

		return 0;
	}
}
