/*
 * Animates a widget's four margins from their current values to the values passed to start. The
 * static start obtains a pooled tween and attaches it under the target's gesture holder. The
 * start() override captures the deltas, update eases toward the end each frame, and finish can
 * snap to the end.
 */
package com.solvelix.wordstacks;

/**
 * Tween an offset for a Node (x/y/w/h).
 */
class PointTween extends Holder {
	/**
	 * Returns null for a missing or disposed target instead of starting a tween.
	 */
	public static PointTween start(Widget target, float x, float y, float w, float h, float dur, int flags) {
		if (target == null || target.isDisposed()) {
			return null;
		}

		PointTween tween = Utils.castOrNull(PointTween.class, obtain());
		tween.initRect(target.getGesture(), x, y, w, h, dur, flags);
		return tween;
	}

	public static Object obtain() {
		Pool t = SlotRegistry.slot(kStyle);
		if (t.size() > 0) {
			return t.pop();
		}
		PointTween newTween = new PointTween();
		return newTween.setFlags(kStyle);
	}

	@Override
	public final int update(float dt) {
		this.remaining -= dt;
		if (this.remaining <= 0) {
			this.getTarget().setMargins(this.startX, this.startY, this.startW, this.startH);
			this.setFinished(true);
		} else {
			// The ratio falls from 1 to 0, so each margin moves from start + delta, the value
			// captured in start(), to the stored end. E.g. left 10 heading for startX 50 gives
			// deltaX = -40 and left = 50 - 40 * ease(ratio).
			float p = this.ease(this.remaining / this.duration);
			this.getTarget().setMargins(this.startX + this.deltaX * p, this.startY + this.deltaY * p,
					this.startW + this.deltaW * p, this.startH + this.deltaH * p);
		}
		return 0;
	}

	/**
	 * startX to startH hold the destination margins, not the origin; they are not stored if attach
	 * already finished the tween.
	 */
	public final int initRect(Holder parent, float x, float y, float w, float h, float duration, int flags) {
		this.attach(parent, 256, flags, 0);
		if (this.isFinished()) {
			return 0;
		}
		this.duration = duration;
		this.startX = x;
		this.startY = y;
		this.startW = w;
		this.startH = h;
		return 0;
	}

	public final PointTween setFlags(int flags) {
		super.setKind(flags);
		return this;
	}

	@Override
	public final int reset() {
		this.remaining = 0;
		this.deltaX = 0;
		this.deltaY = 0;
		this.deltaW = 0;
		this.deltaH = 0;
		return 0;
	}

	@Override
	public final int start() {
		if (this.duration <= 0) {
			// A zero or negative duration jumps straight to the destination. x, y, w and h map to
			// the left, bottom, right and top margins, in that order.
			this.getTarget().setMargins(this.startX, this.startY, this.startW, this.startH);
			this.setFinished(true);
		} else {
			this.deltaX = this.getTarget().getMarginLeft() - this.startX;
			this.deltaY = this.getTarget().getMarginBottom() - this.startY;
			this.deltaW = this.getTarget().getMarginRight() - this.startW;
			this.deltaH = this.getTarget().getMarginTop() - this.startH;
			this.remaining = this.duration;
		}
		return 0;
	}

	@Override
	public final int finish() {
		if (this.isFinished()) {
			return 0;
		}
		super.finish();

		// With flag bit 1, an early finish still leaves the margins at the destination.
		if (this.hasFlag(1)) {
			this.getTarget().setMargins(this.startX, this.startY, this.startW, this.startH);
		}
		return 0;
	}

	PointTween() {
		this.duration = 0.0f;
		this.startX = 0.0f;
		this.startY = 0.0f;
		this.startW = 0.0f;
		this.startH = 0.0f;
		this.remaining = 0.0f;
		this.deltaX = 0.0f;
		this.deltaY = 0.0f;
		this.deltaW = 0.0f;
		this.deltaH = 0.0f;
	}

	float duration;
	float startX;
	float startY;
	float startW;
	float startH;
	float remaining;
	float deltaX;
	float deltaY;
	float deltaW;
	float deltaH;

	static final int kStyle = 125;
}
