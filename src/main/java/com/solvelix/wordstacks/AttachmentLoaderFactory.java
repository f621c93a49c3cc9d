/*
 * Creates a TextureAttachmentLoader whose texture lookups resolve under the given base path, and
 * returns it as a TextureAtlas.
 */
package com.solvelix.wordstacks;

class AttachmentLoaderFactory {
    static AttachmentLoaderFactory instance;

    public final TextureAtlas createLoader(String basePath, AnimationHandleFactory handleFactory) {
        TextureAttachmentLoader loader = new TextureAttachmentLoader().self();
        loader.basePath = basePath;
        return loader;
    }

    public final AttachmentLoaderFactory self() { return this; }

}
