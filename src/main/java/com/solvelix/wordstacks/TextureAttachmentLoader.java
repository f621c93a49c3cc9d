/*
 * Acts as a TextureAtlas that creates one TextureAttachment per requested name under basePath.
 * Between beginLoad and endLoad, every findRegion call loads and appends a new attachment, even
 * for a repeated name; outside that window findRegion searches by name and returns the first match
 * or null. endLoad trims the array to the filled count, and dispose with setPremultiplied keeps a
 * nested lock count over the textures.
 */
package com.solvelix.wordstacks;

class TextureAttachmentLoader implements TextureAtlas {
    int                 batchDepth;
    int                 attachmentCount;
    TextureAttachment[] attachments;
    String              basePath;
    boolean             frozen;

    public final AtlasRegion addAttachment(Marker mappedAtlas, String name,
                                           int originX, int originY, int sizeX, int sizeY,
                                           int centerX, int centerY, int pageBias, int frameIndex) {
        String imageName = GeometryUtils.joinPath(basePath, name);
        TextureAttachment attachment = new TextureAttachment().loadTexture(name, imageName);
        // The array grows to twice its length plus 10: 0, 10, 30, 70.
        if (attachmentCount >= Utils.arrayLength(attachments))
            { attachments = (TextureAttachment[])Utils.resizeArray(attachments, Utils.arrayLength(attachments) * 2 + 10, TextureAttachment.class); }
        attachments[attachmentCount] = attachment;
        attachmentCount += 1;
        return attachment;
    }

    @Override
    public final AtlasRegion findRegion(String attachmentName) {
        if (frozen) { return addAttachment(null, attachmentName, 0, 0, 0, 0, 0, 0, 0, 0); }
        for (int i = 0; i < Utils.arrayLength(attachments); i++)
            {
            if (attachments[i].name.compareTo(attachmentName) == 0)
                { return attachments[i]; }
            }
        return null;
    }

    @Override
    public final void dispose() {
        batchDepth += 1;
        // Only the outermost call locks the textures; nested calls just raise the count.
        if (batchDepth == 1)
            {
            for (int i = 0; i < Utils.arrayLength(attachments); i++)
                { attachments[i].acquire(); }
            }
    }

    @Override
    public final void setPremultiplied(boolean force) {
        // At depth 0 it does nothing. Textures unlock when the count returns to 0, or at once when
        // force is true even with outer levels left, so after two dispose calls two non-forced
        // calls are needed.
        if (batchDepth == 0) { return ; }
        batchDepth -= 1;
        if (!force && (batchDepth > 0)) { return ; }
        for (int i = 0; i < Utils.arrayLength(attachments); i++)
            { attachments[i].release(); }
    }

    @Override
    public final void beginLoad() { frozen = true; }

    @Override
    public final void endLoad() {
        // Trimming leaves no empty slots, so loops bounded by the array length see only loaded
        // attachments.
        if (attachmentCount < Utils.arrayLength(attachments))
            { attachments = (TextureAttachment[])Utils.resizeArray(attachments, attachmentCount, TextureAttachment.class); }
        frozen = false;
    }

    public final TextureAttachmentLoader self() { return this; }

    TextureAttachmentLoader()
        {
        batchDepth = 0;
        attachmentCount = 0;
        attachments = new TextureAttachment[0];
        basePath = "";
        frozen = false;
        }
}
