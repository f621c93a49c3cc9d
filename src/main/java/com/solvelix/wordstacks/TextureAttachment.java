/*
 * Serves one whole texture as an atlas region: its size is the texture's size, with no offsets or
 * rotation, so a RegionAttachment using it spans the full image. loadTexture resolves and loads
 * the image, acquire and release lock and unlock it, and draw renders it under a stack of
 * transforms.
 */
package com.solvelix.wordstacks;

class TextureAttachment implements AtlasRegion {
    Texture texture = null;
    String  name = "";

    @Override
    public final int getOriginalWidth() { return texture.getWidth(); }

    @Override
    public final int getOriginalHeight() { return texture.getHeight(); }

    @Override
    public final boolean isRotated() { return false; }

    @Override
    public final int getOffsetX() { return 0; }

    @Override
    public final int getOffsetY() { return 0; }

    @Override
    public final int getWidth() { return texture.getWidth(); }

    @Override
    public final int getHeight() { return texture.getHeight(); }

    public final int acquire() {
        if (texture != null) { texture.lock(); }
        return 0;
    }

    public final int release() {
        if (texture != null) { texture.unlock(); }
        return 0;
    }

    public final TextureAttachment loadTexture(String name, String basePath) {
        this.name = name;
        // A file named basePath plus .png is used when it exists; otherwise ResourceManager
        // resolves the image name.
        basePath = AssetLoader.exists(basePath + ".png") ? (basePath + ".png") : ResourceManager.resolveImageName(basePath);
        texture = AssetLoader.load(basePath, true, true);
        return this;
    }

    @Override
    public final void draw(float x, float y, float rotation, float scaleX, float scaleY,
                           float parentRotation, float parentScaleX, float parentScaleY,
                           float originX, float originY, float[] vertices) {
        // Without a texture nothing is drawn. Transforms apply as translate, parent rotation,
        // parent scale, own rotation, own scale, origin shift; steps at identity values are
        // skipped, and popping restores the caller's matrix.
        if (texture == null)
            { return ; }
        RenderState.pushMatrix();
        RenderState.translate(x, y);
        if (parentRotation != 0)
            { RenderState.rotate(parentRotation); }
        if ((parentScaleX != 1) || (parentScaleY != 1))
            { RenderState.scale(parentScaleX, parentScaleY); }
        if (rotation != 0)
            { RenderState.rotate(rotation); }
        if ((scaleX != 1) || (scaleY != 1))
            { RenderState.scale(scaleX, scaleY); }
        RenderState.translate(originX, originY);
        texture.draw(0, 0);
        RenderState.popMatrix();
    }

}
