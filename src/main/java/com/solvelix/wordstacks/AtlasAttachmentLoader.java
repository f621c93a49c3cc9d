/*
 * Builds attachments from atlas regions. create accepts only type 0, looks the name up with
 * getClip and wraps the region in a TransformedSprite, and it throws a TextResetter for any other
 * type or a missing region. setAtlas must run first with a non-null atlas.
 */
package com.solvelix.wordstacks;

class AtlasAttachmentLoader implements EffectFactory {
	AudioControl atlas = null;

	@Override
	public final NamedBuilder create(AttachmentSet attachments, int type, String name) {
		if (type != 0) {
			TextResetter exception = new TextResetter();
			exception.resetText("Unknown attachment type: " + String.valueOf(type));
			throw exception;
		}

		AtlasRegion region = this.atlas.getClip(name);
		if (region == null) {
			TextResetter exception = new TextResetter();
			exception.resetText("Region not found in atlas: " + name + " (" + String.valueOf(type) + ")");
			throw exception;
		}
		TransformedSprite attachment = new TransformedSprite();
		attachment.init(name, 0);
		attachment.sprite = region;
		return attachment;
	}

	public final AtlasAttachmentLoader setAtlas(AudioControl atlas) {
		if (atlas == null) {
			TextResetter error = new TextResetter();
			error.resetText("atlas cannot be null.");
			throw error;
		}
		this.atlas = atlas;
		return this;
	}

}
