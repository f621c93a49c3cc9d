/*
 * Spawns a star sprite over a target widget and sends it to the parent's centre, growing it after
 * 0.25 and fading it after 0.6. isAlive returns false while the sprite reports action 512, and
 * drops the reference once it no longer does.
 */
package com.solvelix.wordstacks;

class StarFlash extends Effect2
{
	TextFitSprite sparkle = null;

	public final StarFlash playFlash(Widget parent, Widget target)
	{
		super.self();
		this.kind = 1;

		float pw = parent.getScaledWidth();
		float ph = parent.getScaledHeight();
		float w = target.getScaledWidth()*0.75f;
		float h = target.getScaledHeight()*0.75f;
		// Adds half the reduced width. Example: target at screen x 100 with scaled width 40 gives
		// w 30, so x is 115 minus the parent's screen x.
		float x = target.getScreenX() + w*0.5f - parent.getScreenX();
		float y = target.getScreenY() + h*0.5f - parent.getScreenY();

		this.sparkle = TextFitSprite.create(parent, 0, x, y, w, h, "star", 0xFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f, false);
		this.sparkle.fadeIn(0.0f, false);
		this.sparkle.setAnchor(0.5f, 0.5f);

		// End position is the parent's centre.
		float x2 = parent.getWidth()*0.5f;
		float y2 = parent.getHeight()*0.5f;

		// Example: parent scaled width 300 and w 30 give a scale of 10.
		float scale = pw/w;
		ArcMover.spawn(this.sparkle, x2, y2, 0.2f, 0.75f, 2);
		MoveTween.createFrom(this.sparkle, scale, scale, 0.5f, 0).setDelay(0.25f);
		// Fade out.
		TimedSlideAction.createForSprite(this.sparkle, 0.0f, 0.2f, 655362).setDelay(0.6f);

		return this;
	}

	@Override
	public final boolean isAlive()
	{
		if (this.sparkle != null)
		{
			if (this.sparkle.hasAction(512)) { return false; }
			else							  { this.sparkle = null; }
		}

		return true;
	}
}
