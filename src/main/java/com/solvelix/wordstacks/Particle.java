/*
 * Models one pooled particle that an emitter drives. obtain takes an instance from the shared
 * static pool and resets its motion state, or allocates a new one. update then advances its
 * remaining life and, from its emitter's settings, its position, scale, rotation, animation frame,
 * color and alpha, and sets expired when life runs out. draw renders it through RenderState using
 * those values, and release unlinks it from the chain node held in texture and pushes it back onto
 * the pool. Once expired, update does nothing further until the particle is handed out again by
 * obtain.
 */
package com.solvelix.wordstacks;

class Particle
{
    /**
     * Free list shared by every Particle; it is created by the first release, so obtain allocates
     * new particles until then.
     */
    public static ParticleStack pool;

    /**
     * Node linking this particle into its chain, not a drawable image; release removes the node
     * and clears the field.
     */
    public LinkNode texture;
    /**
     * Set by update once life is zero or below; an expired particle skips every later update.
     */
    public boolean expired;
    public float posX;
    public float posY;
    /**
     * Current sprite-sheet cell, stepped by update and wrapped back to 0 at emitter.frameCount.
     */
    public int frameIndex;
    /**
     * Texture-scroll position as a fraction of one period, at most 1; only update's scroll mode
     * writes it.
     */
    public float frameProgress;
    public float animTimer;
    public float velocityX;
    public float velocityY;
    public float angle;
    public float angularVelocity;
    public float scale;
    public float offsetX;
    public float offsetY;
    public float speedScale;
    /**
     * Time left, in the units of update's first argument; it counts down only while emitter.life
     * is positive. lifeTotal is the starting value, used to compute progress.
     */
    public float life;
    public float lifeTotal;
    /**
     * Endpoints that scale is interpolated between over the particle's life.
     */
    public float scaleStart;
    public float scaleEnd;
    public ParticleEmitter emitter;
    /**
     * Color endpoints; colorR, colorG and colorB hold the current channels, interpolated in update
     * and read by draw.
     */
    public int startR;
    public int startG;
    public int startB;
    public int colorR;
    public int colorG;
    public int colorB;
    public int endR;
    public int endG;
    public int endB;
    /**
     * Alpha endpoints; alpha holds the current value after interpolation and fading.
     */
    public float startAlpha;
    public float alpha;
    public float endAlpha;

    public Particle()
    {
        texture = null;
        expired = false;
        posX = 0.0f;
        posY = 0.0f;
        frameIndex = 0;
        frameProgress = 0.0f;
        animTimer = 0.0f;
        velocityX = 0.0f;
        velocityY = 0.0f;
        angle = 0.0f;
        angularVelocity = 0.0f;
        scale = 0.0f;
        offsetX = 0.0f;
        offsetY = 0.0f;
        speedScale = 0.0f;
        life = 0.0f;
        lifeTotal = 0.0f;
        scaleStart = 0.0f;
        scaleEnd = 0.0f;
        emitter = null;
        startR = 0;
        startG = 0;
        startB = 0;
        colorR = 0;
        colorG = 0;
        colorB = 0;
        endR = 0;
        endG = 0;
        endB = 0;
        startAlpha = 0.0f;
        alpha = 0.0f;
        endAlpha = 0.0f;
    }

    /**
     * Unlinks the chain node so no chain keeps a pooled particle, then pools this particle. The
     * caller must drop its reference, because a later obtain may hand out the same object again.
     * Always returns 0.
     */
    public final int release()
    {
        if(pool == null)
        {
            pool = new ParticleStack().self();
        }
        if(texture != null)
        {
            texture.remove();
            texture = null;
        }
        pool.push(this);
        return 0;
    }

    /**
     * Clears only motion, animation and transform state; life, lifeTotal, scale endpoints, colors,
     * alphas and emitter keep their values from the previous use, so whoever obtains a particle
     * must set them.
     */
    public final int reset()
    {
        expired = false;
        posX = 0.0f;
        posY = 0.0f;
        frameIndex = 0;
        frameProgress = 0.0f;
        animTimer = 0.0f;
        velocityX = 0.0f;
        velocityY = 0.0f;
        angle = 0.0f;
        angularVelocity = 0.0f;
        scale = 0.0f;
        offsetX = 0.0f;
        offsetY = 0.0f;
        speedScale = 0.0f;
        return 0;
    }

    /**
     * A pooled particle is reset before reuse; a fresh one starts with every field zeroed by the
     * constructor.
     */
    public static Particle obtain()
    {
        Particle _1 = null;

        if(pool != null && pool.isNotEmpty())
        {
            _1 = pool.pop();
            _1.reset();
            return _1;
        }
        else
        {
            _1 = new Particle().self();
            return _1;
        }
    }
    /**
     * Advances the particle one step: _1 is the elapsed time, and _2 and _3 are passed only to
     * each enabled template's apply. Progress t runs from 0 at birth to 1 at death: lifeTotal 2
     * and life 1.5 give t = 0.25.
     */
    public final int update(float _1, float _2, float _3)
    {
        float _local_t = (0.0f);
        float _local_inv = (0.0f);
        float _local_dy = 0.0f;
        int _local__i = 0;
        LightSource _local_ls = null;
        if(expired)
        {
            return 0;
        }
        // Life only counts down while the emitter's life is positive; otherwise a particle that
        // starts with positive life never expires here.
        if(emitter.life > 0.0f)
        {
            life = life - _1;
        }
        else
        {
        }
        if(life > 0.0f)
        {
            _local_t = 1.0f - life / lifeTotal;
            int _int1 = Utils.arrayLength(emitter.templates);
            if(_int1 > 0)
            {
                _local__i = 0;
                while(_local__i < _int1)
                {
                    // An enabled template may change position and velocity: they are handed over
                    // in its red, green, blue and x fields, apply runs, and the results are read
                    // back. Templates run in array order, each seeing the previous one's output.
                    _local_ls = emitter.templates[_local__i];
                    if(_local_ls.enabled)
                    {
                        _local_ls.red = posX;
                        _local_ls.green = posY;
                        _local_ls.blue = velocityX;
                        _local_ls.x = velocityY;
                        _local_ls.apply(_1,_2,_3);
                        posX = _local_ls.red;
                        posY = _local_ls.green;
                        velocityX = _local_ls.blue;
                        velocityY = _local_ls.x;
                    }
                    else
                    {
                    }
                    _local__i = _local__i + 1;
                }
            }
            else
            {
            }
            // Velocity is integrated after the templates, so their changes take effect in this
            // same step; the displacement is kept for the heading below.
            _local_inv = velocityX * _1;
            _local_dy = velocityY * _1;
            posX = posX + _local_inv;
            posY = posY + _local_dy;
            if(scaleStart != scaleEnd)
            {
                scale = emitter.lerp(scaleStart,scaleEnd,_local_t);
                // A scale interpolated to zero or below becomes 1, which draw treats as no
                // scaling. When the endpoints are equal, scale keeps its current value.
                if(scale <= 0.0f)
                {
                    scale = 1.0f;
                }
                else
                {
                }
            }
            else
            {
            }
            if(emitter.multiplyAlpha)
            {
                // Faces the particle along this step's displacement: moving straight down (dx 0,
                // dy 5) gives ±π, which the wrap below turns into π. Otherwise the angle spins at
                // angularVelocity.
                angle = (float)(Math.atan2(-_local_inv,-_local_dy));
            }
            else
            {
                angle = angle + angularVelocity * _1;
            }
            // Keeps angle within [0, 2π] radians for the degree conversion in draw; each pass
            // subtracts or adds one full turn.
            while(angle > 6.2831855f)
            {
                angle = angle - 6.2831855f;
            }
            while(angle < 0.0f)
            {
                angle = angle + 6.2831855f;
            }
            // A non-zero scaleMultiplier means texture-scroll mode. frameProgress is the fraction of a
            // period of |scaleMultiplier|, and its sign sets the direction in draw. Otherwise,
            // animationFrameStep steps frameIndex with wrap at frameCount: e.g. delta 0.05 and step 0.12
            // advance two frames and leave 0.02.
            if(emitter.scaleMultiplier != 0.0f)
            {
                animTimer = animTimer + _1;
                _local_inv = MathUtil.absFloat(emitter.scaleMultiplier);
                while(animTimer > _local_inv)
                {
                    animTimer = animTimer - _local_inv;
                }
                frameProgress = animTimer / _local_inv;
            }
            else if(emitter.animationFrameStep > 0.0f)
            {
                animTimer = animTimer + _1;
                while(animTimer > emitter.animationFrameStep)
                {
                    animTimer = animTimer - emitter.animationFrameStep;
                    frameIndex = frameIndex + 1;
                    if(frameIndex >= emitter.frameCount)
                    {
                        frameIndex = 0;
                    }
                    else
                    {
                    }
                }
            }
            else
            {
            }
            // Channels whose endpoints are equal are not written, so they keep whatever value they
            // already hold; interpolated channels are truncated to int.
            if(startR != endR)
            {
                colorR = (int)(emitter.lerpAlt(startR,endR,_local_t));
            }
            else
            {
            }
            if(startG != endG)
            {
                colorG = (int)(emitter.lerpAlt(startG,endG,_local_t));
            }
            else
            {
            }
            if(startB != endB)
            {
                colorB = (int)(emitter.lerpAlt(startB,endB,_local_t));
            }
            else
            {
            }
            if(startAlpha != endAlpha)
            {
                alpha = emitter.lerpAlt2(startAlpha,endAlpha,_local_t);
            }
            else
            {
                // Unlike the color channels, alpha is always rewritten, so the fade below starts
                // each step from the unfaded value.
                alpha = startAlpha;
            }
            if(emitter.life > 0.0f)
            {
                // The fade window is the first or last tenth of lifeTotal, and applies only to
                // particles whose life counts down. E.g. lifeTotal 2 gives a window of 0.2: at 0.1
                // after birth soundOnStart halves alpha, and at 0.05 before death soundOnEnd
                // quarters it. A fade-in in progress takes precedence over a fade-out.
                _local_inv = (lifeTotal - life);
                _local_t = (lifeTotal * 0.1f);
                if(emitter.soundOnStart && _local_inv < _local_t)
                {
                    alpha = alpha * (_local_inv / _local_t);
                }
                else if(emitter.soundOnEnd && life < _local_t)
                {
                    alpha = alpha * (life / _local_t);
                }
                else
                {
                }
            }
            else
            {
            }
        }
        else
        {
            // Only marks the particle; releasing it is left to the owner.
            expired = true;
        }
        return 0;
    }
    /**
     * _1 turns on tinting, which multiplies the color channels by _2, _3 and _4; _5 multiplies
     * alpha, which goes to RenderState.setBlue. The branches draw a scrolled texture, a
     * sprite-sheet cell, a plain texture, or a 3 by 3 square when the emitter has neither texture
     * nor subEmitter; with only a subEmitter nothing is drawn.
     */
    public final int draw(boolean _1, float _2, float _3, float _4, float _5)
    {
        if(_1)
        {
            RenderState.setColor(((float)(colorR)) * _2,((float)(colorG)) * _3,((float)(colorB)) * _4);
        }
        else
        {
            RenderState.setColor(colorR,colorG,colorB);
        }
        RenderState.setBlue(alpha * _5);
        RenderState.setFlags(emitter.blendType);
        if(emitter.texture != null)
        {
            // Scroll mode also needs a non-zero frameProgress; at exactly 0 it falls through to
            // the sprite-sheet or plain branches, which draw the texture unshifted.
            if(emitter.scaleMultiplier != 0.0f && frameProgress != 0.0f)
            {
                RenderState.pushMatrix();
                RenderState.translate(posX,posY);
                if(scale != 1.0f)
                {
                    RenderState.scale(scale,scale);
                }
                else
                {
                }
                if(angle != 0.0f)
                {
                    // angle is in radians and rotate takes degrees; 57.29578 is 180/π.
                    RenderState.rotate(angle * 57.29578f);
                }
                else
                {
                }
                // Moving back by half a frame makes scale and rotation pivot on the particle's
                // centre.
                RenderState.translate(-emitter.halfFrameWidth,-emitter.halfFrameHeight);
                emitter.texture.getWidth();
                float[] _6 = RenderState.getClip();
                float[] _7 = RenderState.getMatrix();
                // Screen rectangle of the texture read from the matrix: elements 4 and 5 serve as
                // the translation, and 0 and 3 as the horizontal and vertical scale; rotation is
                // not taken into account.
                float _8 = _7[4];
                float _9 = _7[5];
                float _10 = emitter.texture.getWidth() * _7[0];
                float _11 = emitter.texture.getHeight();
                float _12 = _7[3] * _11;
                // Clamps the rectangle to the screen's top-left corner: x -10 with width 64
                // becomes x 0 with width 54, and a width that goes negative becomes 0.
                if(_8 < 0.0f)
                {
                    _10 = _8 + _10;
                    if(_10 < 0.0f)
                    {
                        _10 = 0.0f;
                        _8 = 0.0f;
                    }
                    else
                    {
                        _8 = 0.0f;
                    }
                }
                else
                {
                }
                if(_9 < 0.0f)
                {
                    _12 = _12 + _9;
                    if(_12 < 0.0f)
                    {
                        _12 = 0.0f;
                    }
                    else
                    {
                    }
                    _9 = 0.0f;
                }
                else
                {
                }
                // Then trims to the current clip's origin: clip x 20 and texture x 5 leave a width
                // of 64 - 15 = 49, starting at 20.
                if(_6[0] > _8)
                {
                    _10 = _10 - (_6[0] - _8);
                    _8 = _6[0];
                }
                else
                {
                }
                if(_6[1] > _9)
                {
                    _12 = _12 - (_6[1] - _9);
                    _9 = _6[1];
                }
                else
                {
                }
                // clip to the texture's on-screen area, within the current scissor
                _10 = _6[2] < _10 ?_6[2]:_10;
                _11 = (_6[3] < _12 ?_6[3]:_12);
                // Limiting the viewport to this rectangle keeps the parts of the two copies that
                // fall outside it from being drawn.
                RenderState.setViewport(_8,_9,_10,_11);
                float _0 = 0.0f;
                float _16 = 0.0f;
                // E.g. width 64 and progress 0.25 draw at 16 and -48 for positive scaleMultiplier, and
                // at -16 and 48 for negative.
                if(emitter.scaleMultiplier > 0.0f)
                {
                    _0 = emitter.texture.getWidth() * frameProgress;
                    _16 = _0 - emitter.texture.getWidth();
                }
                else
                {
                    _0 = -emitter.texture.getWidth() * frameProgress;
                    _16 = emitter.texture.getWidth() + _0;
                }
                emitter.texture.draw(_0,0.0f);
                emitter.texture.draw(_16,0.0f);
                // Puts back the clip saved at the start before popping the matrix.
                RenderState.setViewport(_6[0],_6[1],_6[2],_6[3]);
                RenderState.popMatrix();
            }
            else if(emitter.frameCount > 1)
            {
                RenderState.pushMatrix();
                RenderState.translate(posX,posY);
                if(scale != 1.0f)
                {
                    RenderState.scale(scale,scale);
                }
                else
                {
                }
                if(angle != 0.0f)
                {
                    RenderState.rotate(angle * 57.29578f);
                }
                else
                {
                }
                RenderState.translate(-emitter.halfFrameWidth,-emitter.halfFrameHeight);
                // E.g. frameColumns 4 and frameIndex 6 give column 2, row 1.
                int _local_col = frameIndex % emitter.frameColumns;
                int _local_row = frameIndex / emitter.frameColumns;
                emitter.texture.drawRegion(0.0f,0.0f,(int)(_local_col * emitter.frameWidth),(int)(_local_row * emitter.frameHeight),(int)(emitter.frameWidth),(int)(emitter.frameHeight));
                RenderState.popMatrix();
            }
            else if(scale == 1.0f && angle == 0.0f)
            {
                // When there is nothing to scale or rotate, the texture is drawn directly without
                // pushing a matrix.
                emitter.texture.draw(posX - emitter.halfFrameWidth,posY - emitter.halfFrameHeight);
            }
            else
            {
                RenderState.pushMatrix();
                RenderState.translate(posX,posY);
                if(scale != 1.0f)
                {
                    RenderState.scale(scale,scale);
                }
                else
                {
                }
                if(angle != 0.0f)
                {
                    RenderState.rotate(angle * 57.29578f);
                }
                else
                {
                }
                RenderState.translate(-emitter.halfFrameWidth,-emitter.halfFrameHeight);
                emitter.texture.draw(0.0f,0.0f);
                RenderState.popMatrix();
            }
        }
        else if(emitter.subEmitter == null)
        {
            if(scale == 1.0f && angle == 0.0f)
            {
                // A 3 by 3 square spanning posX-1 to posX+2, so the particle's point sits on its
                // centre pixel.
                RenderState.fillRect(posX - 1.0f,posY - 1.0f,3.0f,3.0f);
            }
            else
            {
                RenderState.pushMatrix();
                RenderState.translate(posX - 1.0f,posY - 1.0f);
                if(scale != 1.0f)
                {
                    RenderState.scale(scale,scale);
                }
                else
                {
                }
                if(angle != 0.0f)
                {
                    RenderState.rotate(angle * 57.29578f);
                }
                else
                {
                }
                RenderState.fillRect(0.0f,0.0f,3.0f,3.0f);
                RenderState.popMatrix();
            }
        }
        else
        {
        }
        return 0;
    }
    public final Particle self()
    {
        return this;
    }
}
