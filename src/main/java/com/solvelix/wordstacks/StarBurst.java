/*
 * Plays a one-off star effect. start places a "star" sprite sized like source at target's centre,
 * offset by source's position, and queues its delayed fade-in and tweens. isActive returns false
 * while that sprite still has action 512 running, and once it no longer does, it drops the sprite
 * and returns true.
 */
package com.solvelix.wordstacks;

class StarBurst extends ActiveViewSlot {
	TextFitSprite starSprite = null;
	
	@Override
	public final boolean isActive() {
		Widget sprite = starSprite;
		if (sprite != null) {
			if (sprite.hasAction(512, true)) {
				return false;
			}

			starSprite = null;
		}

		return true;
	}

	public final StarBurst start(final Widget source, final Widget target, final float delay) {
		super.self();
		count = 1;
		final float width = source.getWidth();
		final float height = source.getHeight();
		
		starSprite = TextFitSprite.create(source, 0, target.getPosX() + target.getWidth() * 0.5F - source.getPosX(), target.getPosY() + target.getHeight() * 0.5F - source.getPosY(), width, height, "star", 16777215, 0.0F, 0.0F, 1.0F, 1.0F, false);
		starSprite.setInteractive(false);
		
		starSprite.fadeIn(0.1F, false).setDelay(delay);
		starSprite.setAnchor(0.5F, 0.5F);
		starSprite.setLayerDepth(source.getLayerValue() + 1);
		starSprite.setAnchor(0.5F, 0.5F);
		SineMoveAction.create(starSprite, source.getWidth() * 0.5F, source.getHeight() * 0.45F, 0.1F, 0.75F, 2).setDelay(delay);
		
		MoveTween.createFrom(starSprite, 1.0F, 1.0F, 0.25F, 0).setDelay(delay);
		
		final Holder act = MoveTween.createFrom(starSprite, 0.5F, 0.5F, 0.25F, 0);
		// The second tween starts at delay + 0.5, which is 0.25 before delay + 0.75.
		act.setDelay(delay + 0.75F - 0.25F);
		MoveAction2.ofNode(starSprite, 0.0F, 0.1F, 655362).setDelay(delay + 0.75F - 0.05F);
	
		return this;
	}
}
