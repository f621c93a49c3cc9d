/*
 * Holds one element's state taken from a SkeletonSetup. setup rejects a null setup, skeleton or
 * bone with a TextResetter carrying a message, stores all three, and then findIndex locates the
 * setup among the skeleton's bones by identity. loadState copies the setup's fields into this
 * object and resolves the attachment by name.
 */
package com.solvelix.wordstacks;

class TextRenderer {
	int index = 0;
	SkeletonSetup data = null;
	Skeleton skeleton = null;
	Particle2 bone = null;
	NamedBuilder attachment = null;
	float x = 0.0F;
	float y = 0.0F;
	float rotation = 0.0F;
	float scaleX = 0.0F;
	boolean flipY = false;

	public final NamedBuilder getAttachment() {
		return this.attachment;
	}

	/**
	 * Reads the skeleton, so setup must have run before this is called.
	 */
	public final void setAttachment(NamedBuilder attachment) {
		this.attachment = attachment;
		float originY = this.skeleton.originY;
	}

	public final TextRenderer setup(SkeletonSetup data, Skeleton skeleton, Particle2 bone) {
		if (data == null) {
			TextResetter error = new TextResetter();
			error.resetText("data cannot be null.");
			throw error;
		} else if (skeleton == null) {
			TextResetter error = new TextResetter();
			error.resetText("skeleton cannot be null.");
			throw error;
		} else if (bone == null) {
			TextResetter error = new TextResetter();
			error.resetText("bone cannot be null.");
			throw error;
		} else {
			this.data = data;
			this.skeleton = skeleton;
			this.bone = bone;
			this.findIndex();
			return this;
		}
	}

	public final void findIndex() {
		int i = 0;

		// The slot index is the setup's position in skeleton.data.bones, or -1 when it is not
		// there.
		while(i < Utils.arrayLength(this.skeleton.data.bones)) {
			if (this.skeleton.data.bones[i] != this.data) {
				++i;
				continue;
			}

			this.loadState(i);
			return;
		}

		this.loadState(-1);
	}

	public final void loadState(int slotIndex) {
		this.x = this.data.scaleX;
		this.y = this.data.scaleY;
		this.rotation = this.data.shearX;
		this.scaleX = this.data.shearY;
		this.flipY = this.data.enabled;
		// An empty parentName yields no attachment; otherwise the lookup uses the slot index found
		// above.
		this.setAttachment(this.data.parentName.length() == 0 ? null : this.skeleton.findAttachment(slotIndex, this.data.parentName));
	}
}
