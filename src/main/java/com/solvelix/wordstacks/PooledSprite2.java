/*
 * A pooled particle: obtain reuses an instance from a shared static stack or allocates one, update
 * advances it each frame from its ParticleEmitter settings, draw renders it, and recycle returns
 * it to the pool. update passes position and velocity through the emitter's enabled modifiers,
 * moves the particle and interpolates scale, color and tint over its lifetime, setting finished
 * once lifeLeft runs out. draw picks a path from the emitter: a plain texture, one cell of a frame
 * grid, a horizontally scrolling texture clipped to the sprite, or a small square when there is no
 * texture. Both update and draw read the sprite field, so it has to be set first.
 */
package com.solvelix.wordstacks;

class PooledSprite2 {
    /**
     * Shared by all instances and created by the first recycle call, so obtain allocates new
     * objects until then.
     */
    static PooledSprite2Stack sPool = null;
    ListNode2 attachment = null;
    boolean finished = false;
    float posX = 0.0f;
    float posY = 0.0f;
    int frameIndex = 0;
    float animProgress = 0.0f;
    float animTime = 0.0f;
    float velX = 0.0f;
    float velY = 0.0f;
    float rotation = 0.0f;
    float rotationSpeed = 0.0f;
    float scale = 0.0f;
    float opacity = 0.0f;
    float wobble = 0.0f;
    float wobbleAmount = 0.0f;
    float lifeLeft = 0.0f;
    float lifeTotal = 0.0f;
    float fadeFrom = 0.0f;
    float fadeTo = 0.0f;
    ParticleEmitter sprite = null;
    int fromX = 0;
    int fromY = 0;
    int fromZ = 0;
    int scaleX = 0;
    int scaleY = 0;
    int scaleZ = 0;
    int targetX = 0;
    int targetY = 0;
    int targetZ = 0;
    float tintFrom = 0.0f;
    float tint = 0.0f;
    float tintTo = 0.0f;
    
    /**
     * reset clears motion and animation state only; lifetime, color, tint and sprite fields keep
     * the values from the previous use.
     */
    public static PooledSprite2 obtain() {
        if (PooledSprite2.sPool != null && PooledSprite2.sPool.hasItems()) {
            final PooledSprite2 sprite2 = PooledSprite2.sPool.pop();
            sprite2.reset();
            return sprite2;
        }
        return new PooledSprite2().self();
    }
    
    public final PooledSprite2 self() {
        return this;
    }
    
    public final int reset() {
        this.finished = false;
        this.posX = 0.0f;
        this.posY = 0.0f;
        this.frameIndex = 0;
        this.animProgress = 0.0f;
        this.animTime = 0.0f;
        this.velX = 0.0f;
        this.velY = 0.0f;
        this.rotation = 0.0f;
        this.rotationSpeed = 0.0f;
        this.scale = 0.0f;
        this.opacity = 0.0f;
        this.wobble = 0.0f;
        this.wobbleAmount = 0.0f;
        return 0;
    }
    
    /**
     * Detaches the list node held in attachment before pushing, so a pooled instance is no longer
     * linked into that list.
     */
    public final int recycle() {
        if (PooledSprite2.sPool == null) {
            final PooledSprite2Stack stack = new PooledSprite2Stack();
            stack.self();
            PooledSprite2.sPool = stack;
        }
        if (this.attachment != null) {
            this.attachment.remove();
            this.attachment = null;
        }
        PooledSprite2.sPool.push(this);
        return 0;
    }
    
    /**
     * When b is true the stored color components are multiplied by n, n2 and n3; otherwise those
     * three are ignored. tint times n4 goes to setBlue and the emitter's blendType to setFlags.
     */
    public final int draw(final boolean b, final float n, final float n2, final float n3, final float n4) {
        float n5;
        float n6;
        float n7;
        if (b) {
            n5 = this.scaleX * n;
            n6 = this.scaleY * n2;
            n7 = this.scaleZ * n3;
        }
        else {
            n5 = this.scaleX;
            n6 = this.scaleY;
            n7 = this.scaleZ;
        }
        RenderState.setColor(n5, n6, n7);
        RenderState.setBlue(this.tint * n4);
        RenderState.setFlags(this.sprite.blendType);
        if (this.sprite.texture != null) {
            // The static texture paths run when the emitter has no scroll speed or the scroll
            // offset is exactly 0.
            if (this.sprite.scaleMultiplier == 0.0f || this.animProgress == 0.0f) {
                if (this.sprite.frameCount <= 1) {
                    // Unscaled, unrotated single frames skip the matrix stack and draw centered on
                    // posX/posY by subtracting half the frame size; returning here avoids the
                    // popMatrix at the end.
                    if (this.scale == 1.0f && this.rotation == 0.0f) {
                        this.sprite.texture.draw(this.posX - this.sprite.halfFrameWidth, this.posY - this.sprite.halfFrameHeight);
                        return 0;
                    }
                    RenderState.pushMatrix();
                    RenderState.translate(this.posX, this.posY);
                    if (this.scale != 1.0f) {
                        RenderState.scale(this.scale, this.scale);
                    }
                    if (this.rotation != 0.0f) {
                        // rotation is kept in radians; 57.29578 is 180/pi, converting it to
                        // degrees for rotate.
                        RenderState.rotate(this.rotation * 57.29578f);
                    }
                    // Shifting back by half a frame after scale and rotate makes the sprite scale
                    // and turn about its center.
                    RenderState.translate(-this.sprite.halfFrameWidth, -this.sprite.halfFrameHeight);
                    this.sprite.texture.draw(0.0f, 0.0f);
                }
                else {
                    RenderState.pushMatrix();
                    RenderState.translate(this.posX, this.posY);
                    if (this.scale != 1.0f) {
                        RenderState.scale(this.scale, this.scale);
                    }
                    if (this.rotation != 0.0f) {
                        RenderState.rotate(this.rotation * 57.29578f);
                    }
                    RenderState.translate(-this.sprite.halfFrameWidth, -this.sprite.halfFrameHeight);
                    // Cells are laid out row by row: with 4 columns, frameIndex 6 is column 2, row
                    // 1, so the source rectangle starts at 2*frameWidth, 1*frameHeight.
                    final int n8 = this.frameIndex % this.sprite.frameColumns;
                    final int n9 = this.frameIndex / this.sprite.frameColumns;
                    this.sprite.texture.drawRegion(0.0f, 0.0f, (int)(n8 * this.sprite.frameWidth), (int)(n9 * this.sprite.frameHeight), (int)this.sprite.frameWidth, (int)this.sprite.frameHeight);
                }
            }
            else {
                // scrolling texture: two copies drawn side by side, clipped to the sprite's screen rect
                RenderState.pushMatrix();
                RenderState.translate(this.posX, this.posY);
                if (this.scale != 1.0f) {
                    RenderState.scale(this.scale, this.scale);
                }
                if (this.rotation != 0.0f) {
                    RenderState.rotate(this.rotation * 57.29578f);
                }
                RenderState.translate(-this.sprite.halfFrameWidth, -this.sprite.halfFrameHeight);
                this.sprite.texture.getWidth();
                final float[] clip = RenderState.getClip();
                final float[] matrix = RenderState.getMatrix();
                // matrix[4] and matrix[5] are used as the screen origin and matrix[0] and
                // matrix[3] as the x and y scale, giving the texture's on-screen rectangle.
                float n11 = matrix[4];
                float n12 = matrix[5];
                float n13 = this.sprite.texture.getWidth() * matrix[0];
                float n14 = this.sprite.texture.getHeight() * matrix[3];
                // A rectangle that starts off-screen is shortened by the overhang and moved to 0:
                // width 100 at x -30 becomes width 70 at x 0, and the width never goes below 0.
                if (n11 < 0.0f) {
                    n13 += n11;
                    n11 = 0.0f;
                    if (n13 < 0.0f) {
                        n13 = 0.0f;
                    }
                }
                if (n12 < 0.0f) {
                    n14 += n12;
                    n12 = 0.0f;
                    if (n14 < 0.0f) {
                        n14 = 0.0f;
                    }
                }
                // The left and top edges are then pushed in to the current clip, and the size is
                // capped by clip[2] and clip[3].
                if (clip[0] > n11) {
                    n13 -= clip[0] - n11;
                    n11 = clip[0];
                }
                if (clip[1] > n12) {
                    n14 -= clip[1] - n12;
                    n12 = clip[1];
                }
                final float n15 = (clip[2] < n13) ? clip[2] : n13;
                final float n16 = (clip[3] < n14) ? clip[3] : n14;
                // The saved clip is restored as the viewport after both copies are drawn.
                RenderState.setViewport(n11, n12, n15, n16);
                final int n10 = this.sprite.texture.getWidth();
                float n17;
                float n18;
                // Two copies one texture width apart cover the area as the offset moves: with
                // width 200 and animProgress 0.25, a positive speed draws at 50 and -150, a
                // negative one at -50 and 150.
                if (this.sprite.scaleMultiplier > 0.0f) {
                    n17 = n10 * this.animProgress;
                    n18 = n17 - this.sprite.texture.getWidth();
                }
                else {
                    n17 = -n10 * this.animProgress;
                    n18 = n17 + this.sprite.texture.getWidth();
                }
                this.sprite.texture.draw(n17, 0.0f);
                this.sprite.texture.draw(n18, 0.0f);
                RenderState.setViewport(clip[0], clip[1], clip[2], clip[3]);
            }
        }
        else {
            // Without a texture, emitters that have a subEmitter draw nothing and the rest draw a
            // 3x3 square centered on the position.
            if (this.sprite.subEmitter != null) {
                return 0;
            }
            if (this.scale == 1.0f && this.rotation == 0.0f) {
                RenderState.fillRect(this.posX - 1.0f, this.posY - 1.0f, 3.0f, 3.0f);
                return 0;
            }
            RenderState.pushMatrix();
            RenderState.translate(this.posX - 1.0f, this.posY - 1.0f);
            if (this.scale != 1.0f) {
                RenderState.scale(this.scale, this.scale);
            }
            if (this.rotation != 0.0f) {
                RenderState.rotate(this.rotation * 57.29578f);
            }
            RenderState.fillRect(0.0f, 0.0f, 3.0f, 3.0f);
        }
        RenderState.popMatrix();
        return 0;
    }
    
    /**
     * n is the time step; n2 and n3 are only passed on to the modifiers. Once finished is set, the
     * particle no longer changes.
     */
    public final int update(final float n, final float n2, final float n3) {
        if (this.finished) {
            return 0;
        }
        // Lifetime counts down only when the emitter has a positive life; otherwise lifeLeft keeps
        // its value, so the particle either never finishes or finishes on the first update.
        if (this.sprite.life > 0.0f) {
            this.lifeLeft -= n;
        }
        if (this.lifeLeft > 0.0f) {
            // progress runs from 0 at spawn to 1 at expiry (lifeTotal 2 and lifeLeft 0.5 give
            // 0.75) and drives every interpolation below.
            final float progress = 1.0f - this.lifeLeft / this.lifeTotal;
            final int modifierCount = Utils.arrayLength(this.sprite.templates);
            if (modifierCount > 0) {
                for (int i = 0; i < modifierCount; i++) {
                    final LightSource modifier = this.sprite.templates[i];
                    if (modifier.enabled) {
                        // Each enabled modifier sees the result of the previous one, because
                        // position and velocity are copied in and back out in array order: red/green
                        // hold posX/posY, and blue/x hold velX/velY.
                        modifier.red = this.posX;
                        modifier.green = this.posY;
                        modifier.blue = this.velX;
                        modifier.x = this.velY;
                        modifier.apply(n, n2, n3);
                        this.posX = modifier.red;
                        this.posY = modifier.green;
                        this.velX = modifier.blue;
                        this.velY = modifier.x;
                    }
                }
            }
            // The displacement is computed after the modifiers so it uses their adjusted velocity;
            // the facing rotation below reuses it.
            final float dx = this.velX * n;
            final float dy = this.velY * n;
            this.posX += dx;
            this.posY += dy;
            // Scale is interpolated only when its endpoints differ, and a non-positive result is
            // replaced by 1; with equal endpoints scale keeps its value.
            if (this.fadeFrom != this.fadeTo) {
                this.scale = this.sprite.lerp(this.fadeFrom, this.fadeTo, progress);
                if (this.scale <= 0.0f) {
                    this.scale = 1.0f;
                }
            }
            // With multiplyAlpha the sprite faces along this frame's displacement; otherwise it
            // spins at rotationSpeed radians per unit of time.
            this.rotation = this.sprite.multiplyAlpha ? (float)Math.atan2(-dx, -dy) : this.rotation + this.rotationSpeed * n;
            // keep the angle within [0, 2*pi]
            while (this.rotation > 6.2831855f) {
                this.rotation -= 6.2831855f;
            }
            while (this.rotation < 0.0f) {
                this.rotation += 6.2831855f;
            }
            // A non-zero scaleMultiplier is a scroll period whose sign sets the direction;
            // animProgress wraps within 0 to 1, so period 2 and animTime 2.5 give 0.25.
            final float scrollSpeed = this.sprite.scaleMultiplier;
            if (scrollSpeed != 0.0f) {
                this.animTime += n;
                final float period = MathUtil.absFloat(scrollSpeed);
                while (this.animTime > period) {
                    this.animTime -= period;
                }
                this.animProgress = this.animTime / period;
            }
            else if (this.sprite.animationFrameStep > 0.0f) {
                this.animTime += n;
                while (this.animTime > this.sprite.animationFrameStep) {
                    this.animTime -= this.sprite.animationFrameStep;
                    if (++this.frameIndex >= this.sprite.frameCount) {
                        this.frameIndex = 0;
                    }
                }
            }
            // Color components move from the from values to the target values and are truncated to
            // int; a channel whose endpoints are equal keeps its current value.
            if (this.fromX != this.targetX) {
                this.scaleX = (int)this.sprite.lerpAlt(this.fromX, this.targetX, progress);
            }
            if (this.fromY != this.targetY) {
                this.scaleY = (int)this.sprite.lerpAlt(this.fromY, this.targetY, progress);
            }
            if (this.fromZ != this.targetZ) {
                this.scaleZ = (int)this.sprite.lerpAlt(this.fromZ, this.targetZ, progress);
            }
            // tint is rebuilt from its endpoints on each update, so the fade below scales a fresh
            // value rather than compounding.
            this.tint = (this.tintFrom != this.tintTo) ? this.sprite.lerpAlt2(this.tintFrom, this.tintTo, progress) : this.tintFrom;
            if (this.sprite.life > 0.0f) {
                // fade over the first or last tenth of the lifetime
                final float elapsed = this.lifeTotal - this.lifeLeft;
                final float fadeSpan = this.lifeTotal * 0.1f;
                // A fade-in during the first tenth: lifeTotal 1 and elapsed 0.05 give fadeSpan
                // 0.1, halving tint. It returns early, so a fade-out cannot also apply in that
                // window.
                if (this.sprite.soundOnStart && elapsed < fadeSpan) {
                    this.tint *= elapsed / fadeSpan;
                    return 0;
                }
                if (this.sprite.soundOnEnd) {
                    if (this.lifeLeft < fadeSpan) {
                        this.tint *= this.lifeLeft / fadeSpan;
                    }
                    return 0;
                }
            }
            return 0;
        }
        // Reached once lifeLeft is 0 or less; the particle is marked finished but not recycled
        // here.
        this.finished = true;
        return 0;
    }
}
