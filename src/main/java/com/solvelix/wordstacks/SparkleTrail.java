/*
 * Moves a sparkle sprite from the centre of a source widget to the centre of a WordSlot2, then
 * reveals letters there. start creates the sprite and its sine move. update polls until action 0
 * on the sprite ends, then starts a 0.3 s action on it, calls revealNext count times and passes
 * itself to the target's enqueueUpdate.
 */
package com.solvelix.wordstacks;

class SparkleTrail extends DefaultUpdater {
	WordSlot2 target;
	int count;
	AnimationNode sprite;

	@Override
	public final int update(float delta) {
		AnimationNode current = this.sprite;
		if(current != null) {
			// Nothing happens until the sprite's action 0 has finished; clearing sprite afterwards
			// makes the reveal run only once.
			if(!current.hasAction(0, true)) {
				float duration = 0.3F;
				MoveAction2.ofNode(this.sprite, 0.0F, duration, 524288);
				
				int i = 0;
				for(int total = this.count; i < total; ++i) {
					this.target.revealNext(true);
				}
				
				this.target.enqueueUpdate(this);
				this.sprite = null;
			}
		}
		
		return 0;
	}

	public final SparkleTrail start(WordSlot2 slot, Widget source, int revealCount) {
		super.self();
		this.target = slot;
		this.count = revealCount;

		// start point: centre of the source, relative to the target
		float startX = source.getPosX() + source.getWidth() * 0.5F - this.target.getPosX();
		float startY = source.getPosY() + source.getHeight() * 0.5F - this.target.getPosY();

		float endX = this.target.getWidth() * 0.5F;
		float endY = this.target.getHeight() * 0.5F;
		float deltaX = endX - startX;
		float deltaY = endY - startY;
		float distance = (float)Math.sqrt((double)(deltaX * deltaX + deltaY * deltaY));

		// Scale and duration follow the cached width: at width 640 the scale is 0.5, and a trip of
		// 320 takes 320/640 × 0.6 + 0.4 = 0.7 s.
		float spriteScale = (float)SessionState.getCachedWidth() / 640.0F * 0.5F;
		float duration = distance / SessionState.getCachedWidth() * 0.6F + 0.4F;

		this.sprite = AnimationNode.createAt(this.target, 0, startX, startY, "wsfx_sparkletrail02", spriteScale, spriteScale);
		// deltaX / distance is the horizontal unit component, for example -1 for a straight
		// leftward move, and it is scaled by 0.25.
		SineMoveAction.create(this.sprite, endX, endY, deltaX / distance * 0.25F, duration, 2);
		
		return this;
	}
}
