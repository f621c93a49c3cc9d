/*
 * Pooled animation that slides a target holder's anchor to (x, y). init binds the target and
 * destination, and start records the offset from the current anchor. Each update then shrinks that
 * offset by an eased fraction until the anchor snaps to (x, y) and the effect finishes.
 */
package com.solvelix.wordstacks;

class MoveEffect extends Holder {

	float x=0, y=0, duration=0, remaining=0;
	float deltaX=0, deltaY=0;

	public static MoveEffect create(Widget node, float x, float y, float time, int flip) {
		if( node == null || node.isDisposed() ) return null;
		MoveEffect result = Utils.castOrNull(MoveEffect.class, obtain());
		result.init(node.getGesture(), x, y, time, flip);
		return result;
	}
	
	// Reuses a pooled instance (pool 114) when one is available.
	static public Object obtain() {
		// Slot 114 matches the kind that withFlags gives fresh instances.
		Pool pool = SlotRegistry.slot(114);
		if( pool.size() > 0 ) {
			return pool.pop();
		}

		return new MoveEffect().withFlags(114);
	}
	
	public static MoveEffect createFor(Holder object, float x, float y, float duration, int flip) {
		if( object == null ) return null;
		MoveEffect result = Utils.castOrNull(MoveEffect.class, obtain());
		result.init(object, x, y, duration, flip);
		return result;
	}
	
	/**
	 * Example: with duration 2 and remaining 1.5 after an update, ease(0.75) scales the stored
	 * offset; at zero or below the anchor lands exactly on (x, y).
	 */
	@Override
	public final int update(float elapsed) {
		remaining -= elapsed;
		if (remaining <= 0) {
			getTarget().setAnchor(x, y);
			setFinished(true);
			return 0;
		}

		float percent = ease(remaining / duration);
		getTarget().setAnchor(x + deltaX * percent, y + deltaY * percent);

		return 0;
	}
	
	public final int init(Holder object, float x, float y, float duration, int flip) {
		attach(object, 128, flip, 0);
		// attach may already finish the effect, in which case the destination is left unset.
		if (isFinished())
			return 0;

		this.x = x;
		this.y = y;
		this.duration = duration;

		return 0;
	}
	
	public final MoveEffect withFlags(int bucket) {
		super.setKind(bucket);
		return this;
	}
	
	@Override
	public final int reset() {
		duration = 0;
		remaining = 0;
		x = 0;
		y = 0;
		deltaX = 0;
		deltaY = 0;
		
		return 0;
	}
	
	@Override
	public final int start() {
		// A non-positive duration jumps straight to (x, y), which also keeps update from dividing
		// by zero.
		if (duration <= 0) {
			getTarget().setAnchor(x, y);
			setFinished(true);
		} else {
			deltaX = getTarget().getAnchorX() - x;
			deltaY = getTarget().getAnchorY() - y;
			remaining = duration;
		}

		return 0;
	}
	
	@Override
	public final int finish() {
		if (isFinished())
			return 0;

		super.finish();

		if (hasFlag(1))
			getTarget().setAnchor(x, y);

		return 0;
	}
}
