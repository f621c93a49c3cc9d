/*
 * AttachmentLoader that builds region attachments from a texture atlas. Call setAtlas first,
 * because newAttachment looks each name up in that atlas.
 */
package com.solvelix.wordstacks;

class RegionAttachmentLoader implements AttachmentLoader {
    TextureAtlas atlas = null;

    public final RegionAttachmentLoader setAtlas(TextureAtlas atlas) {
        if (atlas == null) {
            throw new ValidationException().withMessage("atlas cannot be null.");
        }
        this.atlas = atlas;
        return this;
    }

    @Override
    public final Attachment newAttachment(Skin skin, int type, String name) {
        // Only type 0 is accepted, the value AttachmentModeParser returns for region. Any other
        // type throws.
        if (type != 0) {
            throw new ValidationException().withMessage("Unknown attachment type: " + String.valueOf(type));
        }
        AtlasRegion region = this.atlas.findRegion(name);
        if (region == null) {
            throw new ValidationException().withMessage("Region not found in atlas: " + name + " (" + String.valueOf(type) + ")");
        }
        // The index is fixed at 0, and the region found in the atlas is attached directly.
        RegionAttachment attachment = new RegionAttachment().setup(name, 0);
        attachment.region = region;
        return attachment;
    }
}
