package com.solvelix.wordstacks;

/**
 * Copies a tile's letter and sends it to the parent's centre while shrinking and fading it.
 */
class TileBurst extends Effect2
{
	Label label = null;

	public final TileBurst playTile(Widget parent, Cell cell, int type, float delay)
	{
		super.self();
		this.kind = type;

		// Get info for destination tile.
		Particle2 info = cell.getLabelInfo2().get(0);
		float sx = cell.getLabel().getWidth();
		float sy = cell.getLabel().getHeight();
		// The position is moved into parent space and shifted by half the size, because the pivot
		// is set to the centre below.
		float px = info.x - parent.getScreenX() + sx*0.5f;
		float py = info.y - parent.getScreenY() + sy*0.5f;
		float fontSize = cell.getLabel().getFontSize();
		int color = cell.getLabel().getBorderColor();

		// Copy the tile's label, centered on its pivot.
		int curve = Choice.choose(color == 0, 5, 2);
		this.label = TextLabel.create(parent, 0, px, py, sx, sy, cell.getLabel().getText(), "tile", fontSize, color, curve, 0, false, null);
		this.label.setAnchor(0.5f, 0.5f);
		this.label.setSingleGlyph(true);

		this.label.setLayoutEnabled(false);

		float pw = parent.getWidth()*0.5f;
		float ph = parent.getHeight()*0.5f;

		// Arc back to center.
		ArcMover.spawn(this.label, pw, ph, -0.1f, delay, 2);

		// Scale down.
		MoveTween.createFrom(this.label, 0.5f, 0.5f, delay, 2);

		// Fade out.
		TimedSlideAction fade2 = TimedSlideAction.createForSprite(this.label, 0.0f, 0.2f, 524288);
		// The fade offset is 0.1 earlier than the delay.
		fade2.setDelay(delay - 0.1f);

		return this;
	}

	@Override
	public final boolean isAlive()
	{
		// Drop the label once it is flagged as finished.
		if (this.label != null)
		{
			if (this.label.hasAction(512)) { return false; }
			else						 { this.label = null; }
		}

		return true;
	}
}
