package com.solvelix.wordstacks;

/**
 * Pooled tween that moves a PieTimer's fraction from a start offset over a duration.
 */
class FractionTween extends Holder {
	/**
	 * Returns null when t is null or removed, so callers must check before chaining.
	 */
	public static FractionTween obtain(PieTimer t, float startPct, float durationSec, int eascur) {
		if (t != null && !t.isDisposed()) {
			FractionTween tween = Utils.castOrNull(FractionTween.class, acquire());
			tween.setup(t, startPct, durationSec, eascur);
			return tween;
		}

		return null;
	}

	public final FractionTween setPoolId(int id) {
		super.setKind(id);
		return this;
	}

	/**
	 * The pool lives in slot 130. New instances get the same id so they return to that slot.
	 */
	public static Object acquire() {
		Pool p = SlotRegistry.slot(130);
		if (p.size() > 0) return p.pop();

		FractionTween tween = new FractionTween();
		tween.setPoolId(130);
		return tween;
	}

	@Override
	public final int reset() {
		timeLeft = 0.0f;
		duration = 0.0f;
		startOffset = 0.0f;
		distance = 0.0f;
		target = null;
		return 0;
	}

	@Override
	public final int finish() {
		if (isFinished()) return 0;

		super.finish();

		// With flag 1, stopping early snaps the target to startOffset.
		if (hasFlag(1)) {
			target.setFraction(startOffset);
		}

		return 0;
	}

	@Override
	public final int start() {
		// Unless flag 131072 is set, startPct is relative. For example, a fraction of 0.4 and
		// startPct 0.2 give startOffset 0.6 and distance -0.2.
		if (!hasFlag(131072)) {
			startOffset += target.getFraction();
		}
		// A zero or negative duration jumps straight to the end value. This also avoids dividing
		// by duration in step.
		if (duration <= 0.0f) {
			target.setFraction(startOffset);
			setFinished(true);
		} else {
			// The value is startOffset + distance * ease(timeLeft / duration), and the argument
			// falls from 1 to 0 over the tween.
			distance = target.getFraction() - startOffset;
			timeLeft = duration;
		}
		return 0;
	}

	@Override
	public final int update(float deltaTime) {
		float percent = 0.0f;

		timeLeft -= deltaTime;

		if (timeLeft <= 0.0f) {

			// Without flag 65536 the tween ends exactly on startOffset.
			if (!hasFlag(65536)) {
				target.setFraction(startOffset);
				setFinished(true);
				return 0;
			}
			// reverse direction on each loop
			if (hasFlag(262144)) {
				distance = -distance;
			}

			startOffset -= distance;

			// Carries the overshoot into the next loop so timing does not drift. For example,
			// duration 1 and timeLeft -0.1 give 0.9.
			timeLeft += duration;

			percent = ease((timeLeft) / duration);
		} else {
			percent = ease((timeLeft) / duration);
		}

		target.setFraction(startOffset + (distance * percent));
		return 0;
	}

	public final int setup(PieTimer target, float t1, float duration, int flags) {
		this.target = target;
		attach(target.getGesture(), 512, flags, 0);

		// attach may leave the tween stopped, and then the timing fields stay at their reset
		// values.
		if (isFinished()) return 0;

		startOffset = t1;

		this.duration = duration;

		return 0;
	}

	PieTimer target = null;
	float startOffset = 0;
	float duration = 0;
	float timeLeft = 0;
	float distance = 0;
}
