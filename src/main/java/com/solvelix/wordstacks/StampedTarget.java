/*
 * Records an AssetLoader2 together with the frame count at assignment, and writes that stamp into
 * the target's slot field. matches succeeds only for the same non-null reference and an argument
 * equal to the stored stamp; the stored slot is not compared.
 */
package com.solvelix.wordstacks;

/**
 * Wrapper around an AssetLoader2 reference with a stamp guard.
 */
class StampedTarget {
	public final int assign(AssetLoader2 obj, int slot) {
		this.stamp = ScreenManager.getFrameCount();
		this.target = obj;
		this.slot = slot;
		if (this.target != null) {
			this.target.slot = this.stamp;
		}

		return 0;
	}

	public final boolean matches(AssetLoader2 obj, int slot) {
		if (obj == null) {
			return false;
		}
		if (slot != this.stamp) {
			return false;
		}
		if (obj == this.target) {
			return true;
		}
		return false;
	}

	public final StampedTarget unwrap() {
		return this;
	}

	StampedTarget() {
		this.slot = 0;
		this.stamp = 0;
		this.target = null;
	}

	int slot;
	int stamp;
	AssetLoader2 target;
}
