/*
 * Builds a coin sprite that starts at a target rectangle and moves back toward its parent widget's
 * middle, then fades out with a coin sound. spawn places a parent-sized sprite at the target's
 * offset from the parent and scales it to the target's size. When duration is positive, the sprite
 * first hides and scatters in a random direction, and the scale tween and sine move wait duration
 * before they begin. The fade-out and the sound are both timed from duration plus the random move
 * time.
 */
package com.solvelix.wordstacks;

class CoinBurstParticle extends ActiveViewSlot {
	public final CoinBurstParticle spawn(Widget parent, int value, String iconName, float endX, float endY, float endW, float endH, float scale, float duration, boolean addSparkle, boolean setHidden) {
		super.self();
		this.count = value;
		float px = parent.getPosX();
		float py = parent.getPosY();
		float pw = parent.getWidth();
		float ph = parent.getHeight();

		float relX = endX - px;
		float relY = endY - py;

		// The sprite is created at the parent's full size, so these ratios shrink it to the
		// target: endW 40 on an 80-wide parent gives 0.5.
		float finalScaleX = endW / parent.getWidth();
		float finalScaleY = endH / parent.getHeight();

		this.view = TextFitSprite.create(parent, 0, relX, relY, pw, ph, iconName, 16777215, 0.0f, 0.0f, 1.0f, 1.0f, false);
		this.view.setAnchor(0.5f, 0.5f);
		this.view.setScale(finalScaleX, finalScaleY);

		if (addSparkle) {
			if (value > 1) {
				Label.createFromText(this.view, 0, 0.0f, 0.0f, pw, ph, String.valueOf(value), "num", 24.0f, 6176267, 0, 0, false, false, null);
			}
		}

		if (setHidden) {
			SceneNode2 grandParent = parent.getNode();
			float psx = grandParent.getScaleX();
			float psy = grandParent.getScaleY();
			AnimationNode sparkle = AnimationNode.createAt(this.view, 0, pw / 2.0f, ph / 2.0f, "wsfx_sparkletrail01", psx, psy);
			// The sparkle trail loops without end.
			sparkle.setLoopEffects(true);
		}

		float swayFreq;

		// A mostly vertical offset flips the sway sign: relX 100 and relY 60 give 120 > 100, so
		// swayFreq is -0.2.
		if (MathUtil.absFloat(2.0f * relY) > MathUtil.absFloat(relX)) {
			swayFreq = -0.2f;
		} else {
			swayFreq = 0.2f;
		}

		float swayDur;
		if (duration > 0.0f) {
			float jitter = RandomUtil.randomUpTo(0.6f);
			swayFreq = swayFreq + (jitter - 0.3f) * swayFreq;

			// For example, a random 0.2 gives 0.2 - 0.1 + 0.7 = 0.8 for the scale and move steps.
			swayDur = RandomUtil.randomUpTo(0.3f) - 0.1f + 0.7f;
			this.view.setVisible(false);
			MoveAction2.ofNode(this.view, 1.0f, 0.1f, 65538);
			// scatter the coin in a random direction before it flies to the target
			float angle = RandomUtil.randomUpTo(360.0f);
			float burstDx = (float) Math.sin(Utils.DEG_TO_RAD * angle) * endW * RandomUtil.randomUpTo(1.5f);
			float burstDy = (float) Math.cos(angle * Utils.DEG_TO_RAD) * endW * RandomUtil.randomUpTo(1.5f);
			SineMoveAction.create(this.view, relX + burstDx, relY + burstDy, 0.4f, 0.2f, 2);
		} else {
			float jitter = RandomUtil.randomUpTo(0.6f);
			swayFreq = swayFreq + (jitter - 0.3f) * swayFreq;
			swayDur = RandomUtil.randomUpTo(0.2f) - 0.1f + 0.7f;
		}

		MoveTween.createFrom(this.view, scale, scale, swayDur, 2).setDelay(duration);
		SineMoveAction.create(this.view, pw / 2.0f, ph / 2.0f, swayFreq, swayDur, 2).setDelay(duration);

		Holder fadeOut = MoveAction2.ofNode(this.view, 0.0f, 0.1f, 655362);
		float totalDelay = duration + swayDur;
		// The fade starts 0.1 before the move ends: duration 0.5 and swayDur 0.8 start the fade at
		// 1.2 and play the sound at 1.3.
		fadeOut.setDelay(totalDelay - 0.1f);
		SoundManager.addEffect("ui_coin", totalDelay, 0, 0, false, 0, null, null);

		return this;
	}
}
