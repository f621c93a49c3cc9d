package com.solvelix.wordstacks;

class CurveInterpolator extends EasingCurve {
	public final CurveInterpolator setPointCount(int count) {
		super.initFrames(count);
		// Five floats per frame, so 3 frames need 15 floats.
		points = new float[count * 5];
		return this;
	}

	/**
	 * Stores frame pt as five consecutive values: the frame time followed by four channel values.
	 */
	public final void setPoint(int pt, float t1, float t2, float translation, float scale, float time) {
		// paintBounds writes these four values to the slot's red, green, blue and alpha, in that order.
		float scale2 = translation;
		int index = pt * 5;

		points[index] = t1;
		index++;
		points[index] = t2;
		index++;
		points[index] = scale2;
		index++;
		points[index] = scale;
		index++;
		points[index] = time;
	}

	@Override
	public final void paint(Skeleton skeleton, float alpha, EventList interpolated) {
	}

	@Override
	public final void paintBounds(Skeleton skeleton, float lastTime, float time, float alpha, EventList interpolated, boolean additive) {
		Slot bone = null;
		int nearest = 0;
		float end_time = 0.0f;
		float p = 0.0f;
		float dt = 0.0f;

		// Before the first frame time the slot is left untouched.
		if (time < points[0]) {
			return;
		}

		bone = skeleton.slots[index];

		// past the last frame: use its values directly
		if (time >= points[Utils.arrayLength(points) - 5]) {
			// The last frame starts at length - 5. Its four values sit at length - 4 through
			// length - 1.
			nearest = Utils.arrayLength(points) - 1;
			bone.red = points[nearest - 3];
			bone.green = points[nearest - 2];
			bone.blue = points[nearest - 1];
			bone.alpha = points[nearest];

			return;
		}

		// nearest indexes the next frame's time. The previous frame's values sit at nearest - 4 to
		// nearest - 1, and the next frame's at nearest + 1 to nearest + 4.
		nearest = Animation.binarySearch(points, time, 5);
		dt = points[nearest - 4];
		p = points[nearest - 3];
		float percent;
		end_time = points[nearest];
		// This equals (time - prev) / (next - prev). For example, frames at 1 and 3 with time 2
		// give 0.5.
		percent = 1.0f - ((time - end_time) / (points[nearest - 5] - end_time));
		// Clamped to the range 0 to 1. The curve index is the segment number, counting from 0.
		percent = evaluate((nearest / 5) - 1, MathUtil.maxFloat(0.0f, MathUtil.minFloat(1.0f, percent)));

		dt += (points[nearest + 1] - dt) * percent;
		p += (points[nearest + 2] - p) * percent;
		float sx = points[nearest - 2];
		float sy = points[nearest - 1];
		sx += (points[nearest + 3] - sx) * percent;
		sy += (points[nearest + 4] - sy) * percent;

		// Below alpha 1, values are blended with the slot's current values.
		if (alpha < 1.0f) {
			bone.red += (dt - bone.red) * alpha;
			bone.green += (p - bone.green) * alpha;
			bone.blue += (sx - bone.blue) * alpha;
			bone.alpha += (sy - bone.alpha) * alpha;
		} else {
			bone.red = dt;
			bone.green = p;
			bone.blue = sx;
			bone.alpha = sy;
		}
	}

	@Override
	public final void release(EventList interpolated) {
	}

	float[] points = Utils.EMPTY_FLOATS;
	int index = 0;
}
