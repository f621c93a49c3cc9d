/*
 * Runs a pooled, timed color change on a target holder. It moves the target's fill color, or its
 * border color when flag 0x10000 is set, from its current value to endColor. The static factories
 * take an instance from pool slot 106 and configure it through start(Holder,...). The no-argument
 * start samples the starting color, update steps the fade with the frame time, and the fade snaps
 * to endColor when time runs out or, with flag 1, on an early finish.
 */
package com.solvelix.wordstacks;

class ColorFade extends Holder {

	int endColor = 0;
	float totalDuration = 0f;
	float timeLeft = 0f;
	float startRed = 0f;
	float startGreen = 0f;
	float startBlue = 0f;
	float deltaRed = 0f;
	float deltaGreen = 0f;
	float deltaBlue = 0f;

	/**
	 * Returns null for a null or disposed widget; otherwise the fade attaches to whatever the
	 * widget's getGesture returns, not to the widget itself.
	 */
	public static ColorFade apply(Widget target, int destinationColor, float duration, int flags) {
		if (target == null) return null;
		if (target.isDisposed()) return null;
		Object object = obtain();
		Object object2 = Utils.castOrNull(ColorFade.class, object);
		((ColorFade)object2).start(target.getGesture(), destinationColor, duration, flags);
		return (ColorFade) object2;
	}

	public static Object obtain() {
		Pool pool = SlotRegistry.slot(106);
		if (pool.size() > 0) return pool.pop();
		return new ColorFade().setOrder(106);
	}

	public static ColorFade createFromControl(Holder target, int destinationColor, float duration, int flags) {
		if (target == null) return null;
		Object object = obtain();
		Object object2 = Utils.castOrNull(ColorFade.class, object);
		((ColorFade)object2).start(target, destinationColor, duration, flags);
		return (ColorFade) object2;
	}

	@Override
	public final int update(float deltaTime) {
		this.timeLeft -= deltaTime;
		if (this.timeLeft <= 0f) {
			if (this.hasFlag(0x10000)) {
				this.getTarget().setBorderColor(this.endColor);
			} else {
				this.getTarget().setColor(this.endColor);
			}
			// Completion is announced with command 203, packed with the target's queue index,
			// before the fade is marked finished.
			EntityCommands.dispatchThree(IntPacking.pack(203, this.getTarget().getQueueIndex()), null, null, null);
			this.setFinished(true);
		} else {
			// The fraction timeLeft / totalDuration falls from 1 toward 0. The start fields hold
			// the end color and the deltas point back to the original, so the color is end + delta
			// * ease(fraction). Example: end red 0.2, original red 1.0 and eased value 0.5 give
			// red 0.6.
			float easing = this.ease(this.timeLeft / this.totalDuration);
			if (this.hasFlag(0x10000)) {
				this.getTarget().setBorderColor(ColorUtils.fromRgbFloats(this.startRed + this.deltaRed * easing, this.startGreen + this.deltaGreen * easing, this.startBlue + this.deltaBlue * easing));
			} else {
				this.getTarget().setColor(ColorUtils.fromRgbFloats(this.startRed + this.deltaRed * easing, this.startGreen + this.deltaGreen * easing, this.startBlue + this.deltaBlue * easing));
			}
		}
		return 0;
	}

	public final int start(Holder target, int destinationColor, float duration, int flags) {
		this.attach(target, 32, flags, 0);
		// If attach already marked the fade finished, endColor and totalDuration are left
		// untouched.
		if (this.isFinished()) return 0;
		this.endColor = destinationColor;
		this.totalDuration = duration;
		return 0;
	}

	public final ColorFade setOrder(int layerIndex) {
		super.setKind(layerIndex);
		return this;
	}

	@Override
	public final int reset() {
		this.totalDuration = 0f;
		this.timeLeft = 0f;
		this.endColor = 0;
		this.startRed = 0f;
		this.startGreen = 0f;
		this.startBlue = 0f;
		this.deltaRed = 0f;
		this.deltaGreen = 0f;
		this.deltaBlue = 0f;
		return 0;
	}

	@Override
	public final int start() {
		// A zero or negative duration applies the end color at once and finishes, without setting
		// timeLeft or the deltas.
		if (this.totalDuration <= 0f) {
			if (this.hasFlag(0x10000)) {
				this.getTarget().setBorderColor(this.endColor);
			} else {
				this.getTarget().setColor(this.endColor);
			}
			this.setFinished(true);
		} else {
			float[] endRgbArray = ColorUtils.toFloatRgb(this.endColor);
			this.startRed = endRgbArray[0];
			this.startGreen = endRgbArray[1];
			this.startBlue = endRgbArray[2];
			float[] empty = Utils.EMPTY_FLOATS;
			float[] currentRgbArray;
			if (this.hasFlag(0x10000)) {
				currentRgbArray = ColorUtils.toFloatRgb(this.getTarget().getBorderColor());
			} else {
				currentRgbArray = this.getTarget().getTintRgb();
			}
			// Deltas run from the end color to the current one, matching the interpolation in
			// update.
			this.deltaRed = currentRgbArray[0] - this.startRed;
			this.deltaGreen = currentRgbArray[1] - this.startGreen;
			this.deltaBlue = currentRgbArray[2] - this.startBlue;
			this.timeLeft = this.totalDuration;
		}
		return 0;
	}

	@Override
	public final int finish() {
		if (this.isFinished()) return 0;
		super.finish();
		// Flag 1 makes an early finish jump to the end color; without it the target keeps its
		// mid-fade color.
		if (this.hasFlag(1)) {
			if (this.hasFlag(0x10000)) {
				this.getTarget().setBorderColor(this.endColor);
			} else {
				this.getTarget().setColor(this.endColor);
			}
		}
		return 0;
	}
}
