package com.solvelix.wordstacks;

/**
 * One tile of a found word flying into its slot: the slot's tile starts over the word's letter
 * in the layout and moves back to its own place, tile i starting 0.05 s after tile i-1. When it
 * has arrived it queues itself on the slot's animation queue; once every tile is out,
 * WordSlot2.onUpdate finishes the slot.
 */
class FoundTileUpdate extends DefaultUpdater {
	WordSlot2 target;
	TextFitSprite tile;
	float startX;
	float startY;
	float endX;
	float endY;
	float delay;
	float elapsed;
	boolean done;

	static final float DURATION = 0.3F;

	@Override
	public final int update(float delta) {
		if(this.done) {
			return 0;
		}

		this.elapsed += delta;
		if(this.elapsed < this.delay) {
			return 0;
		}

		float t = (this.elapsed - this.delay) / DURATION;
		if(t >= 1.0F) {
			t = 1.0F;
		}

		this.tile.setPosX(this.startX + (this.endX - this.startX) * t);
		this.tile.setPosY(this.startY + (this.endY - this.startY) * t);
		if(t >= 1.0F) {
			this.done = true;
			this.target.enqueueAnim(this);
		}

		return 0;
	}

	/**
	 * Positions are relative to the slot, as the tile's own; the source's centre is matched to
	 * the tile's centre.
	 */
	public final FoundTileUpdate start(WordSlot2 slot, Widget source, TextFitSprite slotTile, int index) {
		super.self();
		this.target = slot;
		this.tile = slotTile;
		this.endX = slotTile.getPosX();
		this.endY = slotTile.getPosY();
		this.startX = source.getPosX() + source.getWidth() * 0.5F - slot.getPosX() - slotTile.getWidth() * 0.5F;
		this.startY = source.getPosY() + source.getHeight() * 0.5F - slot.getPosY() - slotTile.getHeight() * 0.5F;
		this.delay = index * 0.05F;
		this.elapsed = 0.0F;
		this.done = false;
		slotTile.setPosX(this.startX);
		slotTile.setPosY(this.startY);
		return this;
	}
}
