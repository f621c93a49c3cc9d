package com.solvelix.wordstacks;

/**
 * One-shot coin sprite that flies to the parent's centre, fades and plays a sound on arrival.
 */
class CoinBurst extends Effect2
{
	/** Spawns a coin sprite that flies into the centre of the parent. */
	public final CoinBurst playCoin(Widget parent, int count, String background, float tx, float ty, float sx, float sy, float pause, float delay, boolean jumble, boolean propagate)
	{
		super.self();
		this.kind = count;

		// Target point and size arrive in the parent's layout space. Subtracting the parent's
		// origin makes the target local.
		float px = parent.getScreenX();
		float py = parent.getScreenY();
		float pw = parent.getWidth();
		float ph = parent.getHeight();

		// Position is an offset from the parent's own origin.
		tx -= px;

		ty -= py;

		// The sprite is created at the parent's size, so sx / width gives the target scale. For
		// example, 60 over 600 gives 0.1.
		float scaleX = sx / parent.getWidth();
		float scaleY = sy / parent.getHeight();

		this.texture = TextFitSprite.create(parent, 0, tx, ty, pw, ph, background, 0xFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f, false);
		this.texture.setAnchor(0.5f, 0.5f);
		this.texture.setScale(scaleX, scaleY);

		// The count label appears only when jumble is set and count is above one.
		if (jumble && count > 1)
		{
			TextLabel.create(this.texture, 0, 0.0f, 0.0f, pw, ph, String.valueOf(count), "num", 24.0f, 0x5E3E0B, 0, 0, false, null);
		}

		if (propagate)
		{
			SceneNode2 scene = parent.getScene();
			float fx = scene.getScaleX();
			float fy = scene.getScaleY();

			AnimationNode flame = AnimationNode.createAt(this.texture, 0, pw / 2.0f, ph / 2.0f, "wsfx_sparkletrail01", fx, fy);
			flame.setFrame(-1);
		}

		// Curve direction depends on whether the vertical offset dominates.
		float mod = MathUtil.absFloat(ty * 2.0f) > MathUtil.absFloat(tx)? -0.2f: 0.2f;
		float time;
		float alpha;

		// With a delay, the coin starts hidden, fades in and scatters to a random nearby point
		// before flying.
		if (delay > 0.0f)
		{
			time = mod + (RandomUtil.randomUpTo(0.6f) - 0.3f) * mod;
			alpha = RandomUtil.randomUpTo(0.3f) - 0.1f + 0.7f;

			// Start hidden and fade in.
			this.texture.setVisible(false);
			TimedSlideAction.createForSprite(this.texture, 1.0f, 0.1f, 65538);

			// Move away from the start point, randomly.
			float angle = RandomUtil.randomUpTo(360.0f);
			// The scatter radius scales with sx.
			float ax = (float) Math.sin(Utils.DEG_TO_RAD * angle) * sx * RandomUtil.randomUpTo(1.5f);
			float ay = (float) Math.cos(angle * Utils.DEG_TO_RAD) * sx * RandomUtil.randomUpTo(1.5f);

			ArcMover.spawn(this.texture, tx+ax, ty+ay, 0.4f, 0.2f, 2);
		}
		else
		{
			time = mod + (RandomUtil.randomUpTo(0.6f) - 0.3f) * mod;
			alpha = RandomUtil.randomUpTo(0.2f) - 0.1f + 0.7f;
		}

		// Scale to the target size.
		MoveTween scale = MoveTween.createFrom(this.texture, pause, pause, alpha, 2);
		scale.setDelay(delay);

		// Move to the parent's centre.
		ArcMover move = ArcMover.spawn(this.texture, pw/2.0f, ph/2.0f, time, alpha, 2);
		move.setDelay(delay);

		// Fade out on arrival.
		TimedSlideAction fade = TimedSlideAction.createForSprite(this.texture, 0.0f, 0.1f, 655362);
		// The fade starts at delay + alpha - 0.1 and lasts 0.1, so it ends at delay + alpha, when
		// the sound is scheduled.
		fade.setDelay(delay + alpha - 0.1f);

		// Play the coin sound on arrival.
		SoundManager.addEffect("ui_coin", delay+alpha, 0, 0, false, 0, null, null);

		return this;
	}
}
