package com.solvelix.wordstacks;

/**
 * Tween that animates the progress value of a PieWipeWidget.
 */
class SlideTween extends Holder {
	public static Object obtain() {
		Pool pool = SlotRegistry.slot(kStyle);
		if (pool.size() > 0) {
			return pool.pop();
		}

		SlideTween created = new SlideTween();
		return created.setFlags(kStyle);
	}

	/**
	 * Returns null, and takes nothing from the pool, for a null or disposed target.
	 */
	public static SlideTween create(PieWipeWidget target, float toValue, float duration, int flags) {
		if (target == null || target.isDetached()) {
			return null;
		}

		SlideTween tween = (SlideTween) Utils.castOrNull(SlideTween.class, obtain());
		tween.start(target, toValue, duration, flags);
		return tween;
	}

	@Override
	public final int update(float dt) {
		this.remaining -= dt;
		if (this.remaining <= 0.0f) {
			// Without 0x10000 the tween ends exactly at startX. With it the tween loops, and
			// 0x40000 flips direction each cycle.
			if (!this.hasFlag(0x10000)) {
				this.target.setProgress(this.startX);
				this.setFinished(true);
				return 0;
			}

			if (this.hasFlag(0x40000)) {
				this.delta = -this.delta;
			}
			this.startX -= this.delta;
			this.remaining += this.duration;
		}

		float t = this.ease(this.remaining / this.duration);
		this.target.setProgress(this.startX + this.delta * t);
		return 0;
	}

	public final int start(PieWipeWidget target, float toValue, float duration, int flags) {
		this.target = target;
		// If attach cancels the tween, startX and duration stay unset.
		this.attach(this.target.getGesture(), 512, flags, 0);
		if (this.isFinished()) {
			return 0;
		}

		this.startX = toValue;
		this.duration = duration;
		return 0;
	}

	public final SlideTween setFlags(int flags) {
		super.setKind(flags);
		return this;
	}

	@Override
	public final int reset() {
		this.duration = 0;
		this.remaining = 0;
		this.startX = 0;
		this.delta = 0;
		this.target = null;
		return 0;
	}

	@Override
	public final int start() {
		// Targets are relative unless option 131072 is set. For example, progress 0.2 with toValue
		// 0.5 gives startX 0.7 and delta -0.5.
		if (!this.hasFlag(131072)) {
			this.startX += this.target.getProgress();
		}

		// A zero or negative duration snaps to the target, which also keeps update from dividing
		// by zero.
		if (duration <= 0.0f) {
			this.target.setProgress(this.startX);
			this.setFinished(true);
		} else {
			this.delta = this.target.getProgress() - this.startX;
			this.remaining = duration;
		}
		return 0;
	}

	@Override
	public final int finish() {
		if (this.isFinished()) {
			return 0;
		}
		super.finish();

		if (this.hasFlag(1)) {
			this.target.setProgress(this.startX);
		}
		return 0;
	}

	SlideTween() {
		this.target = null;
		this.startX = 0.0f;
		this.duration = 0.0f;
		this.remaining = 0.0f;
		this.delta = 0.0f;
	}

	PieWipeWidget target;
	float startX;
	float duration;
	float remaining;
	float delta;

	static final int kStyle = 130;
}
