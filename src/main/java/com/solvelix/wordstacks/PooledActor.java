/*
 * Keeps a widget attached to a bone. set, reached through obtain or init, folds the widget's own
 * rotation, position and scale into stored offsets and places the widget at once. applyTo repeats
 * that placement from the bone's current world transform, with optional mirroring, and release
 * hands the instance back to the shared static pool for obtain to reuse.
 */
package com.solvelix.wordstacks;

class PooledActor {
	Widget sprite;
	Bone bone;
	String name;
	float baseX;
	float baseY;
	float offsetX;
	float scaleX;
	float scaleY;
	boolean visible;
	boolean checkEnabled;
	static PooledActorPool pool;

	/**
	 * The five trailing floats go by position to set's baseX, baseY, offsetX, scaleX and scaleY.
	 */
	public static PooledActor obtain(String name, Widget sprite, String label, Bone bone, float offsetX, float offsetY, float scaleX, float scaleY, float flip) {
		return !pool.isEmpty() ? pool.pop().set(name, sprite, label, bone, offsetX, offsetY, scaleX, scaleY, flip) : new PooledActor().init(name, sprite, label, bone, offsetX, offsetY, scaleX, scaleY, flip);
	}

	PooledActor() {
		this.sprite = null;
		this.bone = null;
		this.name = "";
		this.baseX = 0.0f;
		this.baseY = 0.0f;
		this.offsetX = 0.0f;
		this.scaleX = 0.0f;
		this.scaleY = 0.0f;
		this.visible = false;
		this.checkEnabled = false;
	}

	/**
	 * Returns false while hidden. Otherwise, with a world rotation of 0 the widget lands at
	 * (worldX - offsetX, worldY + baseY), and at 90 it lands at (worldX + baseY, worldY +
	 * offsetX). cull and reverseY negate the final X and Y. The result is true only when checks
	 * are enabled, the widget's index is 10 and its animation has no pending effects.
	 */
	public final boolean applyTo(boolean cull, boolean reverseY) {
		if (!this.visible) {
			return false;
		} else {
			float ang = -this.bone.worldRotation;
			this.sprite.setPosX(this.bone.worldX + (((float) Math.cos(Utils.DEG_TO_RAD * ang)) * -this.offsetX) - (((float) Math.sin(Utils.DEG_TO_RAD * ang)) * this.baseY));
			this.sprite.setPosY(this.bone.worldY + (((float) Math.sin(Utils.DEG_TO_RAD * ang)) * -this.offsetX) + (((float) Math.cos(Utils.DEG_TO_RAD * ang)) * this.baseY));
			this.sprite.setRotation(this.baseX - ang);
			this.sprite.setScaleX(this.bone.worldScaleX * this.scaleX);
			this.sprite.setScaleY(this.bone.worldScaleY * this.scaleY);
			if (cull) {
				this.sprite.setPosX(-this.sprite.getPosX());
			}
			if (reverseY) {
				this.sprite.setPosY(-this.sprite.getPosY());
			}
			return this.checkEnabled && (this.sprite.getIndex() == 10) && !Utils.castOrNull(AnimationNode.class, this.sprite).hasPendingEffects();
		}
	}

	public final int setCheckEnabled(boolean enabled) {
		this.checkEnabled = enabled;
		return 0;
	}

	/**
	 * Afterwards the actor holds no sprite or bone, so it must go through set again before any
	 * other use.
	 */
	public final int release() {
		if (sprite != null) {
			this.sprite.bind();
		}
		this.sprite = null;
		bone = null;
		pool.push(this);
		return 0;
	}

	public final PooledActor init(String name, Widget sprite, String label, Bone bone, float baseX, float baseY, float offsetX, float scaleX, float scaleY) {
		this.set(name, sprite, label, bone, baseX, baseY, offsetX, scaleX, scaleY);
		return this;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Only a real change does anything; becoming visible repositions the widget and, for index 10,
	 * restarts its animation.
	 */
	public final int setVisible(boolean visible) {
		if (this.visible == visible) {
			return 0;
		}
		this.visible = visible;
		sprite.setVisible(this.visible);
		if (this.visible) {
			applyTo(false, false);
		}
		if (this.visible && (sprite.getIndex() == 10)) {
			Utils.castOrNull(AnimationNode.class, sprite).resetPlayback();
		}
		return 0;
	}

	/**
	 * baseX adds the widget's rotation, baseY adds its X and offsetX adds its Y, while the scales
	 * multiply. The widget's rotation becomes baseX plus the bone's world rotation.
	 */
	public final PooledActor set(String name, Widget sprite, String label, Bone bone, float baseX, float baseY, float offsetX, float scaleX, float scaleY) {
		this.name = name;
		this.sprite = sprite;
		this.bone = bone;
		this.baseX = baseX + this.sprite.getRotation();
		this.baseY = baseY + this.sprite.getPosX();
		this.offsetX = offsetX + this.sprite.getPosY();
		this.scaleX = scaleX * this.sprite.getScaleX();
		this.scaleY = scaleY * this.sprite.getScaleY();
		this.visible = this.sprite.isVisible();
		float ang = -this.bone.worldRotation;
		this.sprite.setPosX(this.bone.worldX + (((float) Math.cos(Utils.DEG_TO_RAD * ang)) * -this.offsetX) - (((float) Math.sin(Utils.DEG_TO_RAD * ang)) * this.baseY));
		this.sprite.setPosY(this.bone.worldY + (((float) Math.sin(Utils.DEG_TO_RAD * ang)) * -this.offsetX) + (((float) Math.cos(Utils.DEG_TO_RAD * ang)) * this.baseY));
		this.sprite.setRotation(this.baseX - ang);
		this.sprite.setScaleX(this.bone.worldScaleX * this.scaleX);
		this.sprite.setScaleY(this.bone.worldScaleY * this.scaleY);
		return this;
	}

}
