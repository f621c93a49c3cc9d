package com.solvelix.wordstacks;

/**
 * One packed region of a page texture. frame is its rectangle on the page, offset its place inside
 * the untrimmed source, width and height the source size, and scale the ratio of page pixels to
 * drawing units.
 */
class PageRegion extends Texture {
    SpriteSheet cachedTexture;
    String fileName;
    int frameH;
    int frameW;
    int frameX;
    int frameY;
    int offsetX;
    int offsetY;
    Texture page;
    float scale;
    
    PageRegion() {
        this.page = null;
        this.frameX = 0;
        this.frameY = 0;
        this.frameW = 0;
        this.frameH = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.scale = 0.0f;
        this.fileName = "";
        this.cachedTexture = null;
    }
    
    @Override
    final public int loadImage() {
        return 0;
    }
    
    @Override
    final public int release() {
        return 0;
    }
    
    @Override
    final public int unloadPending() {
        return 0;
    }
    
    @Override
    final public int draw(float x, float y) {
        // Draws only when the page exists and is of type 3; otherwise nothing is drawn.
        if (this.page != null && this.page.state == 3) {
            if (this.scale != 1.0f) {
                // Offsets are in page pixels, so they are divided by scale. With scale 2, offsetX
                // 10 moves the draw 5 right, and the page is drawn at half size.
                float inverseScale = 1.0f / this.scale;
                this.page.drawRegionScaled(this.offsetX * inverseScale + x, y + this.offsetY * inverseScale, this.frameX, this.frameY, this.frameW, this.frameH, 0.0f, inverseScale, inverseScale);
            }
            else {
                this.page.drawRegion(this.offsetX + x, y + this.offsetY, this.frameX, this.frameY, this.frameW, this.frameH);
            }
        }
        return 0;
    }
    
    @Override
    final public int drawScaled(float x, float y, float rotation, float scaleX, float scaleY) {
        if (this.page != null && this.page.state == 3) {
            float pageScaleX = scaleX;
            float pageScaleY = scaleY;
            if (this.scale != 1.0f) {
                // The caller's scales are divided by the region scale so the region keeps its
                // logical size.
                pageScaleX = scaleX / this.scale;
                pageScaleY = scaleY / this.scale;
            }
            x += this.offsetX * pageScaleX;
            y += this.offsetY * pageScaleY;
            this.page.drawRegionScaled(x, y, this.frameX, this.frameY, this.frameW, this.frameH, rotation, pageScaleX, pageScaleY);
        }
        return 0;
    }
    
    @Override
    final public int draw(final float[] array) {
        if (this.page != null && this.page.state == 3) {
            this.page.copyVertices(array, this.frameX, this.frameY);
        }
        return 0;
    }
    
    @Override
    final public int drawRegion(float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
        if (this.page != null && this.page.state == 3) {
            if (this.scale != 1.0f) {
                this.drawRegionScaled(x, y, srcX, srcY, srcWidth, srcHeight, 0.0f, 1.0f, 1.0f);
            }
            else {
                // Requested coordinates are shifted by the trim offset into frame coordinates. A
                // start inside the trimmed margin is clamped to 0, and the draw position moves by
                // the same amount.
                int offsetX = this.offsetX;
                int frameSrcX = srcX;
                if (offsetX != 0) {
                    frameSrcX = srcX - offsetX;
                    if (frameSrcX < 0) {
                        x -= frameSrcX;
                        srcWidth += frameSrcX;
                        frameSrcX = 0;
                    }
                }
                int offsetY = this.offsetY;
                int frameSrcY = srcY;
                if (offsetY != 0) {
                    frameSrcY = srcY - offsetY;
                    if (frameSrcY < 0) {
                        y -= frameSrcY;
                        srcHeight += frameSrcY;
                        frameSrcY = 0;
                    }
                }
                // Clamped so the draw never reads past the frame's right or bottom edge.
                if (frameSrcX + srcWidth > this.frameW) {
                    srcWidth = this.frameW - frameSrcX;
                }
                if (frameSrcY + srcHeight > this.frameH) {
                    srcHeight = this.frameH - frameSrcY;
                }
                this.page.drawRegion(x, y, this.frameX + frameSrcX, this.frameY + frameSrcY, srcWidth, srcHeight);
            }
        }
        return 0;
    }
    
    @Override
    final public int drawRegionScaled(float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, final float rotation, float scaleX, float scaleY) {
        if (this.page != null && this.page.state == 3) {
            if (this.scale != 1.0f) {
                // A zero scale draws nothing. The constructor leaves scale at 0 until loadFromJson
                // sets it.
                if (this.scale == 0.0f) {
                    return 0;
                }
                // Converts the requested rectangle to page pixels, truncating, and divides the
                // draw scales. With scale 2, x 10 and draw scale 1 become x 20 and scale 0.5.
                srcX = (int)(srcX * this.scale);
                srcY = (int)(srcY * this.scale);
                srcWidth = (int)(srcWidth * this.scale);
                srcHeight = (int)(srcHeight * this.scale);
                scaleY /= this.scale;
                scaleX /= this.scale;
            }
            // A zero scale on either axis draws nothing.
            if (scaleX != 0.0f && scaleY != 0.0f) {
                if (this.offsetX != 0) {
                    srcX -= this.offsetX;
                    // Skipped trim pixels shrink the width and move the draw right by their count
                    // times the scale.
                    if (srcX < 0) {
                        srcWidth += srcX;
                        x -= srcX * scaleX;
                        srcX = 0;
                    }
                }
                if (this.offsetY != 0) {
                    srcY -= this.offsetY;
                    if (srcY < 0) {
                        srcHeight += srcY;
                        y -= srcY * scaleY;
                        srcY = 0;
                    }
                }
                if (srcX + srcWidth > this.frameW) {
                    srcWidth = this.frameW - srcX;
                }
                if (srcY + srcHeight > this.frameH) {
                    srcHeight = this.frameH - srcY;
                }
                // When the region is clipped to nothing, the call is skipped.
                if (srcHeight > 0 && srcWidth > 0) {
                    this.page.drawRegionScaled(x, y, this.frameX + srcX, this.frameY + srcY, srcWidth, srcHeight, rotation, scaleX, scaleY);
                }
            }
        }
        return 0;
    }
    
    @Override
    final public boolean isReady() {
        if (this.page != null) {
            return this.page.isReady();
        }
        // A region without a page counts as loaded.
        return true;
    }
    
    @Override
    final public int getHeight() {
        if (this.scale != 1.0f) {
            // Size in drawing units; height 100 at scale 2 gives 50.
            return (int)(this.height / this.scale);
        }
        return this.height;
    }
    
    @Override
    final public SpriteSheet getImage() {
        // The sub-frame is cached once built. A null result is not cached, so it is tried again on
        // the next call.
        if (this.cachedTexture != null) {
            return this.cachedTexture;
        }
        if (this.page != null && this.page.image != null) {
            this.cachedTexture = this.page.image.subFrame(this.frameX, this.frameY, this.frameW, this.frameH, 1, SpriteSheet.count);
            if (this.cachedTexture != null) {
                // The negated offset places the trimmed frame at its position in the source.
                this.cachedTexture.setOffset(-this.offsetX, -this.offsetY);
            }
            return this.cachedTexture;
        }
        return null;
    }
    
    @Override
    final public int getFlags() {
        return 0;
    }
    
    @Override
    final public boolean isTrimmed() {
        if (this.page != null) {
            return this.page.isTrimmed();
        }
        return true;
    }
    
    @Override
    final public boolean isRotated() {
        return this.page != null && this.page.isRotated();
    }
    
    @Override
    final public int getWidth() {
        if (this.scale != 1.0f) {
            return (int)(this.width / this.scale);
        }
        return this.width;
    }
    
    @Override
    final public int lock() {
        if (this.page != null) {
            this.page.lock();
        }
        return 0;
    }
    
    @Override
    final public int unlock() {
        if (this.page != null) {
            this.page.unlock();
        }
        return 0;
    }
    
    public final PageRegion loadFromJson(final JsonObject jsonObject, final Texture page, float scale, final String s) {
        // Missing JSON fields leave values at 0. A zero source size becomes 1 so the region is
        // never zero-sized, and a zero scale becomes 1.
        super.self();
        this.page = page;
        final JsonObject object = jsonObject.getObject("frame");
        if (object != null) {
            this.frameX = object.getInt("x", 0);
            this.frameY = object.getInt("y", 0);
            this.frameW = object.getInt("w", 0);
            this.frameH = object.getInt("h", 0);
        }
        final JsonObject object2 = jsonObject.getObject("spriteSourceSize");
        if (object2 != null) {
            this.offsetX = object2.getInt("x", 0);
            this.offsetY = object2.getInt("y", 0);
        }
        final JsonObject object3 = jsonObject.getObject("sourceSize");
        if (object3 != null) {
            this.width = object3.getInt("w", 0);
            this.height = object3.getInt("h", 0);
        }
        if (this.width == 0) {
            this.width = 1;
        }
        if (this.height == 0) {
            this.height = 1;
        }
        if (scale == 0.0f) {
            scale = 1.0f;
        }
        this.scale = scale;
        this.fileName = jsonObject.getString("filename", "");
        // The image path is the prefix s, then the file name, then ".png".
        AssetLoader.cacheRegion(s + this.fileName + ".png", this);
        return this;
    }
}
