/*
 * Builds a particle emitter from a JSON config and spawns particles into pooled sprites of a
 * sprite layer. loadConfig passes most keys through setters that clamp colour and alpha ranges,
 * keep each min no greater than its max and turn degrees into radians. A -1 default marks a key as
 * absent, so general keys such as "scale" or "r" can be refined by more specific ones read later.
 * Sub- and death emitters are looked up by name in the owning effect, so library must be set
 * first, as loadFrom does. spawnParticles fills each sprite's position, velocity, life, rotation,
 * scale, colour and alpha from base values plus random spreads, and updateParticle uses timers
 * stored on a sprite to spawn further particles over time.
 */
package com.solvelix.wordstacks;

/**
 * Emitter read from a JsonObject that spawns PooledSprite2 particles into a SpriteLayer. Angles are
 * kept in radians, colours as 0..255 min/max pairs and alpha in 0..1.
 */
class ParticleEmitter {

    /**
     * The effect that owns this emitter; setSubEmitterName, setDeathEmitterName and
     * resolveEmitters call its findEmitter, so it must be non-null before a non-empty emitter name
     * is set.
     */
    ParticleEffect library = null;
    float velocityXSpread = 0.0f;
    /**
     * Chooses how spawnParticles derives velocity: true uses the polar angle and speed, false the
     * x/y components. Each velocity setter that stores a non-zero value calls setPolarMode, which
     * zeroes the other group.
     */
    boolean polarMode = false;
    float velocityX = 0.0f;
    float velocityY = 0.0f;
    float velocityYSpread = 0.0f;
    float polarVelocity = 0.0f;
    float polarVelocitySpread = 0.0f;
    float polarAngle = 0.0f;
    float polarAngleSpread = 0.0f;
    float life = 0.0f;
    /**
     * Particles per unit of time, added to a sprite's spawn accumulator by updateParticle.
     */
    float rate = 0.0f;
    /**
     * Stored without a leading "art/" and without an extension; reloadTexture appends ".png".
     */
    String imagePath = "";
    Texture texture = null;
    /**
     * Set by reloadTexture whenever a texture is loaded; spawnParticles clears it after computing
     * the frame size from the ready texture.
     */
    boolean needsSizeUpdate = false;
    float duration = 0.0f;
    float lifeSpread = 0.0f;
    /**
     * Start and end alpha ranges in 0..1; spawnParticles draws one value per particle from each
     * range.
     */
    float alphaMin = 1.0f;
    float alphaMax = 1.0f;
    float endAlphaMin = 0.0f;
    float endAlphaMax = 0.0f;
    /**
     * Colour channel ranges in 0..255; the setters keep each min no greater than its max, and
     * spawnParticles draws one value per channel from each range.
     */
    int startBlueMin = 255;
    int startBlueMax = 255;
    int endBlueMin = 255;
    int endBlueMax = 255;
    int startGreenMin = 255;
    int startGreenMax = 255;
    int endGreenMin = 255;
    int endGreenMax = 255;
    int startRedMin = 255;
    int startRedMax = 255;
    int endRedMin = 255;
    int endRedMax = 255;
    /**
     * Spawn area: a ring between the two radii at a random angle, plus a rectangle of spawnWidth
     * by spawnHeight centred on the base point.
     */
    float spawnRadiusMax = 0.0f;
    float spawnRadiusMin = 0.0f;
    float spawnWidth = 0.0f;
    float spawnHeight = 0.0f;
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    float rotationSpeed = 0.0f;
    float rotationSpeedSpread = 0.0f;
    float rotation = 0.0f;
    float rotationSpread = 0.0f;
    /**
     * Filled from the "forces" array by loadConfig, growing by one slot per addParticleTemplate
     * call.
     */
    LightSource[] templates = new LightSource[0];
    float startScale = 1.0f;
    float startScaleSpread = 0.0f;
    float endScale = 1.0f;
    float endScaleSpread = 0.0f;
    String name = "";
    boolean seoEnabled = false;
    float direction = 0.0f;
    /**
     * spawnInitial spawns its truncated value at once when positive; spawnParticles also copies a
     * sub-emitter's value into each new particle's opacity as its starting spawn count.
     */
    float initialCount = 0.0f;
    float delay = 0.0f;
    int zOrder = 0;
    float scaleMultiplier = 0.0f;
    int frameColumns = 1;
    int frameRows = 1;
    int frameCount = 1;
    float animationSpeed = 0.0f;
    /**
     * Kept equal to animationSpeed / frameCount by setAnimationSpeed and both frame setters; when
     * zero, spawnParticles gives each particle a random still frame.
     */
    float animationFrameStep = 0.0f;
    String subEmitterName = "";
    /**
     * Its delay, duration and initialCount seed the timers stored on every particle this emitter
     * spawns.
     */
    ParticleEmitter subEmitter = null;
    String deathEmitterName = "";
    ParticleEmitter deathEmitter = null;
    boolean soundOnStart = true;
    boolean soundOnEnd = true;
    boolean multiplyAlpha = false;
    int blendType = 0;
    boolean animatesScale = true;
    boolean animatesColor = true;
    boolean animatesAlpha = true;
    /**
     * Size of one animation frame, filled by spawnParticles once the texture is ready and zero
     * until then.
     */
    float frameWidth = 0.0f;
    float frameHeight = 0.0f;
    float halfFrameWidth = 0.0f;
    float halfFrameHeight = 0.0f;

    public final void setLifeSpread(float fVal) {
        lifeSpread = fVal;
    }

    public final void setVelocityXSpread(float fVal) {
        velocityXSpread = fVal;
        // A non-zero spread switches to Cartesian mode, which clears all polar speed and angle
        // values.
        if (fVal != 0)
            setPolarMode(false);
    }

    /**
     * Reads every setting from the JSON object and always returns 0. Missing keys fall back to the
     * defaults shown; -1 defaults are ignored by their setters, so a key left out keeps whatever
     * an earlier, more general key set.
     */
    public final int loadConfig(JsonObject bundle2) {
        setName(bundle2.getString("name", ""));
        seoEnabled = bundle2.getBoolean("seo", false);
        offsetX = bundle2.getFloat("x", 0.0f);
        setOffsetY(bundle2.getFloat("y", 0.0f));
        setDirection(bundle2.getFloat("ang", 0.0f));
        rate = bundle2.getFloat("rate", 10.0f);
        initialCount = bundle2.getFloat("init", 0.0f);
        delay = bundle2.getFloat("delay", 0.0f);
        duration = bundle2.getFloat("duration", 0.0f);
        zOrder = bundle2.getInt("z", 0);
        // Cartesian velocities are set before the polar ones, so when a config has both, any
        // non-zero polar key calls setPolarMode(true) and wipes the Cartesian values.
        setVelocityX(bundle2.getFloat("vx", 0.0f));
        setVelocityY(bundle2.getFloat("vy", 0.0f));
        setVelocityXSpread(bundle2.getFloat("vx_r", 0.0f));
        setVelocityYSpread(bundle2.getFloat("vy_r", 0.0f));
        setPolarVelocity(bundle2.getFloat("pv", 0.0f));
        setPolarVelocitySpread(bundle2.getFloat("pv_r", 0.0f));
        setPolarAngle(bundle2.getFloat("pva", 0.0f));
        setPolarAngleSpread(bundle2.getFloat("pva_r", 0.0f));
        setSpawnRadiusMin(bundle2.getFloat("spwn_mn", 0.0f));
        setSpawnRadiusMax(bundle2.getFloat("spwn_mx", 0.0f));
        setSpawnWidth(bundle2.getFloat("spwn_xs", 0.0f));
        setSpawnHeight(bundle2.getFloat("spwn_ys", 0.0f));
        setLife(bundle2.getFloat("life", 1.0f));
        setLifeSpread(bundle2.getFloat("life_r", 0.0f));
        scaleMultiplier = bundle2.getFloat("sc", 0.0f);
        // With fr_x 2, fr_y 2 and anim 12, frameCount becomes 4 and animationFrameStep 3,
        // whichever of these setters runs first.
        setFrameColumns(bundle2.getInt("fr_x", 1));
        setFrameRows(bundle2.getInt("fr_y", 1));
        setImagePath(bundle2.getString("image", ""));
        setAnimationSpeed(bundle2.getFloat("anim", 0.0f));
        // Both names are resolved at once through library, which therefore must already be set for
        // a non-empty name.
        setSubEmitterName(bundle2.getString("sub_em", ""));
        setDeathEmitterName(bundle2.getString("dth_em", ""));
        setSoundOnStart(bundle2.getBoolean("ss", true));
        setSoundOnEnd(bundle2.getBoolean("se", true));
        // scale and scale_r set start and end together; the sscale/escale keys that follow default
        // to -1 and only override when present, e.g. scale 2 with escale 0.5 gives start 2 and end
        // 0.5.
        setScale(bundle2.getFloat("scale", 1.0f));
        setScaleSpread(bundle2.getFloat("scale_r", 0.0f));
        setStartScale(bundle2.getFloat("sscale", -1.0f));
        setStartScaleSpread(bundle2.getFloat("sscale_r", -1.0f));
        setEndScale(bundle2.getFloat("escale", -1.0f));
        setEndScaleSpread(bundle2.getFloat("escale_r", -1.0f));
        setRotation(bundle2.getFloat("rot", 0.0f));
        setRotationSpread(bundle2.getFloat("rot_r", 0.0f));
        setRotationSpeed(bundle2.getFloat("rots", 0.0f));
        setRotationSpeedSpread(bundle2.getFloat("rots_r", 0.0f));
        setMultiplyAlpha(bundle2.getBoolean("ma", false));
        // Colours go from general to specific: r/g/b set all four range ends of a channel, sr/er
        // set a start or end pair, and the _mn/_mx keys set single bounds. For example r 200 plus
        // er_mx 250 leaves red start 200..200 and end 200..250.
        setRed(bundle2.getInt("r", -1));
        setGreen(bundle2.getInt("g", -1));
        setBlue(bundle2.getInt("b", -1));
        setStartRed(bundle2.getInt("sr", -1));
        setStartGreen(bundle2.getInt("sg", -1));
        setStartBlue(bundle2.getInt("sb", -1));
        setEndRed(bundle2.getInt("er", -1));
        setEndGreen(bundle2.getInt("eg", -1));
        setEndBlue(bundle2.getInt("eb", -1));
        setStartRedMin(bundle2.getInt("sr_mn", -1));
        setStartRedMax(bundle2.getInt("sr_mx", -1));
        setStartGreenMin(bundle2.getInt("sg_mn", -1));
        setStartGreenMax(bundle2.getInt("sg_mx", -1));
        setStartBlueMin(bundle2.getInt("sb_mn", -1));
        setStartBlueMax(bundle2.getInt("sb_mx", -1));
        setEndRedMin(bundle2.getInt("er_mn", -1));
        setEndRedMax(bundle2.getInt("er_mx", -1));
        setEndGreenMin(bundle2.getInt("eg_mn", -1));
        setEndGreenMax(bundle2.getInt("eg_mx", -1));
        setEndBlueMin(bundle2.getInt("eb_mn", -1));
        setEndBlueMax(bundle2.getInt("eb_mx", -1));
        // Alpha follows the same general-to-specific order on a 0..1 scale.
        setAlpha(bundle2.getFloat("a", -1.0f));
        setStartAlpha(bundle2.getFloat("sa", -1.0f));
        setEndAlpha(bundle2.getFloat("ea", -1.0f));
        setAlphaMin(bundle2.getFloat("sa_mn", -1.0f));
        setAlphaMax(bundle2.getFloat("sa_mx", -1.0f));
        setEndAlphaMin(bundle2.getFloat("ea_mn", -1.0f));
        setEndAlphaMax(bundle2.getFloat("ea_mx", -1.0f));
        blendType = bundle2.getInt("bt", 0);
        animatesScale = bundle2.getBoolean("animScale", true);
        animatesColor = bundle2.getBoolean("animColor", true);
        animatesAlpha = bundle2.getBoolean("animAlpha", true);
        // Each non-null entry of "forces" becomes a LightSource via createFromConfig and is
        // appended to templates; a missing array leaves templates unchanged.
        JsonArray2 forces = bundle2.getArray("forces");
        if (forces != null) {
            int size = forces.size();
            for (int i = 0; i < size; i++) {
                JsonObject element = forces.getNumber(i);
                if (element != null)
                    addParticleTemplate(LightSource.createFromConfig(element));
            }
        }
        return 0;
    }

    public final void setVelocityY(float fVal) {
        velocityY = fVal;
        if (fVal != 0)
            setPolarMode(false);
    }

    public final boolean isTextureReady() {
        if (texture != null)
            return texture.isReady();
        // With no texture there is nothing to wait for, so the emitter counts as ready.
        return true;
    }

    public final void setVelocityYSpread(float fVal) {
        velocityYSpread = fVal;
        if (fVal != 0)
            setPolarMode(false);
    }

    public final void setEndAlphaMax(float fVar) {
        // -1 is the absent-key marker from loadConfig, so it never changes the field.
        if (fVar == -1.0f) {
            return;
        }
        endAlphaMax = MathUtil.minFloat(MathUtil.maxFloat(fVar, 0.0f), 1.0f);
        // The raw argument is compared and passed on, dragging the min down to keep min no greater
        // than max; e.g. with endAlphaMin 0.6, a call with 0.3 sets both to 0.3.
        if (endAlphaMin > fVar) {
            setEndAlphaMin(fVar);
        }
    }

    public final void setOffsetY(float fVal) {
        offsetY = fVal;
    }

    public final void setEndBlueMax(int i) {
        if (i == -1) {
            return;
        }
        endBlueMax = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        // Same pairing as the alpha setters on 0..255: a negative value other than -1 clamps to 0
        // and pulls the min to 0, while 300 clamps to 255 and the mutual calls stop because no
        // stored value can exceed 255.
        if (endBlueMin > i) {
            setEndBlueMin(i);
        }
    }

    public final void setEndGreenMax(int i) {
        if (i == -1) {
            return;
        }
        endGreenMax = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        if (endGreenMin > i) {
            setEndGreenMin(i);
        }
    }

    public final void setEndRedMax(int i) {
        if (i == -1) {
            return;
        }
        endRedMax = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        if (endRedMin > i) {
            setEndRedMin(i);
        }
    }

    public final void setAlphaMax(float fVar) {
        if (fVar == -1.0f) {
            return;
        }
        alphaMax = MathUtil.minFloat(MathUtil.maxFloat(fVar, 0.0f), 1.0f);
        if (alphaMin > fVar) {
            setAlphaMin(fVar);
        }
    }

    public final void setStartBlueMax(int i) {
        if (i == -1) {
            return;
        }
        startBlueMax = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        if (startBlueMin > i) {
            setStartBlueMin(i);
        }
    }

    public final void setStartGreenMax(int i) {
        if (i == -1) {
            return;
        }
        startGreenMax = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        if (startGreenMin > i) {
            setStartGreenMin(i);
        }
    }

    public final void setStartRedMax(int i) {
        if (i == -1) {
            return;
        }
        startRedMax = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        if (startRedMin > i) {
            setStartRedMin(i);
        }
    }

    public final void setEndAlphaMin(float fVar) {
        if (fVar == -1.0f) {
            return;
        }
        endAlphaMin = MathUtil.minFloat(MathUtil.maxFloat(fVar, 0.0f), 1.0f);
        // Mirror of setEndAlphaMax: raising the min above the max lifts the max, and the mutual
        // calls end after one round because the second call finds the pair already ordered.
        if (endAlphaMax < fVar) {
            setEndAlphaMax(fVar);
        }
    }

    public final void setEndBlueMin(int i) {
        if (i == -1) {
            return;
        }
        endBlueMin = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        if (endBlueMax < i) {
            setEndBlueMax(i);
        }
    }

    public final void setEndGreenMin(int i) {
        if (i == -1) {
            return;
        }
        endGreenMin = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        if (endGreenMax < i) {
            setEndGreenMax(i);
        }
    }

    public final void setEndRedMin(int i) {
        if (i == -1) {
            return;
        }
        endRedMin = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        if (endRedMax < i) {
            setEndRedMax(i);
        }
    }

    public final void setAlphaMin(float fVar) {
        if (fVar == -1.0f) {
            return;
        }
        alphaMin = MathUtil.minFloat(MathUtil.maxFloat(fVar, 0.0f), 1.0f);
        if (alphaMax < fVar) {
            setAlphaMax(fVar);
        }
    }

    public final void setStartBlueMin(int i) {
        if (i == -1) {
            return;
        }
        startBlueMin = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        if (startBlueMax < i) {
            setStartBlueMax(i);
        }
    }

    public final void setStartGreenMin(int i) {
        if (i == -1) {
            return;
        }
        startGreenMin = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        if (startGreenMax < i) {
            setStartGreenMax(i);
        }
    }

    public final void setStartRedMin(int i) {
        if (i == -1) {
            return;
        }
        startRedMin = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        if (startRedMax < i) {
            setStartRedMax(i);
        }
    }

    public final void setMultiplyAlpha(boolean z) {
        multiplyAlpha = z;
    }

    public final String getName() {
        return name;
    }

    public final int setName(String str) {
        name = str;
        return 0;
    }

    public final void setPolarVelocity(float fVar) {
        polarVelocity = fVar;
        if (fVar != 0.0f) {
            setPolarMode(true);
        }
    }

    public final void setPolarVelocitySpread(float fVar) {
        polarVelocitySpread = fVar;
        if (fVar != 0.0f) {
            setPolarMode(true);
        }
    }

    public final void setPolarAngle(float fVar) {
        // Converts degrees to radians by pi/180, so 90 becomes about 1.5708. The zero test uses
        // the degree argument, and only a non-zero angle switches to polar mode.
        polarAngle = 0.017453292f * fVar;
        if (fVar != 0.0f) {
            setPolarMode(true);
        }
    }

    public final void setPolarAngleSpread(float fVar) {
        polarAngleSpread = 0.017453292f * fVar;
        if (fVar != 0.0f) {
            setPolarMode(true);
        }
    }

    public final ParticleEmitter loadFrom(ParticleEffect particleEffect, JsonObject bundle2) {
        // library is set before loadConfig because the emitter-name setters inside it look names
        // up through it.
        library = particleEffect;
        loadConfig(bundle2);
        return this;
    }

    public final int resolveEmitters() {
        // Only looks up a non-empty name whose emitter is still null, so references already found
        // stay as they are and a later call can fill names that could not be found while the
        // config was read.
        if (!(subEmitterName.compareTo("") == 0 || subEmitter != null))
            subEmitter = library.findEmitter(subEmitterName);
        if (!(deathEmitterName.compareTo("") == 0 || deathEmitter != null))
            deathEmitter = library.findEmitter(deathEmitterName);
        return 0;
    }

    public final int addParticleTemplate(LightSource motionBase) {
        if (motionBase != null) {
            // Appends at the old length; a null argument leaves templates unchanged.
            int arrayLength = Utils.arrayLength(templates);
            templates = (LightSource[]) Utils.resizeArray(templates, arrayLength + 1, LightSource.class);
            templates[arrayLength] = motionBase;
        }
        return 0;
    }

    public final void setRed(int i) {
        if (i == -1) {
            return;
        }
        // One clamped value becomes both the start and end range of red, so the channel neither
        // varies nor changes over life unless later setters widen it.
        int k = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        int i2 = k;
        endRedMin = k;
        startRedMax = k;
        startRedMin = i2;
        endRedMax = i2;
    }

    public final void setAlpha(float fVar) {
        if (fVar == -1.0f) {
            return;
        }
        float m = MathUtil.minFloat(MathUtil.maxFloat(fVar, 0.0f), 1.0f);
        float f = m;
        endAlphaMin = m;
        alphaMax = m;
        alphaMin = f;
        endAlphaMax = f;
    }

    public final int releaseTexture() {
        if (texture != null) {
            texture.release();
        }
        return 0;
    }

    public final void setDirection(float fVar) {
        // Stored in radians; emitAt adds it to the caller's angle to get the velocity direction.
        direction = 0.017453292f * fVar;
    }

    public final void setRotation(float fVar) {
        rotation = 0.017453292f * fVar;
    }

    public final int setAnimationSpeed(float fVal) {
        // Skips recomputing when unchanged; frameCount starts at 1 and the frame setters accept
        // only positive counts.
        if (fVal != animationSpeed) {
            animationSpeed = fVal;
            animationFrameStep = fVal / frameCount;
        }
        return 0;
    }

    public final void setRotationSpeed(float fVar) {
        rotationSpeed = 0.017453292f * fVar;
    }

    public final void setBlue(int i) {
        if (i == -1) {
            return;
        }
        int k = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        int i2 = k;
        endBlueMin = k;
        startBlueMax = k;
        startBlueMin = i2;
        endBlueMax = i2;
    }

    public final void setRotationSpeedSpread(float fVar) {
        rotationSpeedSpread = 0.017453292f * fVar;
    }

    public final int setDeathEmitterName(String str) {
        deathEmitterName = str;
        // An empty name clears the reference; any other name is looked up at once through library.
        deathEmitter = str.compareTo("") != 0 ? library.findEmitter(str) : null;
        return 0;
    }

    public final void setRotationSpread(float fVar) {
        rotationSpread = 0.017453292f * fVar;
    }

    public final int spawnInitial(SpriteLayer spriteLayer, PooledSprite2 pooledSprite2) {
        // Dividing the parent's position by its scale undoes the scaling spawnParticles applies,
        // so with no spawn area a parent at posX 100 and scale 2 gives x 50 and the child lands at
        // 50 × 2 = 100. The parent's colour, which spawnParticles stores per channel in scaleX/Y/Z
        // as 0..255, becomes a 0..1 tint factor; the parent scale must be non-zero.
        if (initialCount > 0.0f) {
            spawnAt(spriteLayer, (int) initialCount, pooledSprite2.posX / pooledSprite2.scale, pooledSprite2.posY / pooledSprite2.scale, pooledSprite2.rotation, pooledSprite2.scale, pooledSprite2.scale, 1.0f, pooledSprite2.scaleX / 255.0f, pooledSprite2.scaleY / 255.0f, pooledSprite2.scaleZ / 255.0f);
        }
        return 0;
    }

    public final void setScale(float fVal) {
        endScale = fVal;
        startScale = fVal;
    }

    public final void emitAt(SpriteLayer spriteLayer, int i, float fVal, float fVal2, float fVal3) {
        // Emits from the emitter's own offset with no tint (z false, factors 1): fVal rotates the
        // spawn offsets, is added to direction for the velocity angle and is subtracted from
        // particle rotation, while fVal2 and fVal3 scale x and y.
        spawnParticles(spriteLayer, i, offsetX, offsetY, direction + fVal, fVal, fVal2, fVal3, false, 1.0f, 1.0f, 1.0f, 1.0f);
    }

    public final void setScaleSpread(float fVal) {
        endScaleSpread = fVal;
        startScaleSpread = fVal;
    }

    public final void spawnAt(SpriteLayer spriteLayer, int i, float fVal, float fVal2, float fVal3, float fVal4, float fVal5, float fVal6, float fVal7, float fVal8, float fVal9) {
        // Passes 0 as the offset rotation, so the given position is used unrotated and fVal3 only
        // turns the velocity; z true applies the colour factors and the alpha factor fVal6.
        spawnParticles(spriteLayer, i, fVal, fVal2, fVal3, 0.0f, fVal4, fVal5, true, fVal6, fVal7, fVal8, fVal9);
    }

    public final void setSoundOnEnd(boolean z) {
        soundOnEnd = z;
    }

    /**
     * i is the count, (fVal, fVal2) the base position, fVal3 the velocity angle and fVal4 a
     * rotation applied to the base point and spawn offsets. fVal5/fVal6 scale x and y, and z
     * enables tinting by fVal7 to fVal9 for colour and fVal10 for alpha.
     */
    public final void spawnParticles(SpriteLayer spriteLayer, int i, float fVal, float fVal2, float fVal3, float fVal4, float fVal5, float fVal6, boolean z, float fVal7, float fVal8, float fVal9, float fVal10) {
        // Frame size is computed once the texture has finished loading.
        if (needsSizeUpdate && texture != null && texture.isReady()) {
            // Each frame is one cell of a frameColumns by frameRows grid: a 256 by 128 texture
            // with 4 by 2 frames gives 64 by 64 frames and 32 by 32 halves.
            frameWidth = texture.getWidth() / frameColumns;
            float r = texture.getHeight() / frameRows;
            frameHeight = r;
            halfFrameWidth = frameWidth / 2.0f;
            halfFrameHeight = r / 2.0f;
            needsSizeUpdate = false;
        }
        // Particle scales use the smaller axis factor so they stay uniform; factors 2 and 3 give
        // 2.
        float l = fVal5 < fVal6 ? fVal5 : fVal6;
        float f = 0.0f;
        float f2 = 0.0f;
        // Sine and cosine are computed once per batch and reused for every particle's spawn
        // offset.
        if (fVal4 != 0.0f) {
            f2 = (float) java.lang.Math.cos(fVal4);
            f = (float) java.lang.Math.sin(fVal4);
        }
        float f3 = fVal;
        // Rotates the base point by fVal4, skipped for a zero angle or the origin; pi/2 turns (10,
        // 0) into (0, 10).
        if (!(fVal4 == 0.0f || (fVal == 0.0f && fVal2 == 0.0f))) {
            float f4 = f2;
            float f5 = f;
            f3 = (fVal * f4) - (fVal2 * f5);
            fVal2 = (fVal * f5) + (fVal2 * f4);
        }
        int i2 = 0;
        while (i2 < i) {
            // A null sprite ends the whole call, so the rest of the requested count is not
            // spawned.
            PooledSprite2 obtainSprite = spriteLayer.obtainSprite(zOrder);
            if (obtainSprite == null) {
                return;
            }
            // Each particle carries its own copy of the sub-emitter's timers, read back by
            // updateParticle: wobble as remaining delay, wobbleAmount as remaining duration and
            // opacity as the fractional spawn count.
            if (subEmitter != null) {
                obtainSprite.wobble = subEmitter.delay;
                obtainSprite.wobbleAmount = subEmitter.duration;
                obtainSprite.opacity = subEmitter.initialCount;
            }
            // Picks a ring point from a random angle and a radius between the two spawn radii;
            // because the radius is drawn evenly, points are denser toward the inner radius than
            // even-area sampling would give.
            float nextFloat = RandomUtil.nextFloat() * 2.0f * 3.1415927f;
            float nextFloat2 = spawnRadiusMin + (RandomUtil.nextFloat() * (spawnRadiusMax - spawnRadiusMin));
            obtainSprite.animTime = 0;
            // A non-animated emitter (step 0) gives each particle a random frame; animated ones
            // start at frame 0.
            obtainSprite.frameIndex = frameCount > 0 && animationFrameStep == 0.0f ? (int) RandomUtil.randomUpTo(frameCount) : 0;
            float cos = ((float) java.lang.Math.cos(nextFloat)) * nextFloat2;
            float sin = ((float) java.lang.Math.sin(nextFloat)) * nextFloat2;
            // Adds rectangular jitter centred on zero, so spawnWidth 10 gives x offsets within 5
            // either side.
            float nextFloat3 = ((spawnWidth * 0.5f) - (RandomUtil.nextFloat() * spawnWidth)) + cos;
            cos = ((spawnHeight * 0.5f) - (spawnHeight * RandomUtil.nextFloat())) + sin;
            // The offset turns by the same fVal4 rotation as the base point before both are
            // scaled.
            if (!(fVal4 == 0.0f || (nextFloat3 == 0.0f && cos == 0.0f))) {
                sin = (nextFloat3 * f2) - (cos * f);
                cos = (f * nextFloat3) + (cos * f2);
                nextFloat3 = sin;
            }
            obtainSprite.posX = (nextFloat3 + f3) * fVal5;
            obtainSprite.posY = (cos + fVal2) * fVal6;
            // Polar mode derives velocity from angle and speed; otherwise from x/y components.
            if (polarMode) {
                // Every spread s adds s/2 minus r times s, with r from RandomUtil.nextFloat; for r
                // between 0 and 1 this spans from s/2 down to -s/2 around the base, e.g. a spread
                // of 1 radian around 0 spans -0.5 to 0.5.
                float f6 = polarAngle + fVal3 + ((polarAngleSpread * 0.5f) - (RandomUtil.nextFloat() * polarAngleSpread));
                float nextFloat4 = polarVelocity + ((polarVelocitySpread * 0.5f) - (RandomUtil.nextFloat() * polarVelocitySpread));
                obtainSprite.velX = ((float) java.lang.Math.cos(f6)) * nextFloat4 * fVal5;
                obtainSprite.velY = ((float) java.lang.Math.sin(f6)) * nextFloat4 * fVal6;
            } else {
                float nextFloat5 = velocityX + ((velocityXSpread * 0.5f) - (RandomUtil.nextFloat() * velocityXSpread));
                float nextFloat6 = velocityY + ((velocityYSpread * 0.5f) - (RandomUtil.nextFloat() * velocityYSpread));
                // Cartesian velocity is rotated by fVal3 so the whole velocity follows the
                // emission angle.
                if (fVal3 != 0.0f) {
                    float cos2 = (((float) java.lang.Math.cos(fVal3)) * nextFloat5) - (((float) java.lang.Math.sin(fVal3)) * nextFloat6);
                    nextFloat6 = (((float) java.lang.Math.sin(fVal3)) * nextFloat5) + (((float) java.lang.Math.cos(fVal3)) * nextFloat6);
                    nextFloat5 = cos2;
                }
                obtainSprite.velX = nextFloat5 * fVal5;
                obtainSprite.velY = nextFloat6 * fVal6;
            }
            // A non-positive life gives every particle a life of 1; a spread that drives life
            // negative is floored at 0.01 so the particle still lives briefly.
            if (life <= 0.0f) {
                obtainSprite.lifeLeft = 1.0f;
            } else {
                obtainSprite.lifeLeft = life + ((lifeSpread * 0.5f) - (RandomUtil.nextFloat() * lifeSpread));
                if (obtainSprite.lifeLeft < 0.0f) {
                    obtainSprite.lifeLeft = 0.01f;
                }
            }
            obtainSprite.lifeTotal = obtainSprite.lifeLeft;
            // The configured rotation is counted against the batch rotation fVal4.
            obtainSprite.rotation = (rotation - fVal4) + ((rotationSpread * 0.5f) - (RandomUtil.nextFloat() * rotationSpread));
            obtainSprite.rotationSpeed = rotationSpeed + ((rotationSpeedSpread * 0.5f) - (RandomUtil.nextFloat() * rotationSpeedSpread));
            float nextFloat7 = (startScale + ((startScaleSpread * 0.5f) - (RandomUtil.nextFloat() * startScaleSpread))) * l;
            obtainSprite.fadeFrom = nextFloat7;
            // With scale animation off the end scale equals the start; both ends are floored at
            // 0.01 afterwards.
            if (animatesScale) {
                nextFloat7 = (endScale + ((endScaleSpread * 0.5f) - (RandomUtil.nextFloat() * endScaleSpread))) * l;
            }
            obtainSprite.fadeTo = nextFloat7;
            if (obtainSprite.fadeFrom < 0.01f) {
                obtainSprite.fadeFrom = 0.01f;
            }
            if (obtainSprite.fadeTo < 0.01f) {
                obtainSprite.fadeTo = 0.01f;
            }
            obtainSprite.scale = obtainSprite.fadeFrom;
            obtainSprite.sprite = this;
            // Each channel is drawn from its range only when min and max differ, otherwise the min
            // is used without consuming a random number; start red 100..200 with a draw of 0.25
            // gives 125.
            int i3 = startRedMin;
            if (i3 != startRedMax) {
                i3 = MathUtil.maxInt(0, MathUtil.minInt(255, (int) (i3 + (RandomUtil.nextFloat() * (startRedMax - startRedMin)))));
            }
            obtainSprite.fromX = i3;
            i3 = startGreenMin;
            if (i3 != startGreenMax) {
                i3 = MathUtil.maxInt(0, MathUtil.minInt(255, (int) (i3 + (RandomUtil.nextFloat() * (startGreenMax - startGreenMin)))));
            }
            obtainSprite.fromY = i3;
            i3 = startBlueMin;
            if (i3 != startBlueMax) {
                i3 = MathUtil.maxInt(0, MathUtil.minInt(255, (int) (i3 + (RandomUtil.nextFloat() * (startBlueMax - startBlueMin)))));
            }
            obtainSprite.fromZ = i3;
            // scaleX/Y/Z hold the current colour, fromX/Y/Z the start and targetX/Y/Z the end;
            // without colour animation the target equals the start.
            obtainSprite.scaleX = obtainSprite.fromX;
            obtainSprite.scaleY = obtainSprite.fromY;
            obtainSprite.scaleZ = obtainSprite.fromZ;
            if (animatesColor) {
                i3 = endRedMin;
                if (i3 != endRedMax) {
                    i3 = MathUtil.maxInt(0, MathUtil.minInt(255, (int) (i3 + (RandomUtil.nextFloat() * (endRedMax - endRedMin)))));
                }
                obtainSprite.targetX = i3;
                i3 = endGreenMin;
                if (i3 != endGreenMax) {
                    i3 = MathUtil.maxInt(0, MathUtil.minInt(255, (int) (i3 + (RandomUtil.nextFloat() * (endGreenMax - endGreenMin)))));
                }
                obtainSprite.targetY = i3;
                i3 = endBlueMin;
                if (i3 != endBlueMax) {
                    i3 = MathUtil.maxInt(0, MathUtil.minInt(255, (int) (i3 + (RandomUtil.nextFloat() * (endBlueMax - endBlueMin)))));
                }
                obtainSprite.targetZ = i3;
            } else {
                obtainSprite.targetX = obtainSprite.scaleX;
                obtainSprite.targetY = obtainSprite.scaleY;
                obtainSprite.targetZ = obtainSprite.scaleZ;
            }
            // Alpha uses the same draw on 0..1, stored as tintFrom, tint and tintTo.
            float f7 = alphaMin;
            if (f7 != alphaMax) {
                f7 = MathUtil.maxFloat(0.0f, MathUtil.minFloat(1.0f, f7 + (RandomUtil.nextFloat() * (alphaMax - alphaMin))));
            }
            obtainSprite.tintFrom = f7;
            obtainSprite.tint = obtainSprite.tintFrom;
            f7 = obtainSprite.tintFrom;
            if (animatesAlpha) {
                f7 = endAlphaMin;
                if (f7 != endAlphaMax) {
                    f7 = MathUtil.maxFloat(0.0f, MathUtil.minFloat(1.0f, f7 + (RandomUtil.nextFloat() * (endAlphaMax - endAlphaMin))));
                }
            }
            obtainSprite.tintTo = f7;
            // Each colour value is scaled by its factor and truncated, so red 200 with factor 0.5
            // becomes 100.
            if (z) {
                obtainSprite.scaleX = (int) (obtainSprite.scaleX * fVal7);
                obtainSprite.fromX = (int) (obtainSprite.fromX * fVal7);
                obtainSprite.targetX = (int) (obtainSprite.targetX * fVal7);
                obtainSprite.scaleY = (int) (obtainSprite.scaleY * fVal8);
                obtainSprite.fromY = (int) (obtainSprite.fromY * fVal8);
                obtainSprite.targetY = (int) (obtainSprite.targetY * fVal8);
                obtainSprite.scaleZ = (int) (obtainSprite.scaleZ * fVal9);
                obtainSprite.fromZ = (int) (obtainSprite.fromZ * fVal9);
                obtainSprite.targetZ = (int) (obtainSprite.targetZ * fVal9);
                obtainSprite.tint *= fVal10;
                obtainSprite.tintFrom *= fVal10;
                obtainSprite.tintTo *= fVal10;
            }
            i2++;
        }
    }

    public final void setSoundOnStart(boolean z) {
        soundOnStart = z;
    }

    public final void setLife(float fVal) {
        life = fVal;
    }

    public final void setEndAlpha(float fVar) {
        if (fVar == -1.0f) {
            return;
        }
        float m = MathUtil.minFloat(MathUtil.maxFloat(fVar, 0.0f), 1.0f);
        endAlphaMax = m;
        endAlphaMin = m;
    }

    public final void setSpawnRadiusMax(float fVal) {
        // Lowers the min when needed so the ring's inner radius never exceeds its outer radius.
        if (spawnRadiusMin > fVal) {
            spawnRadiusMin = fVal;
        }
        spawnRadiusMax = fVal;
    }

    public final void setEndBlue(int i) {
        if (i == -1) {
            return;
        }
        int k = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        endBlueMax = k;
        endBlueMin = k;
    }

    public final void setSpawnRadiusMin(float fVal) {
        if (spawnRadiusMax < fVal) {
            spawnRadiusMax = fVal;
        }
        spawnRadiusMin = fVal;
    }

    public final void setEndGreen(int i) {
        if (i == -1) {
            return;
        }
        int k = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        endGreenMax = k;
        endGreenMin = k;
    }

    public final void setSpawnWidth(float fVal) {
        spawnWidth = fVal;
    }

    public final void setEndRed(int i) {
        if (i == -1) {
            return;
        }
        int k = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        endRedMax = k;
        endRedMin = k;
    }

    public final void setSpawnHeight(float fVal) {
        spawnHeight = fVal;
    }

    public final void setEndScale(float fVar) {
        // -1 marks an absent config key; scale values are stored without clamping.
        if (fVar == -1.0f) {
            return;
        }
        endScale = fVar;
    }

    public final void setStartAlpha(float fVar) {
        if (fVar == -1.0f) {
            return;
        }
        float m = MathUtil.minFloat(MathUtil.maxFloat(fVar, 0.0f), 1.0f);
        alphaMax = m;
        alphaMin = m;
    }

    public final void setEndScaleSpread(float fVar) {
        if (fVar == -1.0f) {
            return;
        }
        endScaleSpread = fVar;
    }

    public final void setStartBlue(int i) {
        if (i == -1) {
            return;
        }
        int k = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        startBlueMax = k;
        startBlueMin = k;
    }

    public final int setFrameColumns(int i) {
        // Non-positive or unchanged counts are ignored. Otherwise frameCount and the step are
        // recomputed and an existing texture reloaded, which sets needsSizeUpdate so the frame
        // size is recomputed at the next spawn.
        if (i <= 0 || i == frameColumns) {
            return 0;
        }
        frameColumns = i;
        frameCount = frameColumns * frameRows;
        animationFrameStep = animationSpeed / frameCount;
        if (texture != null) {
            reloadTexture();
        }
        return 0;
    }

    public final void setStartGreen(int i) {
        if (i == -1) {
            return;
        }
        int k = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        startGreenMax = k;
        startGreenMin = k;
    }

    public final int setFrameRows(int i) {
        if (i <= 0 || i == frameRows) {
            return 0;
        }
        frameRows = i;
        frameCount = frameColumns * frameRows;
        animationFrameStep = animationSpeed / frameCount;
        if (texture != null) {
            reloadTexture();
        }
        return 0;
    }

    public final void setStartRed(int i) {
        if (i == -1) {
            return;
        }
        int k = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        startRedMax = k;
        startRedMin = k;
    }

    public final int resetTexture() {
        if (texture != null) {
            texture.loadImage();
        }
        return 0;
    }

    public final void setStartScale(float fVar) {
        if (fVar == -1.0f) {
            return;
        }
        startScale = fVar;
    }

    public final void setGreen(int i) {
        if (i == -1) {
            return;
        }
        int k = MathUtil.minInt(MathUtil.maxInt(i, 0), 255);
        int i2 = k;
        endGreenMin = k;
        startGreenMax = k;
        startGreenMin = i2;
        endGreenMax = i2;
    }

    public final void setStartScaleSpread(float fVar) {
        if (fVar == -1.0f) {
            return;
        }
        startScaleSpread = fVar;
    }

    public final int setImagePath(String str) {
        imagePath = str;
        // Strips a leading "art/" (4 characters), so "art/spark" and "spark" name the same image;
        // the texture is reloaded even when the path is unchanged.
        if (imagePath.startsWith("art/")) {
            imagePath = Utils.substringFrom(imagePath, 4);
        }
        reloadTexture();
        return 0;
    }

    public final int setSubEmitterName(String str) {
        subEmitterName = str;
        subEmitter = str.compareTo("") != 0 ? library.findEmitter(str) : null;
        return 0;
    }

    public final float lerp(float fVal, float fVal2, float fVal3) {
        // Linear interpolation from fVal to fVal2 by fVal3 with no clamping: 10 to 20 at 0.25
        // gives 12.5, and at 1.5 gives 25.
        return fVal + ((fVal2 - fVal) * fVal3);
    }

    public final int updateParticle(SpriteLayer spriteLayer, PooledSprite2 pooledSprite2, float fVal) {
        // Does nothing while the texture is still loading, so no time is taken from the timers.
        if (texture == null || texture.isReady()) {
            // Delay phase: while wobble stays non-negative nothing spawns; once it crosses zero
            // only the overshoot counts, so 0.05 left and a step of 0.2 leave 0.15 of emission
            // time.
            if (delay > 0.0f && pooledSprite2.wobble > 0.0f) {
                pooledSprite2.wobble -= fVal;
                if (pooledSprite2.wobble >= 0.0f) {
                    return 0;
                }
                fVal = -pooledSprite2.wobble;
            }
            // With a duration, emission stops once wobbleAmount reaches 0 and the last step is cut
            // to the time left; with duration 0 emission never ends.
            if (duration > 0.0f) {
                if (pooledSprite2.wobbleAmount <= 0.0f) {
                    return 0;
                }
                if (pooledSprite2.wobbleAmount < fVal) {
                    fVal = pooledSprite2.wobbleAmount;
                    pooledSprite2.wobbleAmount = 0.0f;
                } else {
                    pooledSprite2.wobbleAmount -= fVal;
                }
            }
            // opacity accumulates fractional particles: from 0, rate 10 with steps of 0.016 adds
            // 0.16 per call, so a particle spawns on the seventh call and the remainder 0.12
            // carries over.
            pooledSprite2.opacity += rate * fVal;
            int i = (int) pooledSprite2.opacity;
            if (i > 0) {
                // Spawns at the sprite's own position, rotation, scale and colour, as spawnInitial
                // does.
                spawnAt(spriteLayer, i, pooledSprite2.posX / pooledSprite2.scale, pooledSprite2.posY / pooledSprite2.scale, pooledSprite2.rotation, pooledSprite2.scale, pooledSprite2.scale, 1.0f, pooledSprite2.scaleX / 255.0f, pooledSprite2.scaleY / 255.0f, pooledSprite2.scaleZ / 255.0f);
                pooledSprite2.opacity -= i;
            }
        }
        return 0;
    }

    public final float lerpAlt(float fVal, float fVal2, float fVal3) {
        // Same formula as lerp.
        return fVal + ((fVal2 - fVal) * fVal3);
    }

    public final int reloadTexture() {
        // The previous texture is released before being dropped; an empty path leaves texture
        // null, which isTextureReady and updateParticle treat as ready.
        if (texture != null) {
            texture.release();
        }
        texture = null;
        if (imagePath.length() != 0) {
            texture = AssetLoader.load(imagePath + ".png", true, true);
        }
        if (texture != null) {
            needsSizeUpdate = true;
        }
        return 0;
    }

    public final float lerpAlt2(float fVal, float fVal2, float fVal3) {
        return fVal + ((fVal2 - fVal) * fVal3);
    }

    public final void setPolarMode(boolean z) {
        // Switching modes zeroes the other mode's fields, so the last velocity setter given a
        // non-zero value decides the mode; pv 5 followed by vx 3 leaves vx 3 and pv 0.
        if (z) {
            velocityX = 0.0f;
            velocityY = 0.0f;
            velocityXSpread = 0.0f;
            velocityYSpread = 0.0f;
        } else {
            polarVelocity = 0.0f;
            polarVelocitySpread = 0.0f;
            polarAngle = 0.0f;
            polarAngleSpread = 0.0f;
        }
        polarMode = z;
    }

    public final void setVelocityX(float fVal) {
        velocityX = fVal;
        if (fVal != 0) {
            setPolarMode(false);
        }
    }
}
