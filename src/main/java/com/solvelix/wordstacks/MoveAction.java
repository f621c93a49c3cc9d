/*
 * Pooled objects of kind 114 are taken from SlotRegistry slot 114, or created when the pool is
 * empty. create and createForElement attach the action to a holder with a delay and then store the
 * target point. start records how far the current anchor is from the target, and update shrinks
 * that offset by an eased share of the remaining time. The anchor finally lands exactly on the
 * target.
 */
package com.solvelix.wordstacks;

/**
 * Pooled action that moves its target's pivot to (startX, startY), eased over duration, after an
 * optional delay.
 */
class MoveAction extends Holder
{
	public static MoveAction create(Holder action, float x, float y, float duration, int delay)
	{
		// A null holder gives null, so callers must check the result before chaining.
		if (action == null)
		{
			return null;
		}
		MoveAction result = Utils.castOrNull(MoveAction.class, obtain());
		result.init(action, x, y, duration, delay);
		return result;
	}
	
	public static MoveAction createForElement(Widget element, float x, float y, float duration, int delay)
	{
		if (element == null || element.isDisposed())
		{
			return null;
		}
		MoveAction result = Utils.castOrNull(MoveAction.class, obtain());
		result.init(element.getGesture(), x, y, duration, delay);
		return result;
	}
	
	public static Object obtain()
	{
		Pool pool = SlotRegistry.slot(114);
		if (pool.size() > 0)
		{
			return pool.pop();
		}
		MoveAction result = new MoveAction();
		result.initType(114);
		return result;
	}
	
	float startX = 0.0F;
	
	float startY = 0.0F;
	
	float duration = 0.0F;
	
	float timeLeft = 0.0F;
	
	float deltaX = 0.0F;
	
	float deltaY = 0.0F;
	
	@Override
	public final int reset()
	{
		duration = 0.0F;
		timeLeft = 0.0F;
		
		startX = 0.0F;
		startY = 0.0F;
		
		deltaX = 0.0F;
		deltaY = 0.0F;
		
		return 0;
	}
	
	@Override
	public final int start()
	{
		// A zero or negative duration snaps to the target at once, which also avoids the division
		// by duration in update.
		if (duration <= 0.0F)
		{
			// no duration - instantly snap to position
			getTarget().setAnchor(startX, startY);
			setFinished(true);
		}
		else
		{
			// init delta values
			deltaX = getTarget().getAnchorX() - startX;
			deltaY = getTarget().getAnchorY() - startY;
			timeLeft = duration;
		}
		return 0;
	}
	
	@Override
	public final int update(float deltaTime)
	{
		timeLeft -= deltaTime;
		// When a step overshoots past zero, the anchor snaps exactly to the target instead of
		// keeping an eased remainder.
		if (timeLeft <= 0.0F)
		{
			// move complete
			getTarget().setAnchor(startX, startY);
			setFinished(true);
		}
		else
		{
			float t = ease(timeLeft / duration);
			getTarget().setAnchor(startX + deltaX * t, startY + deltaY * t);
		}
		return 0;
	}
	
	public final MoveAction initType(int type)
	{
		super.setKind(type);
		return this;
	}
	
	public final int init(Holder action, float x, float y, float duration, int delay)
	{
		attach(action, 128, delay, 0);
		// If attach has already finished the action, no target is stored and start and update rely
		// on the values from reset.
		if (isFinished())
		{
			return 0;
		}
		
		this.startX = x;
		this.startY = y;
		this.duration = duration;
		return 0;
	}
	
	@Override
	public final int finish()
	{
		// A repeated finish call does nothing.
		if (isFinished())
		{
			return 0;
		}
		
		super.finish();
		
		// An early finish jumps to the target only with flag 1; otherwise the anchor stays where
		// it stopped.
		if (hasFlag(1))
		{
			// snap to the final position
			getTarget().setAnchor(startX, startY);
		}
		return 0;
	}
}
