/*
 * Pooled effect bound to a widget's gesture that carries a strength and a skin index. start
 * subscribes the target, sends a packed 303 message and, if the target is visible, launches a
 * timed move. handle repeats that move when an event's flag is true and finishes children when it
 * is false. reset cancels the message and restores strength to 1.
 */
package com.solvelix.wordstacks;

class FadeEffect extends Holder {

	float strength = 1.0F;
	int skinIndex = -1;

	public static FadeEffect create (Widget owner, float strength, int skinIndex) {
		if (owner != null && !owner.isDisposed()) {
			FadeEffect effect = Utils.castOrNull(FadeEffect.class, obtain());
			effect.init(owner.getGesture(), strength, skinIndex);

			return effect;
		} else {
			return null;
		}
	}

	public static Object obtain () {
		Pool pool = SlotRegistry.slot(113);
		// Reuses a pooled instance from slot 113 when one is available, otherwise builds a new one
		// tagged with kind 113.
		return pool.size() > 0 ? pool.pop() : new FadeEffect().setCapacity(113);
	}

	@Override
	public final int handle (int dt, Event event, Event limit, Event total) {
		if (getTarget() == null || event == null || !event.hasFlag())
			return 0;

		if (!event.getFlag()) {
			finishChildrenUpTo(64, 100, true);
		} else {
			TimedMoveEffect.createFor(this, skinIndex * 360, strength, 65536);
		}

		return 0;
	}

	public final int init (Holder creator, float alpha, int skin) {
		attach(creator, 64, 0, 0);
		if (isFinished())
			return 0;

		strength = alpha;
		skinIndex = skin;

		return 0;
	}

	public final FadeEffect setCapacity (int capacity) {
		super.setKind(capacity);
		return this;
	}

	@Override
	public final int reset () {
		if (getTarget() != null) {
			cancelMessage(IntPacking.pack(303, getTarget().getQueueIndex()));
		}

		strength = 1.0F;

		return 0;
	}

	@Override
	public final int start () {
		getTarget().adjustSubscribers(true);
		sendMessage(IntPacking.pack(303, getTarget().getQueueIndex()));

		if (getTarget().isVisible()) {
			TimedMoveEffect.createFor(this, skinIndex * 360, strength, 65536);
		}

		return 0;
	}
}
