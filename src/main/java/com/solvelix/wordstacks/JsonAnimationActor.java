/*
 * Plays a particle animation described by a JSON effect file on a widget. loadJsonPath turns a
 * name into a path under the static basePath and fetches the effect through a static cache. When
 * the effect reports loaded, begin configures the ParticleSystem and builds one SpawnTimer per
 * emitter, reusing timers from the shared particlePool. Until then needsReload stays true, and
 * onUpdate retries begin on each frame. Each update first plays off pendingTime in 0.1 steps, then
 * advances by delta times speed. onHide returns the timers to the pool and resets the flags and
 * timings, so a pooled instance starts from the defaults.
 */
package com.solvelix.wordstacks;

class JsonAnimationActor extends Widget
{
    /**
     * The prefix is static, so a change affects paths resolved afterwards by every instance. Paths
     * already stored in currentPath keep the old prefix.
     */
    public static int setBasePath(String path) {
        basePath = path;
        return 0;
    }
    public final JsonAnimationActor withLayer(int index) {
        super.setupIndex(index);
        return this;
    }
    /**
     * Reuses an instance from registry slot 10 when one is waiting. Otherwise it creates one set
     * up with index 10, so new and pooled instances belong to the same slot.
     */
    public static Object obtainPooled() {
        Pool pooled = SlotRegistry.slot(10);
        if (pooled.size() <= 0) {
            return new JsonAnimationActor().withLayer(10);
        }
        return pooled.pop();
    }
    /**
     * Keyed by the full path, so each file is loaded once and every actor using that path shares
     * one ParticleEffect. The cached effect is returned even before it has finished loading, which
     * is why callers check isLoaded.
     */
    public static ParticleEffect loadJson(String path) {
        ParticleEffect effect = jsonCache.get(path);
        if (effect == null) {
            ParticleEffect created = new ParticleEffect().loadFrom(path, "");
            jsonCache.put(path, created);
            effect = created;
        }
        return effect;
    }
    /**
     * Each timer is released and pushed onto the static particlePool before the list is cleared,
     * so addParticle can reuse it. An empty list does nothing.
     */
    public final int recycleParticles() {
        TextureIterator it = particles.reader();
        while (it.hasNext()) {
            SpawnTimer timer = it.next();
            timer.release();
            particlePool.add(timer);
        }
        particles.clear();
        return 0;
    }
    /**
     * Takes a timer from the pool when possible, otherwise allocates one. Either way it is
     * attached to this actor's animator and the given emitter.
     */
    public final int addParticle(ParticleEmitter emitter) {
        if (particlePool.isEmpty()) {
            particles.add(new SpawnTimer().attachAndReturn(animator, emitter));
        } else {
            particles.add(particlePool.pop().attach(animator, emitter));
        }
        return 0;
    }
    /**
     * Does nothing until the effect is loaded. The animator is cleared and configured, the
     * skip-forward is added to pendingTime, old timers are replaced with one per emitter, and
     * needsReload is cleared so onUpdate stops retrying.
     */
    public final int begin() {
        if (jsonFile.isLoaded()) {
            animator.clear();
            animator.configure(jsonFile.getSettings());
            pendingTime += jsonFile.getSkipForward();
            recycleParticles();
            ParticleEmitterIterator emitters = jsonFile.particles.toList();
            while (emitters.hasNext()) {
                addParticle(emitters.next());
            }
            getSprite().invalidate();
            needsReload = false;
        }
        return 0;
    }
    /**
     * Resets each timer in place; unlike recycleParticles, the timers stay in the list.
     */
    public final int stopParticles() {
        TextureIterator it = particles.reader();
        while (it.hasNext()) {
            it.next().reset();
        }
        return 0;
    }
    /**
     * Sets pendingTime to the skip-forward here rather than adding to it, and only when an effect
     * is assigned. It also clears the animator's live particles.
     */
    public final int resetState() {
        stopParticles();
        if (jsonFile != null) {
            pendingTime = jsonFile.getSkipForward();
        }
        animator.clear();
        return 0;
    }
    /**
     * With basePath "fx/", the name "fire" becomes "fx/fire.json" and "fx/fire.json" stays as it
     * is. A path equal to currentPath returns at once, so asking for the running effect again does
     * not restart it. An effect that has not loaded yet resets state and sets needsReload, leaving
     * onUpdate to call begin.
     */
    public final int loadJsonPath(String name) {
        String path;
        if (name.endsWith(".json")) {
            path = name;
        } else {
            path = name + ".json";
        }
        if (!path.startsWith(basePath)) {
            path = basePath + path;
        }
        if (currentPath.compareTo(path) == 0) {
            return 0;
        }
        currentPath = path;
        jsonFile = loadJson(currentPath);
        if (jsonFile.isLoaded()) {
            begin();
        } else {
            resetState();
            needsReload = true;
        }
        return 0;
    }
    public final String getCurrentPath() {
        return currentPath;
    }
    /**
     * Places the widget at (x, y) with pivot 0.5, 0.5 and the given scale, and turns off the
     * sprite's own content drawing. The animator is created only once per instance and is kept
     * across pooling.
     */
    public final int initWithJson(Widget parent, int index, float x, float y, String path, float scaleX, float scaleY) {
        super.initWidget(parent, index, x, y, 0.0f, 0.0f, 0.5f, 0.5f, scaleX, scaleY, 0.0f, 0, 1.0f, 16777215);
        getSprite().setDrawContent(false);
        if (animator == null) {
            animator = new ParticleSystem().setEffect(this);
        }
        loadJsonPath(path);
        getSprite().invalidate();
        return 0;
    }
    /**
     * A positive node width or height becomes the x or y scale. Unlike initWithJson, this does not
     * invalidate the sprite after loading.
     */
    public final int initWithTile(Widget parent, int index, SceneNode node, String path) {
        super.initPooledWidget(parent, index, node, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        getSprite().setDrawContent(false);
        if (getWidth() > 0.0f) {
            setScaleX(getWidth());
        }
        if (getHeight() > 0.0f) {
            setScaleY(getHeight());
        }
        if (animator == null) {
            animator = new ParticleSystem().setEffect(this);
        }
        loadJsonPath(path);
        return 0;
    }
    /**
     * Each factory takes a pooled instance and initialises it; this one uses index 0, the parent's
     * origin and unit scale.
     */
    public static JsonAnimationActor create(Widget parent, String path) {
        JsonAnimationActor actor = Utils.castOrNull(JsonAnimationActor.class, obtainPooled());
        actor.initWithJson(parent, 0, 0.0f, 0.0f, path, 1.0f, 1.0f);
        return actor;
    }
    public static JsonAnimationActor createAt(Widget parent, int index, float x, float y, String path, float scaleX, float scaleY) {
        JsonAnimationActor actor = Utils.castOrNull(JsonAnimationActor.class, obtainPooled());
        actor.initWithJson(parent, index, x, y, path, scaleX, scaleY);
        return actor;
    }
    public static JsonAnimationActor createOnTile(Widget parent, int index, SceneNode node, String path) {
        JsonAnimationActor actor = Utils.castOrNull(JsonAnimationActor.class, obtainPooled());
        actor.initWithTile(parent, index, node, path);
        return actor;
    }
    /**
     * The sprite cache is marked stale because this flag changes how draw builds its matrix.
     */
    public final int setFlipped(boolean value) {
        flipped = value;
        if (getSprite() != null) {
            getSprite().setCached(false);
        }
        return 0;
    }
    /**
     * True while a load is pending, while the animator has live particles, or, when looping, while
     * any timer reports a non-zero active count. A false result lets onUpdate call bind when
     * autoRestart is set.
     */
    public final boolean hasPendingWork() {
        if (needsReload) {
            return true;
        }
        if (animator.getCount() > 0) {
            return true;
        }
        if (loopEnabled) {
            TextureIterator it = particles.reader();
            while (it.hasNext()) {
                if (it.next().getActiveCount() != 0) {
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public final boolean isReady() {
        if (jsonFile.isUnloaded()) {
            return true;
        }
        if (needsReload) {
            return false;
        }
        TextureIterator it = particles.reader();
        while (it.hasNext()) {
            if (!it.next().isReady()) {
                return false;
            }
        }
        return true;
    }
    @Override
    public final int onHide() {
        animator.clear();
        recycleParticles();
        flipped = true;
        loopEnabled = true;
        needsReload = true;
        currentPath = "";
        delay = 0.0f;
        speed = 1.0f;
        autoRestart = false;
        syncPosition = true;
        pendingTime = 0.0f;
        return 0;
    }
    /**
     * When looping, delay is counted down first, and the timers step only once it is at or below
     * zero. With delay 0.25 and delta 0.1, it goes to 0.15, then 0.05, then -0.05, and the timers
     * step on the third call. The animator steps on every call. When the flag is set, the timers
     * get the negated world rotation and the world scale; otherwise they get identity values.
     */
    public final int advance(float delta) {
        if (loopEnabled) {
            if (delay > 0.0f) {
                delay -= delta;
            }
            if (delay <= 0.0f) {
                getSprite().invalidate();
                TextureIterator it = particles.reader();
                while (it.hasNext()) {
                    SpawnTimer timer = it.next();
                    if (this.flipped) {
                        timer.update(delta, -getWorldRotation(), getWorldScaleX(), getWorldScaleY());
                    } else {
                        timer.update(delta, 0.0f, 1.0f, 1.0f);
                    }
                }
            }
        }
        if (this.flipped) {
            this.animator.update(delta, getWorldScaleX(), getWorldScaleY());
        } else {
            this.animator.update(delta, 1.0f, 1.0f);
        }
        return 0;
    }
    @Override
    public final int onUpdate(float delta) {
        super.onUpdate(delta);
        if (this.needsReload) {
            if (!this.jsonFile.isLoaded()) {
                return 0;
            }
            begin();
        }
        TextureIterator it = particles.reader();
        while (it.hasNext()) {
            if (!it.next().isReady()) {
                return 0;
            }
        }
        if (!isVisible()) {
            return 0;
        }
        if (loopEnabled) {
            // catch up on the skipped start time in steps of 0.1
            while (this.pendingTime > 0.0f) {
                // A pendingTime of 0.25 runs advance(0.1) twice, then advance of the remaining
                // 0.05 or so, and ends at exactly 0.
                if (this.pendingTime < 0.1f) {
                    advance(this.pendingTime);
                    this.pendingTime = 0.0f;
                } else {
                    advance(0.1f);
                    this.pendingTime -= 0.1f;
                }
            }
        }
        // Runs after the catch-up, so the skip-forward is played first. A speed of 2 plays the
        // effect twice as fast.
        advance(delta * this.speed);
        if (!this.autoRestart || hasPendingWork()) {
            return 0;
        }
        // Reached only when autoRestart is set and hasPendingWork found nothing left to play.
        bind();
        return 0;
    }
    @Override
    public final int unapplyParentTransform() {
        if (!this.flipped) {
            super.unapplyParentTransform();
            return 0;
        }
        Widget parent = getParent();
        if (parent == null) {
            return 0;
        }
        RenderState.setMatrixArray(parent.getSprite().getTransform());
        float scaleX = parent.getScaleX();
        float scaleY = parent.getScaleY();
        if (scaleX != 0.0f && scaleY != 0.0f) {
            RenderState.scale(1.0f / scaleX, 1.0f / scaleY);
        }
        float translateX = parent.getTranslateX();
        float translateY = parent.getTranslateY();
        if (translateX == 0.0f && translateY == 0.0f) {
            return 0;
        }
        RenderState.translate(-translateX, -translateY);
        return 0;
    }
    @Override
    public final int draw() {
        if (!this.flipped) {
            super.draw();
            return 0;
        }
        // The push/pop pair restores the shared RenderState matrix after this draw.
        RenderState.pushMatrix();
        unapplyParentTransform();
        applyOffset();
        float[] matrix = RenderState.getMatrix();
        // keep the translation only, drop rotation and scale
        matrix[0] = 1.0f;
        matrix[1] = 0.0f;
        matrix[2] = 0.0f;
        matrix[3] = 1.0f;
        getSprite().draw(matrix);
        RenderState.popMatrix();
        return 0;
    }
    @Override
    public final int onResize() {
        this.animator.draw();
        return 0;
    }
    @Override
    public final int setLayoutPosition(float x, float y) {
        float layoutX = getScreenX();
        float layoutY = getScreenY();
        super.setLayoutPosition(x, y);
        if (this.syncPosition && !this.needsReload && this.flipped && this.animator != null && this.animator.getCount() > 0) {
            this.animator.shiftX(layoutX - getScreenX());
            this.animator.shiftY(layoutY - getScreenY());
        }
        return 0;
    }
    @Override
    public final int enterScene(SceneNode node, float duration, float delay) {
        super.enterScene(node, duration, delay);
        if (node != null) {
            // A positive scaled width sets both scale axes to that width, so the scale is uniform.
            float scaledWidth = node.getScaledWidth();
            if (scaledWidth > 0.0f) {
                setScale(scaledWidth, scaledWidth);
            }
        }
        return 0;
    }
    public final int setAutoRestart(boolean value) {
        autoRestart = value;
        return 0;
    }
    public static String getBasePath() {
        return basePath;
    }
    public final int setSpeed(float value) {
        speed = value;
        return 0;
    }
    public final int setDelay(float value) {
        // A negative delay is clamped to 0, so advance steps the timers at once.
        if (value < 0.0f) {
            delay = 0.0f;
        } else {
            delay = value;
        }
        return 0;
    }

    /**
     * Shared by all instances; recycleParticles fills it and addParticle drains it.
     */
    static TrailStack particlePool;
    static String basePath;
    static SortedStringBag jsonCache;

    ParticleSystem animator = null;
    String currentPath = "";
    ParticleEffect jsonFile = null;
    /**
     * Seconds still to be played in 0.1 steps before normal updates, taken from the effect's
     * skip-forward.
     */
    float pendingTime = 0.0f;
    TrailStack particles = new TrailStack().self();
    /**
     * Stays true until begin has run for the current effect.
     */
    boolean needsReload = true;
    boolean flipped = true;
    boolean loopEnabled = true;
    float delay = 0.0f;
    float speed = 1.0f;
    boolean autoRestart = false;
    boolean syncPosition = true;
}
